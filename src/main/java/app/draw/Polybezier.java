/*
 * Reads a sequence of cubic Bézier segments into one open path and adds it to the current figure.
 * The continuity index read first decides whether segments share end points or each segment
 * carries its own start point.
 */
package app.draw;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;

public class Polybezier extends PrimitiveBase {

    public Polybezier(CgmReader reader) {
        super(reader);
    }

    @Override
    public String getName() {
        return "POLYBEZIER";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        int continuity = context.parser.readIndex();
        Point2D.Double pStart = context.parser.readPoint();
        Point2D.Double controlP1 = context.parser.readPoint();
        Point2D.Double controlP2 = context.parser.readPoint();
        Point2D.Double pTo = context.parser.readPoint();
        // The first segment always has four explicit points.
        GeneralPath bz = new GeneralPath(new CubicCurve2D.Double(pStart.x, pStart.y, controlP1.x, controlP1.y, controlP2.x, controlP2.y, pTo.x, pTo.y));
        try {
            do {
                // With continuity 1, each further segment reads four points and is appended
                // without joining the previous one. Otherwise it reuses the previous end as its
                // start, reads three points and joins, so 7 points make two segments.
                if (continuity == 1) {
                    pStart = context.parser.readPoint();
                } else {
                    pStart = pTo;
                }
                controlP1 = context.parser.readPoint();
                controlP2 = context.parser.readPoint();
                pTo = context.parser.readPoint();
                bz.append(new CubicCurve2D.Double(pStart.x, pStart.y, controlP1.x, controlP1.y, controlP2.x, controlP2.y, pTo.x, pTo.y), continuity != 1);
            } while (true);
        } catch (OutOfCgmElementException e) {
            // Reading past the last point ends the loop and adds the path; an incomplete trailing
            // segment is never appended.
            context.picture.currentFigure.addShape(bz, false);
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
