package app.draw;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * The drawing settings of a figure: corner points, tangents, scale states and
 * the colours and strokes of its segments
 */
public class CurveStyle {
    public PictureScalingMode mode = PictureScalingMode.ABSTRACT;
    public double angle = 0;
    public ColourSelectionMode colourSelectionMode = ColourSelectionMode.INDEXED;
    /**
     * the corner points of the figure
     */
    public Point2D.Double start, end;
    public ColourTable colourTable;
    public TextPrecision textPrecision = TextPrecision.STRING;
    /**
     * one hundredth of the larger extent of the figure
     */
    public float characterHeight;
    /**
     * the normalised first tangent
     */
    public Point2D.Double startTangent;
    /**
     * the normalised second tangent
     */
    public Point2D.Double endTangent;
    public ScaleState lineWidth;
    public ScaleState markerSize;
    public ScaleState edgeWidth;
    public ScaleState spline3;
    public int markerType = 3;

    public TextAlignment textAlignment = new TextAlignment();
    public boolean edgeVisibility = false;
    public TextPath textPath = TextPath.RIGHT;
    public int textFontIndex = 1;
    public double characterSpacing = 0;
    public double characterExpansionFactor = 1.0f;
    public int restrictedTextType = 1;
    public int characterSetIndex = 1;
    public int alternateCharacterSetIndex = 1;
    public int symbolLibraryIndex = 1;
    public SymbolSizeMode symbolSize = SymbolSizeMode.HEIGHT;
    public double symbolWidth = 0.01;
    public double symbolHeight = 0.01;
    public double symbolOrientation1 = 0;
    public double symbolOrientation2 = 1.0;
    public double symbolOrientation3 = 1.0;
    public double symbolOrientation4 = 0;
    public InteriorStyle interiorStyle = InteriorStyle.HOLLOW;
    public int hatchIndex = 1;
    public boolean fillStyleSet = true;
    public boolean clipIndicator = true;
    public Rectangle2D.Double clipRectangle = null;
    /**
     * the colours of the segments
     */
    public ColorValue[] segments = new ColorValue[7];

    /**
     * the stroke settings of the segments
     */
    public StrokeSettings[] segmentStyles = new StrokeSettings[7];
    public HashMap attributes = new HashMap();
    public int selectedSegment = 0;

    public int selectedStyle = 0;
    public Color color = Color.WHITE;
    public Revision revision = new Revision();

    /**
     * Corners, colour count and extent come from the figure's context; characterHeight is one hundredth of
     * the larger extent, so corners (0,0) and (200,100) give 2.0.
     */
    public CurveStyle(VectorFigure f) {
        start = f.context.defaultCorner(0);
        end = f.context.defaultCorner(1);
        colourTable = new ColourTable(f.context.colourCount);
        // Must follow the corner assignments, since maxExtent reads start and end.
        characterHeight = (float) maxExtent() * 0.01f;
        // For any non-zero height these normalise to (0,1) and (1,0); a zero height reaches the
        // same values through the fallback in setTangents.
        setTangents(new Point2D.Double(0, Math.abs(end.y - start.y)),
                new Point2D.Double(Math.abs(end.y - start.y), 0));
        lineWidth = new ScaleState(maxExtent());
        markerSize = new ScaleState(maxExtent());
        edgeWidth = new ScaleState(maxExtent());
        spline3 = new ScaleState(maxExtent());
        //all segments share one colour instance, colour index 1 as CGM defines
        segments[1] = segments[2] = segments[3] = segments[4] = segments[5] = segments[6] = new ColorValue(1);
        // Indices 1 to 6 each get their own stroke object, built from lineWidth except index 4,
        // which uses edgeWidth. Index 0 stays null, so the style setters throw NullPointerException
        // for segment 0 until it is assigned.
        segmentStyles[1] = new StrokeSettings(lineWidth);
        segmentStyles[6] = new StrokeSettings(lineWidth);
        segmentStyles[3] = new StrokeSettings(lineWidth);
        segmentStyles[4] = new StrokeSettings(edgeWidth);
        segmentStyles[5] = new StrokeSettings(lineWidth);
        segmentStyles[2] = new StrokeSettings(lineWidth);
        color = Color.WHITE;
    }

    /**
     * Sets the VDC extent; the default character height follows it.
     */
    public void setExtent(Point2D.Double first, Point2D.Double second) {
        start = first;
        end = second;
        characterHeight = (float) maxExtent() * 0.01f;
    }

    /**
     * For corners (0,0) and (200,100) this returns 200.
     */
    private double maxExtent() {
        //return the larger of the overall width and height of the path elemen
        return Math.max(Math.abs(end.y - start.y), Math.abs(end.x - start.x));
    }

