/*
 * Holds as string constants the PDF name texts this package uses: dictionary keys first, then
 * values such as object types, font subtypes, color space families, encodings, CMaps and stream
 * filters. An implementing object stands for one name and returns its text from getName, which
 * PdfDictionaryNode compares against these strings when it looks up an entry by text.
 */
package app.draw;

public interface PdfNames extends PdfValue {
    /**
     * Lookups by text compare exactly and case-sensitively, so every value must keep the exact
     * spelling of the PDF name.
     */
    public static final String KEY_TYPE = "Type";
    public static final String KEY_COUNT = "Count";
    public static final String KEY_LENGTH = "Length";
    public static final String KEY_N = "N";
    public static final String KEY_FIRST_CHAR = "FirstChar";
    public static final String KEY_LAST_CHAR = "LastChar";
    public static final String KEY_KIDS = "Kids";
    public static final String KEY_SUBTYPE = "Subtype";
    public static final String KEY_FORM_TYPE = "FormType";
    public static final String KEY_MATRIX = "Matrix";
    public static final String KEY_PREV = "Prev";

    /**
     * Entries of a page object: its visible area, its rotation in degrees, its resources, its
     * content streams and its parent node in the page tree.
     */
    public static final String KEY_MEDIA_BOX = "MediaBox";
    public static final String KEY_ROTATE = "Rotate";
    public static final String KEY_RESOURCES = "Resources";
    public static final String KEY_CONTENTS = "Contents";
    public static final String KEY_PARENT = "Parent";

    /**
     * Keys of font dictionaries and font descriptors, including the stream entries that embed a
     * font program.
     */
    public static final String KEY_WIDTHS = "Widths";
    public static final String KEY_FONT_DESCRIPTOR = "FontDescriptor";
	  public static final String KEY_BBOX = "BBox";
	  public static final String KEY_FONT_FILE2 = "FontFile2";
	  public static final String KEY_FONT_FILE3 = "FontFile3";
	  public static final String KEY_FONT_FILE = "FontFile";
	  public static final String KEY_LENGTH1 = "Length1";

    /**
     * Root and Info are trailer entries that point to the document catalog and to the information
     * dictionary.
     */
    public static final String KEY_ROOT = "Root";
    public static final String KEY_INFO = "Info";
    public static final String KEY_AA = "AA";
    public static final String KEY_ACTION = "A";
    public static final String KEY_AP = "AP";
    public static final String KEY_AcroForm = "AcroForm";
    public static final String KEY_FILTER = "Filter";
    public static final String KEY_METADATA = "Metadata";
    public static final String KEY_VERSION = "Version";

    public static final String KEY_FIELDS = "Fields";

    public static final String KEY_FRM = "FRM";
    public static final String KEY_DV = "DV";


    /**
     * Keys for a font's encoding, base font, glyph differences, descendant CID fonts, Unicode
     * mapping and glyph matrix.
     */
    public static final String KEY_ENCODING = "Encoding";
    public static final String KEY_BASE_FONT = "BaseFont";
    public static final String KEY_BASE_ENCODING = "BaseEncoding";
    public static final String KEY_DIFFERENCES = "Differences";       
    public static final String KEY_DESCENDANT_FONTS = "DescendantFonts";
    public static final String KEY_TO_UNICODE = "ToUnicode";
    public static final String KEY_FONT_MATRIX = "FontMatrix";

    /**
     * Annots lists a page's annotations; the four boxes are optional page boundaries in addition
     * to MediaBox.
     */
    public static final String KEY_ANNOTS = "Annots";
    public static final String KEY_ARTBOX = "ArtBox";
    public static final String KEY_BLEEDBOX = "BleedBox";
    public static final String KEY_CROPBOX = "CropBox";
    public static final String KEY_TRIMBOX = "TrimBox";

    public static final String KEY_H = "H";
    public static final String KEY_V = "V";
    public static final String KEY_DEST = "Dest";
    public static final String KEY_B = "B";

    public static final String KEY_NAME = "Name";

    public static final String KEY_P = "P";
    public static final String KEY_R = "R";


		
// ------------- constant names ---------------------------------	

