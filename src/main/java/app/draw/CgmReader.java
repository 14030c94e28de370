/*
 * Reads a CGM metafile from a stream and builds a document from it. readHeader looks at the first
 * bytes and picks a clear-text or binary element reader. parse then pulls elements from that
 * reader one at a time, executes those that apply, and counts read and skipped ones until the
 * input ends. readState, depth and picture are reset at the start of each run but never advanced
 * in this class; parse only reads them. isValid and getBoundingBox repeat the same setup on a
 * throwaway reader, and findElement works only after one of these runs has created the command
 * table.
 */
package app.draw;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashSet;

public class CgmReader extends FormatParser {
    /**
     * Byte source that readHeader reads ahead on and pushes back into, so the chosen element
     * reader starts from the first byte.
     */
    private PushbackByteReader reader;
    /**
     * Clear-text or binary element reader chosen by readHeader. It is null until then, and
     * logWarning and logError take their position text from it.
     */
    public MetafileReader parser;
    private CommandTable elementFactory;
    /**
     * Zero means outside a metafile. parse counts elements only while this is nonzero, and an end
     * of input with it nonzero is rethrown.
     */
    public int readState;
    public int depth;
    public CgmDocument picture;
    public String fileName;
    /**
     * totalCount counts elements met inside the metafile; readCount counts those executed, plus
     * skipped ones unless logger bit 0x10 is set. Their difference is reported as skipped.
     */
    private int totalCount,
            readCount;

    public CgmReader(MessageLogger logger) {
        super(logger);
    }

    /**
     * Returns true once readHeader recognizes either encoding; an unknown encoding gives false,
     * and IOException goes to the caller.
     */
    public static boolean isValid(InputStream source) throws IOException {
        if (source == null) {
            throw new NullPointerException();
        }
        CgmReader reader = new CgmReader(new MessageLogger(0, null));
        reader.elementFactory = new CommandTable(reader);
        reader.reader = new PushbackByteReader(source, false);
        try {
            reader.readHeader();
            return true;
        }
        catch (CgmException ex) {
            return false;
        }
    }

    /**
     * Executes elements from the start until the first VDC EXTENT and returns its rectangle, taken
     * from the current figure's start and end corners. Width and height are end minus start, so
     * they are negative when end lies left of or below start. Without an extent, the loop ends
     * only through an exception from readElement, such as EndOfFileException.
     */
    public static Rectangle2D.Double getBoundingBox(InputStream source) throws UnknownEncodingMessage, UnsupportedVersionException, ElementLengthException, EndOfFileException, IOException {
        if (source == null) {
            throw new NullPointerException();
        }
        CgmReader reader = new CgmReader(new MessageLogger(0, null));
        reader.elementFactory = new CommandTable(reader);
        reader.reader = new PushbackByteReader(source, false);
        reader.readHeader();
        reader.depth = 0;
        reader.readState = 0;
        reader.totalCount = 0;
        reader.readCount = 0;
        while (true) {
            try {
                ElementCommand element = reader.parser.readElement();
                if (element.isApplicable()) {
                    element.execute();
                    if (element instanceof VdcExtentElement){
                        // picture is never assigned in this class, so an element executed earlier
                        // has to have set it.
                        VectorFigure frame = reader.picture.currentFigure;
                        return new Rectangle2D.Double(frame.attributes.start.x,
                                                      frame.attributes.start.y,
                                                      frame.attributes.end.x - frame.attributes.start.x,
                                                      frame.attributes.end.y - frame.attributes.start.y);
                    }
                }
                element.reset();
            }
            catch (SkippedElementException skip) {
                // skipped elements are ignored while searching for the extent
            }
        }
    }


    private void readHeader() throws UnknownEncodingMessage, EndOfFileException, IOException {
        // Up to 50 bytes are peeked and pushed back, so the chosen reader starts at the first byte.
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        try {
            while (head.size() < 50) {
                head.write(reader.readByte());
            }
        } catch (EndOfFileException shortInput) {
            // a shorter input is checked as it is
        }
        byte[] bytes = head.toByteArray();
        reader.unread(bytes);
        // Clear text starts with BEGMF, in any case, after leading whitespace and %comments%, and
        // '_' and '$' may be spelt within it (BEG_MF).
        if ((new String(bytes).replaceAll("%[^%]*%|[_$]", "").trim().toUpperCase()).startsWith("BEGMF")) {
            parser = new ParameterReader(this, reader);
        } else {
            // Big-endian first word of a binary element: class in the top 4 bits, id in the next
            // 7, parameter length in the low 5. Example: bytes 0x00 0x22 give 0x0022, class 0 and
            // id (0x0020 >> 5) = 1, BEGIN METAFILE with length 2. Fewer than two bytes give -1,
            // whose class 15 fails the test.
            int word = bytes.length < 2 ? -1 : bytes[0] << 8 | bytes[1];
            if (((word & 0xf000) >> 12) == 0
                    && ((word & 0xfe0) >> 5) == 1) {
                parser = new BinaryElementReader(this, reader);
            } else {
                throw new UnknownEncodingMessage();
            }
        }
    }