    /**
     * copies the settings of an existing element
     *
     * @param src the element to copy from
     */
    public void copyFrom(CurveStyle src) {
        //copy the fields
        mode = src.mode;
        // Only the fields assigned here change; the symbol size, width, height and orientation and the
        // character set and symbol library indices keep this object's own values.
        angle = src.angle;
        colourSelectionMode = src.colourSelectionMode;
        // Corners, tangents, textAlignment, clipRectangle and colour are assigned by reference, so an
        // in-place change to one of these point objects shows in both styles.
        start = src.start;
        end = src.end;
        colourTable = src.colourTable.copy();
        textPrecision = src.textPrecision;
        characterHeight = src.characterHeight;
        startTangent = src.startTangent;
        endTangent = src.endTangent;
        lineWidth = src.lineWidth.copy();
        markerSize = src.markerSize.copy();
        edgeWidth = src.edgeWidth.copy();
        spline3 = src.spline3.copy();
        markerType = src.markerType;
        textAlignment = src.textAlignment;
        edgeVisibility = src.edgeVisibility;
        textPath = src.textPath;
        textFontIndex = src.textFontIndex;
        characterSpacing = src.characterSpacing;
        characterExpansionFactor = src.characterExpansionFactor;
        interiorStyle = src.interiorStyle;
        hatchIndex = src.hatchIndex;
        fillStyleSet = src.fillStyleSet;
        clipIndicator = src.clipIndicator;
        clipRectangle = src.clipRectangle;
        selectedSegment = src.selectedSegment;
        selectedStyle = src.selectedStyle;
        restrictedTextType = src.restrictedTextType;
        color = src.color;
        // The slots share the ColorValue objects, which are replaced rather than changed; the
        // StrokeSettings are copied, since the setters change them in place.
        for (int i = 0; i < src.segments.length; i++) {
            segments[i] = src.segments[i];
        }
        for (int i = 0; i < src.segmentStyles.length; i++) {
            segmentStyles[i] = (src.segmentStyles[i] == null) ? null : src.segmentStyles[i].copy();
        }

        //and the collection of attributes
        attributes = (HashMap) src.attributes.clone();
        revision = src.revision.copy();
    }

    /**
     * set the colour of one of the segments
     *
     * @param v   the colour to fill the segment with
     * @param seg the index of the segment to change to that colour
     */
    public void setColour(DirectColour v, int seg) {
        // A new instance is stored, so segments that shared the previous one keep their colour. An
        // index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        segments[seg] = new ColorValue(v);
        if (selectedSegment == seg) {
            selectedSegment = 0;
        }
    }

    /**
     * set the colour of one of the segments from a number
     *
     * @param index the colour value
     * @param seg   the index of the segment to change to that colour
     */
    public void setColour(int index, int seg) {
        segments[seg] = new ColorValue(index);
        if (selectedSegment == seg) {
            selectedSegment = 0;
        }
    }

    /**
     * set the width of the segment
     *
     * @param w   the new width to apply to the segment
     * @param seg the index of the segment
     */
    public void setLineEdgeType(int w, int seg) {
        segmentStyles[seg].width = w;
        if (selectedStyle == seg) {
            selectedStyle = 0;
        }

    }

    /**
     * sets the join of one of the curve segments
     *
     * @param flag the code to map onto the join setting
     * @param seg  the index of the segment
     */
    public void applyJoin(int flag, int seg) {
        //codes 2, 3 and 4 map onto joins 0, 1 and 2; other codes leave the join unchanged
        switch (flag) {
            case 2:
                segmentStyles[seg].join = 0;
                break;
            case 3:
                segmentStyles[seg].join = 1;
                break;
            case 4:
                segmentStyles[seg].join = 2;
                break;
        }
        // The selection is cleared even when the code matched no case and nothing changed.
        if (selectedStyle == seg) {
            selectedStyle = 0;
        }
    }

    /**
     * sets the cap of one of the curve segments
     *
     * @param joinSpec   the code to map onto the cap setting
     * @param pointCount not used
     * @param seg        the index of the segment
     */
    public void setCap(int joinSpec, int pointCount, int seg) {
        //codes 2, 3 and 4 map onto caps 0, 1 and 2; other codes leave the cap unchanged
        switch (joinSpec) {
            case 2:
                segmentStyles[seg].cap = 0;
                break;
            case 3:
                segmentStyles[seg].cap = 1;
                break;
            case 4:
                segmentStyles[seg].cap = 2;
                break;
        }
        if (selectedStyle == seg) {
            selectedStyle = 0;
        }
    }

    /**
     * Here start and end are the parameters, not the corner fields. Both tangents are replaced
     * together: if either vector has zero length, both fall back; otherwise each is divided by its
     * length, so (3,4) becomes (0.6,0.8).
     */
    public void setTangents(Point2D.Double start, Point2D.Double end) {
        //set the tangents from the supplied points, or reset them if invalid
        if (start.distance(0, 0) == 0
                || end.distance(0, 0) == 0) {
            startTangent = new Point2D.Double(0, 1);
            endTangent = new Point2D.Double(1, 0);
        } else {
            startTangent = new Point2D.Double(start.x / start.distance(0, 0),
                    start.y / start.distance(0, 0));
            endTangent = new Point2D.Double(end.x / end.distance(0, 0),
                    end.y / end.distance(0, 0));
        }
    }

    /**
     * set the width of one of the segments
     *
     * @param curve the state to take the width from
     * @param seg   the index of the segment
     */
    public void setScale(ScaleState curve, int seg) {
        segmentStyles[seg].dashStyle = curve.toFloatSpec();
        if (selectedStyle == seg) {
            selectedStyle = 0;
        }

    }

}
