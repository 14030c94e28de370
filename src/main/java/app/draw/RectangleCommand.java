/*
 * Turns a RECTANGLE element's two corner points into a rectangle added to the current figure.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class RectangleCommand extends PrimitiveBase {
    public RectangleCommand(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "RECTANGLE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // Each corner is read as VDC through readPoint, x before y.
        Point2D.Double point = context.parser.readPoint();
        Point2D.Double point2 = context.parser.readPoint();
        // Corners may come in any order: (5,8) and (1,2) give x 1, y 2, width 4 and height 6.
        Rectangle2D.Double rect = new Rectangle2D.Double(Math.min(point.x,point2.x), Math.min(point.y,point2.y),
                Math.abs(point2.x - point.x), Math.abs(point2.y - point.y));
        context.picture.currentFigure.addShape(rect, true);
    }

    @Override
    public boolean isApplicable() {
        // Accepted in readState 11, 13 and 14 as well as the states the text, marker and symbol
        // commands accept.
        return (context.readState == 7) ||
                (context.readState == 4) ||
                (context.readState == 5) ||
                (context.readState == 8) ||
                (context.readState == 10) ||
                (context.readState == 11) ||
                (context.readState == 13) ||
                (context.readState == 14);
    }

    @Override
    public void reset() {
    }
}
