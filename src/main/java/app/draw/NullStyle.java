package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Dummy element.
 */
public class NullStyle extends AbstractPrimitive {
	/**
	 * Construct a new NullStyle object.
	 */
	public NullStyle() {
		super();
	}

	/* (non-Javadoc)
	 * @see app.draw.FigureElement#getBounds()
	 */
	@Override
	public Rectangle2D getBounds() {
		// Null bounds keep this element out of every intersects() test. draw() leaves the
		// Graphics2D untouched.
		return null;
	}

	/* (non-Javadoc)
	 * @see app.draw.FigureElement#draw(java.awt.Graphics2D, app.draw.PlotSettings)
	 */
	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
	}
}
