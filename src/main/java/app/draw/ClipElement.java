/*
 * Records a clip change in a figure's element list and replays it on each output: the stored shape
 * when enabled, otherwise no clip.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ClipElement extends AbstractPrimitive
{

    private boolean enabled;
    private Shape shape;

    public ClipElement(Shape shape, boolean enabled)
    {
        this.shape = shape;
        this.enabled = enabled;
    }

    @Override
    public void draw(Graphics2D g, PlotSettings ps)
    {
        // setClip replaces the current clip instead of intersecting with it, so a disabled element
        // removes any clip set earlier.
        if(enabled)
            g.setClip(shape);
        else
            g.setClip(null);
    }

    @Override
    public void applyToWriter(PostScriptWriter writer)
    {
        writer.clip(enabled ? shape : null);
    }

    @Override
    public void applyToPainter(PdfContentStream painter)
    {
        painter.clip(enabled ? shape : null);
    }

    /**
     * Returns null bounds, because the element draws nothing itself.
     */
    @Override
    public Rectangle2D getBounds()
    {
        return null;
    }

}
