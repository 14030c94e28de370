package app.draw;

/**
 * How a redline area or text outline is laid over the drawing. Three fixed instances compared by
 * identity; the label is the text stored in XML.
 */
public class OverlayMode
{
    public String label;

    public static final OverlayMode OPAQUE = new OverlayMode("OPAQUE");
    public static final OverlayMode TRANSPARENT = new OverlayMode("TRANSPARENT");
    public static final OverlayMode COLOR_MAP = new OverlayMode("COLOR_MAP");

    private OverlayMode(String label)
    {
        this.label = label;
    }

    /**
     * An unknown label returns null.
     */
    public static OverlayMode fromString(String label)
    {
        if (OPAQUE.label.equals(label))
            return OPAQUE;
        else if (TRANSPARENT.label.equals(label))
            return TRANSPARENT;
        else if (COLOR_MAP.label.equals(label))
            return COLOR_MAP;
        else
            return null;
    }
}
