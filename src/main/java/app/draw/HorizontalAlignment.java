/*
 * Fixed set of horizontal text alignment constants, compared by identity. Each one carries a short
 * code that toString returns, and the private constructor allows no other instances.
 */
package app.draw;

public class HorizontalAlignment
{

    public static final String ALIGNMENT_LABEL = "Text Horizontal Alignment";
    String value;
    public static HorizontalAlignment NORMAL_HORIZ = new HorizontalAlignment("NORMHORIZ");
    public static HorizontalAlignment LEFT = new HorizontalAlignment("LEFT");
    public static HorizontalAlignment CENTER = new HorizontalAlignment("CTR");
    public static HorizontalAlignment RIGHT = new HorizontalAlignment("RIGHT");
    public static HorizontalAlignment CONTINUOUS_HORIZ = new HorizontalAlignment("CONTHORIZ");

    private HorizontalAlignment(String name)
    {
        value = name;
    }

    @Override
    public String toString()
    {
        return value;
    }

}
