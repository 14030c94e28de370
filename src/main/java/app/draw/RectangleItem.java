/*
 * Models a box as an affine transform that maps the unit square centered on the origin onto the
 * drawing, so moving and resizing only edit that matrix. Corner points are recomputed from it
 * before each draw, export, hit test or drag start. Dragging needs beginDrag first, which picks
 * the held corner or a move, and then repeated dragTo calls.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RectangleItem extends RedlineItem {

    /**
     * The constructors give it scales w and h and a translation to the center, so local (u, v)
     * lands at (cx + u*w, cy + v*h).
     */
    AffineTransform transform;
    Point2D topLeft, topRight, bottomLeft, bottomRight;
    boolean resizable = true;
    /**
     * 0 means no drag, 1 to 4 the held corner (topLeft, topRight, bottomRight, bottomLeft), and 5
     * moving the whole box.
     */
    int dragMode = 0;
    Point2D dragStart;
    Point2D anchor;
    double padding;

    /**
     * Example: p0 = (0, 0) and p1 = (4, 2) give center (2, 1), w = 4 and h = 2, so local (-0.5,
     * -0.5) maps to (0, 0); the order of the two points does not matter.
     */
    public RectangleItem(Point2D p0, Point2D p1, RedlineOptions options) {
        super(options);

        double cx = (p0.getX() + p1.getX()) / 2;
        double cy = (p0.getY() + p1.getY()) / 2;
        double w = Math.abs(p1.getX() - p0.getX());
        double h = Math.abs(p1.getY() - p0.getY());
        transform = new AffineTransform(w, 0, 0, h, cx, cy);
    }
    
    public RectangleItem(org.w3c.dom.Element item) {
        super(item);
        transform = Picture.parseTransform(item.getAttribute("at"));
        // parseBoolean yields false for a missing attribute or for anything other than "true" in
        // any letter case.
        resizable = Boolean.parseBoolean(item.getAttribute("resizable"));
        updateCorners();
    }

    /**
     * The transform is duplicated, so dragging the copy leaves the original alone; the copy starts
     * unselected.
     */
    protected RectangleItem(RectangleItem old) {
        super(old.options);
        this.transform = new AffineTransform(old.transform);
        this.resizable = old.resizable;
        updateCorners();        
    }

    public void draw(Graphics2D g, PlotSettings settings) {
        updateCorners();
        // Min and abs keep the box at non-negative size even when a drag has mirrored the
        // transform.
        double x = Math.min(topLeft.getX(), bottomRight.getX());
        double y = Math.min(topLeft.getY(), bottomRight.getY());
        double w = Math.abs(topLeft.getX() - bottomRight.getX());
        double h = Math.abs(topLeft.getY() - bottomRight.getY());
        
        applyOuterStyle(g, settings);
        Rectangle2D.Double rect = new Rectangle2D.Double(x, y, w, h);
        g.fill(rect);
        applyPen(g, settings);
        g.draw(rect);
        drawHandles(g, settings);
    }

    public void write(PdfContentStream stream) {
        updateCorners();    	
        double x = Math.min(topLeft.getX(), bottomRight.getX());
        double y = Math.min(topLeft.getY(), bottomRight.getY());
        double w = Math.abs(topLeft.getX() - bottomRight.getX());
        double h = Math.abs(topLeft.getY() - bottomRight.getY());
        
        writeOuterStyle(stream);
        Rectangle2D.Double rect = new Rectangle2D.Double(x, y, w, h);
        stream.drawPath(new GeneralPath(rect), true);
        writePen(stream);
        stream.drawPath(new GeneralPath(rect), false);    	
    }
    
    public void drawHandles(Graphics2D g, PlotSettings settings) {
        if (isSelected()) {
            drawHandle(g, settings, topLeft);
            drawHandle(g, settings, topRight);
            drawHandle(g, settings, bottomRight);
            drawHandle(g, settings, bottomLeft);
        }
    }

    protected void updateCorners() {
        topLeft = transform.transform(new Point2D.Double(-0.5, -0.5), null);
        topRight = transform.transform(new Point2D.Double(0.5, -0.5), null);
        bottomRight = transform.transform(new Point2D.Double(0.5, 0.5), null);
        bottomLeft = transform.transform(new Point2D.Double(-0.5, 0.5), null);
    }

    /**
     * Returns 2 near a corner of a resizable box, 1 inside the box and 0 otherwise; handles are
     * checked first, so a corner click counts as a handle although it is also inside.
     */
    public int hitTest(Point2D pp) {
        updateCorners();
        double rHandle = getHandleRadius();
        if (resizable && (pp.distance(topLeft) < rHandle
                || pp.distance(topRight) < rHandle
                || pp.distance(bottomRight) < rHandle
                || pp.distance(bottomLeft) < rHandle)) {
            return 2;
        }

        try {
            // In local space containment is just |x|, |y| <= 0.5. A zero width or height makes the
            // transform non-invertible, and the point then counts as a miss.
            Point2D l = transform.createInverse().transform(pp, null);
            double x = l.getX();
            double y = l.getY();
            if (Math.abs(x) <= 0.5 && Math.abs(y) <= 0.5) {
                return 1;
            }
        } catch (NoninvertibleTransformException e) {
        }

        return 0;
    }

    public boolean isInside(Rectangle2D r) {
        updateCorners();
        return r.contains(topLeft) && r.contains(topRight) && r.contains(bottomRight) && r.contains(bottomLeft);
    }

    /**
     * An unselected item, or a press that hits neither a handle nor the box, leaves mode 0, so
     * dragTo then does nothing; moving forces a move wherever p0 is.
     */
    public void beginDrag(Point2D p0, boolean moving) {
        if (!isSelected()) {
            return;
        }
        double rHandle = getHandleRadius();

        updateCorners();
        dragMode = 0;
        if (moving) {
            dragMode = 5;
            dragStart = p0;
        } else if (resizable && p0.distance(topLeft) < rHandle) {
            dragMode = 1;
        } else if (resizable && p0.distance(topRight) < rHandle) {
            dragMode = 2;
        } else if (resizable && p0.distance(bottomRight) < rHandle) {
            dragMode = 3;
        } else if (resizable && p0.distance(bottomLeft) < rHandle) {
            dragMode = 4;
        } else {
            try {
                Point2D l = transform.createInverse().transform(p0, null);
                double x = l.getX();
                double y = l.getY();
                if (Math.abs(x) <= 0.5 && Math.abs(y) <= 0.5) {
                    dragMode = 5;
                    dragStart = p0;
                }
            } catch (NoninvertibleTransformException e) {
            }
        }
    }

    public void dragTo(Point2D p1) {
        if (!isSelected()) {
            return;
        }
        updateCorners();
        if (dragMode == 5) {

            double dx = p1.getX() - dragStart.getX();
            double dy = p1.getY() - dragStart.getY();
            
            // preConcatenate shifts in world units, so the box follows the pointer exactly
            // whatever its size.
            transform.preConcatenate(AffineTransform.getTranslateInstance(dx, dy));
            
            dragStart = p1;
            return;
        }

        if (dragMode < 1 || dragMode > 4) {
            return;
        }

        try {
            Point2D l = transform.createInverse().transform(p1, null);
            double x = l.getX();
            double y = l.getY();

            AffineTransform there = null;
            // Each matrix keeps the opposite corner fixed and puts the held corner on the local
            // cursor. Example, mode 3 with cursor (1, 1): scale 1.5 and shift 0.25 map -0.5 to
            // -0.75 + 0.25 = -0.5, and 0.5 to 0.75 + 0.25 = 1.
            if (dragMode == 1)
                there = new AffineTransform(0.5 - x, 0, 0, 0.5 - y, 0.5 * x + 0.25, 0.5 * y + 0.25);
            else if (dragMode == 2)
                there = new AffineTransform(0.5 + x, 0, 0, 0.5 - y, 0.5 * x - 0.25, 0.5 * y + 0.25);
            else if (dragMode == 3)
                there = new AffineTransform(0.5 + x, 0, 0, 0.5 + y, 0.5 * x - 0.25, 0.5 * y - 0.25);
            else if (dragMode == 4)
                there = new AffineTransform(0.5 - x, 0, 0, 0.5 + y, 0.5 * x + 0.25, 0.5 * y - 0.25);

            AffineTransform newTransform = new AffineTransform(transform);
            newTransform.concatenate(there);            
            // A cursor exactly in line with the fixed corner would collapse the box to zero width
            // or height, so that step is dropped; going past that line mirrors the box instead.
            if (newTransform.getDeterminant() != 0.0)
                transform = newTransform;
        } catch (NoninvertibleTransformException e) {
        }
    }

	@Override
	public int getHandleCount() {
		return 1;
	}

    public Node toXmlNode(Document doc) {
        Element rectNode = doc.createElement("rect");
        rectNode.setAttribute("at", Picture.transformToString(transform));
        rectNode.setAttribute("resizable", "" + resizable);
        rectNode.appendChild(super.toXmlNode(doc));
        return rectNode;
    }

    public RedlineItem copy() {
        return new RectangleItem(this);
    }
}
