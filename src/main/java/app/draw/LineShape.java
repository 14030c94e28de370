package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shape that represents a line.
 */
public class LineShape extends RedlineItem{

    /**
     * Endpoints are drawn and written directly, with no transform applied.
     */
    Point2D start, end;
    /**
     * 0 means no drag, 1 moves start, 2 moves end, 3 moves the whole line relative to dragAnchor.
     */
    int dragMode = 0;
    Point2D dragAnchor;

    public LineShape(Point2D a, Point2D b, RedlineOptions options){
        super(options);
        start = a;
        end = b;
    }

    /**
     * Create from an XML node.
     */
    public LineShape(Element node){
        super(node);
        // Reads the attributes toXmlNode writes: x0 and y0 for start, x1 and y1 for end.
        double x0 = Picture.parseDouble(node.getAttribute("x0"));
        double y0 = Picture.parseDouble(node.getAttribute("y0"));
        double x1 = Picture.parseDouble(node.getAttribute("x1"));
        double y1 = Picture.parseDouble(node.getAttribute("y1"));
        start = new Point2D.Double(x0, y0);
        end = new Point2D.Double(x1, y1);
    }

    @Override
    public void draw(Graphics2D graphics, PlotSettings settings){

        // draw the line
        applyInnerStyle(graphics, settings);
        graphics.draw(new Line2D.Double(start.getX(), start.getY(), end.getX(), end.getY()));

        // draw the line start
        if(options.lineOptions.startStyle == LineEndStyle.round){
            // The dot radius is 1.5 pen widths, centred on the endpoint.
            double size = toPenWidth(options.lineOptions.width) * 1.5;

            graphics.fill(new Ellipse2D.Double(start.getX()-size, start.getY()-size,
            size * 2, size * 2));
        }

        // draw an arrow tip, the line start becomes the tip of the arrow,
        // the line end becomes the back of the tip
        else if(options.lineOptions.startStyle == LineEndStyle.arrow){
            // ax and ay run from start toward end with length size; the barbs end at (ax + ay/3,
            // ay - ax/3) and (ax - ay/3, ay + ax/3) from the tip. For a line along +x with size 10
            // they end at (10, -3.33) and (10, 3.33) relative to start.
            double size = toPenWidth(options.lineOptions.width) * 5.0f;
            double ax = ((end.getX() - start.getX()) / end.distance(start)) * size;
            double ay = ((end.getY() - start.getY()) / end.distance(start)) * size;

            graphics.draw(new Line2D.Double(start.getX(), start.getY(), start.getX() + ax + (ay / 3), start.getY() + ay - (ax / 3)));
            graphics.draw(new Line2D.Double(start.getX(), start.getY(), start.getX() + ax - (ay / 3), start.getY() + ay + (ax / 3)));
        }

        // draw the line end
        if(options.lineOptions.endStyle == LineEndStyle.round){
            double size = toPenWidth(options.lineOptions.width) * 1.5;

            graphics.fill(new Ellipse2D.Double(end.getX()-size, end.getY()-size,
            size * 2, size * 2));
        }

        // draw an arrow tip, the line end becomes the tip of the arrow,
        // the line start becomes the back of the tip
        else if(options.lineOptions.endStyle == LineEndStyle.arrow){
            double size = toPenWidth(options.lineOptions.width) * 5.0f;
            // These are the same barbs with the direction reversed, so they point from end back
            // toward start.
            double ax = ((start.getX() - end.getX()) / end.distance(start)) * size;
            double ay = ((start.getY() - end.getY()) / end.distance(start)) * size;

            graphics.draw(new Line2D.Double(end.getX(), end.getY(), end.getX() + ax + (ay / 3), end.getY() + ay - (ax / 3)));
            graphics.draw(new Line2D.Double(end.getX(), end.getY(), end.getX() + ax - (ay / 3), end.getY() + ay + (ax / 3)));
        }

        // are we selected?
        if(isSelected()){
            // Handles are painted at both endpoints here, not through drawHandles.
            drawHandle(graphics, settings, start);
            drawHandle(graphics, settings, end);
        }
    }

