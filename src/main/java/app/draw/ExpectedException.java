/*
 * Skipped-element exception whose message is the given text followed by " expected".
 */
package app.draw;

public class ExpectedException extends SkippedElementException {

    public ExpectedException(String whatExpected) {
        super(whatExpected + " expected");
    }
}
