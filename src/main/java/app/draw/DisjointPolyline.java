/*
 * Reads a disjoint polyline into one path and adds it to the current figure as an open shape. The
 * points are taken in pairs, and each pair is joined by its own separate segment.
 */
package app.draw;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.IOException;

public class DisjointPolyline extends PrimitiveBase {

    /**
     * When true, every point after the first is an offset from the point before it, so positions
     * accumulate.
     */
    private boolean relative;

    public DisjointPolyline(CgmReader reader, boolean relative) {
        super(reader);
        this.relative = relative;
    }

    @Override
    public String getName() {
        return "DISJOINT POLYLINE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        Point2D.Double pStart = context.parser.readPoint();
        Point2D.Double pTo = context.parser.readPoint();
        if (relative) {
            pTo = new Point2D.Double(pStart.x + pTo.x, pStart.y + pTo.y);
        }
        // The first pair forms the initial segment, and pStart then holds its end so that relative
        // offsets continue from there.
        GeneralPath ln = new GeneralPath(new Line2D.Double(pStart, pTo));
        pStart = pTo;
        try {
            int s = 0;
            // s alternates between 0 and 1: an even point starts a new segment with moveTo and the
            // next point draws to it, so points 3 and 4 form a second, separate segment.
            do {
                pTo = context.parser.readPoint();
                if (relative) {
                    pTo = (pStart = new Point2D.Double(pStart.x + pTo.x, pStart.y + pTo.y));
                }
                if (s == 1) {
                    ln.lineTo((float) pTo.getX(), (float) pTo.getY());
                } else {
                    ln.moveTo((float) pTo.getX(), (float) pTo.getY());
                }
                s = 1 - s;
            } while (true);
        } catch (OutOfCgmElementException ex) {
            // Running out of points in the element is the normal end of the loop, and it adds the
            // finished path.
            context.picture.currentFigure.addShape(ln, false);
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
