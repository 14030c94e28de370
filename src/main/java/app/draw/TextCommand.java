/*
 * Reads a TEXT element, position then final flag then string, and adds the string to the current
 * figure with no box size.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.io.IOException;

public class TextCommand extends PrimitiveBase {
    public TextCommand(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TEXT";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        VectorFigure figure = context.picture.currentFigure;
        Point2D.Double point = context.parser.readPoint();
        FinalFlag flag = context.parser.readFinalFlag();
        // Passes false and a zero width and height, where RestrictedTextCommand passes true and
        // the box size it read.
        figure.addText(false, context.parser.readString(), point, 0.0, 0.0);
        // As in RestrictedTextCommand, ON moves readState to 12, outside the states this command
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
