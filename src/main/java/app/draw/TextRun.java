package app.draw;

import java.util.Vector;

/**
 * Class used to contain text.
 */
class TextRun {
	final TextRenderer owner;

	/** The text to output */
	String text;

	ColorValue colour;

	/** The name of the font to use */
	private String fontName;

	/** The logical Java font family, used when no mapped font is installed */
	private String awtFamily;

	/** The AWT font style */
	int awtStyle;

	/** The character height */
	float charHeight;

	/** The character spacing, in character heights */
	double charSpacing;

	/** The character expansion factor */
	double expansion;

	/**
	 * fontName must be non-null, because the constructor calls equalsIgnoreCase on it.
	 */
	public TextRun(TextRenderer owner, String text, ColorValue colour,
					  String fontName, String awtFamily,
					  int awtStyle, float charHeight, double charSpacing, double expansion) {
		this.owner = owner;
		this.text = text;
		this.colour = colour;
		this.fontName = fontName;
		this.awtFamily = awtFamily;
		this.awtStyle = awtStyle;
		this.charHeight = charHeight;
		this.charSpacing = charSpacing;
		this.expansion = expansion;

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

	public String lookupFont(ResourceTable fontmap) {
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
	 * Returns the first mapped name found in INSTALLED_FONTS, so list order decides. If there is no
	 * map, no entry or no match, awtFamily is returned.
	 */
	public String lookupFallback(ResourceTable fontmap) {
		if (fontmap != null) {
			Vector v = (Vector)(fontmap.entries.get(this.fontName));
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					String fontName = (String)(v.get(i));
					if (TextRenderer.INSTALLED_FONTS.contains(fontName)) {
						return fontName;
					}
				}
			}
		}
		return this.awtFamily;
	}
}
