/*
 * Presents one JaiImage as a page that can be painted on screen, written through a
 * PostScriptWriter, or drawn into a PdfContentStream. paint fits the rectangle between the
 * settings' start and end points into the clip rectangle, with the zoom capped at 1. In the
 * clipped pass it draws only the redline Picture; otherwise it draws the image itself. For image
 * type 4, or type 1 with compression 5, it reads just the visible region at the target scale, and
 * for other images it renders the whole image and rescales it. toBufferedImage supplies the
 * BufferedImage that both writers draw.
 */
package app.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class JaiPage implements ReportSource {

    JaiImage source;
    boolean visible = true;
    BufferedImage cachedImage = null;
    Image scaledImage = null;
    /**
     * Overlay drawn by paint in the clipped pass. It is null by default, and while it stays null
     * that pass draws nothing.
     */
    Picture redlines = null;

    public JaiPage(JaiImage source) {
        this.source = source;
    }

    /**
     * Returns the image width in pixels. getPageHeight returns the height.
     */
    public float getPageWidth() {
        return source.getWidth();
    }

    public float getPageHeight() {
        return source.getHeight();
    }

    public String getReportName() {
        return "";
    }

    public void paint(Graphics2D g2,
                      Rectangle2D clipRectangle,
                      PlotSettings settings) {
        // These extents keep their sign: when the start point lies right of or below the end
        // point, the values are negative.
        double baseWidth = settings.end.getX() - settings.start.getX();
        double baseHeight = settings.end.getY() - settings.start.getY();
        // The zoom is the smaller of the two fit ratios, capped at 1 so the image is never
        // enlarged. For example, a 1000x500 area in a 400x400 clip gives min(0.4, 0.8, 1) = 0.4.
        final double zoom = Math.min(Math.min(clipRectangle.getWidth()/Math.abs(baseWidth),
                clipRectangle.getHeight()/Math.abs(baseHeight)),1);
        // The signs flip the axes: scaleX is negative when end.x < start.x, and scaleY is negative
        // when end.y > start.y. Equal coordinates make sign return 0, which collapses that axis.
        final double scaleX = zoom * sign(settings.end.getX() - settings.start.getX());
        final double scaleY = zoom * sign(settings.start.getY() - settings.end.getY());
        // The translation puts the centre of the start-end rectangle at the clip centre. For
        // example, with start.x 0, width 1000, scaleX 0.4 and clip centre x 200, translateX = 200
        // - 500 * 0.4 = 0.
        double translateX = clipRectangle.getCenterX()
                - ((baseWidth / 2 + settings.start.getX()) * scaleX);
        double translateY = clipRectangle.getCenterY()
                - ((baseHeight / 2 + settings.start.getY()) * scaleY);

        AffineTransform transform = new AffineTransform();
        transform.translate(translateX, translateY);
        transform.scale(scaleX, scaleY);
        // The clipped pass draws only the redline layer, in the image's coordinates.
        if (settings.clipped) {
            // The transform is applied to a separate copy of g2, so the caller's own transform
            // stays untouched, and the copy is disposed afterwards.
            if (settings.showRedlines && getOptions() != null) {
                Graphics2D layer = (Graphics2D) g2.create();
                layer.transform(transform);
                getOptions().draw(layer, settings);
                layer.dispose();
            }
            // Returning here stops the clipped pass from drawing the image a second time.
            return;
        }
        g2.setColor(Color.black);


        try {
            final int width = Math.abs((int) baseWidth);
            final int height = Math
                    .abs((int) baseHeight);
            final int scaledWidth = Math.abs((int) (baseWidth * scaleX));
            final int scaledHeight = Math.abs((int) (baseHeight * scaleY));
            final double resolution = Math.abs(scaleX);
            // && binds tighter than ||, so this branch is taken for type 4, or for type 1 with
            // compression 5.
            if (source.imageType == 4
                    || source.imageType == 1
                    && source.compression == 5) {
                // region is the source area in image pixels, starting from the smaller x and the
                // smaller y of start and end; target is that area's size after scaling.
                Rectangle region
                        = new Rectangle((int) Math.min(settings.start.getX(),
                                                       settings.end.getX()),
                                        (int) Math.min(settings.start.getY(),
                                                       settings.end.getY()),
                                        width,
                                        height);
                Rectangle target = new Rectangle(0,
                                                 0,
                                                 (int) Math.abs(baseWidth
                                                         * scaleX),
                                                 (int) Math.abs(baseHeight
                                                         * scaleX));
                Raster image
                        = source.readRegion(region,
                                   target,
                                   scaleX);

                // The raster's samples are copied into a new ARGB image so that g2 can draw them
                // directly.
                int[] imageData = image.getPixels(0,
                                                  0,
                                                  image.getWidth(),
                                                  image.getHeight(),
                                                  (int[]) null);
                BufferedImage regionImage = new BufferedImage(image.getWidth(),
                                                             image.getHeight(),
                                                             BufferedImage.TYPE_INT_ARGB);
                regionImage.setRGB(0,
                                  0,
                                  image.getWidth(),
                                  image.getHeight(),
                                  imageData,
                                  0,
                                  image.getWidth());
                // Negative translations are clamped to 0, so when the mapped origin lies above or
                // left of the clip, the region is drawn from the top-left corner.
                g2.drawImage(regionImage,
                             (int) Math.max(translateX, 0),
                             (int) Math.max(translateY, 0),
                             null);
            } else {
                // The whole image is first rendered at full size into an ARGB buffer, then
                // smoothly rescaled by scaleX on both axes and drawn at the translated origin.
                BufferedImage select = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D sg = (Graphics2D) select.getGraphics();
                sg.drawRenderedImage(source, new AffineTransform());
                Image scaled = select.getScaledInstance((int) Math.round(source.getWidth() * scaleX),
                                                        (int) Math.round(source.getHeight() * scaleX),
                                                        Image.SCALE_SMOOTH);
                g2.drawImage(scaled, (int) translateX, (int) translateY, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rd itself when it is already a BufferedImage. Otherwise it copies rd's data into a
     * new raster that matches rd's colour model, and carries over the premultiplied-alpha flag and
     * any named properties.
     */
    public BufferedImage toBufferedImage(RenderedImage rd) {
        if (rd instanceof BufferedImage) {
            return (BufferedImage) rd;
        }
        ColorModel cm = rd.getColorModel();
        WritableRaster raster
                = cm.createCompatibleWritableRaster(rd.getWidth(),
                                                    rd.getHeight());
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        Hashtable properties = new Hashtable();
        String keys[] = rd.getPropertyNames();
        // getPropertyNames returns null when the image has no properties, so the copy loop is
        // skipped in that case.
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                properties.put(keys[i], rd.getProperty(keys[i]));
            }
        }
        BufferedImage result = new BufferedImage(cm,
                                                 raster,
                                                 isAlphaPremultiplied,
                                                 properties);
        rd.copyData(raster);
        return result;
    }

    /**
     * Writes this page through a PostScript writer. The layout (null for this page) is set on the
     * writer context, the page bounds from getOriginPoint to getCornerPoint are begun, a new page
     * is opened, and the whole image is drawn with an identity transform.
     */
    public void setHandler(PostScriptWriter writer) {

        writer.context.layout = getLayout();
        writer.beginPage(getOriginPoint(), getCornerPoint());
        writer.newPage();
        writer.drawImage(toBufferedImage(source), new AffineTransform());
    }

    public void draw(PdfContentStream writer) {
        writer.drawImage(toBufferedImage(source), new AffineTransform());
    }


    public LinkedHashMap getAttributes() {
        return new LinkedHashMap();
    }

    /**
     * This raster page has no colour table, so null is returned and handed on as the writer's
     * layout.
     */
    public ColourTable getLayout() {
        return null;
    }

    /**
     * The y axis is flipped between origin and corner: for an 800x600 image, the origin is (0,
     * 600) and the corner is (800, 0).
     */
    public Point2D.Double getOriginPoint() {
        return new Point2D.Double(0, getPageHeight());
    }

    public Point2D.Double getCornerPoint() {
        return new Point2D.Double(getPageWidth(), 0);
    }

    /**
     * The start and end points run from (width, height) down to (0, 0); for an 800x600 image, that
     * is (800, 600) to (0, 0).
     */
    public Point2D.Double getStartPoint() {
        return new Point2D.Double(getPageWidth(), getPageHeight());
    }

    public Point2D.Double getEndPoint() {
        return new Point2D.Double(0, 0);
    }

    public double getZoom() {
        return 1;
    }

    public PictureScalingMode getScalingMode() {
        return PictureScalingMode.ORIGINAL;
    }

    /**
     * Returns -1, 0 or 1. Both zero and NaN return 0, because NaN fails both comparisons.
     */
    private double sign(double val) {
        return val < 0 ? -1 : val > 0 ? 1 : 0;
    }

    public Picture getOptions() {
        return redlines;
    }

    /**
     * Stores the redline layer that paint draws in the clipped pass.
     */
    public void setOptions(Picture redlines) {
        this.redlines = redlines;
    }

    public String getReportTitle() {
        return "";
    }


}
