/*
 * Skipped-element exception whose message names a command and the rejected parameter value, which
 * may be given as an int or a string.
 */
package app.draw;

public class InvalidParameterException extends SkippedElementException {

    public InvalidParameterException(String cmdName, int i) {
        super("Invalid Parameter: " + cmdName + " = " + i);
    }

    public InvalidParameterException(String cmdName, String s) {
        super("Invalid Parameter: " + cmdName + " = " + s);
    }
}
