/*
 * Draws a grid of raster tiles, starting at an origin, onto Java2D, PostScript and PDF targets.
 * Tiles added with addTile are used in insertion order, left to right along each row and then down
 * to the next row. Cells past the last tile stay empty. Cell positions are columnStep and rowStep
 * divided by scaleX and scaleY, and each row sits at a smaller y than the one before.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class AnnotationElement extends FigureElement
{

    public Point2D.Double origin;
    public int cellIndex;
    public int cellCount;
    public int columns;
    public int rows;
    public int columnStep;
    public int rowStep;
    public double scaleX;
    public double scaleY;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    private Vector tiles;
    
    public AnnotationElement()
    {
        tiles = new Vector();
    }
    
    public void reset()
    {
    }
    
    /**
     * The bounds are computed once and cached. Example: origin (10, 50), 2 columns of step 100
     * with scaleX 10, and 3 rows of step 40 with scaleY 20 span x from 10 to 30 and y from 44 to
     * 50.
     */
    @Override
    public Rectangle2D getBounds()
    {
        if(bounds != null)
            return bounds;
        double x1 = origin.x;
        double y1 = origin.y;
        double x2 = origin.x + columns * columnStep / scaleX;
        double y2 = origin.y - rows * rowStep / scaleY;
        bounds = new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2));
        return bounds;
    }
    
    @Override
    public void draw(Graphics2D g2, PlotSettings ps)
    {
        // When ps.clipped is set, only the outline of the bounds is drawn, in ps.color, and no
        // tile is painted.
        if(ps.clipped)
        {
            g2.setColor(ps.color);
            g2.draw(getBounds().getBounds2D());
        } else
        {
            // The clip goes on a child context, which is disposed after the loop, so the caller's
            // clip is left as it was.
            Graphics2D g = (Graphics2D)g2.create();
            g.clip(new Rectangle2D.Double(origin.x + offsetX / scaleX, origin.y - offsetY / scaleY - height / scaleY, width / scaleX, height / scaleY));
            int index = 0;
            for(int i = 0; i < rows; i++)
            {
                for(int j = 0; j < columns; j++)
                    if(index < tiles.size())
                    {
                        BufferedImage image = (BufferedImage)tiles.get(index++);
                        // When rasterQuality is above zero, each tile is first resampled to device
                        // pixels, using deviceScale, the larger magnitude of the x scale and shear
                        // terms. Example: a device scale of 4 and a scaleX of 2 turn a tile 100
                        // pixels wide into one 200 pixels wide.
                        if(ps.rasterQuality > 0)
                            try
                            {
                                AffineTransform tx = g.getTransform();
                                double deviceScale = Math.max(Math.abs(tx.getScaleX()), Math.abs(tx.getShearX()));
                                g.drawImage(image.getScaledInstance((int)(image.getWidth() * deviceScale / scaleX), (int)(image.getHeight() * deviceScale / scaleY), Image.SCALE_SMOOTH), new AffineTransform(1.0D / deviceScale, 0.0D, 0.0D, -1D / deviceScale, origin.x + j * columnStep / scaleX, origin.y - i * rowStep / scaleY), null);
                                // Skips the unscaled draw below once the smooth draw succeeds.
                                continue;
                            }
                            // falls back to drawing the unscaled tile
                            catch(OutOfMemoryError e) { }
                        // The negated y scale puts image row 0 at the top edge of the cell.
                        g.drawImage(image, new AffineTransform(1.0D / scaleX, 0.0D, 0.0D, -1D / scaleY, origin.x + j * columnStep / scaleX, origin.y - i * rowStep / scaleY), null);
                    }

            }
            g.dispose();

        }
    }
    
    public void addTile(BufferedImage tile)
    {
        tiles.add(tile);
    }
    
    /**
     * Writes the same grid to PostScript, without the clip window that the Java2D and PDF outputs
     * apply.
     */
    @Override
    public void applyToWriter(PostScriptWriter writer)
    {
        int index = 0;
        for(int i = 0; i < rows; i++)
        {
            for(int j = 0; j < columns; j++)
            {
                AffineTransform tx = new AffineTransform(1.0D / scaleX, 0.0D, 0.0D, -1D / scaleY, origin.x + j * columnStep / scaleX, origin.y - i * rowStep / scaleY);
                if(index < tiles.size())
                {
                    writer.drawImage((BufferedImage)tiles.get(index++), tx);
                }
            }

        }

    }
    
    @Override
    public void applyToPainter(PdfContentStream painter)
    {
        painter.saveState();
        painter.clipRectangle(origin.x + offsetX / scaleX, origin.y - offsetY / scaleY - height / scaleY, width / scaleX, height / scaleY);
        int index = 0;
        for(int i = 0; i < rows; i++)
        {
            for(int j = 0; j < columns; j++)
            {
                AffineTransform tx = new AffineTransform(1.0D / scaleX, 0.0D, 0.0D, -1D / scaleY, origin.x + j * columnStep / scaleX, origin.y - i * rowStep / scaleY);
                if(index < tiles.size())
                {
                    painter.drawImage((BufferedImage)tiles.get(index++), tx);
                }
            }

        }
        painter.restoreState();

    }
}
