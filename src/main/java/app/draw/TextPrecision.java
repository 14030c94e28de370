/*
 * Three text precision constants that carry no data, so they can be told apart only by identity.
 */
package app.draw;

public class TextPrecision
{

    public static final String PRECISION_LABEL = "Text Precision";
    public static TextPrecision STRING = new TextPrecision();
    public static TextPrecision CHARACTER = new TextPrecision();
    public static TextPrecision STROKE = new TextPrecision();

    private TextPrecision()
    {
    }

}
