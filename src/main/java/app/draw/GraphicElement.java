package app.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * a graphic element with named attributes and an optional region
 */
public class GraphicElement extends VectorFigure implements ReportHost {
    /**
     * the name of the graphical element
     */
    public String name;
    /**
     * the type of the application structure
     */
    public String type;
    /**
     * the inheritance flag of the application structure (STLIST or APS)
     */
    public ApsInheritance inheritance;
    /**
     * the parent figure of the element
     */
    public VectorFigure owner;
    /**
     * the document from which the graphic element was created
     */
    CgmDocument document;

    /**
     * a collection of graphical elements that are to be included in this
     * graphic element
     */
    private Vector children = new Vector();
    /**
     * the named attributes of the element
     */
    private Vector apsAttributes = new Vector();
    /**
     * the flags set for the fill
     */
    public int fillFlags = 0;
    /**
     * the flags set for the stroke, used when no fill flags are set
     */
    public int strokeFlags = 0;
    /**
     * the colour to use when fill flags are set
     */
    public Color fillColor = Color.red;
    /**
     * the colour to use when only stroke flags are set
     */
    public Color strokeColor = Color.red;
    /**
     * the shape built from the region attribute of the element
     */
    GeneralPath region = null;


    public GraphicElement(String name, String type, ApsInheritance closeSpec, VectorFigure parent, CgmDocument doc) {
        super(doc);
        document = doc;
        this.name = name;
        this.inheritance = closeSpec;
        this.type = type;
        this.owner = parent;
    }

    /**
     * renders the figure using the supplied graphics context
     *
     * @param g the graphics context on which to render the figure
     */
    public void draw(Graphics2D g, PlotSettings environment) {
        // Fill flags take precedence; stroke flags and colour apply only when fill flags are zero.
        // With neither set, flags stay 0.
        int flags = 0;
        Color color = Color.red;
        if (this.fillFlags != 0) {
            flags = this.fillFlags;
            color = this.fillColor;
        } else if (this.strokeFlags != 0) {
            flags = this.strokeFlags;
            color = this.strokeColor;
        }
        // Returns before the environment is changed, so nothing needs restoring.
        if ((flags & 0x10) != 0) {
            //the element is flagged as hidden, do nothing
            return;
        }

        // highlightFlags and color are overwritten for the children and restored after drawing; no return
        // lies between here and the restore.
        int savedFlags = environment.highlightFlags;
        Color savedColor = environment.color;
        //highlight only when clipping is active and the element is flagged
        if (environment.clipped && (flags & 3) != 0) {
            // highlightFlags becomes the flag value, which is non-zero only when clipping is on and bit
            // value 1 or 2 is set. The children see it through the shared environment.
            environment.highlightFlags = flags;
        } else {
            environment.highlightFlags = 0;
        }
        if (environment.highlightFlags != 0) {
            environment.color = color;
        }
        //skip elements whose visibility is off, unless highlighted
        if (environment.highlightFlags != 0
                || this.lookup("visibility") == null || !this.lookup("visibility").equalsIgnoreCase("off")) {
            //the elements are not drawn while the region is highlighted
            if (region == null || environment.highlightFlags == 0) {
                //iterate through the set of attached elements, and render them
                for (int i = 0; i < elements.size(); i++) {
                    // Each entry must be an FigureElement, or the cast throws ClassCastException.
                    FigureElement e2 = (FigureElement) elements.get(i);
                    //when clipped and not highlighted, only primitives and groups are drawn
                    if (!environment.clipped
                            || environment.highlightFlags != 0
                            || e2 instanceof AbstractPrimitive
                            || e2 instanceof GroupElement) {
                        e2.draw(g, environment);
                    }
                }
            }
            //outline the region
            if (environment.highlightFlags != 0 && region != null) {
                //widen the stroke to at least two device units
                Stroke old = g.getStroke();
                if (old instanceof BasicStroke) {
                    // Example: a transform scaling by 4 (determinant 16) with width 0.25 gives 1
                    // device unit, below 2, so w becomes 0.5. Strokes other than BasicStroke are
                    // kept as they are.
                    double w = ((BasicStroke) old).getLineWidth();
                    double scale = Math.sqrt(Math.abs(g.getTransform().getDeterminant()));
                    if (scale * w < 2) {
                        w = (float) (2.0 / scale);
                    }
                    g.setStroke(new BasicStroke((float) w));
                }
                g.setColor(environment.color);
                g.draw(region);
                g.setStroke(old);
            }
        }
        //restore the settings
        environment.highlightFlags = savedFlags;
        environment.color = savedColor;
        // Reads the flags chosen above, after the restore. The width is 0.1% of the owner's
        // corner-to-origin x distance, so 32767 units give about 32.8.
        if ((flags & 4) != 0) {
            //outline the bounds of the element
            Stroke old = g.getStroke();
            float lineWidth = (float)
                    Math.abs(owner.getCornerPoint().x
                            - owner.getOriginPoint().x) * 0.001f;
            g.setStroke(new BasicStroke(lineWidth));
            g.setColor(color);
            g.draw(getBounds());
            g.setStroke(old);
        }
    }

