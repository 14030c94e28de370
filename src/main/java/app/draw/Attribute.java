package app.draw;

/**
 * a named attribute and its parsed value
 */
public class Attribute {
    /**
     * the name of the attribute
     */
    String key;
    /**
     * the parsed value of the attribute
     */
    PairList argument;

    public Attribute(String key, PairList value) {
        this.key = key;
        this.argument = value;
    }

    /**
     * returns a string representation of the value
     *
     * @param quote the quote to use on the values
     * @return the list of string values for the attribute, or null if no
     *         value is set
     */
    public String formatValue(String quote) {
        // Gives null rather than an empty string; lookup then appends the text "null".
        if (argument == null) {
            return null;
        }
        return argument.quoteJoin(quote);
    }
}
