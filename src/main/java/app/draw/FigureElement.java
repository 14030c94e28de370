package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * This is an abstract base class for all classes implementing a graphical object.
 * Each object has an abstract <code>draw()</code> method which maps the item to a <code>Graphics2D</code> item.
 */
public abstract class FigureElement {
	/**
	 * Cache for getBounds(). MarkerElement fills it on first use and returns it from then on, so
	 * null means either not yet computed or no region at all.
	 */
	protected Rectangle2D bounds = null;

	// values returned from getKind()
	public static final int KIND_LINE = 1;
	public static final int KIND_FILL = 2;
	public static final int KIND_MARKER = 3;
	public static final int KIND_EDGE = 4;
	public static final int KIND_SYMBOL = 5;
	public static final int KIND_TEXT = 6;

	/**
	 * @return The type of element, one of:
	 *         <ul>
	 *         <li>KIND_LINE
	 *         <li>KIND_FILL
	 *         <li>KIND_MARKER
	 *         <li>KIND_EDGE
	 *         <li>KIND_SYMBOL
	 *         <li>KIND_TEXT
	 *         </ul>
	 *         Should return 0 if not one of those.
	 */
	public int getKind() {
		return 0;
	}

	/**
	 * Subclasses override this; MarkerElement returns 3.
	 */
	public int getLevel() {
		return 0;
	}

	/**
	 * Returns a <code>Rectangle2D</code> containing the region occupied by this element.
	 * @return A <code>Rectangle2D</code>
	 */
	public abstract Rectangle2D getBounds();

	/**
	 * Called when it is time for this element to draw itself.
	 * @param g2d The <code>Graphics2D</code> object to draw with.
	 * @param plot The <code>PlotSettings</code> that contain general
	 * information about the plotting area.
	 */
	public abstract void draw(Graphics2D g2d, PlotSettings plot);

	/**
	 * Does nothing by default. Subclasses that emit PostScript output override it.
	 */
	public void applyToWriter(PostScriptWriter g2d) {
		
	}

	/**
	 * Does nothing by default. Subclasses that emit PDF output override it.
	 */
	public void applyToPainter(PdfContentStream g2d) {
		
	}

	/**
	 * Returns true if this element intersects the specified region "r"
	 */
	public boolean intersects(Rectangle2D r) {
		// An element whose bounds are null never intersects anything. This covers every subclass
		// that returns null from getBounds().
		if (r != null && getBounds() != null) {
			return overlaps(getBounds(), r);
		}
		return false;
	}


	static public boolean overlaps(Rectangle2D r1, Rectangle2D r2) {
		// Only a strict gap separates the rectangles, so rectangles that merely touch count as
		// overlapping. For example, r1.maxX 5 and r2.minX 5 gives true. Both arguments must be
		// non-null.
		if (   (r1.getMaxX() < r2.getMinX())
		    || (r2.getMaxX() < r1.getMinX())
		    || (r1.getMaxY() < r2.getMinY())
		    || (r2.getMaxY() < r1.getMinY())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the bounds of this element as a GeneralPath.
	 * @return A GeneralPath, or null if the bounds are missing or empty.
	 */
	public GeneralPath toPath() {
		Rectangle2D b = getBounds();
		// isEmpty() is true for zero width or height, so a point or line bound gives null rather
		// than a degenerate path.
		if (b == null || b.isEmpty()) {
			return null;
		}
    	return new GeneralPath(b);
	}
}
