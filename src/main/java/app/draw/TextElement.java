package app.draw;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A TEXT or RESTRICTED TEXT element. The runs are laid out along the text path in a text space
 * (x along the base vector, y down against the up vector, the first run's character height 100),
 * aligned by the text alignment, fitted into the box for restricted text, and mapped to VDC.
 */
public class TextElement extends TextRenderer {
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	private boolean restricted;
	private double boxWidth, boxHeight;
	private Point2D.Double position;
	private TextAlignment alignment;
	private int restrictedType;
	private Point2D.Double up, base;
	private TextPath path;
	/** the extent of the laid-out text in text space */
	private Rectangle2D.Double box = new Rectangle2D.Double();

	public TextElement(boolean restricted, double boxWidth, double boxHeight, Point2D.Double position,
					   TextAlignment alignment, int restrictedType, Point2D.Double up, Point2D.Double base,
					   TextPath path) {
		this.restricted = restricted;
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
		this.position = position;
		this.alignment = alignment;
		this.restrictedType = restrictedType;
		this.up = up;
		this.base = base;
		this.path = path;
	}

	@Override
	public int getKind() {
		return KIND_TEXT;
	}

	/**
	 * The font of a run: the mapped or named family when installed, otherwise the first installed
	 * family of the mapping, otherwise the logical family.
	 */
	private static Font resolveFont(TextRun run, ResourceTable fontmap) {
		String name = run.lookupFont(fontmap);
		if (!INSTALLED_FONTS.contains(name)) {
			name = run.lookupFallback(fontmap);
		}
		return new Font(name, run.awtStyle, 100);
	}

	/**
	 * Lays out the runs into glyph vectors (one per run) and returns the transform from text space
	 * to VDC. The glyphs are drawn antialiased when the context is.
	 */
	private AffineTransform layout(ResourceTable fontmap, Vector glyphs, FontRenderContext context) {
		double factor = 100.0 / ((TextRun) runs.get(0)).charHeight;
		double x = 0, y = 0, last = 0, left = 0, right = 0, ascent = 0, descent = 0, cap = 0;
		for (int r = 0; r < runs.size(); r++) {
			TextRun run = (TextRun) runs.get(r);
			Font font = resolveFont(run, fontmap);
			double capHeight = -font.createGlyphVector(CONTEXT, "H").getVisualBounds().getY() / 100.0;
			double height = run.charHeight * factor, spacing = run.charSpacing * height;
			font = font.deriveFont((float) (height / (capHeight > 0 ? capHeight : 0.7)))
					.deriveFont(AffineTransform.getScaleInstance(run.expansion, 1));
			LineMetrics metrics = font.getLineMetrics(run.text, CONTEXT);
			ascent = Math.max(ascent, metrics.getAscent());
			descent = Math.max(descent, metrics.getDescent());
			cap = Math.max(cap, height);
			GlyphVector glyph = font.createGlyphVector(context, run.text);
			for (int i = 0; i < glyph.getNumGlyphs(); i++) {
				double advance = glyph.getGlyphMetrics(i).getAdvanceX();
				if (path == TextPath.LEFT) {
					x -= advance + spacing;
				}
				double gx = (path == TextPath.UP || path == TextPath.DOWN) ? -advance / 2 : x;
				glyph.setGlyphPosition(i, new Point2D.Double(gx, y));
				left = Math.min(left, gx);
				right = Math.max(right, gx + advance);
				last = y;
				if (path == TextPath.RIGHT) {
					x += advance + spacing;
				} else if (path == TextPath.UP || path == TextPath.DOWN) {
					y += (path == TextPath.DOWN ? 1 : -1) * height * (1 + run.charSpacing);
				}
			}
			glyphs.add(glyph);
		}
		// the reference lines of the whole text (y grows downwards)
		double top = Math.min(0, last) - ascent, capLine = Math.min(0, last) - cap;
		double baseLine = Math.max(0, last), bottom = baseLine + descent, half = (capLine + baseLine) / 2;
		box.setRect(left, top, right - left, bottom - top);
		HorizontalAlignment h = alignment.horizontal;
		if (h == HorizontalAlignment.NORMAL_HORIZ) {
			h = (path == TextPath.RIGHT) ? HorizontalAlignment.LEFT
					: (path == TextPath.LEFT) ? HorizontalAlignment.RIGHT : HorizontalAlignment.CENTER;
		}
		double ax = (h == HorizontalAlignment.LEFT) ? left : (h == HorizontalAlignment.RIGHT) ? right
				: (h == HorizontalAlignment.CENTER) ? (left + right) / 2
				: left + alignment.continuousHorizontal * (right - left);
		VerticalAlignment v = alignment.vertical;
		if (v == VerticalAlignment.NORMAL_VERT) {
			v = (path == TextPath.DOWN) ? VerticalAlignment.TOP : VerticalAlignment.BASE;
		}
		double ay = (v == VerticalAlignment.TOP) ? top : (v == VerticalAlignment.CAP) ? capLine
				: (v == VerticalAlignment.HALF) ? half : (v == VerticalAlignment.BASE) ? baseLine
				: (v == VerticalAlignment.BOTTOM) ? bottom : bottom - alignment.continuousVertical * (bottom - top);
		double sx = 1, sy = 1;
		if (restricted && right > left) {
			// restricted text types: 1 basic, 2 boxed-cap, 3 boxed-all, 4 isotropic-cap,
			// 5 isotropic-all, 6 justified
			sx = boxWidth * factor / (right - left);
			sy = boxHeight * factor / ((restrictedType == 3 || restrictedType == 5) ? bottom - top : baseLine - capLine);
			if (restrictedType == 4 || restrictedType == 5) {
				sx = sy = Math.min(sx, sy);
			} else if (restrictedType == 6) {
				sy = Math.min(1, sy);
			} else if (restrictedType != 2 && restrictedType != 3) {
				sx = sy = Math.min(1, Math.min(sx, sy));
			}
		}
		AffineTransform t = new AffineTransform(base.x, base.y, -up.x, -up.y, position.x, position.y);
		t.scale(sx / factor, sy / factor);
		t.translate(-ax, -ay);
		return t;
	}

	@Override
	public Rectangle2D getBounds() {
		if (bounds == null && !runs.isEmpty()) {
			AffineTransform t = layout(null, new Vector(), CONTEXT);
			bounds = t.createTransformedShape(box).getBounds2D();
		}
		return bounds;
	}

	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
		if (runs.isEmpty()) {
			return;
		}
		Vector glyphs = new Vector();
		AffineTransform t = layout(plot.resources, glyphs, new FontRenderContext(null, plot.textAntialiasing > 0, true));
		Graphics2D g = (Graphics2D) g2d.create();
		g.transform(t);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				plot.textAntialiasing > 0 ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		for (int i = 0; i < runs.size(); i++) {
			g.setColor(((TextRun) runs.get(i)).colour.resolveColor(plot.layout));
			g.drawGlyphVector((GlyphVector) glyphs.get(i), 0, 0);
		}
		g.dispose();
	}

	/**
	 * Each run is shown from its first glyph with the font matrix of the layout.
	 */
	@Override
	public void applyToWriter(PostScriptWriter writer) {
		if (runs.isEmpty()) {
			return;
		}
		Vector glyphs = new Vector();
		AffineTransform t = layout(null, glyphs, CONTEXT);
		for (int i = 0; i < runs.size(); i++) {
			TextRun run = (TextRun) runs.get(i);
			GlyphVector glyph = (GlyphVector) glyphs.get(i);
			if (glyph.getNumGlyphs() == 0) {
				continue;
			}
			writer.setColor(run.colour.resolveColor(writer.context.layout));
			writer.setFont(run.lookupFont(writer.options.fontMapping), fontMatrix(t, run, glyph));
			writer.moveTo((Point2D.Double) t.transform(glyph.getGlyphPosition(0), new Point2D.Double()));
			writer.showText(run.text, true);
		}
	}

	/**
	 * Each run is shown from its first glyph with the font matrix of the layout, as in PostScript.
	 */
	@Override
	public void applyToPainter(PdfContentStream painter) {
		if (runs.isEmpty()) {
			return;
		}
		Vector glyphs = new Vector();
		AffineTransform t = layout(null, glyphs, CONTEXT);
		for (int i = 0; i < runs.size(); i++) {
			TextRun run = (TextRun) runs.get(i);
			GlyphVector glyph = (GlyphVector) glyphs.get(i);
			if (glyph.getNumGlyphs() == 0) {
				continue;
			}
			painter.setColor(run.colour.resolveColor(painter.plot.layout));
			painter.beginText();
			painter.setFont(run.lookupFont(painter.plot.resources), fontMatrix(t, run, glyph),
					(Point2D.Double) t.transform(glyph.getGlyphPosition(0), new Point2D.Double()));
			painter.showText(run.text);
			painter.endText();
		}
	}

	/**
	 * The font matrix of a run: the layout transform scaled by the glyph size and the expansion,
	 * without its translation.
	 */
	private static AffineTransform fontMatrix(AffineTransform t, TextRun run, GlyphVector glyph) {
		AffineTransform m = new AffineTransform(t);
		m.scale(glyph.getFont().getSize2D() * run.expansion, -glyph.getFont().getSize2D());
		return new AffineTransform(m.getScaleX(), m.getShearY(), m.getShearX(), m.getScaleY(), 0, 0);
	}
}
