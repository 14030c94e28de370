/*
 * Reads a polyline, a chain of points joined by segments, into one open path and adds it to the
 * current figure.
 */
package app.draw;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;

public class Polyline extends PrimitiveBase {

    /**
     * When true, each point after the first is an offset from the previous point, so positions
     * accumulate.
     */
    private boolean relative;

    public Polyline(CgmReader reader, boolean relative) {
        super(reader);
        this.relative = relative;
    }

    @Override
    public String getName() {
        return "POLYLINE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        VectorFigure figure = context.picture.currentFigure;
        // The first two points are read outside the loop, so an element with fewer than two points
        // throws out of execute before any shape is added.
        Point2D.Double pStart = context.parser.readPoint();
        Point2D.Double pTo = context.parser.readPoint();
        if (relative) {
            pTo = new Point2D.Double(pStart.x + pTo.x, pStart.y + pTo.y);
        }
        GeneralPath ln = new GeneralPath();
        ln.moveTo((float) pStart.getX(), (float) pStart.getY());
        ln.lineTo((float) pTo.getX(), (float) pTo.getY());
        // pStart now holds the last absolute point, which is the base for the next relative
        // offset.
        pStart = pTo;
        try {
            do {
                pTo = context.parser.readPoint();
                if (relative) {
                    pTo = (pStart = new Point2D.Double(pStart.x + pTo.x, pStart.y + pTo.y));
                }
                ln.lineTo((float) pTo.getX(), (float) pTo.getY());
            } while (true);
        } catch (OutOfCgmElementException ex) {
            // Reading past the last point ends the loop normally and adds the path; false marks it
            // open, as for the other open shapes in this package.
            figure.addShape(ln, false);
        }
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
