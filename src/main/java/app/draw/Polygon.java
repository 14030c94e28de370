/*
 * Reads a polygon's vertices into a closed even-odd path and adds it to the current figure,
 * passing the same path as both shape arguments.
 */
package app.draw;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;

public class Polygon extends PrimitiveBase {

    /**
     * When true, each vertex after the first is an offset from the previous vertex, and start
     * tracks the running absolute position.
     */
    private boolean relative;

    public Polygon(CgmReader reader, boolean relative) {
        super(reader);
        this.relative = relative;
    }

    @Override
    public String getName() {
        return "POLYGON";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        Point2D.Double start = context.parser.readPoint();
        // Even-odd winding decides the inside of self-intersecting outlines.
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        path.moveTo((float) start.getX(), (float) start.getY());
        Point2D.Double to = context.parser.readPoint();
        if (relative) {
            // The first vertex is already placed at start, so updating start here makes later
            // offsets accumulate from the second vertex.
            to = (start = new Point2D.Double(start.x + to.x, start.y + to.y));
        }
        path.lineTo((float) to.getX(), (float) to.getY());
        try {
            do {
                to = context.parser.readPoint();
                if (relative) {
                    to = (start = new Point2D.Double(start.x + to.x, start.y + to.y));
                }
                path.lineTo((float) to.getX(), (float) to.getY());
            } while (true);
        } catch (OutOfCgmElementException e) {
            // closePath joins the last vertex back to the first, so the vertex list need not
            // repeat it.
            path.closePath();
            context.picture.currentFigure.addShape(path, path);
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
