/*
 * Skippable element error whose message starts with "Arithmetic Exception: ", e.g. "Arithmetic
 * Exception: x. Element skipped.".
 */
package app.draw;

public class ArithmeticCgmException extends SkippedElementException
{
    public ArithmeticCgmException(String message)
    {
        super("Arithmetic Exception: " + message);
    }
}
