package app.draw;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * The settings of one rendering of a page, handed to every element's draw.
 */
public class PlotSettings {
    /**
     * the VDC window to draw: the whole page for exports, the visible part for the viewer
     */
    public Point2D.Double start, end;
    /**
     * the page's colour table, used to resolve indexed colours
     */
    public ColourTable layout;
    public PictureScalingMode scalingMode;
    /**
     * the metric scale factor of the page (mm per VDC unit)
     */
    public double zoom;
    /**
     * antialiasing (greater than 0 turns it on) and text antialiasing
     */
    public int antialiasing, textAntialiasing;
    /**
     * fill the background with the page's background colour
     */
    public boolean fillBackground;
    /**
     * overlay pass: only groups and primitives are drawn
     */
    public boolean clipped;
    /**
     * draw the redline overlay
     */
    public boolean showRedlines;
    /**
     * highlight flags (bit 1 outline, bit 2 fill) and the highlight colour
     */
    public int highlightFlags;
    public Color color;
    public Revision border = null;
    /**
     * raster quality: greater than 0 pre-scales images smoothly
     */
    public int rasterQuality;
    /**
     * the font map, and whether it changed since the last rendering
     */
    public ResourceTable resources;
    public boolean fontMapChanged;
    public Point2D.Double origin;
    public float pageWidth, pageHeight, marginLeft, marginRight, marginTop, marginBottom;

    public PlotSettings(ReportSource page, Point2D.Double start, Point2D.Double end) {
        this.start = start;
        this.end = end;
        layout = page.getLayout();
        zoom = page.getZoom();
        scalingMode = page.getScalingMode();
    }
}
