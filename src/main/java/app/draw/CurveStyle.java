package app.draw;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * The drawing settings of a figure: corner points, tangents, scale states and
 * the colours and strokes of each kind of primitive
 */
public class CurveStyle {
    public PictureScalingMode mode = PictureScalingMode.ABSTRACT;
    public double scaleFactor = 0;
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
     * the colours by kind of primitive (FigureElement.KIND_LINE to KIND_TEXT)
     */
    public ColorValue[] colours = new ColorValue[7];

    /**
     * the stroke settings by kind of primitive
     */
    public StrokeSettings[] strokes = new StrokeSettings[7];
    public HashMap privateLineTypes = new HashMap();
    public int currentColourKind = 0;

    public int currentStrokeKind = 0;
    public Color backgroundColour = Color.WHITE;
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
        //all kinds share one colour instance, colour index 1 as CGM defines
        colours[1] = colours[2] = colours[3] = colours[4] = colours[5] = colours[6] = new ColorValue(1);
        // Indices 1 to 6 each get their own stroke object, built from lineWidth except index 4,
        // which uses edgeWidth. Index 0 stays null, so the style setters throw NullPointerException
        // for kind 0 until it is assigned.
        strokes[FigureElement.KIND_LINE] = new StrokeSettings(lineWidth);
        strokes[FigureElement.KIND_TEXT] = new StrokeSettings(lineWidth);
        strokes[FigureElement.KIND_MARKER] = new StrokeSettings(lineWidth);
        strokes[FigureElement.KIND_EDGE] = new StrokeSettings(edgeWidth);
        strokes[FigureElement.KIND_SYMBOL] = new StrokeSettings(lineWidth);
        strokes[FigureElement.KIND_FILL] = new StrokeSettings(lineWidth);
        backgroundColour = Color.WHITE;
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
        scaleFactor = src.scaleFactor;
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
        currentColourKind = src.currentColourKind;
        currentStrokeKind = src.currentStrokeKind;
        restrictedTextType = src.restrictedTextType;
        backgroundColour = src.backgroundColour;
        // The slots share the ColorValue objects, which are replaced rather than changed; the
        // StrokeSettings are copied, since the setters change them in place.
        for (int i = 0; i < src.colours.length; i++) {
            colours[i] = src.colours[i];
        }
        for (int i = 0; i < src.strokes.length; i++) {
            strokes[i] = (src.strokes[i] == null) ? null : src.strokes[i].copy();
        }

        //and the collection of attributes
        privateLineTypes = (HashMap) src.privateLineTypes.clone();
        revision = src.revision.copy();
    }

    /**
     * set the colour of one kind of primitive
     *
     * @param v    the colour
     * @param kind the kind of primitive to change to that colour
     */
    public void setColour(DirectColour v, int kind) {
        // A new instance is stored, so kinds that shared the previous one keep their colour. An
        // index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        colours[kind] = new ColorValue(v);
        if (currentColourKind == kind) {
            currentColourKind = 0;
        }
    }

    /**
     * set the colour of one kind of primitive from a number
     *
     * @param index the colour value
     * @param kind  the kind of primitive to change to that colour
     */
    public void setColour(int index, int kind) {
        colours[kind] = new ColorValue(index);
        if (currentColourKind == kind) {
            currentColourKind = 0;
        }
    }

    /**
     * set the line or edge type of one kind of primitive
     *
     * @param type the new type
     * @param kind the kind of primitive
     */
    public void setLineEdgeType(int type, int kind) {
        strokes[kind].lineType = type;
        if (currentStrokeKind == kind) {
            currentStrokeKind = 0;
        }

    }

    /**
     * sets the join of one kind of primitive
     *
     * @param flag the code to map onto the join setting
     * @param kind the kind of primitive
     */
    public void applyJoin(int flag, int kind) {
        //codes 2, 3 and 4 map onto joins 0, 1 and 2; other codes leave the join unchanged
        switch (flag) {
            case 2:
                strokes[kind].join = 0;
                break;
            case 3:
                strokes[kind].join = 1;
                break;
            case 4:
                strokes[kind].join = 2;
                break;
        }
        // The selection is cleared even when the code matched no case and nothing changed.
        if (currentStrokeKind == kind) {
            currentStrokeKind = 0;
        }
    }

    /**
     * sets the cap of one kind of primitive
     *
     * @param joinSpec   the code to map onto the cap setting
     * @param pointCount not used
     * @param kind       the kind of primitive
     */
    public void setCap(int joinSpec, int pointCount, int kind) {
        //codes 2, 3 and 4 map onto caps 0, 1 and 2; other codes leave the cap unchanged
        switch (joinSpec) {
            case 2:
                strokes[kind].cap = 0;
                break;
            case 3:
                strokes[kind].cap = 1;
                break;
            case 4:
                strokes[kind].cap = 2;
                break;
        }
        if (currentStrokeKind == kind) {
            currentStrokeKind = 0;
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
     * set the width of one kind of primitive
     *
     * @param curve the state to take the width from
     * @param kind  the kind of primitive
     */
    public void setScale(ScaleState curve, int kind) {
        strokes[kind].width = curve.toFloatSpec();
        if (currentStrokeKind == kind) {
            currentStrokeKind = 0;
        }

    }

}