    /**
     * Reads one whole metafile and returns picture. An element that does not apply in the current
     * state is warned about and not executed. One that throws SkippedElementException is logged as
     * an error, and reading goes on with the next.
     */
    @Override
    public ParsedDocument parse(InputStream source, String resourceName) throws UnknownEncodingMessage,
            UnsupportedVersionException,
            ElementLengthException,
            EndOfFileException,
            InternalCgmException,
            IOException {
        // The order is needed: readHeader reads through reader, and parser exists only after
        // readHeader.
        elementFactory = new CommandTable(this);
        reader = new PushbackByteReader(source, false);
        readHeader();
        depth = 0;
        readState = 0;
        totalCount = 0;
        readCount = 0;
        fileName = resourceName;
        ElementCommand element = null;
        try {
            while (true) {
                // Cleared so that a failure inside readElement is logged without the previous
                // element's name.
                element = null;
                try {
                    element = parser.readElement();
                    if (element.isApplicable()) {
                        element.execute();
                        // Checked by type as well as by state, so BEGIN METAFILE counts as read
                        // even if readState is zero after it executes.
                        if (element instanceof BeginMetafileCommand
                                || readState != 0) {
                            readCount++;
                            logger.log("Cgm element: " + element.getName() + " read success", 8);
                        }
                    }
                    else {
                        logWarning("Cgm element: " + element.getName() +
                                   " appears in wrong metafile state. Skiped");
                    }
                    element.reset();
                } catch (SkippedElementException error) {
                    if (element == null) {
                        logError(error.getMessage());
                    } else {
                        logError("Cgm element: " + element.getName() + ". " + error.getMessage());
                    }
                    // With bit 0x10 clear, a skipped element counts as read, so the Skipped
                    // summary includes it only when that bit is set. logError counts a problem
                    // under the same bit.
                    if ((logger.level & 0x10) == 0) {
                        readCount++;
                    }
                }
                // element is null here when readElement itself failed, so such a failure counts
                // only while inside the metafile.
                if (element instanceof EndMetafileCommand
                        || readState != 0) {
                    totalCount++;
                }
            }
        }
        catch (EndOfFileException eof) {
            // End of input with readState zero is the normal finish. A nonzero state means the
            // input stopped inside the metafile, and the exception goes on to the caller.
            if (readState == 0) {
                logger.log("Total number of elements found in metafile: " + totalCount + ".", 4);
                logger.log("Read: " + readCount + " elements.", 4);
                logger.log("Skipped: " + (totalCount - readCount) + " elements.", 4);
            }
            else {
                throw eof;
            }
        }
        catch (CgmException ex) {
            // Rethrown unchanged so the generic catch below does not wrap the reader's own
            // exceptions.
            throw ex;
        }
        catch (Exception ex) {
            // Any other exception, such as a runtime failure inside an element, is logged with its
            // stack trace at level 1 and wrapped in InternalCgmException.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ex.printStackTrace(new PrintStream(bos));
            logger.log("Error: " + bos, 1);
            throw new InternalCgmException(ex);
        }
        return picture;
    }

    /**
     * elementFactory is created by parse, isValid or getBoundingBox; it is null before any of
     * these runs.
     */
    public ElementCommand findElement(int cls, int id) throws InvalidElementException {
        return elementFactory.getElement(cls, id);
    }

    public ElementCommand findElement(String name) throws InvalidElementException {
        return elementFactory.getElementByName(name);

    }

    public HashSet findElementsByType(ElementCategory category) {
        return elementFactory.getCategorySet(category);
    }

    @Override
    public String getFormatName() {
        return "CGM Filter";
    }

    public void logWarning(String message) {
        // Before BEGIN METAFILE there is no picture to count on.
        if (picture != null) {
            picture.problemCount++;
        }
        logger.warn(message, parser.getPositionText());
    }

    /**
     * Logs at debug level with the parser's position. The picture's problem count grows only when
     * logger bit 0x10 is set, the same bit that keeps skipped elements out of readCount.
     */
    public void logError(String message) {
        if ((logger.level & 0x10) != 0 && picture != null) {
            picture.problemCount++;
        }
        logger.debug(message, parser.getPositionText());
    }
}