	public static final String TYPE_CATALOG = "Catalog";
  /**
   * From here on the constants are values, not keys: for example, a font dictionary's Subtype
   * entry holds TrueType or Type0.
   */
  public static final String SUBTYPE_TRUETYPE = "TrueType";
  public static final String SUBTYPE_TYPE0 = "Type0";
  public static final String TYPE_PAGES = "Pages";
  public static final String TYPE_PAGE = "Page";
  public static final String TYPE_XOBJECT = "XObject";
  public static final String TYPE_PATTERN = "Pattern";
  public static final String TYPE_FONT = "Font";

  // ------------------------ color spaces ----------------
  public static final String CS_ICC_BASED = "ICCBased";
  public static final String CS_CAL_RGB = "CalRGB";
  public static final String CS_CAL_GRAY = "CalGray";
  public static final String CS_LAB = "Lab";
  /**
   * The three device spaces are used by name alone, while the calibrated, ICC, Lab, Indexed,
   * Separation and DeviceN families take their parameters in an array.
   */
  public static final String CS_DEVICE_RGB = "DeviceRGB";
  public static final String CS_DEVICE_CMYK = "DeviceCMYK";
  public static final String CS_DEVICE_GRAY = "DeviceGray";
  public static final String CS_INDEXED = "Indexed";
  public static final String CS_SEPARATION = "Separation";
  public static final String CS_DEVICE_N = "DeviceN";

  // -- character encodings
  public static final String ENCODING_PDFDOC = "PDFDocEncoding";
  public static final String ENCODING_WIN_ANSI = "WinAnsiEncoding";
  public static final String ENCODING_MAC_ROMAN = "MacRomanEncoding";
  public static final String ENCODING_STANDARD = "StandardEncoding";
  /**
   * Identity-H passes two-byte character codes straight through as CIDs, as used with Type0 fonts.
   */
  public static final String ENCODING_IDENTITY_H = "Identity-H";

  //    cmaps for Japanese and Chinese fonts:
  public static final String ENCODING_90MS_RKSJ_H = "90ms-RKSJ-H";
  /**
   * Names of predefined CMaps; H stands for horizontal and V for vertical writing.
   */
  public static final String ENCODING_90MS_RKSJ_V = "90ms-RKSJ-V";
  public static final String ENCODING_ETEN_B5_H = "ETen?B5?H";
  public static final String ENCODING_ETEN_B5_V = "ETen?B5?V";

  // -- filters   (preprocess raw stream data)
  public static final String FILTER_FLATE = "FlateDecode";
  /**
   * Each full filter name is followed by its abbreviation, which inline images may use;
   * CCITTFaxDecode abbreviates to CCF, and JPXDecode has no short form here.
   */
  public static final String FILTER_FLATE_SHORT = "Fl";
  public static final String FILTER_LZW = "LZWDecode";
  public static final String FILTER_LZW_SHORT = "LZW";
  public static final String FILTER_ASCII85 = "ASCII85Decode";
  public static final String FILTER_ASCII85_SHORT = "A85";
  public static final String FILTER_ASCII_HEX = "ASCIIHexDecode";
  public static final String FILTER_ASCII_HEX_SHORT = "AHx";
  public static final String FILTER_CCITT_FAX = "CCITTFaxDecode";
  public static final String FILTER_CCF = "CCF";
  public static final String FILTER_DCT = "DCTDecode";
  public static final String FILTER_DCT_SHORT = "DCT";
  public static final String FILTER_RUN_LENGTH = "RunLengthDecode";
  public static final String FILTER_RUN_LENGTH_SHORT = "RL";
  public static final String FILTER_JPX = "JPXDecode";
  /**
   * Names for image XObjects and for their height and color space entries.
   */
  public static final String TYPE_IMAGE = "Image";
  public static final String KEY_HEIGHT = "Height";
  public static final String KEY_COLOR_SPACE = "ColorSpace";
  public static final String TYPE_EXT_GSTATE = "ExtGState";
  /**
   * CA sets the stroking alpha and ca the nonstroking alpha of a graphics state; both constants
   * exist because names are case-sensitive.
   */
  public static final String KEY_CA = "CA";
  public static final String KEY_CA_LOWER = "ca";

  public String getName();
}
