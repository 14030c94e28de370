package app.draw;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * This class is used to represent a "stroke style" which refers to various
 * parameters used when drawing lines. This includes : dash pattern, end caps, etc.
 */
public class StrokeStyle extends AbstractPrimitive {
    /** 基となる線幅 */
    public ValueSpec _linewidth;

    /** The shape of the end of each line segment */
    public int _linecap;

    /** The shape of the joint created by a pair of line segments */
    public int _linejoin;

    /** The limit where a miter join will be converted into a bevelled join */
    public float _miterlimit;

    /** The program structure controlling the dash pattern */
    public ValueSpec _dashpattern;

    /**
     * The distance into the dash pattern where the pattern should
     * next be started.
     */
    public float _dashoffset;

    /**
     * If true, the dash pattern is not scaled by the line width.
     */
    public boolean _no_scale_adj = false;

    /** Constructor */
    public StrokeStyle() {
        // 1 is CAP_ROUND and JOIN_ROUND in BasicStroke, and 10 is BasicStroke's own default miter
        // limit.
        _linecap = 1;
        _linejoin = 1;
        _miterlimit = 10.0f;
        _dashoffset = 0.0f;
    }

    /**
     * 線幅及び線描画状態を適用する
     */
    @Override
    public void draw(Graphics2D g, PlotSettings plot) {
        // With a border in any mode other than 1, the stroke is left as it was.
        if (plot.border == null || plot.border.revision == 1) {
            BasicStroke stroke;
            // _linewidth must be set before draw(), because it has no default.
            float linewidth = (float) _linewidth.resolveValue(plot);

            // Widen lines that would be thinner than two device pixels.
            if ((plot.highlightFlags & 1) != 0) {
                // The square root of the determinant is the average device scale. For example, a
                // transform scale of 0.5 gives 0.5, so a width of 1 becomes 0.5 pixels and is
                // raised to 4. A zero determinant skips widening.
                double det = Math.sqrt(Math.abs(g.getTransform().getDeterminant()));
                if (det > 0.0 && (det * linewidth) < 2.0) {
                    linewidth = (float) (2.0 / det);
                }
            }

            if (_dashpattern == null) {
                stroke = new BasicStroke(linewidth, _linecap, _linejoin, _miterlimit);
            } else {
                // getValues() returns a copy, so scaling below never alters _dashpattern itself.
                float[] dashes = _dashpattern.getValues();

                if (!_no_scale_adj) {
                    // 点線/破線をスケールする
                    for (int i = 0; i < dashes.length; i++) {
                        // With a positive width, dashes are in units of line width, so dash 3 at
                        // width 2 gives 6. With width 0, they scale by the longer plot side over
                        // 500, so side 1000 turns 3 into 6.
                        if (linewidth > 0.0f) {
                            // 線幅がスケール済みの場合
                            dashes[i] = dashes[i] * linewidth;
                        } else {
                            // 線幅が0だった場合
                            final double scale = 500.0;
                            dashes[i] = (float) (dashes[i] * (Math.max(Math.abs(plot.end.x - plot.start.x),
                            										   Math.abs(plot.end.y - plot.start.y)) / scale));
                        }
                    }
                }

                // BasicStroke throws IllegalArgumentException for a negative width, a negative
                // dash or an all-zero dash array.
                stroke = new BasicStroke(linewidth, _linecap, _linejoin, _miterlimit, dashes, _dashoffset);
            }
            g.setStroke(stroke);
        }
    }

    @Override
    public void applyToWriter(PostScriptWriter g2d) {
        // The PostScript and PDF paths get the resolved width and the unscaled dash spec. No
        // two-pixel widening or dash scaling applies there.
        g2d.setLineStyle((float) (_linewidth.resolveValue(g2d.context)), 
        		_linecap, _linejoin, _dashpattern, _dashoffset);
    }

    @Override
    public void applyToPainter(PdfContentStream g2d) {
        g2d.setLineStyle((float) (_linewidth.resolveValue(g2d.plot)), 
        		_linecap, _linejoin, _dashpattern, _dashoffset);
    }

    /**
     * Returns null; a stroke style occupies no region.
     */
    @Override
    public Rectangle2D getBounds() {
        return null;
    }
}
