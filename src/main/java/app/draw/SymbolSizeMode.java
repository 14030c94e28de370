/*
 * Three symbol size constants, HEIGHT, WIDTH and BOTH, compared by identity. Each exposes its
 * label in the public name field.
 */
package app.draw;

public class SymbolSizeMode
{

    public static final String SYMBOL_SIZE_LABEL = "Symbol Size";
    public String name;
    public static SymbolSizeMode HEIGHT = new SymbolSizeMode("HEIGHT");
    public static SymbolSizeMode WIDTH = new SymbolSizeMode("WIDTH");
    public static SymbolSizeMode BOTH = new SymbolSizeMode("BOTH");

    private SymbolSizeMode(String value)
    {
        name = value;
    }

}
