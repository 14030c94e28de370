package app.draw;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * 各描画ポイントに同じpathを配置して描画する要素。
 * pathはdraw時に最終的なscaleを考慮して適用する。
 */

public class MarkerElement extends FigureElement {
	/** 描画ポイント */
	private Vector points = new Vector();

	/** 描画マーカ */
	private GeneralPath path = null;

	/** スケール */
	private ValueSpec scale;

	/**
	 * コンストラクタ
	 */
	public MarkerElement(GeneralPath p, ValueSpec s) {
		// p must be non-null, because getBounds() and draw() both transform it.
		path = p;
		scale = s;
	}

	/**
	 * タイプ取得。
	 */
	@Override
	public int getKind() {
		return KIND_MARKER;
	}

	@Override
	public int getLevel() {
		return KIND_MARKER;
	}

	/**
	 * 点追加
	 */
	public void addPoint(Point2D p) {
		// Add every point before the first getBounds() call. Once computed, the cached bounds are
		// returned without looking at later points.
		points.add(p);
	}

	/**
	 * Returns a Rectangle2D containing the region occupied by this element.
	 * @return A Rectangle2D
	 */
	@Override
	public Rectangle2D getBounds() {
		if (bounds != null) return bounds;

		// Bounds use the path translated to each point but not scaled by the ValueSpec. With no
		// points, bounds stay null and this loop runs again on the next call.
		for (int i = 0; i < points.size(); i++) {
			Shape mark = path.createTransformedShape(AffineTransform.getTranslateInstance(((Point2D)points.get(i)).getX(),
																						  ((Point2D)points.get(i)).getY()));

			// expand the bounding rectangle to include this marker
			if (bounds == null) {
				bounds = mark.getBounds2D();
			} else {
				bounds = bounds.createUnion(mark.getBounds2D());
			}
		}
		return bounds;
	}


	/**
	 * Called when it is time for this element to draw itself.
	 * @param g2d The Graphics2D object to draw with.
	 * @param plot The PlotSettings that contain general information about
	 * the plotting area.
	 */
	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
		double size = scale.resolveValue(plot);

		for (int i = 0; i < points.size(); i++) {
			Point2D pt = (Point2D)points.get(i);
			// The scale is applied to path coordinates before the translation, so each marker
			// grows around its own origin. For example, path point (1,0), size 3, pt (10,10) lands
			// at (13,10).
			AffineTransform trans = AffineTransform.getTranslateInstance(pt.getX(), pt.getY());
			trans.scale(size, size);
			g2d.draw(path.createTransformedShape(trans));
		}
	}

	/**
	 * The markers as one path, each scaled around its point.
	 */
	private GeneralPath toMarkers(double size) {
		GeneralPath all = new GeneralPath();
		for (int i = 0; i < points.size(); i++) {
			Point2D pt = (Point2D)points.get(i);
			AffineTransform trans = AffineTransform.getTranslateInstance(pt.getX(), pt.getY());
			trans.scale(size, size);
			all.append(path.createTransformedShape(trans), false);
		}
		return all;
	}

	@Override
	public void applyToWriter(PostScriptWriter writer) {
		writer.drawPath(toMarkers(scale.resolveValue(writer.context)), false);
	}

	@Override
	public void applyToPainter(PdfContentStream painter) {
		painter.drawPath(toMarkers(scale.resolveValue(painter.plot)), false);
	}
}
