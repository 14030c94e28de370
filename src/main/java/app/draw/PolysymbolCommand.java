/*
 * Reads a POLYSYMBOL element: an index, then at least two points, then further points until the
 * element ends, turning offsets into absolute points when the command was built as relative.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.Vector;

public class PolysymbolCommand extends PrimitiveBase {
    /**
     * Chooses between absolute points and offsets from the previous resulting point.
     */
    private boolean relative;

    public PolysymbolCommand(CgmReader context, boolean relative) {
        super(context);
        this.relative = relative;
    }

    @Override
    public String getName() {
        return "POLYSYMBOL";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException {

        context.parser.readIndex();
        Vector points = new Vector();
        // The first two points are read outside the loop, so a missing one throws
        // OutOfCgmElementException to the caller.
        Point2D.Double point = context.parser.readPoint(), point2 = point;
        points.add(point2);
        // When relative, every point after the first is an offset from the previous result, so
        // (10,10) then (2,0) gives (12,10). Otherwise points are taken as read.
        point = context.parser.readPoint(); point2 = relative ? point2 = new Point2D.Double(point2.x + point.x, point2.y + point.y) : point;
        points.add(point2);
        // Only the end of parameters ends the loop; other read errors propagate.
        while (true) try {
            point = context.parser.readPoint();
            point2 = relative ? point2 = new Point2D.Double(point2.x + point.x, point2.y + point.y) : point;
            points.add(point2);
        } catch (OutOfCgmElementException e) {
            break;
        }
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
