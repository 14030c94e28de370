/*
 * Keeps an ordered list of redline items (lines, rectangles, ellipses, freehand strokes, paths and
 * text), which are drawn, written to a PDF content stream and saved to or loaded from XML in list
 * order. Mouse handling calls select or selectWithin first and then dragSelected. select marks
 * items, calls beginDrag, and may make one item the sole drag target, which dragSelected then
 * moves alone; otherwise dragSelected moves every selected item. Static helpers turn colors,
 * transforms and numbers into text and back.
 */
package app.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Picture {
    /**
     * Items in drawing and hit-test order; removeSelected swaps in a new Vector instead of editing
     * this one.
     */
    Vector elements;
    /**
     * Item that a drag moves on its own; null means dragSelected moves every selected item.
     */
    RedlineItem selected;
    /**
     * Style handed to every item added through the add methods; copy reuses this same object.
     */
    RedlineOptions style;

    public Picture(final RedlineOptions style) {
        this.elements = new Vector();
        this.selected = null;
        this.style = style;
    }

    public void addLine(final Point2D start, final Point2D end) {
        this.elements.add(new LineShape(start, end, this.style));
    }

    public void addRectangle(final Point2D start, final Point2D end) {
        this.elements.add(new RectangleItem(start, end, this.style));
    }

    public void addEllipse(final Point2D start, final Point2D end) {
        this.elements.add(new EllipseShape(start, end, this.style));
    }

    /**
     * The vector must hold at least one Point2D, because the first point seeds the bounds.
     * Example: the points (2,5), (4,1) and (3,7) give the corners (2,1) and (4,7).
     */
    public void addFreehand(final Vector vector) {
        double minX;
        double maxX;
        minX = (maxX = ((Point2D) vector.get(0)).getX());
        double minY;
        double maxY;
        minY = (maxY = ((Point2D) vector.get(0)).getY());
        for (int i = 1; i < vector.size(); ++i) {
            minX = Math.min(minX, ((Point2D) vector.get(i)).getX());
            maxX = Math.max(maxX, ((Point2D) vector.get(i)).getX());
            minY = Math.min(minY, ((Point2D) vector.get(i)).getY());
            maxY = Math.max(maxY, ((Point2D) vector.get(i)).getY());
        }
        this.elements.add(new FreehandShape(vector, new Point2D.Double(minX, minY), new Point2D.Double(maxX, maxY), this.style));
    }

    public void addPath(final GeneralPath generalPath) throws NoninvertibleTransformException {
        final Rectangle2D bounds2D = generalPath.getBounds2D();
        final double minX = bounds2D.getMinX();
        final double minY = bounds2D.getMinY();
        final double maxX = bounds2D.getMaxX();
        final double maxY = bounds2D.getMaxY();
        this.elements.add(new PathShape(generalPath, new Point2D.Double(minX, minY), new Point2D.Double(maxX, maxY), this.style));
    }

    /**
     * Sums the lengths of all lines and adds the item only when the total is above zero, so {"",
     * ""} or an empty array adds nothing.
     */
    public void addText(final Point2D point2D, final String[] array) {
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            n += array[i].length();
        }
        if (n > 0) {
            this.elements.add(new TextItem(point2D, array, this.style));
        }
    }

    /**
     * Each item draws on its own create() copy, so transform, clip or stroke changes made by one
     * item do not reach the next; later items paint over earlier ones.
     */
    public void draw(final Graphics2D graphics2D, final PlotSettings plotSettings) {
        for (int i = 0; i < this.elements.size(); ++i) {
            ((RedlineItem) this.elements.get(i)).draw((Graphics2D)graphics2D.create(), plotSettings);
        }
    }

    /**
     * Writes the items in list order, the same order in which draw paints them.
     */
    public void write(final PdfContentStream pdfContentStream) {
        for (int i = 0; i < this.elements.size(); ++i) {
            ((RedlineItem) this.elements.get(i)).write(pdfContentStream);
        }
    }

    public void deselectAll() {
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            if (redlineItem.isSelected()) {
                redlineItem.setSelected(false);
            }
        }
    }

    /**
     * With addToSelection false, the earlier selection is cleared unless the point hits an item that
     * is already selected. With addToSelection true it is kept. Then only the first item hit in list order is selected.
     */
    public void select(final Point2D point2D, final boolean addToSelection) {
        if (!addToSelection) {
            boolean deselect = true;
            for (int i = 0; i < this.elements.size(); ++i) {
                final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
                if (redlineItem.isSelected() && redlineItem.hitTest(point2D) > 0) {
                    deselect = false;
                    break;
                }
            }
            if (deselect) {
                this.deselectAll();
            }
        }
        // Reset here so that a click that hits nothing leaves no single drag target.
        this.selected = null;
        int i = 0;
        while (i < this.elements.size()) {
            final RedlineItem selected = (RedlineItem) this.elements.get(i);
            final int hitTest = selected.hitTest(point2D);
            // A hit result of 0 means the point misses this item, and the scan moves on to the
            // next one.
            if (hitTest == 0) {
                ++i;
                continue;
            }
            selected.setSelected(true);
            // A result above 1 makes this item the sole drag target, while a result of 1 only
            // selects it. For example, 2 leads to beginDrag(point, false) on this item alone, and
            // 1 leads to beginDrag(point, true) on every selected item.
            if (hitTest > 1) {
                this.selected = selected;
            }
            break;
        }
        if (this.selected != null) {
            this.selected.beginDrag(point2D, false);
        }
        else {
            // Also runs when nothing was hit; in that case only items still selected from before
            // get beginDrag.
            for (int j = 0; j < this.elements.size(); ++j) {
                final RedlineItem redlineItem2 = (RedlineItem) this.elements.get(j);
                if (redlineItem2.isSelected()) {
                    redlineItem2.beginDrag(point2D, true);
                }
            }
        }
    }

    /**
     * With addToSelection false the selection is replaced. Clearing selected makes the next drag move all
     * selected items together.
     */
    public void selectWithin(final Rectangle2D rectangle2D, final boolean addToSelection) {
        if (!addToSelection) {
            this.deselectAll();
        }
        this.selected = null;
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            // Items that were already selected stay selected even when they lie outside the
            // rectangle, since this loop never clears a flag.
            if (redlineItem.isInside(rectangle2D)) {
                redlineItem.setSelected(true);
            }
        }
    }

    /**
     * Uses the drag target left by the last select or selectWithin call: the single item if one is
     * set, otherwise all selected items.
     */
    public void dragSelected(final Point2D point2D) {
        if (this.selected != null) {
            this.selected.dragTo(point2D);
        }
        else {
            for (int i = 0; i < this.elements.size(); ++i) {
                final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
                if (redlineItem.isSelected()) {
                    redlineItem.dragTo(point2D);
                }
            }
        }
    }

    public boolean hitAny(final Point2D point2D) {
        for (int i = 0; i < this.elements.size(); ++i) {
            if (((RedlineItem) this.elements.get(i)).hitTest(point2D) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the unselected items in their original order; nothing changes when no item is
     * selected.
     */
    public void removeSelected() {
        final Vector elements = new Vector();
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            if (!redlineItem.isSelected()) {
                elements.add(redlineItem);
            }
        }
        this.elements = elements;
    }

    /**
     * Returns the handle count of the first item in list order with a positive hit result, or 0
     * when the point hits nothing.
     */
    public int handleAt(final Point2D point2D) {
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            if (redlineItem.hitTest(point2D) > 0) {
                return redlineItem.getHandleCount();
            }
        }
        return 0;
    }

    /**
     * Returns the first item in list order with a positive hit result, or null when no item is
     * hit.
     */
    public RedlineItem elementAt(final Point2D point2D) {
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            if (redlineItem.hitTest(point2D) > 0) {
                return redlineItem;
            }
        }
        return null;
    }

    /**
     * Builds one picture element with a child per item in list order; loadFromXml reads this
     * layout back.
     */
    public Node toXml(final Document document) {
        final Element element = document.createElement("picture");
        for (int i = 0; i < this.elements.size(); ++i) {
            element.appendChild(((RedlineItem) this.elements.get(i)).toXmlNode(document));
        }
        return element;
    }

    /**
     * Space-separated red, green, blue and alpha values: opaque red gives "255 0 0 255", which
     * parseColor reads back.
     */
    public static String colorToString(final Color color) {
        return color.getRed() + " " + color.getGreen() + " " + color.getBlue() + " " + color.getAlpha();
    }

    /**
     * Needs at least four whitespace-separated integers from 0 to 255; a leading space produces an
     * empty first field and so a NumberFormatException.
     */
    public static Color parseColor(final String s) {
        final String[] split = s.split("\\s+");
        return new Color(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
    }

    /**
     * Writes the six matrix values in getMatrix order (m00 m10 m01 m11 m02 m12), the same order
     * parseTransform passes to the AffineTransform constructor; the identity gives "1.0 0.0 0.0
     * 1.0 0.0 0.0".
     */
    public static String transformToString(final AffineTransform affineTransform) {
        final double[] array = new double[6];
        affineTransform.getMatrix(array);
        return doubleToString(array[0]) + " " + doubleToString(array[1]) + " " + doubleToString(array[2]) + " " + doubleToString(array[3]) + " " + doubleToString(array[4]) + " " + doubleToString(array[5]);
    }

    public static AffineTransform parseTransform(final String s) {
        final String[] split = s.split("\\s+");
        return new AffineTransform(Double.parseDouble(split[0]), Double.parseDouble(split[1]), Double.parseDouble(split[2]), Double.parseDouble(split[3]), Double.parseDouble(split[4]), Double.parseDouble(split[5]));
    }

    /**
     * Narrows to float first, so precision drops: 1.0/3 becomes "0.33333334", and values beyond
     * the float range become Infinity.
     */
    public static String doubleToString(final double n) {
        return Float.toString((float)n);
    }

    public static String intToString(final int n) {
        return Integer.toString(n);
    }

    public static double parseDouble(final String s) {
        return Double.parseDouble(s);
    }

    public static float parseFloat(final String s) {
        return Float.parseFloat(s);
    }

    public static int parseInt(final String s) {
        return Integer.parseInt(s);
    }

    /**
     * Appends to the current items without clearing them. Child nodes with any other name,
     * including whitespace text nodes, are skipped, and a node with a matching name is cast to
     * Element.
     */
    public void loadFromXml(final Node node) {
        final NodeList childNodes = node.getChildNodes();
        final int length = childNodes.getLength();
        for (int i = 0; i < length; ++i) {
            final Node item = childNodes.item(i);
            final String nodeName = item.getNodeName();
            if (nodeName.equals("line")) {
                this.elements.add(new LineShape((Element)item));
            }
            else if (nodeName.equals("ellipse")) {
                this.elements.add(new EllipseShape((Element)item));
            }
            else if (nodeName.equals("freehand")) {
                this.elements.add(new FreehandShape((Element)item));
            }
            else if (nodeName.equals("rect")) {
                this.elements.add(new RectangleItem((Element)item));
            }
            else if (nodeName.equals("text")) {
                this.elements.add(new TextItem((Element)item));
            }
            else {
                if (!nodeName.equals("GeneralPath")) {
                    continue;
                }
                this.elements.add(new PathShape((Element)item));
            }
        }
    }

    public boolean isEmpty() {
        return this.elements.size() == 0;
    }

    /**
     * Each item is duplicated through its own copy method while the style object is shared; the
     * new picture starts with no drag target.
     */
    public Picture copy() {
        final Picture picture = new Picture(this.style);
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            picture.elements.add(redlineItem.copy());
        }
        return picture;
    }

    /**
     * Each selected item gets its own copy of the options, so later changes to the passed object
     * do not reach it; refresh runs after the replacement.
     */
    public void updateStyle(final RedlineOptions options) {
        for (int i = 0; i < this.elements.size(); ++i) {
            final RedlineItem redlineItem = (RedlineItem) this.elements.get(i);
            if (redlineItem.isSelected()) {
                redlineItem.options = options.copy();
                redlineItem.refresh();
            }
        }
    }
}
