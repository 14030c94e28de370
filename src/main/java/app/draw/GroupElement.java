/*
 * Wraps a GraphicElement so it can sit in a figure's element list. Java2D drawing is delegated to
 * the wrapped element, and its child elements are replayed on the PostScript and PDF outputs.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class GroupElement extends FigureElement
{

    private GraphicElement el;

    public GroupElement(GraphicElement el)
    {
        this.el = el;
    }

    @Override
    public void draw(Graphics2D g, PlotSettings ps)
    {
        el.draw(g, ps);
    }

    @Override
    public Rectangle2D getBounds()
    {
        // Returns null bounds, because the group reports no box of its own.
        return null;
    }

    @Override
    public void applyToWriter(PostScriptWriter writer)
    {
        for(int i = 0; i < el.elements.size(); i++)
            ((FigureElement)el.elements.get(i)).applyToWriter(writer);

    }

    @Override
    public void applyToPainter(PdfContentStream painter)
    {
        // The PDF output skips the whole group when its visibility attribute is "off" in any
        // letter case. A missing attribute counts as visible.
        if(el.lookup("visibility") != null && el.lookup("visibility").equalsIgnoreCase("off"))
            return;
        for(int i = 0; i < el.elements.size(); i++)
            ((FigureElement)el.elements.get(i)).applyToPainter(painter);

    }
}
