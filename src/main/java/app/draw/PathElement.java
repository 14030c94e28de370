/*
 * Holds one Java2D path, a filled flag and a kind code, and replays the path to Java2D, PostScript
 * and PDF outputs. The constructor copies the shape into a GeneralPath. getBounds measures that
 * path once and caches the result, intersects walks it segment by segment for hit testing, and
 * toPath hands it out directly. Drawing to Java2D also applies the highlight rules from the plot
 * settings. The PostScript and PDF outputs pass the path and the flag through unchanged.
 */
package app.draw;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public class PathElement extends FigureElement
{

    private boolean filled;
    private GeneralPath path;
    private int kind;

    public PathElement(Shape shape, boolean filled, int kind)
    {
        // GeneralPath(Shape) copies the outline, so later changes to the passed shape do not reach
        // this element.
        path = new GeneralPath(shape);
        this.filled = filled;
        this.kind = kind;
    }

    @Override
    public int getKind()
    {
        return kind;
    }

    /**
     * Returns the same kind code as getKind.
     */
    @Override
    public int getLevel()
    {
    	return kind;
    }
    
    @Override
    public Rectangle2D getBounds()
    {
        // The bounds are taken once and reused, so changes made to the path after the first call
        // are not reflected.
        if(bounds != null)
        {
            return bounds;
        } else
        {
            bounds = path.getBounds2D();
            return bounds;
        }
    }

    /**
     * Tests each drawn segment against the rectangle on its own and, for a closed subpath, also
     * tests its whole area. A null rectangle or null path gives false.
     */
    @Override
    public boolean intersects(Rectangle2D rect)
    {
        if(rect == null || path == null)
            return false;
        PathIterator it = path.getPathIterator(new AffineTransform());
        double points[] = new double[6];
        // seg holds only the segment being tested, allsegs holds the whole path so far and
        // supplies the current point, and subpath holds the figure since its last move.
        GeneralPath seg = new GeneralPath();
        GeneralPath allsegs = new GeneralPath();
        GeneralPath subpath = new GeneralPath();
        while(!it.isDone()) 
        {
            switch(it.currentSegment(points))
            {
            case PathIterator.SEG_MOVETO:
                seg = new GeneralPath();
                seg.moveTo((float)points[0], (float)points[1]);
                allsegs.moveTo((float)points[0], (float)points[1]);
                subpath = new GeneralPath();
                subpath.moveTo((float)points[0], (float)points[1]);
                break;

            case PathIterator.SEG_LINETO:
                seg.lineTo((float)points[0], (float)points[1]);
                allsegs.lineTo((float)points[0], (float)points[1]);
                subpath.lineTo((float)points[0], (float)points[1]);
                if(seg.intersects(rect))
                    return true;
                // Restarts seg at the end of the segment just tested, so the next test covers only
                // the next segment.
                seg = new GeneralPath();
                seg.moveTo((float)allsegs.getCurrentPoint().getX(), (float)allsegs.getCurrentPoint().getY());
                break;

            case PathIterator.SEG_QUADTO:
                seg.quadTo((float)points[0], (float)points[1], (float)points[2], (float)points[3]);
                allsegs.quadTo((float)points[0], (float)points[1], (float)points[2], (float)points[3]);
                subpath.quadTo((float)points[0], (float)points[1], (float)points[2], (float)points[3]);
                if(seg.intersects(rect))
                    return true;
                seg = new GeneralPath();
                seg.moveTo((float)allsegs.getCurrentPoint().getX(), (float)allsegs.getCurrentPoint().getY());
                break;

            case PathIterator.SEG_CUBICTO:
                seg.curveTo((float)points[0], (float)points[1], (float)points[2], (float)points[3], (float)points[4], (float)points[5]);
                allsegs.curveTo((float)points[0], (float)points[1], (float)points[2], (float)points[3], (float)points[4], (float)points[5]);
                subpath.curveTo((float)points[0], (float)points[1], (float)points[2], (float)points[3], (float)points[4], (float)points[5]);
                if(seg.intersects(rect))
                    return true;
                seg = new GeneralPath();
                seg.moveTo((float)allsegs.getCurrentPoint().getX(), (float)allsegs.getCurrentPoint().getY());
                break;

            case PathIterator.SEG_CLOSE:
                allsegs.closePath();
                subpath.closePath();
                // After closePath the current point is back at the start of the subpath, so this
                // line is the closing edge.
                seg.lineTo((float)allsegs.getCurrentPoint().getX(), (float)allsegs.getCurrentPoint().getY());
                if(seg.intersects(rect))
                    return true;
                // Catches a rectangle lying wholly inside a closed figure without touching an
                // edge. Example: for a closed square from (0,0) to (10,10), the rectangle
                // (4,4,1,1) crosses no edge, yet true is returned here. An unclosed path through
                // the same points gives false.
                if(subpath.intersects(rect))
                    return true;
                seg = new GeneralPath();
                seg.moveTo((float)allsegs.getCurrentPoint().getX(), (float)allsegs.getCurrentPoint().getY());
                subpath = new GeneralPath();
                subpath.moveTo((float)allsegs.getCurrentPoint().getX(), (float)allsegs.getCurrentPoint().getY());
                break;
            }
            
            it.next();
        }
        return false;
    }

    @Override
    public void draw(Graphics2D g2, PlotSettings ps)
    {
        // When highlightFlags is nonzero, strokes are kept at least 2 device pixels wide and drawn in
        // ps.color. Both stay set on g2 for later drawing.
        if(ps.highlightFlags != 0)
        {
            Stroke stroke = g2.getStroke();
            if(stroke instanceof BasicStroke)
            {
                double w = ((BasicStroke)stroke).getLineWidth();
                // The square root of the determinant gives the average number of device pixels per
                // user unit. Example: a uniform scale of 4 gives 4, so a width of 0.25 covers only
                // 1 pixel and is raised to 0.5, which covers 2 pixels.
                double scale = Math.sqrt(Math.abs(g2.getTransform().getDeterminant()));
                if(scale > 0.0D)
                {
                    if(scale * w < 2D)
                    {
                        w = (float)(2D / scale);
                    }
                    g2.setStroke(new BasicStroke((float)w));
                }
                // Only a BasicStroke gets the highlight colour; with any other stroke, g2 keeps
                // its current colour.
                g2.setColor(ps.color);
            }
        }
        if(filled)
        {
            // Fill is skipped when bit 1 of highlightFlags is set and bit 2 is clear. Unfilled paths
            // always draw their outline.
            if((ps.highlightFlags & 1) != 0 && (ps.highlightFlags & 2) == 0)
            {
                return;
            } else
            {
                g2.fill(path);
                return;
            }
        } else
        {
            g2.draw(path);
            return;
        }
    }

    @Override
    public void applyToWriter(PostScriptWriter writer)
    {
        writer.drawPath(path, filled);
    }

    /**
     * Returns the stored path itself rather than a copy, so a caller that changes it also changes
     * what is drawn later.
     */
    @Override
    public GeneralPath toPath()
    {
        return path;
    }

    @Override
    public void applyToPainter(PdfContentStream painter)
    {
        painter.drawPath(path, filled);
    }

}
