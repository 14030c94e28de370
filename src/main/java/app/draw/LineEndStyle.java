/*
 * Three shared instances stand for the possible line end styles, each carrying the label used in
 * XML. The private constructor keeps them the only instances, so they can be compared with ==.
 */
package app.draw;

public class LineEndStyle
{
    String label;
    
    public static LineEndStyle arrow=new LineEndStyle("ARROW");
    public static LineEndStyle round=new LineEndStyle("ROUND");
    public static LineEndStyle none=new LineEndStyle("NONE");

    private LineEndStyle(String label)
    {
        this.label=label;
    }

    /**
     * Matches the label exactly and case-sensitively back to an instance; any other label gives
     * null.
     */
    public static LineEndStyle fromLabel(String label)
    {
        if (label.equals("ARROW"))
            return arrow;
        else if (label.equals("ROUND"))
            return round;
        else if (label.equals("NONE"))
            return none;
        else
            return null;
    }
}
