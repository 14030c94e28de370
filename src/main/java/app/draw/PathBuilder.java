package app.draw;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * builds a fill area path and an edge path from a sequence of appended shapes
 */
public class PathBuilder {
    /**
     * the fill area path, in which appended shapes are connected
     */
    protected GeneralPath areaPath;
    /**
     * the edge path
     */
    protected GeneralPath edgePath;
    /**
     * flag used to indicate that the next shape starts a new subpath
     */
    private boolean firstSegment = true;
    /**
     * the first point of the current subpath, used to perform closure
     */
    private Point2D.Double subpathStart;
    /**
     * flag used to indicate that the edge path is to be connected to the next
     * appended shape and closed with the subpath
     */
    private boolean pendingClose = false;

    /**
     * adds the supplied shape to both paths.
     *
     * @param shape  the shape to append
     * @param closed flag indicating the shape is appended as a subpath of its own
     */
    protected void appendShape(Shape shape, boolean closed) {
        // The subpath is closed before and after, so a closed shape joins neither the previous nor
        // the next shape and leaves no edge close pending.
        if (closed) {
            //close the current subpath
            closeSubpath();
            edgePath.append(shape, false);
            this.areaPath.append(shape, false);
            closeSubpath();
        } else if (firstSegment) {
            //remember the start of the new subpath
            double[] coords = new double[6];
            // Only the first segment is read; coords can hold up to three points, and its first
            // pair is the starting point used for closure.
            PathIterator iter = shape.getPathIterator(new AffineTransform());
            iter.currentSegment(coords);
            subpathStart = new Point2D.Double(coords[0], coords[1]);
            firstSegment = false;
            edgePath.append(shape, false);
            this.areaPath.append(shape, false);
        } else {
            // The edge path connects only after a deferClose; the area always connects.
            edgePath.append(shape, pendingClose);
            //connect the shape to the outline of the current subpath
            this.areaPath.append(shape, true);
            pendingClose = false;
        }
    }

    /**
     * close the path if currently open
     */
    public void closeSubpath() {
        // With no open subpath nothing is drawn, but a pending edge close is still dropped.
        if (!firstSegment) {
            if (pendingClose) {
                edgePath.lineTo((float) subpathStart.getX(), (float) subpathStart.getY());
            }
            areaPath.lineTo((float) subpathStart.getX(), (float) subpathStart.getY());
            firstSegment = true;
        }
        pendingClose = false;
    }

    /**
     * reset both paths to empty paths
     */
    public void reset() {
        // Must run before the first appendShape, since both paths start null. The area uses
        // even-odd winding, the edge path the default.
        edgePath = new GeneralPath();
        areaPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        firstSegment = true;
        pendingClose = false;
    }

    public void deferClose() {
        //connect the edge path to the next shape that is appended
        pendingClose = true;
    }
}
