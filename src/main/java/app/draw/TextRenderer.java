package app.draw;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

/**
 * Base of the text elements: holds the runs of one text, each with its own font, colour and size.
 */
public abstract class TextRenderer extends FigureElement {
	/**
	 * Maps the codes of the Symbol font to Unicode; other codes pass through.
	 */
	static final char[] SYMBOL_TABLE = new char[128];

	/**
	 * The font families installed on this system.
	 */
	static final Collection INSTALLED_FONTS = new HashSet(Arrays.asList(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));

	static {
		String latin = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\"$'*-@\\^~";
		String greek = "\u0391\u0392\u03a7\u0394\u0395\u03a6\u0393\u0397\u0399\u03d1\u039a\u039b\u039c"
				+ "\u039d\u039f\u03a0\u0398\u03a1\u03a3\u03a4\u03a5\u03c2\u03a9\u039e\u03a8\u0396"
				+ "\u03b1\u03b2\u03c7\u03b4\u03b5\u03c6\u03b3\u03b7\u03b9\u03d5\u03ba\u03bb\u03bc"
				+ "\u03bd\u03bf\u03c0\u03b8\u03c1\u03c3\u03c4\u03c5\u03d6\u03c9\u03be\u03c8\u03b6"
				+ "\u2200\u2203\u220b\u2217\u2212\u2245\u2234\u22a5\u223c";
		for (int i = 0; i < SYMBOL_TABLE.length; i++) {
			SYMBOL_TABLE[i] = (char) i;
		}
		for (int i = 0; i < latin.length(); i++) {
			SYMBOL_TABLE[latin.charAt(i)] = greek.charAt(i);
		}
	}

	/** the runs of the text, in order */
	protected Vector runs = new Vector();

	/**
	 * Appends one run; APPEND TEXT continues the text after the previous run.
	 */
	public void setText(String text, ColorValue colour, String cgmFontName, String awtFamily, int awtStyle,
						float charHeight, double charSpacing, double expansion) {
		runs.add(new TextRun(this, text, colour, cgmFontName, awtFamily, awtStyle, charHeight, charSpacing, expansion));
		bounds = null;
	}
}
