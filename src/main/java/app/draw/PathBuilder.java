package app.draw;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * builds an outline path and a fill path from a sequence of appended shapes
 */
public class PathBuilder {
    /**
     * the outline path, in which appended shapes are connected
     */
    protected GeneralPath outlinePath;
    /**
     * the fill path
     */
    protected GeneralPath fillPath;
    /**
     * flag used to indicate that the next shape starts a new subpath
     */
    private boolean firstSegment = true;
    /**
     * the first point of the current subpath, used to perform closure
     */
    private Point2D.Double lastPoint;
    /**
     * flag used to indicate that the fill path is to be connected to the next
     * appended shape and closed with the subpath
     */
    private boolean pendingClose = false;

    /**
     * adds the supplied shape to both paths.
     *
     * @param clipShape the shape to append
     * @param open      flag indicating the shape is appended as a subpath of its own
     */
    protected void appendShape(Shape clipShape, boolean open) {
        // The subpath is closed before and after, so an open shape joins neither the previous nor
        // the next shape and leaves no fill close pending.
        if (open) {
            //close the current subpath
            closeSubpath();
            fillPath.append(clipShape, false);
            this.outlinePath.append(clipShape, false);
            closeSubpath();
        } else if (firstSegment) {
            //remember the start of the new subpath
            double[] coords = new double[6];
            // Only the first segment is read; coords can hold up to three points, and its first
            // pair is the starting point used for closure.
            PathIterator iter = clipShape.getPathIterator(new AffineTransform());
            iter.currentSegment(coords);
            lastPoint = new Point2D.Double(coords[0], coords[1]);
            firstSegment = false;
            fillPath.append(clipShape, false);
            this.outlinePath.append(clipShape, false);
        } else {
            // The fill path connects only after a deferClose; the outline always connects.
            fillPath.append(clipShape, pendingClose);
            //connect the shape to the outline of the current subpath
            this.outlinePath.append(clipShape, true);
            pendingClose = false;
        }
    }

    /**
     * close the path if currently open
     */
    public void closeSubpath() {
        // With no open subpath nothing is drawn, but a pending fill close is still dropped.
        if (!firstSegment) {
            if (pendingClose) {
                fillPath.lineTo((float) lastPoint.getX(), (float) lastPoint.getY());
            }
            outlinePath.lineTo((float) lastPoint.getX(), (float) lastPoint.getY());
            firstSegment = true;
        }
        pendingClose = false;
    }

    /**
     * reset both paths to empty paths
     */
    public void reset() {
        // Must run before the first appendShape, since both paths start null. The outline uses
        // even-odd winding, the fill path the default.
        fillPath = new GeneralPath();
        outlinePath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        firstSegment = true;
        pendingClose = false;
    }

    public void deferClose() {
        //connect the fill path to the next shape that is appended
        pendingClose = true;
    }
}
