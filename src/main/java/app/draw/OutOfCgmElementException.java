/*
 * Skipped-element exception that the list-reading elements catch to stop reading parameters,
 * optionally naming what was expected.
 */
package app.draw;

public class OutOfCgmElementException extends SkippedElementException {

    public OutOfCgmElementException() {
        super("Out of cgm element");
    }

    public OutOfCgmElementException(String whatExpected) {
        super("Out of cgm element. " + whatExpected + " expected");
    }
}
