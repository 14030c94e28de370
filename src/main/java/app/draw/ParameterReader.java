/*
 * Reads metafile elements from a text token stream. readElement finds the next element's keyword
 * and resolves it through the CgmReader, and the typed read methods then pull that element's
 * parameters one at a time, mostly through readValue. The ended flag is the shared state: it is
 * set once the element's semicolon is consumed, after which readValue-based reads throw
 * OutOfCgmElementException, and readElement clears it after discarding whatever the previous
 * element left unread. Precision reads store their results in fields, the colour value extent
 * feeds later model 1 colour reads, and colour and VDC reads depend on the picture's colour model,
 * selection mode and VDC type.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.HashSet;

public class ParameterReader implements MetafileReader {
    /**
     * Single token source for every read, so parameters must be read in the order they appear;
     * readValue pushes a token back here when it is not a separator.
     */
    private CommandTokenizer lexer;
    private CgmReader context;
    /**
     * True once the current element's semicolon has been consumed; starting true means the first
     * readElement has nothing to skip.
     */
    private boolean ended = true;
    /**
     * Starting integer range and real range and precision, replaced by readIntegerPrecision and
     * readRealPrecision.
     */
    private int minInt = -32767;
    private int maxInt = 32767;
    private double minReal = -32767.0;
    private double maxReal = 32767.0;
    private int realPrecision = 4;
    /**
     * VDC real range and precision, replaced by readVdcRealPrecision in the same min, max,
     * precision order.
     */
    private double minVdcReal = -32767.0;
    private double maxVdcReal = 32767.0;
    private int vdcRealPrecision = 4;
    /**
     * VDC integer range, replaced by readVdcIntegerPrecision.
     */
    private int minVdcInteger = -32767;
    private int maxVdcInteger = 32767;
    /**
     * Index range, replaced by readIndexPrecision.
     */
    private int minIndex = -32767;
    private int maxIndex = 32767;
    /**
     * Each replaced by a single integer from readColourIndexPrecision or readColourPrecision.
     */
    private int colourIndexPrecision = 127;
    private int colourPrecision = 255;
    /**
     * These are the colour extents passed along when model 1 colours are read in readDirectColour;
     * readColourValueExtent replaces them.
     */
    private DirectColour minColourValue = new DirectColour(0, 0, 0, 0);
    private DirectColour maxColourValue = new DirectColour(255, 255, 255, 255);
    /**
     * Three scale and offset pairs, written by readColourValueExtent for colour models 2, 3 and 5
     * in read order.
     */
    private double scale1 = 0.0;
    private double offset1 = 0.0;
    private double scale2 = 0.0;
    private double offset2 = 0.0;
    private double scale3 = 0.0;
    private double offset3 = 0.0;
    /**
     * Name range, replaced by readNamePrecision.
     */
    private int minName = -32767;
    private int maxName = 32767;

    public ParameterReader(CgmReader context, PushbackByteReader input) {
        this.context = context;
        this.lexer = new CommandTokenizer(input, context);
    }

    /**
     * If the previous element was not read to its semicolon, its leftover tokens are logged and
     * dropped first; the keyword is then upper-cased before CgmReader.findElement resolves it, so
     * its case does not matter.
     */
    public ElementCommand readElement() throws NoCgmElementException, InvalidElementException,
            EndOfFileException, IOException  {

        // ensure we're reading from the beginning of the current command
        while (!ended) {
            Token token = lexer.nextToken();
            context.logError("Skip token: " + token);
            if (token instanceof SemicolonToken) {
                ended = true;
                break;
            }
        }
        // Cleared before the keyword is read; if an element's semicolon is never consumed, the
        // next readElement logs it as a skipped token.
        ended = false;
        Token token = lexer.nextToken();
        // Any non-word token, such as a stray comma, throws NoCgmElementException with ended
        // already false.
        if (!(token instanceof WordToken)) {
            throw new NoCgmElementException();
        }
        return context.findElement(((WordToken)token).getValue().toUpperCase());
    }

    /**
     * Delegates to readElement, so it gives the same result and the same side effects.
     */
    public ElementCommand peekElement() throws NoCgmElementException, InvalidElementException,
            EndOfFileException, IOException  {

        return readElement();
    }

    public String getPositionText() {
        return "Line: " + lexer.getLineNumber();
    }

    /**
     * Only an encoded token is accepted; a bare word gives ExpectedException.
     */
    public String readString() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        return readValue("Fixed String", true);
    }

    /**
     * Reads one parameter token plus the separator after it. encoded picks the accepted kind:
     * EncodedToken when true, WordToken when false; the other kind throws ExpectedException after
     * its separator has already been consumed.
     */
    private String readValue(String name, boolean encoded) throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // No parameter remains once the semicolon was read; the point loops in PolymarkerCommand
        // and PolysymbolCommand rely on this exception to stop.
        if (ended)
            throw new OutOfCgmElementException(name);
        Token token = lexer.nextToken();
        if (token instanceof EncodedToken || (token instanceof WordToken)) {
            // check for separator
            Token separator = lexer.nextToken();
            // A semicolon marks this as the last parameter; a comma is dropped; any other token
            // starts the next parameter and goes back to the tokenizer, so parameters need not be
            // separated by commas.
            if (separator instanceof SemicolonToken) {
                ended = true;
            } else if (!(separator instanceof CommaToken)) {
                lexer.pushToken(separator);
            }
            if (encoded && token instanceof EncodedToken)
                return ((EncodedToken)token).getValue();
            if (!encoded && token instanceof WordToken)
                return((WordToken)token).getValue();
        } else if ((token instanceof CommaToken)) {
            throw new MandatoryParameterException(name);
        } else  if (token instanceof SemicolonToken) {
            // The semicolon still ends the element, so ended is set even though the read fails.
            ended = true;
            throw new MandatoryParameterException(name);
        }

        // Reached for any other token kind and for a kind mismatch.
        throw new ExpectedException(name);
    }

    /**
     * Integer.parseInt turns "-12" into -12, while "12.5" or a value beyond the int range gives
     * ExpectedException.
     */
    public int readInteger() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Integer";
        String param = readValue(name, false);
        try {
            return Integer.parseInt(param);
        } catch (NumberFormatException e) {
            throw new ExpectedException(name);
        }
    }

    /**
     * An enumerated value is read as a plain integer word.
     */
    public int readEnum() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        return readInteger();
    }

    /**
     * An index is read as a plain integer word.
     */
    public int readIndex() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        return readInteger();
    }

    /**
     * Always reads a real, unlike readVdc, which follows the picture's VDC type.
     */
    public double readCoordinate() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        return readReal();
    }

    /**
     * Double.parseDouble accepts exponent forms, so "1.5E2" gives 150.0; a word it cannot parse
     * gives ExpectedException.
     */
    public double readReal() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Real";
        String param = readValue(name, false);
        try {
            return Double.parseDouble(param);
        } catch (NumberFormatException e) {
            throw new ExpectedException(name);
        }
    }

    /**
     * Case-insensitive: "real" and "REAL" both give realType; any other word throws
     * InvalidParameterException naming the value read.
     */
    public VdcType readVdcType() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "VDC Type";
        String param = readValue(name, false);
        if (param.equalsIgnoreCase("INTEGER"))
            return VdcType.integerType;
        if (param.equalsIgnoreCase("REAL"))
            return VdcType.realType;

        throw new InvalidParameterException(name, param);
    }

    /**
     * Minimum then maximum; if the second read fails the minimum has already been replaced.
     */
    public void readIntegerPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        minInt = readInteger();
        maxInt = readInteger();
    }

    /**
     * Minimum real, maximum real, then an integer precision; a failure partway leaves the earlier
     * fields changed.
     */
    public void readRealPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        minReal = readReal();
        maxReal = readReal();
        realPrecision = readInteger();
    }

    public void readIndexPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // Reads two integers and stores them as the index range.
        minIndex = readInteger();
        maxIndex = readInteger();
    }

    public void readColourIndexPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // Only one integer is read.
        colourIndexPrecision = readInteger();
    }

    public void readColourPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        colourPrecision = readInteger();
    }

    /**
     * Used by readColour when the selection mode is not DIRECT.
     */
    public int readColourIndex(int precision) throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        return readInteger();
    }

    /**
     * The picture's colour model decides the shape: models 1 and 4 give two direct colours, models
     * 2, 3 and 5 give three scale and offset pairs, and any other model throws before anything is
     * read.
     */
    public void readColourValueExtent() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        switch (context.picture.colourModel) {
        case 1:
        // Under model 4 each colour is four integers, read without the stored extents.
        case 4:
            // Order matters: under model 1 the maximum read below already uses the minimum
            // assigned here.
            minColourValue = readDirectColour(0);
            maxColourValue = readDirectColour(0);
            break;
        case 2:
        case 3:
        case 5:
            // Scale before offset for each of the three components.
            scale1 = readReal();
            offset1 = readReal();
            scale2 = readReal();
            offset2 = readReal();
            scale3 = readReal();
            offset3 = readReal();
            break;
        default:
            throw new InvalidParameterException("Color Model", context.picture.colourModel);
        }
    }

    public DirectColour readColour(int precision) throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, ColourIndexException, EndOfFileException, IOException {

        // DIRECT reads the colour components inline. Otherwise a single index is read and looked
        // up in the current colour table, which may throw ColourIndexException.
        VectorFigure figure = context.picture.currentFigure;
        if (figure.attributes.colourSelectionMode == ColourSelectionMode.DIRECT)
            return readDirectColour(precision);

        return figure.attributes.colourTable.getColour(readColourIndex(precision));
    }

    /**
     * Model 1 reads three integers and passes the current extents, which are the field defaults 0
     * and 255 unless readColourValueExtent ran before; model 4 reads four integers. Every other
     * model, including 2, 3 and 5, throws InvalidParameterException.
     */
    public DirectColour readDirectColour(int precision) throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        switch (context.picture.colourModel) {
        case 1:
            return new DirectColour(readInteger(), readInteger(), readInteger(), minColourValue, maxColourValue);
        case 4:
            return new DirectColour(readInteger(), readInteger(), readInteger(), readInteger());
        default:
            throw new InvalidParameterException("Color Model", context.picture.colourModel);
        }
    }

    /**
     * Reads all remaining parameters as encoded strings of names separated by blanks. Each name
     * resolves to an element first and otherwise to a category; a name matching neither throws.
     * Repeated names collapse into one set entry, and an element already finished gives an empty set.
     */
    public HashSet readElementList() throws OutOfCgmElementException,
            MandatoryParameterException, InvalidElementException, ExpectedException, EndOfFileException, IOException {

        HashSet set = new HashSet();
        while (!ended) {
            String name = "Element Name";
            // Encoded strings only; a bare word throws ExpectedException.
            String param = readValue(name, true);
            // For example " line  Polygon " is trimmed, upper-cased and split on blank runs into
            // LINE and POLYGON.
            for (String word : param.trim().toUpperCase().split("\\s+")) {
                try {
                    // A name accepted by findElement is added as the element; a name it rejects
                    // falls back to the category lookup.
                    set.add(context.findElement(word));
                } catch (InvalidElementException e) {
                    ElementCategory category = ElementGroupLookup.lookup(word);
                    if (category == null) 
                        throw new InvalidElementException(param);
                    set.add(category);
                }
            }
        }

        return set;
    }

    /**
     * The word is upper-cased, so "std94" and "STD94" both give STD94; unknown names throw
     * InvalidParameterException with the spelling as read.
     */
    public CharSet readCharSetType() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Char Set";
        String param = readValue(name, false);
        CharSet set = CharSetTable.lookup(param.toUpperCase());
        if (set == null)
            throw new InvalidParameterException(name, param);

        return set;
    }

    /**
     * Upper-cased first; a null from SymbolSizeLookup becomes InvalidParameterException.
     */
    public SymbolSizeMode readSymbolSize() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Symbol Size";
        String param = readValue(name, false);
        SymbolSizeMode size = SymbolSizeLookup.lookup(param.toUpperCase());
        if (size == null)
            throw new InvalidParameterException(name, param);

        return size;
    }

    /**
     * Upper-cased first, so "extd8bit" gives EXTENDED_8BIT; unknown names throw
     * InvalidParameterException.
     */
    public CharCoding readCharCoding() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Char Coding";
        String param = readValue(name, false);
        CharCoding code = CharCodingTable.lookup(param.toUpperCase());
        if (code == null)
            throw new InvalidParameterException(name, param);

        return code;
    }

    public void readNamePrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // Reads two integers and stores them as the name range.
        minName = readInteger();
        maxName = readInteger();
    }

    /**
     * Ends an element that has no parameters by consuming its semicolon. Anything else is left for
     * readElement to skip and log.
     */
    public void finishElement() throws EndOfFileException, IOException {

        // Once the semicolon has been read this does nothing, so calling it after a last parameter
        // consumed the semicolon has no effect.
        if (!ended) {
            Token token = lexer.nextToken();
            if (token instanceof SemicolonToken)
                ended = true;
            else
                lexer.pushToken(token);
        }
    }

    /**
     * A name is read as a plain integer word.
     */
    public int readName() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        return readInteger();
    }

    public Point2D.Double readPoint() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // x is read before y, because Java evaluates constructor arguments left to right.
        return new Point2D.Double(readVdc(), readVdc());
    }

    public double readVdc() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // Integer VDC values are widened to double, so callers always get a double whichever type
        // the picture uses.
        if (context.picture.getVdcType() == VdcType.integerType)
            return readInteger();
        else
            return readReal();
    }

    /**
     * Upper-cased first; a null from ScaleModeLookup becomes InvalidParameterException.
     */
    public PictureScalingMode readScalingMode() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Scaling Mode";
        String param = readValue(name, false);
        PictureScalingMode mode = ScaleModeLookup.lookup(param.toUpperCase());
        if (mode == null)
            throw new InvalidParameterException(name, param);

        return mode;
    }

    /**
     * INDEXED or DIRECT in any case, via ColourSelectionTable; anything else throws
     * InvalidParameterException.
     */
    public ColourSelectionMode readColourSelectionMode() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Colour Selection Mode";
        String param = readValue(name, false);
        ColourSelectionMode mode = ColourSelectionTable.lookup(param.toUpperCase());
        if (mode == null)
            throw new InvalidParameterException(name, param);

        return mode;
    }

    /**
     * The caller supplies the parameter name used in exception messages; lookup is upper-cased
     * like the other keyword reads.
     */
    public ScalingMode readLineWidthMode(String name) throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String param = readValue(name, false);
        ScalingMode mode = ScaleSpecificationLookup.lookup(param.toUpperCase());
        if (mode == null)
            throw new InvalidParameterException(name, param);

        return mode;
    }

    /**
     * Upper-cased first; a null from TextPrecisionLookup becomes InvalidParameterException.
     */
    public TextPrecision readTextPrecision() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Text Precision";
        String param = readValue(name, false);
        TextPrecision text = TextPrecisionLookup.lookup(param.toUpperCase());
        if (text == null)
            throw new InvalidParameterException(name, param);

        return text;
    }

    /**
     * Upper-cased first; a null from TextDirectionLookup becomes InvalidParameterException.
     */
    public TextPath readTextPath() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Text Path";
        String param = readValue(name, false);
        TextPath text = TextDirectionLookup.lookup(param.toUpperCase());
        if (text == null)
            throw new InvalidParameterException(name, param);

        return text;
    }

    /**
     * Four parameters in order: horizontal keyword, vertical keyword, then two reals handed to
     * TextAlignment in read order. A bad horizontal keyword throws before the vertical one is
     * read.
     */
    public TextAlignment readTextAlignment() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String nameH = "Text Horizontal Alignment";
        String paramH = readValue(nameH, false);
        HorizontalAlignment horiz = HorizontalAlignLookup.lookup(paramH.toUpperCase());
        if (horiz == null)
            throw new InvalidParameterException(nameH, paramH);

        String nameV = "Text Vertical Alignment";
        String paramV = readValue(nameV, false);
        VerticalAlignment vert = VerticalAlignLookup.lookup(paramV.toUpperCase());
        if (vert == null)
            throw new InvalidParameterException(nameV, paramV);

        return new TextAlignment(horiz, vert, readReal(), readReal());
    }

    /**
     * TextCommand and RestrictedTextCommand compare the result with FinalFlag.ON to change
     * readState.
     */
    public FinalFlag readFinalFlag() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Final Flag";
        String param = readValue(name, false);
        FinalFlag flag = FinalityLookup.lookup(param.toUpperCase());
        if (flag == null)
            throw new InvalidParameterException(name, param);

        return flag;
    }

    /**
     * PIE gives CLOSED and CHORD gives OPEN, in any case; anything else throws
     * InvalidParameterException.
     */
    public CloseSpecificationMode readCloseType() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Close Specification";
        String param = readValue(name, false);
        CloseSpecificationMode spec = ClosureTypeTable.lookup(param.toUpperCase());
        if (spec == null)
            throw new InvalidParameterException(name, param);

        return spec;
    }

    /**
     * OffOnLookup yields a Boolean; null means the word is unknown and becomes
     * InvalidParameterException.
     */
    public boolean readFlag() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "OFF | ON";
        String param = readValue(name, false);
        Boolean flag = OffOnLookup.lookup(param.toUpperCase());
        if (flag == null)
            throw new InvalidParameterException(name, param);

        return flag.booleanValue();
    }

    /**
     * YesNoLookup yields a Boolean; null means the word is unknown and becomes
     * InvalidParameterException.
     */
    public boolean readNoYes() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "NO | YES";
        String param = readValue(name, false);
        Boolean flag = YesNoLookup.lookup(param.toUpperCase());
        if (flag == null)
            throw new InvalidParameterException(name, param);

        return flag.booleanValue();
    }

    /**
     * Upper-cased first; a null from InteriorStyleLookup becomes InvalidParameterException.
     */
    public InteriorStyle readStyle() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Interior Style";
        String param = readValue(name, false);
        InteriorStyle style = InteriorStyleLookup.lookup(param.toUpperCase());
        if (style == null)
            throw new InvalidParameterException(name, param);

        return style;
    }

    /**
     * Upper-cased first; a null from VisibilityLookup becomes InvalidParameterException.
     */
    public EdgeFlag readEdgeFlag() throws InvalidParameterException, OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        String name = "Edge Flag";
        String param = readValue(name, false);
        EdgeFlag flag = VisibilityLookup.lookup(param.toUpperCase());
        if (flag == null)
            throw new InvalidParameterException(name, param);

        return flag;
    }

    public PairList readStructuredData() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // The whole record list arrives as one encoded string, which parseSrd tokenizes again.
        return parseSrd(readString());
    }

    /**
     * Parses records of the form tag, count, then count values, until the string's bytes run out;
     * "11 2 5 7" adds 5 and 7, each with tag 11. Tag 1 values are encoded strings parsed
     * recursively into nested PairLists, 11 and 16 are words parsed as int and double, and 14 is
     * an encoded string kept as text.
     */
    private PairList parseSrd(String srd) {
        PairList recs = new PairList();
        try {
            CommandTokenizer tokenizer =
                    new CommandTokenizer(new PushbackByteReader(new StringBufferInputStream(srd), true), context);
            while (tokenizer.reader.hasMoreBytes()) {
                Token token = tokenizer.nextToken();
                // A comma is skipped only where a tag is expected, that is between records.
                if (token instanceof CommaToken && tokenizer.reader.hasMoreBytes()) {
                    token = tokenizer.nextToken();
                }
                // A token of the wrong kind here fails the cast, which the catch below handles.
                int tag = Integer.parseInt(((WordToken)token).getValue());
                int count = Integer.parseInt(((WordToken)tokenizer.nextToken()).getValue());
                for (int i = 0; i < count; i++) {
                    switch (tag) {
                    case 1:
                        recs.add(parseSrd(((EncodedToken)tokenizer.nextToken()).getValue()), tag);
                        break;
                    case 11:
                        recs.add(new Integer(Integer.parseInt(((WordToken)tokenizer.nextToken()).getValue())), tag);
                        break;
                    case 14:
                        recs.add(((EncodedToken)tokenizer.nextToken()).getValue(), tag);
                        break;
                    case 16:
                        recs.add(new Double(Double.parseDouble(((WordToken)tokenizer.nextToken()).getValue())), tag);
                        break;
                    // An unknown tag stops parsing; the records added so far are returned.
                    default:
                        context.logError("Unsupported SRD type: " + tag);
                        return recs;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure is logged and the records gathered so far are returned
            // instead of an exception reaching the caller.
            context.logError(e.getMessage());
        }
        return recs;
    }

    // each pair of hex digits becomes one byte
    public byte[] readBinary() throws OutOfCgmElementException,
            MandatoryParameterException, EndOfFileException, IOException {

        // Reads hex words up to the element's semicolon, so it consumes every remaining parameter.
        if (ended)
            throw new OutOfCgmElementException("Cell Array");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        while (true) {
            Token token = lexer.nextToken();
            // Tokens other than words, semicolons and commas are passed over.
            if (token instanceof WordToken) {
                String word = ((WordToken)token).getValue().toUpperCase();
                for (int i = 0; i < word.length(); i++) {
                    char chr = word.charAt(i);
                    int high = 0;
                    // Only 0-9 and A-F, in either case, carry value; any other character counts as 0.
                    if (chr >= '0' && chr <= '9') high = chr - '0';
                    if (chr >= 'A' && chr <= 'F') high = chr - 'A' + 10;
                    // Moves to the second digit of the pair; an odd-length word gets 0 as its last
                    // low digit, so "ABC" gives 0xAB then 0xC0.
                    i++;
                    int low = 0;
                    if (i < word.length()) {
                        chr = word.charAt(i);
                        if (chr >= '0' && chr <= '9') low = chr - '0';
                        if (chr >= 'A' && chr <= 'F') low = chr - 'A' + 10;
                    }
                    // The sum lies in 0 to 255 and only its low eight bits are written, so "FF"
                    // stores the byte -1.
                    stream.write((byte)((high << 4) + low));
                }
            }else  if (token instanceof SemicolonToken) {
                ended = true;
                break;
            } else  if (token instanceof CommaToken) {
                // A comma means an empty parameter, as in readValue.
                throw new MandatoryParameterException("Cell Array");
            }
        }
        return stream.toByteArray();
    }

    /**
     * Collects whole hex words until at least size bytes are held or the semicolon arrives. Each
     * word is appended in full, so size 2 with the word "AABBCC" returns three bytes; a size of 0
     * or less returns an empty array without reading a token.
     */
    public byte[] readBytesOf(int size) throws OutOfCgmElementException,
            MandatoryParameterException, EndOfFileException, IOException {

        if (ended)
            throw new OutOfCgmElementException("Cell Array");
        byte[] array = new byte[0];
        // Stopping on size leaves ended false, so the element's remaining parameters can still be
        // read.
        while (array.length < size) {
            Token token = lexer.nextToken();
            if (token instanceof WordToken) {
                String word = ((WordToken)token).getValue().toUpperCase();
                byte[] old = array;
                // + binds tighter than >>, so this is (length + 1) / 2: a five-digit word adds
                // three bytes.
                array = new byte[old.length + (word.length() + 1 >> 1)];
                System.arraycopy(old, 0, array, 0, old.length);
                int k = old.length;
                for (int i = 0; i < word.length(); i++) {
                    char chr = word.charAt(i);
                    int high = 0;
                    // Same digit rules as readBinary; an odd last digit fills the high half of the
                    // byte.
                    if (chr >= '0' && chr <= '9') high = chr - '0';
                    if (chr >= 'A' && chr <= 'F') high = chr - 'A' + 10;
                    i++;
                    int low = 0;
                    if (i < word.length()) {
                        chr = word.charAt(i);
                        if (chr >= '0' && chr <= '9') low = chr - '0';
                        if (chr >= 'A' && chr <= 'F') low = chr - 'A' + 10;
                    }
                    array[k++] = (byte)((high << 4) + low);
                }
            }else  if (token instanceof SemicolonToken) {
                ended = true;
                break;
            } else  if (token instanceof CommaToken) {
                throw new MandatoryParameterException("Cell Array");
            }
        }
        return array;
    }

    /**
     * Minimum, maximum, then precision; a failure partway leaves the earlier fields changed.
     */
    public void readVdcRealPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        minVdcReal = readReal();
        maxVdcReal = readReal();
        vdcRealPrecision = readInteger();
    }

    public void readVdcIntegerPrecision() throws OutOfCgmElementException,
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // Reads two integers and stores them as the VDC integer range.
        minVdcInteger = readInteger();
        maxVdcInteger = readInteger();
    }

    public ApsInheritance readApsInheritance() throws InvalidParameterException, OutOfCgmElementException,
        MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // The value is upper-cased before ApsInheritance.fromName resolves it.
        return ApsInheritance.fromName(readValue(CloseSpecificationMode.CLOSE_SPECIFICATION_NAME, false).toUpperCase());
    }


    /**
     * Reads every remaining word until the element ends and keeps only the last one: STLIST sets
     * revision 0, SEG sets 1, anything else throws InvalidParameterException. For "A, SEG" the
     * result is 1.
     */
    public void readInheritanceFilter(Revision revision) throws InvalidParameterException, 
            MandatoryParameterException, ExpectedException, EndOfFileException, IOException {

        // If the element had already ended, no word is read and the setting is rejected.
        String flag = "";
        try {
            while (true)
                flag = readValue("ELEMORGROUPNAME", false).toUpperCase();
        } catch (OutOfCgmElementException e) {}
        if (flag.equals("STLIST") || flag.equals("SEG")) {
            revision.revision = flag.equals("STLIST") ? 0 : 1;
        } else {
            throw new InvalidParameterException("Inheritance Filter setting", flag);
        }
    }

}
