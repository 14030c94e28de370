/*
 * Reads an ellipse given by a centre and two conjugate diameter end points, transforms a unit
 * circle onto it, and adds the result to the current figure as a closed shape.
 */
package app.draw;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.io.IOException;

public class Ellipse extends PrimitiveBase {

    public Ellipse(CgmReader reader) {
        super(reader);
    }

    @Override
    public String getName() {
        return "ELLIPSE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        Point2D.Double cpoint = context.parser.readPoint();
        Point2D.Double cd1 = context.parser.readPoint();
        Point2D.Double cd2 = context.parser.readPoint();
        // unit circle mapped onto the conjugate diameters
        Ellipse2D.Double unitCircle = new Ellipse2D.Double(-1, -1, 2, 2);
        // The matrix maps (1,0) to cd1 and (0,1) to cd2 relative to the centre, then translates by
        // the centre. Centre (0,0), cd1 (2,0) and cd2 (0,1) give an axis-aligned ellipse 4 wide
        // and 2 high.
        AffineTransform transform = new AffineTransform(cd1.x - cpoint.x, cd1.y - cpoint.y, cd2.x - cpoint.x, cd2.y - cpoint.y, cpoint.x, cpoint.y);
        context.picture.currentFigure.addShape(transform.createTransformedShape(unitCircle), true);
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
