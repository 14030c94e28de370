/*
 * Reads a RESTRICTED TEXT element and adds its string to the current figure together with the box
 * size read.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.io.IOException;

public class RestrictedTextCommand extends PrimitiveBase {
    public RestrictedTextCommand(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "RESTRICTED TEXT";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        VectorFigure figure = context.picture.currentFigure;
        // Parameter order is width, height, position, final flag, then string; width and height
        // follow the picture's VDC type.
        double width = context.parser.readVdc();
        double height = context.parser.readVdc();
        Point2D.Double point = context.parser.readPoint();
        FinalFlag flag = context.parser.readFinalFlag();
        figure.addText(true, context.parser.readString(), point, width, height);
        // A final flag of ON moves readState to 12, which is not among the states isApplicable
        // accepts.
        if (flag == FinalFlag.ON) context.readState = 12;
    }

    @Override
    public boolean isApplicable() {
        return (context.readState == 7) ||
                (context.readState == 4) ||
                (context.readState == 5) ||
                (context.readState == 8) ||
                (context.readState == 10);
    }

    @Override
    public void reset() {
    }
}
