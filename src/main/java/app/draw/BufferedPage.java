package app.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;

/**
 * Bitmap image element.
 */
public class BufferedPage implements ReportSource {
    
    // image data
    BufferedImage image;
    boolean scaleEnabled = true;
    Image scaledImage = null;
    Picture redlines = null;
    
    /**
     * Holds the bitmap itself; paint, setHandler and draw all read this same image.
     */
    public BufferedPage(BufferedImage image) {
        this.image = image;
    }
    
    public float getPageWidth() {
        return image.getWidth();
    }
    
    public float getPageHeight() {
        return image.getHeight();
    }
    
    public String getReportName() {
        return "";
    }
    
    public void paint(Graphics2D graphics, Rectangle2D bounds,
            PlotSettings p) {
        
        double width = p.end.getX() - p.start.getX();
        double height = p.end.getY() - p.start.getY();
        
        // compute the scaling factor
        double s = Math.min(Math.min(
                bounds.getWidth() / Math.abs(width),
                bounds.getHeight() / Math.abs(height)), 1.0);
        // s fits both extents into bounds and is capped at 1, so the image is only ever shrunk:
        // bounds 200x100 and a 400x100 span give s = 0.5. The y sign uses start minus end, so y is
        // flipped relative to x.
        double sx = s * sign(p.end.getX() - p.start.getX());
        double sy = s * sign(p.start.getY() - p.end.getY());
        
        // compute the translation factor
        double x = bounds.getCenterX() - ((width / 2) + p.start.getX()) * sx;
        // These place the midpoint of the span on the centre of bounds.
        double y = bounds.getCenterY() - ((height / 2) + p.start.getY()) * sy;
        
        // create a transform object
        AffineTransform transform = new AffineTransform();
        transform.translate(x, y);
        transform.scale(sx, sy);
        
        // the clipped pass draws only the redline layer, in the image's coordinates
        if (p.clipped) {
            if (p.showRedlines && getOptions() != null) {
                Graphics2D layer = (Graphics2D)graphics.create();
                layer.transform(transform);
                getOptions().draw(layer, p);
                layer.dispose();
            }
            return;
        }
        
        // draw the image
        graphics.setColor(Color.black);
        // The scaled bitmap is only tried while scaleEnabled holds and rotation is positive;
        // otherwise the transform path below draws the image.
        if (scaleEnabled && (p.rasterQuality > 0)) {
            try {
                
                // get a scaled version of the bitmap
                int w = (int)(image.getWidth() * sx);
                int h = (int)(image.getHeight() * sy);
                // The scaled copy is cached and rebuilt only when the wanted pixel size changes.
                if ((scaledImage == null)
                        || (scaledImage.getWidth(null) != w)
                        || (scaledImage.getHeight(null) != h)) {
                    scaledImage = image.getScaledInstance(
                            (int)(image.getWidth() * sx),
                            (int)(image.getHeight()* sy), Image.SCALE_SMOOTH);
                }
                graphics.drawImage(scaledImage, (int)x, (int)y, null);
                // Returning here keeps the image from being drawn a second time below.
                return;
            
            // OutOfMemory case
            } catch (OutOfMemoryError e) {
                // After one OutOfMemoryError this element stops trying the scaled bitmap for good
                // and falls through to the transform path.
                scaleEnabled = false;
            }
        }
        // Drawing through a copy keeps the transform off the caller's graphics.
        Graphics2D copy = (Graphics2D)graphics.create();
        copy.transform(transform);
        copy.drawImage(image, 0, 0, null);
        copy.dispose();
    }
    
    /**
     * Write the image to a new page of the target.
     */
    public void setHandler(PostScriptWriter writer) {
        
        // set up the page layout
        writer.context.layout = getLayout();
        // The style is set before beginPage; origin and corner cover the whole bitmap, with y
        // running from height down to 0.
        writer.beginPage(getOriginPoint(), getCornerPoint());
        writer.newPage();
        
        // emit the image
        writer.drawImage(image, new AffineTransform());
    }
    
    /**
     * Draw the image into the content stream.
     */
    public void draw(PdfContentStream stream) {
        stream.drawImage(image, new AffineTransform());
    }
    
    /**
     * Return an empty hash table.
     */
    public LinkedHashMap getAttributes() {
        return new LinkedHashMap();
    }
    
    /**
     * A bitmap has no layout options.
     */
    public ColourTable getLayout() {
        return null;
    }
    
    public Point2D.Double getOriginPoint() {
        return new Point2D.Double(0, image.getHeight());
    }
    
    public Point2D.Double getCornerPoint() {
        return new Point2D.Double(image.getWidth(), 0);
    }
    
    /**
     * Return the top right corner of the image.
     */
    public Point2D.Double getStartPoint() {
        return new Point2D.Double(image.getWidth(), image.getHeight());
    }
    
    /**
     * Return the bottom left corner of the image.
     */
    public Point2D.Double getEndPoint() {
        return new Point2D.Double(0, 0);
    }
    
    public double getZoom(){
        return 1;
    }
    
    public PictureScalingMode getScalingMode() {
        return PictureScalingMode.ABSTRACT;
    }
    
    /**
     * Return the sign of a number.
     */
    private double sign(double x) {
        // NaN compares false both ways, so it gives 0.
        return (x < 0) ? -1 : ((x > 0) ? 1 : 0);
    }
    
    /**
     * Get the redlines, if any.
     */
    public Picture getOptions(){
        return redlines;
    }
    
    /**
     * Set the redlines.
     */
    public void setOptions(Picture redlines){
        this.redlines = redlines;
    }

    public String getReportTitle() {
        return "";
    }
    
}
