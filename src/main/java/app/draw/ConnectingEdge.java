/*
 * Marks the current figure's path collector to defer closing, then reads the element's binary
 * payload without using it; the element is accepted only in reader state 11.
 */
package app.draw;

import java.io.IOException;

public class ConnectingEdge extends PrimitiveBase {

    public ConnectingEdge(CgmReader reader) {
        super(reader);
    }

    @Override
    public String getName() {
        return "CONNECTING EDGE";
    }

    @Override
    public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
        context.picture.currentFigure.pathCollector.deferClose();
        context.parser.readBinary();
    }

    @Override
    public boolean isApplicable() {
        return (context.readState == 11);
    }

    @Override
    public void reset() {
    }
}