    /**
     * Draw the shape into a CGM file.
     */
    @Override
    public void write(PdfContentStream visitor){
        // Same shapes as draw, but no selection handles are written.
        writeInnerStyle(visitor);

        // draw the line
        visitor.drawPath(new GeneralPath(new Line2D.Double(start.getX(), start.getY(), end.getX(), end.getY())), false);

        // draw the line start
        if(options.lineOptions.startStyle == LineEndStyle.round){
            double size = toPenWidth(options.lineOptions.width) * 1.5;

            visitor.drawPath(new GeneralPath(new Ellipse2D.Double(start.getX()-size, start.getY()-size,
            size * 2, size * 2)), true);
        }

        // draw an arrow tip, the line start becomes the tip of the arrow,
        // the line end becomes the back of the tip
        else if(options.lineOptions.startStyle == LineEndStyle.arrow){
            double size = toPenWidth(options.lineOptions.width) * 5.0f;
            double ax = ((end.getX() - start.getX()) / end.distance(start)) * size;
            double ay = ((end.getY() - start.getY()) / end.distance(start)) * size;

            visitor.drawPath(new GeneralPath(new Line2D.Double(start.getX(), start.getY(),
            start.getX() + ax + (ay / 3), start.getY() + ay - (ax / 3))), false);
                        visitor.drawPath(new GeneralPath(new Line2D.Double(start.getX(), start.getY(),
            start.getX() + ax - (ay / 3), start.getY() + ay + (ax / 3))), false);
        }

        // draw the line end
        if(options.lineOptions.endStyle == LineEndStyle.round){
            double size = toPenWidth(options.lineOptions.width) * 1.5;

            visitor.drawPath(new GeneralPath(new Ellipse2D.Double(end.getX()-size, end.getY()-size,
            size * 2, size * 2)), true);
        }

        // draw an arrow tip, the line end becomes the tip of the arrow,
        // the line start becomes the back of the tip
        else if(options.lineOptions.endStyle == LineEndStyle.arrow){
            double size = toPenWidth(options.lineOptions.width) * 5.0f;
            double ax = ((start.getX() - end.getX()) / end.distance(start)) * size;
            double ay = ((start.getY() - end.getY()) / end.distance(start)) * size;

            visitor.drawPath(new GeneralPath(new Line2D.Double(end.getX(), end.getY(),
            end.getX() + ax + (ay / 3), end.getY() + ay - (ax / 3))), false);
                        visitor.drawPath(new GeneralPath(new Line2D.Double(end.getX(), end.getY(),
            end.getX() + ax - (ay / 3), end.getY() + ay + (ax / 3))), false);
        }
    }

    /**
     * Determine if a point is inside the shape, return 0 for no, 1 for touching
     * the line, 2 for on a control handle.
     */
    @Override
    public int hitTest(Point2D point){
        double dist = getHandleRadius();

        // test for hitting the line start or line end
        if((point.distance(start) < dist) || (point.distance(end) < dist)){
            return 2;
        }

        // test for being inside the dragable area of the line
        else if(point.distance(start) + point.distance(end) < end.distance(start) * 1.01){
            // A sum of endpoint distances under 1% above the length marks a thin ellipse around
            // the line: for length 100 the sum must stay under 101, about 7.1 units either side at
            // the midpoint.
            return 1;
        }

        // outside the shape
        return 0;
    }

    /**
     * Determine if the shape falls entirely inside a rectangle.
     */
    @Override
    public boolean isInside(Rectangle2D rect){

        // check that the line start and line end are inside the rectangle
        return rect.contains(start) && rect.contains(end);
    }

    /**
     * Start a drag operation on the shape. The argument indicates if the mouse
     * was clicked on the whole shape or on a handle for resizing the shape.
     */
    @Override
    public void beginDrag(Point2D point, boolean wholeShape){

        // can only drag when selected
        if(!isSelected()){
            return;
        }

        // drag the whole shape
        dragMode = 0;
        // The reset means a click that misses both handles and the line leaves no drag active; an
        // unselected line returns earlier and keeps its old mode.
        if(wholeShape){
            dragMode = 3;
            dragAnchor = point;
        }

        // drag a handle
        else{
            double dist = getHandleRadius();

            // test for dragging the line start or line end
            if(point.distance(start) < dist){
                // Same radius and order as hitTest: start wins when both endpoints are near.
                dragMode = 1;
            }

            else if(point.distance(end) < dist){
                dragMode = 2;
            }

            // test for dragging the whole shape
            else if(point.distance(start) + point.distance(end) < end.distance(start) * 1.01){
                dragMode = 3;
                dragAnchor = point;
            }
        }
    }

    /**
     * Move the current control handle, or the whole shape, to the target point.
     */
    @Override
    public void dragTo(Point2D point){
        if(!isSelected()){
            return;
        }

        // perform the drag
        if(dragMode == 1){
            // The passed point itself becomes the endpoint.
            start = point;
        }
        else if(dragMode == 2){
            end = point;
        }
        else if(dragMode == 3){
            start = new Point2D.Double(start.getX() + point.getX() - dragAnchor.getX(),
            start.getY() + point.getY() - dragAnchor.getY());
            end = new Point2D.Double(end.getX() + point.getX() - dragAnchor.getX(),
            end.getY() + point.getY() - dragAnchor.getY());
            // Moving the anchor makes each call apply only the movement since the last one: anchor
            // (5,5) and point (8,9) shift both ends by (3,4).
            dragAnchor = point;
        }
    }

    /**
     * Line items report no control handles.
     */
    @Override
    public int getHandleCount(){
        // The endpoint handles are painted in draw rather than counted here.
        return 0;
    }

    /**
     * Create an XML node from the object.
     */
    @Override
    public Node toXmlNode(Document document){
        Element l = document.createElement("line");
        l.setAttribute("x0", Picture.doubleToString(start.getX()));
        l.setAttribute("y0", Picture.doubleToString(start.getY()));
        l.setAttribute("x1", Picture.doubleToString(end.getX()));
        l.setAttribute("y1", Picture.doubleToString(end.getY()));
        // The endpoint attributes sit on the line element, and the base data is nested inside it.
        l.appendChild(super.toXmlNode(document));
        return l;
    }

    /**
     * Create a copy of the item.
     */
    @Override
    public RedlineItem copy(){
        // The copy shares start, end and options with this line; dragTo replaces endpoints instead
        // of changing them, so dragging one line leaves the other in place.
        return new LineShape(start, end, options);
    }
}
