/*
 * Skipped-element exception reporting that a required parameter was skipped, naming what was
 * expected in its place.
 */
package app.draw;

public class MandatoryParameterException extends SkippedElementException {

    public MandatoryParameterException(String whatExpected) {
        super("Mandatory parameter skipped. " + whatExpected + " expected");
    }
}
