package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashMap;

/**
 * One page of a document: drawable on screen and exportable to PostScript and PDF.
 */
public interface ReportSource {
    /** the page width in VDC units */
    float getPageWidth();

    /** the page height in VDC units */
    float getPageHeight();

    String getReportName();

    String getReportTitle();

    void paint(Graphics2D g, Rectangle2D bounds, PlotSettings settings);

    void setHandler(PostScriptWriter writer);

    void draw(PdfContentStream pdf);

    /** the top-level application structures by id */
    LinkedHashMap getAttributes();

    ColourTable getLayout();

    Point2D.Double getOriginPoint();

    Point2D.Double getCornerPoint();

    /** the page size */
    Point2D.Double getStartPoint();

    /** the lower-left origin */
    Point2D.Double getEndPoint();

    double getZoom();

    PictureScalingMode getScalingMode();

    Picture getOptions();

    void setOptions(Picture options);
}
