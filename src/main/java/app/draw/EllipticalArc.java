/*
 * Reads an elliptical arc: a centre, two conjugate diameter end points and start and end direction
 * vectors, optionally closed as a pie or chord. The arc is built on the unit circle, where the
 * conjugate diameters become perpendicular unit axes. It is then mapped onto the ellipse and added
 * to the current figure.
 */
package app.draw;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.IOException;

public class EllipticalArc extends PrimitiveBase {

    /**
     * When true, execute reads a close type and produces a PIE or CHORD arc; when false, it
     * produces an OPEN arc.
     */
    private boolean closed;

    public EllipticalArc(CgmReader reader, boolean closed) {
        super(reader);
        this.closed = closed;
    }

    @Override
    public String getName() {
        return "ELLIPTICAL ARC";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, ArithmeticCgmException, EndOfFileException, IOException {
        Point2D.Double cpoint = context.parser.readPoint();
        Point2D.Double cd1 = context.parser.readPoint();
        Point2D.Double cd2 = context.parser.readPoint();
        Point2D.Double startVector = context.parser.readPoint();
        Point2D.Double endVector = context.parser.readPoint();
        CloseSpecificationMode closeType = CloseSpecificationMode.CLOSED;
        if (closed) {
            closeType = context.parser.readCloseType();
        }
        // This is the linear part only, without the centre, so the inverse maps direction vectors
        // without shifting them.
        AffineTransform transform = new AffineTransform(cd1.x - cpoint.x, cd1.y - cpoint.y, cd2.x - cpoint.x, cd2.y - cpoint.y, 0, 0);
        AffineTransform inverse = null;
        try {
            inverse = transform.createInverse();
        } catch (NoninvertibleTransformException ex) {
            // A transform that cannot be inverted means the diameters are parallel and describe no
            // ellipse, so the element fails with ArithmeticCgmException.
            throw new ArithmeticCgmException("Conjugate diameters are parallel");
        }
        // The direction vectors are taken into unit-circle space so that their angles match Arc2D
        // angles on the unit circle.
        Point2D spStart = inverse.transform(startVector, null);
        Point2D spEnd = inverse.transform(endVector, null);
        double startAngle = Math.atan2(-spStart.getY(), spStart.getX()) * 180 / Math.PI;
        double endAngle = Math.atan2(-spEnd.getY(), spEnd.getX()) * 180 / Math.PI;
        // The sweep is forced negative as in the centre-point arc, but here equal start and end
        // angles give a zero sweep rather than a full turn.
        double rotationAngle = endAngle - startAngle;
        if (rotationAngle > 0) {
            rotationAngle -= 360;
        }
        Arc2D.Double arc = new Arc2D.Double(-1, -1, 2, 2, startAngle, rotationAngle, closed ? (closeType == CloseSpecificationMode.CLOSED ? Arc2D.PIE : Arc2D.CHORD) : Arc2D.OPEN);
        // preConcatenate applies the translation after the linear map, moving the image of the
        // unit-circle arc onto the centre.
        transform.preConcatenate(AffineTransform.getTranslateInstance(cpoint.x, cpoint.y));
        context.picture.currentFigure.addShape(transform.createTransformedShape(arc), closed);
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
