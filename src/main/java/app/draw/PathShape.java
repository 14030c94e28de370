package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shape that represents a GeneralPath object.
 */
public class PathShape extends RectangleItem{
    /**
     * Held in the shape's own coordinates; transform is applied on each draw and write.
     */
    GeneralPath path;
    public PathShape(GeneralPath p, Point2D topLeft, Point2D bottomRight, RedlineOptions options) throws NoninvertibleTransformException{
        // Throws when transform cannot be inverted, because the path is stored through its
        // inverse.
        super(topLeft, bottomRight, options);

        // transform the input path
        path = (GeneralPath)p.createTransformedShape(transform.createInverse());
    }

    /**
     * Create from an XML node.
     */
    public PathShape(Element node){
        super((Element)node.getElementsByTagName("rect").item(0));

        // create a new path
        path = new GeneralPath();

        // segment elements are found at any depth under node, in document order.
        NodeList segments = node.getElementsByTagName("segment");
        int length = segments.getLength();
        float coordinates[] = new float[6];

        // add the segments
        for(int count = 0; count < length; count++){
            Element segment = (Element)segments.item(count);
            // c_type holds a PathIterator segment constant; a missing or non-numeric value throws
            // NumberFormatException.
            int type = Integer.parseInt(segment.getAttribute("c_type"));

            // extract c0 to c5, these can be upto 6 floats
            coordinates[0] = Picture.parseFloat(segment.getAttribute("c0"));
            coordinates[1] = Picture.parseFloat(segment.getAttribute("c1"));
            coordinates[2] = Picture.parseFloat(segment.getAttribute("c2"));
            coordinates[3] = Picture.parseFloat(segment.getAttribute("c3"));
            coordinates[4] = Picture.parseFloat(segment.getAttribute("c4"));
            coordinates[5] = Picture.parseFloat(segment.getAttribute("c5"));

            // handle the different segment types
            switch(type){
                // All six values are always read, but each case uses only the ones its type needs;
                // unknown types are skipped.
                case PathIterator.SEG_CLOSE:{
                    path.closePath();
                    break;
                }

                // start a new subpath
                case PathIterator.SEG_MOVETO:{
                    path.moveTo(coordinates[0], coordinates[1]);
                    break;
                }

                // add a line
                case PathIterator.SEG_LINETO:{
                    path.lineTo(coordinates[0], coordinates[1]);
                    break;
                }

                // a quadratic curve
                case PathIterator.SEG_QUADTO:{
                    path.quadTo(coordinates[0], coordinates[1],coordinates[2], coordinates[3]);
                    break;
                }

                // a Bezier curve
                case PathIterator.SEG_CUBICTO:{
                    path.curveTo(coordinates[0], coordinates[1], coordinates[2],
                    coordinates[3], coordinates[4], coordinates[5]);
                    break;
                }
            }
        }
    }

    /**
     * The copy constructor is private, external copying goes through
     * RedlineItem.copy().
     */
    private PathShape(PathShape shape){
        super(shape);
        // The copy refers to the same GeneralPath object as the original.
        this.path = shape.path;
    }

    @Override
    public void draw(Graphics2D graphics, PlotSettings settings){
        applyInnerStyle(graphics, settings);
        graphics.draw(path.createTransformedShape(transform));
        drawHandles(graphics, settings);
    }

    /**
     * Draw the shape into a CGM file.
     */
    @Override
    public void write(PdfContentStream visitor){
        writeInnerStyle(visitor);
        visitor.drawPath(new GeneralPath(path.createTransformedShape(transform)), false);
    }

    /**
     * Path items have no control handles.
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
        // The element is named GeneralPath, and its segment records come before the rect block.
        Element p = document.createElement("GeneralPath");
            // An identity transform yields the stored coordinates unchanged.
            PathIterator path1 = path.getPathIterator(new AffineTransform());
            // The array is reused, so slots that a segment type does not fill keep earlier values;
            // the reader ignores them by type.
            float coordinates[] = new float[6];

            // add each line segment    
            while(!path1.isDone()){
                int type = path1.currentSegment(coordinates);

                // create the segment record
                Element path2 = document.createElement("segment");
                // The integer must match PathIterator's constants for the XML constructor to
                // rebuild the path.
                path2.setAttribute("c_type", type+"");

                // store the coordinates
                path2.setAttribute("c0", Picture.doubleToString(coordinates[0]));
                path2.setAttribute("c1", Picture.doubleToString(coordinates[1]));
                path2.setAttribute("c2", Picture.doubleToString(coordinates[2]));
                path2.setAttribute("c3", Picture.doubleToString(coordinates[3]));
                path2.setAttribute("c4", Picture.doubleToString(coordinates[4]));
                path2.setAttribute("c5", Picture.doubleToString(coordinates[5]));

                p.appendChild(path2);
                path1.next();
            }

        p.appendChild(super.toXmlNode(document));
        return p;
    }

    /**
     * Create a copy of the item.
     */
    @Override
    public RedlineItem copy(){
        return new PathShape(this);
    }    
}
