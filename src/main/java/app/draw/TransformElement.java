/*
 * Draws a ChildrenFigure under an extra affine transform, with a given Revision placed in
 * ps.border while the children render.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class TransformElement extends FigureElement
{

    private AffineTransform transform;
    private ChildrenFigure figure;
    /**
     * Swapped into ps.border for the length of draw.
     */
    private Revision newAttributes;
    private boolean clearAttributes;

    public TransformElement(ChildrenFigure figure, AffineTransform transform, boolean clearAttributes, Revision newAttributes)
    {
        this.figure = figure;
        this.transform = transform;
        this.clearAttributes = clearAttributes;
        this.newAttributes = newAttributes;
    }

    @Override
    public void draw(Graphics2D g, PlotSettings ps)
    {
        // The transform is put back afterwards; colour, stroke and clip set by the children stay,
        // as the segment's attributes stay with its owner.
        AffineTransform old = g.getTransform();
        // transform concatenates with the current transform instead of replacing it, so nested
        // elements compose their transforms.
        g.transform(transform);
        // ps.border is saved and restored around renderChildren, so newAttributes applies only
        // while these children render, and siblings drawn later see the previous value.
        Revision oldBorder = ps.border;
        ps.border = newAttributes;
        figure.renderChildren(g, ps);
        ps.border = oldBorder;
        g.setTransform(old);
    }

    @Override
    public Rectangle2D getBounds()
    {
        return null;
    }

    /**
     * Passes each child element to the writer in list order.
     */
    @Override
    public void applyToWriter(PostScriptWriter writer)
    {
        for(int i = 0; i < figure.elements.size(); i++)
            ((FigureElement)figure.elements.get(i)).applyToWriter(writer);
    }

    @Override
    public void applyToPainter(PdfContentStream painter)
    {
        for(int i = 0; i < figure.elements.size(); i++)
            ((FigureElement)figure.elements.get(i)).applyToPainter(painter);
    }

}
