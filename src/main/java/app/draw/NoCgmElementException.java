/*
 * Skipped-element exception with a fixed message saying that no CGM element was found.
 */
package app.draw;

public class NoCgmElementException extends SkippedElementException {

    public NoCgmElementException() {
        super("No CGM element found");
    }
}
