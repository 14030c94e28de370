package app.draw;

/**
 * The stroke attributes of one kind of primitive (line, marker, edge...).
 */
public class StrokeSettings implements Cloneable {
    /**
     * Dash patterns by CGM line type, in units of the line width: 1 solid, 2 dash, 3 dot,
     * 4 dash-dot, 5 dash-dot-dot.
     */
    public static float[][] DASH_PATTERNS = {null, null, {6, 3}, {1, 3}, {6, 3, 1, 3}, {6, 3, 1, 3, 1, 3}};

    /** the CGM line type; a negative value is a private type */
    public int lineType = 1;
    /** the width */
    public ValueSpec width;
    /** BasicStroke cap and join codes */
    public int cap = 1, join = 1;
    public float miterLimit = 10;
    public float dashOffset = 0;

    public StrokeSettings(ScaleState state) {
        width = state.toFloatSpec();
    }

    public StrokeSettings copy() {
        try {
            return (StrokeSettings) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
