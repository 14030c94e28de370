package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Element that draws by passing its index to the clipped figure it refers to.
 */
public class ShapeRef extends FigureElement {
	private int index;
	private ClippedFigure target = null;

	public ShapeRef(ClippedFigure p, int i) {
		target = p;
		index = i;
	}

	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
		// Nothing is drawn here. The clipped figure receives this element's index and does the
		// work.
		this.target.applyClip(g2d, plot, this.index);
	}

	@Override
	public Rectangle2D getBounds() {
		// Null bounds, so intersects() is always false.
		return null;
	}
}
