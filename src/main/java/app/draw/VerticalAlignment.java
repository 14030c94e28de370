/*
 * Seven vertical text alignment constants compared by identity. toString returns the short code
 * each one was built with, and the private constructor allows no further values.
 */
package app.draw;

public class VerticalAlignment
{

    public static final String ALIGNMENT_LABEL = "Text Vertical Alignment";
    /**
     * Package-visible code string that toString returns.
     */
    String value;
    public static VerticalAlignment NORMAL_VERT = new VerticalAlignment("NORMVERT");
    public static VerticalAlignment TOP = new VerticalAlignment("TOP");
    public static VerticalAlignment CAP = new VerticalAlignment("CAP");
    public static VerticalAlignment HALF = new VerticalAlignment("HALF");
    public static VerticalAlignment BASE = new VerticalAlignment("BASE");
    public static VerticalAlignment BOTTOM = new VerticalAlignment("BOTTOM");
    public static VerticalAlignment CONTINUOUS_VERT = new VerticalAlignment("CONTVERT");

    private VerticalAlignment(String name)
    {
        value = name;
    }

    @Override
    public String toString()
    {
        return value;
    }

}
