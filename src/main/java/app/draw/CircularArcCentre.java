/*
 * Builds a circular arc from a centre, a radius and start and end direction vectors, optionally
 * closed as a pie or chord, and adds it to the current figure.
 */
package app.draw;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.io.IOException;

public class CircularArcCentre extends PrimitiveBase {

    /**
     * When true, execute reads a close type and produces a PIE or CHORD arc; when false, it
     * produces an OPEN arc.
     */
    private boolean closed;

    public CircularArcCentre(CgmReader reader, boolean closed) {
        super(reader);
        this.closed = closed;
    }

    @Override
    public String getName() {
        return "CIRCULAR ARC CENTRE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        VectorFigure figure = context.picture.currentFigure;
        Point2D.Double center = context.parser.readPoint();
        Point2D.Double pStart = context.parser.readPoint();
        Point2D.Double pEnd = context.parser.readPoint();
        double radius = context.parser.readVdc();
        CloseSpecificationMode closeType = CloseSpecificationMode.CLOSED;
        if (closed) {
            closeType = context.parser.readCloseType();
        }
        // The angles come from the vectors themselves, not from their offset to the centre. y is
        // negated because Arc2D measures positive angles toward negative y.
        double startAngle = Math.atan2(-pStart.y, pStart.x) * 180 / Math.PI;
        double endAngle = Math.atan2(-pEnd.y, pEnd.x) * 180 / Math.PI;
        // The sweep is forced negative. Start (1,0) at 0 and end (0,1) at -90 keep -90, while
        // start (0,1) and end (1,0) give 90, which becomes -270.
        double rotationAngle = endAngle - startAngle;
        if (rotationAngle > 0) {
            rotationAngle -= 360;
        }
        // Identical start and end points draw the full circle instead of an empty sweep.
        if (pStart.equals(pEnd)) {
            rotationAngle = 360;
        }
        figure.addShape(new Arc2D.Double(center.x - radius, center.y - radius,
                radius * 2,
                radius * 2,
                startAngle,
                rotationAngle,
                closed ? (closeType == CloseSpecificationMode.CLOSED ? Arc2D.PIE : Arc2D.CHORD) : Arc2D.OPEN), closed);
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
