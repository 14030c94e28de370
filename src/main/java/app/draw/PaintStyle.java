package app.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class PaintStyle extends AbstractPrimitive {
	ColorValue source;
	InteriorStyle pattern;
	boolean fill;
	int hatchMode;

	public PaintStyle(ColorValue c, InteriorStyle p, boolean fill, int m) {
		super();
		source = c;
		pattern = p;
		this.fill = fill;
		hatchMode = m;
	}

	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
		// Bit 1 of highlightFlags forces the highlight colour unless this is a fill style, and bit 2
		// forces it always.
		// Otherwise the paint is set only with no border or border mode 1; in any other case the
		// previous paint stays.
		if ((plot.highlightFlags & 1) != 0 && !this.fill) {
			// 描画色を上書き
			g2d.setColor(plot.color);
		} else if ((plot.highlightFlags & 2) != 0) {
			// 描画色を上書き
			g2d.setColor(plot.color);
		} else if (plot.border == null || plot.border.revision == 1) {
			// 描画色を設定
			g2d.setPaint(toPaint(this.source.resolveColor(plot.layout), Math.sqrt(Math.abs(g2d.getTransform().getDeterminant()))));
		}
	}

	@Override
	public void applyToWriter(PostScriptWriter g2d) {
		// A hatched interior selects mode 1 and anything else selects 0. The colour is set
		// afterwards.
		if (this.pattern == InteriorStyle.HATCH) {
			g2d.setFillMode(1);
		} else {
			g2d.setFillMode(0);
		}

		g2d.setColor(this.source.resolveColor(g2d.context.layout));
	}

	@Override
	public void applyToPainter(PdfContentStream g2d) {
		if (this.pattern == InteriorStyle.HATCH) {
			g2d.setFillMode(1);
		} else {
			g2d.setFillMode(0);
		}

		g2d.setColor(this.source.resolveColor(g2d.plot.layout));
	}

	/* (non-Javadoc)
	 * @see app.draw.FigureElement#getBounds()
	 */
	@Override
	public Rectangle2D getBounds() {
		return null;
	}

	/**
	 * Returns a hatch texture in the given color for hatched interiors,
	 * otherwise the color itself. scale is the device size of one user unit.
	 */
	public Paint toPaint(Color c, double scale) {
		if (this.pattern == InteriorStyle.HATCH) {
			// A new 20x20 tile is built on every call. The transparent fill lets only the hatch
			// lines take the colour.
			int size = 20;
			BufferedImage bi = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
			Graphics g = bi.getGraphics();
			g.setColor(new Color(0, 0, 0, 0));
			g.fillRect(0, 0, size, size);
			g.setColor(c);

			switch(this.hatchMode) {
			// hatchMode 1 and any value outside 2 to 6 draw horizontal lines.
			default:		// horizontal
				g.drawLine(0, 0, size, 0);
				break;
			case 2:			// vertical
				g.drawLine(0, 0, 0, size);
				break;
			case 3:			// forward
				g.drawLine(0, 0, size, size);
				break;
			case 4:			// backward
				g.drawLine(0, size, size, 0);
				break;
			case 5:			// horizontal/vertical
				g.drawLine(0, 0, size, 0);
				g.drawLine(0, 0, 0, size);
				break;
			case 6:			// forward/backward
				g.drawLine(0, 0, size, size);
				g.drawLine(0, size, size, 0);
				break;
			}

			// The anchor is fixed at the user-space origin, so the hatch repeats every 20 device
			// pixels and stays aligned to user space rather than to the shape.
			Rectangle2D.Double anchor = new Rectangle2D.Double(0, 0, size / scale, size / scale);
			return new TexturePaint(bi, anchor);
		} else {
			return c;
		}
	}
}
