/*
 * Ellipse redline item that keeps its corners, styles and handles in the parent rectangle item and
 * draws the ellipse inscribed in that rectangle. It paints on screen and writes to a content
 * stream the same way: a fill in the outer style, then an outline with the pen. Its XML wraps the
 * parent's node in an "ellipse" element.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ellipse annotation shape.
 */
public class EllipseShape extends RectangleItem{

    public EllipseShape(Point2D a, Point2D b, RedlineOptions options){
        super(a, b, options);
    }

    /**
     * Create from an XML node.
     */
    public EllipseShape(Element node){
        // Reads the parent's data from the first "rect" element, which is where toXmlNode nests
        // it.
        super((Element)node.getElementsByTagName("rect").item(0));
    }

    /**
     * The copy constructor is private, external copying goes through
     * RedlineItem.copy().
     */
    private EllipseShape(EllipseShape ellipse){
        super(ellipse);
    }

    @Override
    public void draw(Graphics2D graphics, PlotSettings settings){
        // Corners are refreshed first, then normalized with min and abs, so corners (10,40) and
        // (30,20) give x 10, y 20, width 20 and height 20.
        updateCorners();
        double x = Math.min(topLeft.getX(), bottomRight.getX());
        double y = Math.min(topLeft.getY(), bottomRight.getY());
        double width = Math.abs(topLeft.getX() - bottomRight.getX());
        double height = Math.abs(topLeft.getY() - bottomRight.getY());

        applyOuterStyle(graphics, settings);
        graphics.fill(new Ellipse2D.Double(x, y, width, height));

        // The outline is drawn after the fill so it stays on top; handles are drawn last.
        applyPen(graphics, settings);
        graphics.draw(new Ellipse2D.Double(x, y, width, height));
        drawHandles(graphics, settings);
    }

    /**
     * Draw the shape into a CGM file.
     */
    @Override
    public void write(PdfContentStream visitor){
        updateCorners();
        double x = Math.min(topLeft.getX(), bottomRight.getX());
        double y = Math.min(topLeft.getY(), bottomRight.getY());
        double width = Math.abs(topLeft.getX() - bottomRight.getX());
        double height = Math.abs(topLeft.getY() - bottomRight.getY());

        writeOuterStyle(visitor);
        // The true flag pairs with the fill in draw and the false flag below with the outline.
        visitor.drawPath(new GeneralPath(new Ellipse2D.Double(x, y, width, height)), true);

        writePen(visitor);
        visitor.drawPath(new GeneralPath(new Ellipse2D.Double(x, y, width, height)), false);
    }

    /**
     * Create an XML node from the object.
     */
    @Override
    public Node toXmlNode(Document document){
        Element r = document.createElement("ellipse");
        r.appendChild(super.toXmlNode(document));
        return r;
    }

    /**
     * Create a copy of the item.
     */
    @Override
    public RedlineItem copy(){
        return new EllipseShape(this);
    }
}