    /**
     * adds a child element
     *
     * @param e the child element
     */
    public void addChild(GraphicElement e) {
        children.add(e);
    }

    /**
     * adds the supplied attribute and its arguments to the collection
     *
     * @param s the name of the attribute
     * @param l the arguments to the attribute
     */
    public void addAttribute(String s, PairList l) {
        // Every instance is kept; a later region attribute rebuilds the shape and replaces the
        // earlier one.
        apsAttributes.add(new Attribute(s, l));
        if (s.equals("region")) {
            buildRegion(l);
        }
    }

    /**
     * constructs a region from the supplied argument list
     *
     * @param l the argument list as a shape type followed by coordinate pairs
     */
    private void buildRegion(PairList l) {
        // The region is reset to an empty, non-null path first, so an unknown type or bad points
        // still leave a region. isInside then uses its empty bounds, and highlighted drawing skips
        // the children.
        region = new GeneralPath();
        ListItem l1 = l.get(0);
        //code 11 holds the shape type
        if (l1.code == 11) {
            ListItem l2;
            ListItem l3;
            // A trailing unpaired item is ignored, so 8 items give 3 pairs.
            int pairs = (l.size() - 1) / 2;
            double[] pointsx = new double[pairs];
            double[] pointsy = new double[pairs];
            //collect the points in the shape, all of which must have code 16
            boolean ok = true;
            for (int i = 0; i < pairs; i++) {
                l2 = l.get(1 + 2 * i);
                l3 = l.get(2 + 2 * i);
                if (l2.code != 16
                        || l3.code != 16) {
                    ok = false;
                    break;
                }
                // Items with code 16 must hold a Double, or the cast throws ClassCastException.
                pointsx[i] = ((Double) l2.value);
                pointsy[i] = ((Double) l3.value);
            }
            // With fewer than two points, a non-numeric coordinate, type 4 with fewer than four
            // points or any other type, the region stays empty.
            if (ok && pairs >= 2) {
                int objType = ((Integer) l1.value);
                if (objType == 1) {
                    //a rectangle spanned by the first two points
                    region.append(new Rectangle2D.Double(Math.min(pointsx[0], pointsx[1]), Math.min(pointsy[0], pointsy[1]),
                            Math.abs(pointsx[1] - pointsx[0]), Math.abs(pointsy[1] - pointsy[0])), false);
                } else if (objType == 3) {
                    //a closed polygon
                    region = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    // The rectangle case keeps the default winding; the polygon uses even-odd
                    // winding and is closed back to its first point.
                    region.moveTo((float) pointsx[0], (float) pointsy[0]);
                    for (int i = 1; i < pairs; i++) {
                        region.lineTo((float) pointsx[i], (float) pointsy[i]);
                    }
                    region.closePath();
                } else if (objType == 4 && pairs >= 4) {
                    //a chain of cubic curves, the first of which needs four control points
                    int moreCurves = (pairs - 4) / 3;
                    // Each further curve needs three new points and starts at the last point of
                    // the previous one. 10 points give the first curve plus 2 more, while 6 points
                    // leave the last two unused.
                    region = new GeneralPath(new CubicCurve2D.Double(pointsx[0], pointsy[0],
                            pointsx[1], pointsy[1], pointsx[2], pointsy[2], pointsx[3], pointsy[3]));
                    for (int i = 0; i < moreCurves; i++) {
                        region.append(new CubicCurve2D.Double(pointsx[3 + 3 * i], pointsy[3 + 3 * i],
                                pointsx[4 + 3 * i], pointsy[4 + 3 * i], pointsx[5 + 3 * i], pointsy[5 + 3 * i],
                                pointsx[6 + 3 * i], pointsy[6 + 3 * i]), false);
                    }
                }
            }
        }
    }

