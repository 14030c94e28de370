/*
 * Carries a scaling mode and a scale factor as a primitive that draws nothing and occupies no
 * region.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ValueStyle extends AbstractPrimitive {
	ScalingMode value;
	double scale;

	public ValueStyle(ScalingMode v, double s) {
		super();
		value = v;
		scale = s;
	}

	@Override
	public Rectangle2D getBounds() {
		return null;
	}

	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
		
	}
}
