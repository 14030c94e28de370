package app.draw;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashSet;

/**
 * Reads metafile elements and their parameters, one method per CGM parameter type. Implemented by
 * BinaryElementReader (ISO 8632-3) and ParameterReader (clear text, ISO 8632-4).
 */
public interface MetafileReader
{
    /** The next element; unread data of the previous one is skipped. */
    ElementCommand readElement()
            throws NoCgmElementException, InvalidElementException, ElementLengthException,
            EndOfFileException, IOException;

    /** The next element nested in the current one (METAFILE DEFAULTS REPLACEMENT). */
    ElementCommand peekElement()
            throws NoCgmElementException, InvalidElementException, MetafileDefaultsException,
            ElementLengthException, EndOfFileException, IOException;

    /** The reading position, for messages. */
    String getPositionText();

    /** Ends an element that has no parameters. */
    void finishElement() throws EndOfFileException, IOException;

    String readString()
            throws OutOfCgmElementException, MandatoryParameterException, ExpectedException,
            EndOfFileException, IOException;

    /** An integer (I). */
    int readInteger()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** An index (IX). */
    int readIndex()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** An enumerated value (E). */
    int readEnum()
            throws OutOfCgmElementException, MandatoryParameterException, ExpectedException,
            EndOfFileException, IOException;

    double readReal()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** A VDC value at the VDC type's precision. */
    double readVdc()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    Point2D.Double readPoint()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** A name (N). */
    int readName()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** VDC TYPE. */
    VdcType readVdcType()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** INTEGER PRECISION. */
    void readIntegerPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** REAL PRECISION. */
    void readRealPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** INDEX PRECISION. */
    void readIndexPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** COLOUR PRECISION. */
    void readColourPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** COLOUR INDEX PRECISION. */
    void readColourIndexPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** NAME PRECISION. */
    void readNamePrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** COLOUR VALUE EXTENT. */
    void readColourValueExtent()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    void readVdcIntegerPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    void readVdcRealPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** A colour index (CI); precision 0 means the current colour index precision. */
    int readColourIndex(int precision)
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** A colour (CO) by the colour selection mode: inline or looked up in the colour table. */
    DirectColour readColour(int precision)
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, ColourIndexException, EndOfFileException, IOException;

    /** A direct colour; precision 0 means the current colour precision. */
    DirectColour readDirectColour(int precision)
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** METAFILE ELEMENT LIST: elements and element groups. */
    HashSet readElementList()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            InvalidElementException, ExpectedException, EndOfFileException, IOException;

    /** The close type of a closed arc (PIE or CHORD). */
    CloseSpecificationMode readCloseType()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** The inheritance of BEGIN APPLICATION STRUCTURE (STLIST or APS). */
    ApsInheritance readApsInheritance()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** A character set type. */
    CharSet readCharSetType()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** CHARACTER CODING ANNOUNCER. */
    CharCoding readCharCoding()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** The final flag of text. */
    FinalFlag readFinalFlag()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** The edge flag of a polygon set vertex. */
    EdgeFlag readEdgeFlag()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    TextPath readTextPath()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    TextPrecision readTextPrecision()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    TextAlignment readTextAlignment()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    SymbolSizeMode readSymbolSize()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** An interior style. */
    InteriorStyle readStyle()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** OFF or ON. */
    boolean readFlag()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    PictureScalingMode readScalingMode()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    ColourSelectionMode readColourSelectionMode()
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    ScalingMode readLineWidthMode(String name)
            throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException,
            ExpectedException, EndOfFileException, IOException;

    /** INHERITANCE FILTER: stores the last setting in revision. */
    void readInheritanceFilter(Revision revision)
            throws InvalidParameterException, MandatoryParameterException, ExpectedException,
            EndOfFileException, IOException;

    /** Structured data (SDR). */
    PairList readStructuredData()
            throws OutOfCgmElementException, MandatoryParameterException, ExpectedException,
            EndOfFileException, IOException;

    /** All remaining data of the element. */
    byte[] readBinary()
            throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException,
            IOException;

    /** The next count bytes of packed data. */
    byte[] readBytesOf(int len)
            throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException,
            IOException;
}
