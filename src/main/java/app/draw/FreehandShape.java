package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shape that represents a freehand drawing.
 */
public class FreehandShape extends RectangleItem{

    /**
     * Points are kept in the shape's own coordinates and are mapped through transform whenever
     * they are drawn or written.
     */
    Vector points = new Vector();

    public FreehandShape(Vector points, Point2D topLeft, Point2D bottomRight, RedlineOptions options){
        super(topLeft, bottomRight, options);

        // get the inverse of the rectangle's affine transform
        try{
            // If transform cannot be inverted, the catch leaves points empty and the shape draws
            // only its handles.
            AffineTransform t = transform.createInverse();

            // transform the input points into the shape's own coordinates
            for(int count = 0; count < points.size(); count++){
                this.points.add(t.transform((Point2D)points.get(count), null));
            }
        }
        catch(NoninvertibleTransformException nitex){
        }
    }

    /**
     * Create from an XML node.
     */
    public FreehandShape(Element node){
        // Stored points are already in shape coordinates, so no inverse is applied here.
        super((Element)node.getElementsByTagName("rect").item(0));
                
        // parse the <points> block
        Element points1 = (Element)node.getElementsByTagName("points").item(0);
        // A freehand node without a points element throws NullPointerException.
        NodeList points2 = points1.getElementsByTagName("pt");
        int length = points2.getLength();
        
        // parse the <pt> children
        for(int count = 0; count < length; count++){
            Element point = (Element)points2.item(count);
            
            double x = Picture.parseDouble(point.getAttribute("x"));
            double y = Picture.parseDouble(point.getAttribute("y"));
            
            this.points.add(new Point2D.Double(x, y));
        }
    }

    /**
     * The copy constructor is private, external copying goes through
     * RedlineItem.copy().
     */
    private FreehandShape(FreehandShape shape){
        super(shape);
        int size = shape.points.size();

        // copy each point
        for(int count = 0; count < size; count++){
            // Copying assumes every stored point is a Point2D.Double; each one is duplicated, so
            // the two shapes' point lists stay independent.
            Point2D.Double p = (Point2D.Double)shape.points.get(count);
            points.add(new Point2D.Double(p.getX(), p.getY()));
        }
    }

    @Override
    public void draw(Graphics2D graphics, PlotSettings settings){

        // is there a drawing?
        if(points.size() > 0){
            applyInnerStyle(graphics, settings);

            // start the path
            Point2D p = transform.transform((Point2D)(points.get(0)), null);
            GeneralPath path = new GeneralPath();
            // A single point gives a path with only a move, which draws nothing visible.
            path.moveTo((float)(p.getX()), (float)(p.getY()));

            // add the remaining points
            for(int count = 1; count < points.size(); count++){
                p = transform.transform((Point2D)(points.get(count)), null);
                path.lineTo((float)(p.getX()), (float)(p.getY()));
            }
            graphics.draw(path);
        }
        drawHandles(graphics, settings);
    }

    /**
     * Draw the shape into a CGM file.
     */
    @Override
    public void write(PdfContentStream visitor){

        // is there a drawing?
        if(points.size() > 0){
            writeInnerStyle(visitor);

            // draw the curve
            Point2D p = transform.transform((Point2D)(points.get(0)), null);
            // Each consecutive pair of points becomes its own line segment, so a single point
            // writes nothing.
            for(int count = 1; count < points.size(); count++){
                Point2D next = transform.transform((Point2D)(points.get(count)), null);
                visitor.drawPath(new GeneralPath(new Line2D.Double(p.getX(), p.getY(), next.getX(), next.getY())), false);
                p = next;
            }
        }
    }

    /**
     * Freehand items have no control handles.
     */
    @Override
    public int getHandleCount(){
        return 0;
    }

    /**
     * Create an XML node from the object.
     */
    @Override
    public Node toXmlNode(Document document){
        // Points are written before the rect block, in the stored coordinates that the XML
        // constructor reads back unchanged.
        Element f = document.createElement("freehand");
        
        // create a <points> block
        Element points1 = document.createElement("points");
        
        // add the points
        for(int count = 0; count < points.size(); count++){
            Point2D point = (Point2D)points.get(count);
            
            Element point1 = document.createElement("pt");
            point1.setAttribute("x", Picture.doubleToString(point.getX()));
            point1.setAttribute("y", Picture.doubleToString(point.getY()));
            points1.appendChild(point1);
        }
        f.appendChild(points1);
                
        f.appendChild(super.toXmlNode(document));
        return f;
    }

    /**
     * Create a copy of the item.
     */
    @Override
    public RedlineItem copy(){
        return new FreehandShape(this);
    }
}