    public boolean isInside(Point2D start, Point2D end) {
        //return true if the element intersects the rectangle spanned by the points
        if (start == null || end == null) {
            return false;
        }
        //create the rectangle formed by the corner points
        Rectangle2D.Double r1 = new Rectangle2D.Double(Math.min(start.getX(), end.getX()),
                Math.min(start.getY(), end.getY()), Math.abs(end.getX() - start.getX()),
                Math.abs(end.getY() - start.getY()));
        // With a region, only its integer bounding box is tested and the children are ignored.
        if (region != null) {
            if (!FigureElement.overlaps(region.getBounds(), r1)) {
                return false;
            }
            return true;
        }
        //first do a cursory check of the bounds of the element
        if (this.getBounds() == null) {
            return false;
        }
        if (!FigureElement.overlaps(getBounds(), r1)) {
            return false;
        }
        //check intersection with the individual components
        for (int i = 0; i < elements.size(); i++) {
            if (((FigureElement) elements.get(i)).intersects(r1)) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return this.type;
    }

    /**
     * Stroke and fill keep separate flags and colours; draw and getCount prefer the fill whenever
     * its flags are non-zero.
     */
    public void applyStyle(Color color, int flag, boolean line) {
        //store the flag and colour for the stroke or the fill
        if (line) {
            this.strokeFlags = flag;
            this.strokeColor = color;
        } else {
            this.fillFlags = flag;
            this.fillColor = color;
        }
    }

    public void setFlag(int flag, boolean line) {
        if (line) {
            strokeFlags = flag;
        } else {
            fillFlags = flag;
        }
    }

    public int getCount() {
        //return the fill flags if set, otherwise the stroke flags
        if (fillFlags != 0) {
            return fillFlags;
        } else {
            return strokeFlags;
        }
    }

    /**
     * returns the string representation of the value of the supplied attribute,
     * or null if the attribute is not present
     *
     * @param key the name of the attribute
     * @return the list of strings delimited by spaces, corresponding to the
     *         list of values for the attribute
     */
    public String lookup(String key) {
        //join the values of every instance of the attribute
        StringBuilder sb = new StringBuilder();
        // Keys match ignoring case, but the linkuri, region and name checks compare the argument
        // exactly. An attribute with a null value adds the text "null". Null is returned when
        // nothing was appended.
        for (int i = 0; i < this.apsAttributes.size(); i++) {
            Attribute a = (Attribute) apsAttributes.get(i);
            //locate the next instance of the nominated attribute
            if (a.key.equalsIgnoreCase(key)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                String quote = (key.equals("linkuri")) ? "\"" : "";
                String val = a.formatValue(quote);
                if (key.equals("region") || key.equals("name")) {
                    sb.append('"').append(val).append('"');
                } else {
                    sb.append(val);
                }
            }
        }
        //return the value of the attribute
        if (sb.length() > 0) {
            return sb.toString();
        }
        return null;

    }

    /**
     * returns the attribute for every instance of the nominated label.
     *
     * @param label the name of the attribute
     * @return the vector of attributes
     */
    public Vector getValues(String label) {
        // Returns the stored Attribute objects themselves, in insertion order.
        Vector v = new Vector();
        for (int i = 0; i < this.apsAttributes.size(); i++) {
            Attribute a = (Attribute) apsAttributes.get(i);
            //locate the next instance of the nominated attribute
            if (a.key.equalsIgnoreCase(label)) {
                v.add(a);
            }
        }

        return v;

    }

    /**
     * returns the number of instances of the supplied attribute
     */
    public int indexOf(String label) {
        int pos = 0;
        //count the attributes with the matching label
        for (int i = 0; i < this.apsAttributes.size(); i++) {
            Attribute a = (Attribute) apsAttributes.get(i);
            if (a.key.equalsIgnoreCase(label)) {
                pos++;
            }
        }
        return pos;

    }

    /**
     * sets the supplied label to be the provided string
     *
     * @param key the name of the attribute
     * @param val the value of the attribute
     */
    public void setValue(String key, String val) {
        // All instances are removed first, so exactly one remains; the region shape is not rebuilt
        // here.
        removeKey(key);
        apsAttributes.add(new Attribute(key, new PairList(val, 14)));
    }

    /**
     * adds the supplied label with the provided string array
     *
     * @param key  the name of the attribute
     * @param vals the values of the attribute
     */
    public void setValues(String key, String[] vals) {
        // Unlike setValue, earlier instances are kept; an empty array adds nothing.
        if (vals.length > 0) {
            //the array is one or more elements in length
            PairList l = new PairList(vals[0], 14);
            for (int i = 1; i < vals.length; i++) {
                l.add(vals[i], 14);
            }
            apsAttributes.add(new Attribute(key, l));
        }
    }

    /**
     * remove all instances of the supplied key
     */
    public void removeKey(String key) {
        for (int i = 0; i < apsAttributes.size(); i++) {
            if (((Attribute) apsAttributes.get(i)).key.equalsIgnoreCase(key)) {
                // Stepping back rechecks the entry that moved into this position.
                apsAttributes.remove(i--);
            }
        }
    }

    public boolean isValid() {
        return false;
    }

    /**
     * returns the combined path of the elements of the figure
     */
    public GeneralPath getPath() {
        // Elements without a path are skipped; each path becomes its own subpath, and the region
        // is not included.
        GeneralPath p = new GeneralPath();
        //include each of the elements of the group
        for (int i = 0; i < elements.size(); i++) {
            FigureElement e = (FigureElement) elements.get(i);
            GeneralPath p2 = e.toPath();
            if (p2 != null) {
                p.append(p2, false);
            }
        }
        return p;
    }

}
