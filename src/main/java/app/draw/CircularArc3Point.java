/*
 * Builds a circular arc from a start, an intermediate and an end point, optionally closed as a pie
 * or chord, and adds it to the current figure. The centre is the circumcentre of the three points.
 * The sign of the sweep is chosen so that the arc passes through the intermediate point.
 */
package app.draw;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.io.IOException;

public class CircularArc3Point extends PrimitiveBase {

    /**
     * When true, execute reads a close type and produces a PIE or CHORD arc; when false, it
     * produces an OPEN arc.
     */
    private boolean closed;

    public CircularArc3Point(CgmReader reader, boolean closed) {
        super(reader);
        this.closed = closed;
    }

    @Override
    public String getName() {
        return "CIRCULAR ARC 3 POINT";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        Point2D.Double pSt = context.parser.readPoint();
        Point2D.Double pInt = context.parser.readPoint();
        Point2D.Double pEnd = context.parser.readPoint();
        CloseSpecificationMode closeType = CloseSpecificationMode.CLOSED;
        if (closed) {
            closeType = context.parser.readCloseType();
        }
        // These squared distances from the origin feed the circumcentre formula below.
        double dSt = pSt.distanceSq(0, 0);
        double dInt = pInt.distanceSq(0, 0);
        double dEnd = pEnd.distanceSq(0, 0);
        // Circumcentre of the three points: (1,0), (0,1) and (-1,0) all have squared distance 1,
        // so both numerators are 0, giving centre (0,0) and radius 1.
        double centerX = (((dInt - dSt) * (pEnd.y - pInt.y) - (dEnd - dInt) * (pInt.y - pSt.y)) / ((pInt.x - pSt.x) * (pEnd.y - pInt.y) - (pInt.y - pSt.y) * (pEnd.x - pInt.x))) / 2;
        double centerY = (((dInt - dSt) * (pEnd.x - pInt.x) - (dEnd - dInt) * (pInt.x - pSt.x)) / ((pInt.y - pSt.y) * (pEnd.x - pInt.x) - (pInt.x - pSt.x) * (pEnd.y - pInt.y))) / 2;
        double radius = pSt.distance(centerX, centerY);
        // Angles are negated because Arc2D measures positive angles toward negative y. In the
        // example, start (1,0) gives 0, intermediate (0,1) gives -90 and end (-1,0) gives -180.
        double startAngle = -Math.atan2(pSt.y - centerY, pSt.x - centerX) * 180 / Math.PI;
        double pintAngle = -Math.atan2(pInt.y - centerY, pInt.x - centerX) * 180 / Math.PI;
        double pendAngle = -Math.atan2(pEnd.y - centerY, pEnd.x - centerX) * 180 / Math.PI;
        // Offsets of the intermediate and end angles from the start angle, each within (-360,
        // 360).
        double angle1 = pintAngle - startAngle;
        double angle2 = pendAngle - startAngle;
        double rotationAngle = 0;
        // The sweep must reach the intermediate angle before the end angle. In the example both
        // offsets are negative and -180 < -90, so the sweep is -180. When the intermediate point
        // lies beyond the end, or the signs differ, the sweep goes the other way round by adding
        // or subtracting 360.
        if ((angle1 > 0) && (angle2 > 0)) {
            if (angle2 > angle1) {
                rotationAngle = angle2;
            } else {
                rotationAngle = angle2 - 360;
            }
        } else if ((angle1 < 0) && (angle2 < 0)) {
            if (angle2 < angle1) {
                rotationAngle = angle2;
            } else {
                rotationAngle = 360 + angle2;
            }
        } else if ((angle1 > 0) && (angle2 < 0)) {
            rotationAngle = 360 + angle2;
        } else {
            rotationAngle = angle2 - 360;
        }
        Arc2D.Double arc = new Arc2D.Double(centerX - radius, centerY - radius,
                radius * 2,
                radius * 2,
                startAngle,
                rotationAngle,
                closed ? (closeType == CloseSpecificationMode.CLOSED ? Arc2D.PIE : Arc2D.CHORD) : Arc2D.OPEN);
        context.picture.currentFigure.addShape(arc, closed);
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
