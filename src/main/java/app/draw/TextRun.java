package app.draw;

import java.util.Vector;

/**
 * Class used to contain text.
 */
class TextRun {
	final TextRenderer owner;

	/** The text to output */
	String text;

	ColorValue font;

	/** The name of the font to use */
	private String fontName;

	/** The name of the secondary font to use */
	private String fallbackText;

	/** The index value */
	int index;

	/** The width required by this text */
	float width;

	/** The starting x co-ordinate */
	double x;

	/** The starting y co-ordinate */
	double y;

	/**
	 * fontName must be non-null, because the constructor calls equalsIgnoreCase on it.
	 */
	public TextRun(TextRenderer owner, String text, ColorValue font,
					  String fontName, String fallbackText,
					  int index, float width, double x, double y) {
		this.owner = owner;
		this.text = text;
		this.font = font;
		this.fontName = fontName;
		this.fallbackText = fallbackText;
		this.index = index;
		this.width = width;
		this.x = x;
		this.y = y;

		// Check to see if this is the Symbol font and perform known conversions
		if (this.fontName.equalsIgnoreCase("Symbol")) {
			this.text = decodeSymbol(this.text);
		}
	}

	private String decodeSymbol(String s) {
		char[] string = s.toCharArray();
		for (int i = 0; i < s.length(); i++) {
			// Only characters below the table length are mapped. All others pass through
			// unchanged.
			if (string[i] < TextRenderer.SYMBOL_TABLE.length) {
				string[i] = (char)(TextRenderer.SYMBOL_TABLE[(int)(string[i])]);
			}
		}
		return new String(string);
	}

	public String lookupText(ResourceTable fontmap) {
		if (fontmap != null) {
			// Each entry is a list of font names whose first element is used as-is, so a mapped
			// list must not be empty.
			Vector v = (Vector)(fontmap.entries.get(this.fontName));
			if (v != null) {
				return (String)(v.get(0));
			}
		}
		return this.fontName;
	}

	/**
	 * Returns the first mapped name found in FALLBACK_FONTS, so list order decides. If there is no
	 * map, no entry or no match, fallbackText is returned.
	 */
	public String lookupFallback(ResourceTable fontmap) {
		if (fontmap != null) {
			Vector v = (Vector)(fontmap.entries.get(this.fontName));
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					String fontName = (String)(v.get(i));
					if (TextRenderer.FALLBACK_FONTS.contains(fontName)) {
						return fontName;
					}
				}
			}
		}
		return this.fallbackText;
	}
}
