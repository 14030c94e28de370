/*
 * Byte sequences for writing PDF strings: parentheses delimit literal strings, angle brackets
 * delimit hex strings, and a backslash followed by r, n, t, b or f escapes a control character.
 */
package app.draw;

public interface PdfStringEscapes extends PdfValue{

    public static final byte[] LEFT_PAREN = new byte[]{'('};
    public static final byte[] RIGHT_PAREN = new byte[]{')'};
    public static final byte[] LESS_THAN = new byte[]{'<'};
    public static final byte[] GREATER_THAN = new byte[]{'>'};
    public static final byte[] BACKSLASH = new byte[]{'\\'};

	//set of escapes:
    public static final byte[] ESCAPE_CR = new byte[]{'\\', 'r'};
    public static final byte[] ESCAPE_LF = new byte[]{'\\', 'n'};
    public static final byte[] ESCAPE_TAB = new byte[]{'\\', 't'};
    public static final byte[] ESCAPE_BS = new byte[]{'\\', 'b'};
    public static final byte[] ESCAPE_FF = new byte[]{'\\', 'f'};

	public String getName();
}
