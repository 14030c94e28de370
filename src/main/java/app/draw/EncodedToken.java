/*
 * Token whose text is converted according to an encoding code before it is stored; getValue and
 * toString both return that converted text.
 */
package app.draw;

import java.io.UnsupportedEncodingException;

class EncodedToken extends Token {
    public EncodedToken(final String s, final int encoding) {
        super(decode(s, encoding));
    }

    /**
     * Re-reads the string's default-charset bytes as UTF-8 for 1 or UTF-16 for 2. Any other
     * encoding leaves the string unchanged.
     */
    private static String decode(final String s, final int encoding) {
        try {
            switch (encoding) {
                case 1: {
                    return new String(s.getBytes(), "UTF-8");
                }
                case 2: {
                    return new String(s.getBytes(), "UTF-16");
                }
                default: {
                    return s;
                }
            }
        }
        catch (UnsupportedEncodingException ex) {
            return s;
        }
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
