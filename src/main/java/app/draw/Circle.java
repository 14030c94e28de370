/*
 * Reads a circle element, a centre point and a radius, and adds it to the current figure as a
 * closed ellipse shape.
 */
package app.draw;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.io.IOException;

public class Circle extends PrimitiveBase {

    public Circle(CgmReader reader) {
        super(reader);
    }

    @Override
    public String getName() {
        return "CIRCLE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        Point2D.Double cpoint = context.parser.readPoint();
        double radius = context.parser.readVdc();
        // The bounding square is centred on the point, with sides twice the radius: centre (5,5)
        // and radius 2 give the box at (3,3), 4 wide and 4 high. true marks the shape as closed,
        // as the arc classes do when their closed flag is set.
        context.picture.currentFigure.addShape(new Ellipse2D.Double(
                cpoint.x - radius,
                cpoint.y - radius,
                radius * 2,
                radius * 2
        ), true);
    }

    @Override
    public boolean isApplicable() {
        return (context.readState == 7)
                || (context.readState == 4)
                || (context.readState == 5)
                || (context.readState == 8)
                || (context.readState == 10)
                || (context.readState == 11)
                || (context.readState == 13)
                || (context.readState == 14);
    }

    @Override
    public void reset() {
    }
}
