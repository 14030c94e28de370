/*
 * Decodes the binary encoding of a metafile element by element from a PushbackByteReader, passing
 * each header's class and id to CgmReader.findElement and then serving that element's parameters
 * through typed readers. Each element starts with a 16-bit header word holding a 4-bit class, a
 * 7-bit id and a 5-bit length. A length of 31 means a second word follows, carrying a 15-bit
 * length and a flag for further chunks. elementEnd and lastChunk track the current chunk, and
 * ensureAvailable joins chunks so parameter reads never see the chunk length words. Precision
 * fields set by the precision readers decide the width of later integers, indices, names, reals,
 * colours and VDC values, so the elements that set them must be read before the elements that use
 * them. peekElement walks elements embedded in the current element's data with its own peekEnd and
 * peekLast, and parseData temporarily swaps the input to decode structured records.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;

public class BinaryElementReader implements MetafileReader {

    /**
     * Source of all element bytes; parseData swaps it for an in-memory reader over a record and
     * restores it afterwards.
     */
    private PushbackByteReader input;
    /**
     * Supplies findElement, logError and the current picture, whose colour model, string encoding,
     * VDC type and current figure steer several of the reads below.
     */
    private CgmReader reader;
    /**
     * Absolute input position where the data of the current chunk ends; a read past it either
     * joins the next chunk or fails.
     */
    private int elementEnd;
    /**
     * True when the current chunk is the element's final one, meaning the header used the short
     * form or the length word had bit 15 clear.
     */
    private boolean lastChunk;
    /**
     * Same roles as elementEnd and lastChunk, but for an element embedded in the current element's
     * data while peeking.
     */
    private int peekEnd;
    private boolean peekLast;
    /**
     * Set by peekElement and cleared by readElement; while it is set, ensureAvailable bounds reads
     * by peekEnd and does not join chunks.
     */
    private boolean peeking;
    /**
     * Bit width of plain integers; only 8, 16, 24 and 32 are readable.
     */
    private int intPrecision;
    /**
     * Number of unread bits left at the low end of bitBuffer; 0 means reads are byte aligned.
     */
    private int bitCount;
    private int bitBuffer;
    /**
     * 0 selects IEEE floating point and 1 fixed point; the two widths are exponent and fraction
     * bits for type 0, and whole and fraction bits for type 1.
     */
    private int realType;
    private int realWholeOrExponentWidth;
    private int realFractionWidth;
    /**
     * Widths for indices, colour indices and direct colour components.
     */
    private int indexPrecision;
    private int colourIndexPrecision;
    private int colourPrecision;
    /**
     * Colour value extent passed to each DirectColour built for models 1 and 4.
     */
    private DirectColour minColourValue;
    private DirectColour maxColourValue;
    /**
     * Scale and offset for each of three components, filled by readColourValueExtent for models 2,
     * 3 and 5.
     */
    private double scale1;
    private double offset1;
    private double scale2;
    private double offset2;
    private double scale3;
    private double offset3;
    /**
     * Widths for names and for integer or real VDC values, each set by its own precision reader.
     */
    private int namePrecision;
    private int vdcIntegerPrecision;
    private int vdcRealWholeOrExponentWidth;
    private int vdcRealFractionWidth;
    private int vdcRealType;

    /**
     * Starts with the defaults that hold until precision elements change them: 16-bit integers,
     * indices and names, 16.16 fixed-point reals, and 8-bit colours with an extent of 0 to 255.
     */
    public BinaryElementReader(CgmReader reader, PushbackByteReader input) {
        this.intPrecision = 16;
        this.realType = 1;
        this.realWholeOrExponentWidth = 16;
        this.realFractionWidth = 16;
        this.indexPrecision = 16;
        this.colourIndexPrecision = 8;
        this.colourPrecision = 8;
        this.minColourValue = new DirectColour(0, 0, 0, 0);
        this.maxColourValue = new DirectColour(255, 255, 255, 255);
        this.scale1 = 0.0D;
        this.offset1 = 0.0D;
        this.scale2 = 0.0D;
        this.offset2 = 0.0D;
        this.scale3 = 0.0D;
        this.offset3 = 0.0D;
        this.namePrecision = 16;
        this.vdcIntegerPrecision = 16;
        this.vdcRealType = 1;
        this.vdcRealWholeOrExponentWidth = 16;
        this.vdcRealFractionWidth = 16;
        this.reader = reader;
        this.input = input;
        // elementEnd 0 with lastChunk true makes the first readElement read a header at once, with
        // nothing to skip.
        this.elementEnd = 0;
        this.lastChunk = true;
        this.peekEnd = 0;
        this.peekLast = true;
        this.peeking = false;
    }

    /**
     * Skips one padding byte when the position is odd, so the next header starts on an even
     * offset.
     */
    public void alignToByte() throws IOException {
        if (this.input.getPosition() % 2 != 0) {
            this.input.skip(1);
        }

    }

    /**
     * An element without parameters has nothing to read; readElement skips any data it carries.
     */
    public void finishElement() {
    }

    /**
     * Moves to the next top-level element and skips whatever the previous element left unread,
     * including its later chunks. It returns the element found for the new header's class and id,
     * and sets elementEnd and lastChunk from the header's length.
     */
    public ElementCommand readElement() throws InvalidElementException, ElementLengthException, EndOfFileException, IOException {
        int type;
        this.peeking = false;
        // A position already past elementEnd means parameters were read beyond the element.
        if (this.elementEnd < this.input.getPosition()) {
            throw new ElementLengthException();
        } else {
            // Element data of odd length is followed by a padding byte.
            if (this.input.getPosition() % 2 != 0) {
                this.input.skip(1);
            }

            // Partial bits left by the previous element are discarded.
            this.bitCount = 0;

            while (true) {
                // Unread parameter bytes are logged and skipped.
                if (this.elementEnd > this.input.getPosition()) {
                    this.reader.logError("Skip " + (this.elementEnd - this.input.getPosition()) + " bytes of data");
                    this.input.skip(this.elementEnd - this.input.getPosition());
                }

                // After a final chunk, the next word is a new element header.
                if (this.lastChunk) {
                    this.alignToByte();
                    type = this.input.readUnsignedShort();
                    // Example: header 0x3025 gives class 3, id 1 and length 5, so elementEnd lies
                    // five bytes after the header.
                    int elementClass = (type & 0xf000) >> 12;
                    int elementId = (type & 0xfe0) >> 5;
                    int len = type & 31;
                    // Length 31 is the long form: the next word holds the length in its low 15
                    // bits, with bit 15 set when more chunks follow.
                    if (len != 31) {
                        this.lastChunk = true;
                        this.elementEnd = this.input.getPosition() + len;
                    } else {
                        type = this.input.readUnsignedShort();
                        this.lastChunk = (type & 0x8000) == 0;
                        this.elementEnd = this.input.getPosition() + (type & 32767);
                    }

                    return this.reader.findElement(elementClass, elementId);
                }

                // skip the remaining chunks of a partitioned element
                type = this.input.readUnsignedShort();
                this.lastChunk = (type & 0x8000) == 0;
                type &= 32767;
                this.input.skip(type);
                this.reader.logError("Skip " + type + " bytes of data");
            }
        }
    }

    /**
     * Reads the header of the next element embedded in the current element's data without leaving
     * that element. The first call after readElement starts at the current position, and each
     * later call first skips what the previous embedded element left unread.
     */
    public ElementCommand peekElement() throws InvalidElementException, MetafileDefaultsException, ElementLengthException, EndOfFileException, IOException {
        if (!this.peeking) {
            this.peekEnd = this.input.getPosition();
            this.peekLast = true;
            this.peeking = true;
        }

        // Running past the outer element raises ElementLengthException; running past the embedded
        // element raises MetafileDefaultsException.
        if (this.elementEnd < this.input.getPosition()) {
            throw new ElementLengthException();
        } else if (this.peekEnd < this.input.getPosition()) {
            throw new MetafileDefaultsException();
        } else {
            int type;
            while (true) {
                if (this.peekEnd > this.input.getPosition()) {
                    this.reader.logError("Skip " + (this.peekEnd - this.input.getPosition()) + " bytes of data");
                    this.input.skip(this.peekEnd - this.input.getPosition());
                }

                if (this.peekLast) {
                    if (this.input.getPosition() % 2 != 0) {
                        this.input.skip(1);
                    }

                    // With fewer than two bytes left in the outer chunk no further header fits, so
                    // the element for class 1, id 0 is returned in its place.
                    if (this.elementEnd < this.input.getPosition() + 2) {
                        return this.reader.findElement(1, 0);
                    } else {
                        type = this.input.readUnsignedShort();
                        int elementClass = (type & 0xf000) >> 12;
                        int elementId = (type & 0xfe0) >> 5;
                        int len = type & 31;
                        if (len != 31) {
                            this.peekLast = true;
                            this.peekEnd = this.input.getPosition() + len;
                            // An embedded element may not extend beyond the outer element's
                            // current chunk.
                            if (this.peekEnd > this.elementEnd) {
                                throw new MetafileDefaultsException();
                            }
                        } else {
                            // The long-form length word must also fit inside the outer chunk.
                            if (this.elementEnd < this.input.getPosition() + 2) {
                                throw new MetafileDefaultsException();
                            }

                            type = this.input.readUnsignedShort();
                            this.peekLast = (type & 0x8000) == 0;
                            this.peekEnd = this.input.getPosition() + (type & 32767);
                            if (this.peekEnd > this.elementEnd) {
                                throw new MetafileDefaultsException();
                            }
                        }

                        return this.reader.findElement(elementClass, elementId);
                    }
                }

                // A non-final embedded chunk is followed by another length word, which must fit;
                // that chunk's data is skipped.
                if (this.elementEnd < this.input.getPosition() + 2) {
                    throw new MetafileDefaultsException();
                }

                type = this.input.readUnsignedShort();
                this.peekLast = (type & 0x8000) == 0;
                type &= 32767;
                this.input.skip(type);
                this.reader.logError("Skip " + type + " bytes of data");
            }
        }
    }

    /**
     * Example: position 2748 gives "File position: ABC".
     */
    public String getPositionText() {
        return "File position: " + Integer.toHexString(this.input.getPosition()).toUpperCase();
    }

    /**
     * A first byte below 255 is the length of a single piece. The value 255 switches to a series
     * of 16-bit length words, each with bit 15 set while more pieces follow, and the decoded
     * pieces are concatenated.
     */
    public String readString() throws OutOfCgmElementException, EndOfFileException, IOException {
        int len = this.readUnsignedByte();
        if (len < 255) {
            return this.decodeString(this.readBytes(len));
        } else {
            boolean last = false;

            String res;
            // last starts false, so at least one piece is read, even one of length zero.
            for (res = ""; !last; res = res + this.decodeString(this.readBytes(len))) {
                len = this.readRawWord16();
                last = (len & 0x8000) == 0;
                len &= 32767;
            }

            return res;
        }
    }

    /**
     * The picture's string encoding chooses the charset: 1 gives UTF-8, 2 gives UTF-16 and any
     * other value gives ISO-8859-1.
     */
    private String decodeString(byte[] buffer) {
        try {
            switch (this.reader.picture.stringEncoding) {
                case 1:
                    return new String(buffer, "UTF-8");
                case 2:
                    return new String(buffer, "UTF-16");
                default:
                    return new String(buffer, "ISO-8859-1");
            }
        } catch (UnsupportedEncodingException e) {
            // fallback
        }
        return new String(buffer);
    }

    /**
     * Uses the same length scheme as readString, but joins the raw bytes of all pieces without
     * decoding them.
     */
    private byte[] readStringBytes() throws OutOfCgmElementException, EndOfFileException, IOException {
        int len = this.readUnsignedByte();
        if (len < 255) {
            return this.readBytes(len);
        } else {
            boolean last = false;

            byte[] res;
            byte[] charData;
            byte[] oldData;
            for (res = new byte[0]; !last; res = oldData) {
                len = this.readRawWord16();
                last = (len & 0x8000) == 0;
                len &= 32767;
                charData = this.readBytes(len);
                // Each piece grows the result by copying both parts into a new array of the
                // combined length.
                oldData = new byte[charData.length + res.length];
                System.arraycopy(res, 0, oldData, 0, res.length);
                System.arraycopy(charData, 0, oldData, res.length, charData.length);
            }

            return res;
        }
    }

    private byte[] readBytes(int len) throws OutOfCgmElementException, EndOfFileException, IOException {
        // Checking availability first lets ensureAvailable join the next chunk before the bytes
        // are taken.
        this.ensureAvailable(len);
        return this.input.readBytes(len);
    }

    private int readRawWord16() throws OutOfCgmElementException, EndOfFileException, IOException {
        // Both bytes are checked together, so a chunk boundary between them is joined before
        // either is read; they go through readUnsignedByte so an unaligned bit position is
        // honoured. Big-endian: bytes 0x12 and 0x34 give 0x1234.
        this.ensureAvailable(2);
        int hi = this.readUnsignedByte();
        int lo = this.readUnsignedByte();
        return hi << 8 | lo;
    }

    /**
     * When bits are pending, the result is the remaining bitCount bits of the old byte followed by
     * the top bits of the new one. bitCount stays the same, because the new byte's low bits are
     * now the pending ones. Example: bitCount 3 with pending bits 101 and next byte 0xC0 gives
     * 0xB8.
     */
    private int readUnsignedByte() throws OutOfCgmElementException, EndOfFileException, IOException {
        if (this.bitCount == 0) {
            this.ensureAvailable(1);
            return this.input.readByte();
        } else {
            this.ensureAvailable(1);
            int buf = this.input.readByte();
            this.bitBuffer <<= 8;
            this.bitBuffer |= buf;
            return this.bitBuffer >> this.bitCount & 255;
        }
    }

    /**
     * Bits are taken most significant first, and a fresh byte is loaded when none are pending.
     */
    private int readBit() throws OutOfCgmElementException, EndOfFileException, IOException {
        if (this.bitCount == 0) {
            this.ensureAvailable(1);
            this.bitBuffer = this.input.readByte();
            this.bitCount = 8;
        }

        // Example: after byte 0xA0 is loaded, calls yield 1, then 0, then 1.
        int i = this.bitBuffer >> this.bitCount - 1 & 1;
        --this.bitCount;
        return i;
    }

    /**
     * Guarantees that len more bytes can be read within the current element, or throws
     * OutOfCgmElementException.
     */
    private void ensureAvailable(int len) throws OutOfCgmElementException, EndOfFileException, IOException {
        // A strict reader only checks that its own bytes suffice.
        if (this.input.strict) {
            if (!this.input.canReadBytes(len)) {
                throw new OutOfCgmElementException();
            }
        } else if (!this.peeking) {
            // pull in the following chunks of a partitioned element
            while (this.elementEnd < this.input.getPosition() + len) {
                if (this.lastChunk) {
                    // On the last chunk there is no more element data.
                    // readInheritanceFilter relies on this exception as its end signal.
                    throw new OutOfCgmElementException();
                }

                // The rest of the current chunk is read, the next chunk's length word is consumed,
                // and the rest is pushed back, so the pending read sees both chunks' data as one
                // run. Example: with one byte left and a 2-byte read pending, that byte and the
                // first byte of the next chunk form the value.
                byte[] buffer = this.input.readBytes(this.elementEnd - this.input.getPosition());
                int next = this.input.readUnsignedShort();
                this.lastChunk = (next & 0x8000) == 0;
                this.elementEnd = this.input.getPosition() + (next & 32767);
                this.input.unread(buffer);
                // Pending bits belong to bytes before the join and are dropped.
                this.bitCount = 0;
            }
        } else if (this.peekEnd < this.input.getPosition() + len) {
            throw new OutOfCgmElementException();
        }

    }

    /**
     * intPrecision picks the width; the results are signed at every width.
     */
    public int readInteger() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        switch (this.intPrecision) {
            case 8:
                return this.readSignedByte();
            case 16:
                return this.readSignedWord16();
            case 24:
                return this.readSignedInt24();
            case 32:
                return this.readWord32();
            default:
                throw new InvalidParameterException("Integer Precision", this.intPrecision);
        }
    }

    /**
     * Uses the same widths as readInteger, but vdcIntegerPrecision governs the choice.
     */
    public int readVdcInteger() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        switch (this.vdcIntegerPrecision) {
            case 8:
                return this.readSignedByte();
            case 16:
                return this.readSignedWord16();
            case 24:
                return this.readSignedInt24();
            case 32:
                return this.readWord32();
            default:
                throw new InvalidParameterException("Integer Precision", this.vdcIntegerPrecision + "");
        }
    }

    public int readIndex() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        switch (this.indexPrecision) {
            case 8:
                return this.readSignedByte();
            case 16:
                return this.readSignedWord16();
            case 24:
                return this.readSignedInt24();
            case 32:
                return this.readWord32();
            default:
                throw new InvalidParameterException("Index Precision", this.indexPrecision + "");
        }
    }

    /**
     * Combines two big-endian words; the int result is negative when the top bit is set.
     */
    private int readWord32() throws OutOfCgmElementException, EndOfFileException, IOException {
        int hi = this.readRawWord16();
        int lo = this.readRawWord16();
        return hi << 16 | lo;
    }

    /**
     * Produces the same bits as readWord32; readFixedPoint masks the value to read it as unsigned.
     */
    private int readUnsignedWord32() throws OutOfCgmElementException, EndOfFileException, IOException {
        int hi = this.readRawWord16();
        int lo = this.readRawWord16();
        return hi << 16 | lo;
    }

    /**
     * Example: bytes FF FF FF give 16777215, which is above 8388607, so the result is -1.
     */
    private int readSignedInt24() throws OutOfCgmElementException, EndOfFileException, IOException {
        int hi = this.readRawWord16();
        int lo = this.readUnsignedByte();
        int res = hi << 8 | lo;
        if (res > 8388607) {
            res -= 16777216;
        }

        return res;
    }

    private int readUnsignedInt24() throws OutOfCgmElementException, EndOfFileException, IOException {
        int hi = this.readRawWord16();
        int lo = this.readUnsignedByte();
        return hi << 8 | lo;
    }

    /**
     * Example: 0xFFFE becomes 65534 - 65536 = -2.
     */
    private int readSignedWord16() throws OutOfCgmElementException, EndOfFileException, IOException {
        int res = this.readRawWord16();
        if (res > 32767) {
            res -= 65536;
        }

        return res;
    }

    private int readUnsignedWord16() throws OutOfCgmElementException, EndOfFileException, IOException {
        return this.readRawWord16();
    }

    /**
     * Example: 0x80 becomes 128 - 256 = -128.
     */
    private int readSignedByte() throws OutOfCgmElementException, EndOfFileException, IOException {
        int res = this.readUnsignedByte();
        if (res > 127) {
            res -= 256;
        }

        return res;
    }

    private int readUnsignedByteValue() throws OutOfCgmElementException, EndOfFileException, IOException {
        return this.readUnsignedByte();
    }

    /**
     * 0 maps to integer VDC and 1 to real VDC.
     */
    public VdcType readVdcType() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int type = this.readEnum();
        switch (type) {
            case 0:
                return VdcType.integerType;
            case 1:
                return VdcType.realType;
            default:
                throw new InvalidParameterException("VDC Type", type + "");
        }
    }

    /**
     * Enumerations are 16-bit signed whatever intPrecision is.
     */
    public int readEnum() throws OutOfCgmElementException, EndOfFileException, IOException {
        return this.readSignedWord16();
    }

    /**
     * The new precision is itself read at the old intPrecision.
     */
    public void readIntegerPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.intPrecision = this.readInteger();
        if (this.intPrecision != 8 && this.intPrecision != 16 && this.intPrecision != 24 && this.intPrecision != 32) {
            throw new InvalidParameterException("IntegerPrecision", this.intPrecision + "");
        }
    }

    /**
     * Accepted pairs are IEEE single (9, 23) and double (12, 52) for type 0, and fixed point 16.16
     * or 32.32 for type 1.
     */
    public void readRealPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.realType = this.readEnum();
        this.realWholeOrExponentWidth = this.readInteger();
        this.realFractionWidth = this.readInteger();

        switch (this.realType) {
            case 0:
                if (this.realWholeOrExponentWidth == 9 && this.realFractionWidth == 23) {
                    return;
                }

                if (this.realWholeOrExponentWidth == 12 && this.realFractionWidth == 52) {
                    return;
                }
                throw new InvalidParameterException("Real Precision", this.realType + ":" + this.realWholeOrExponentWidth + ":" + this.realFractionWidth);
            // A type 1 pair other than 16/16 or 32/32 falls through to the default case and is
            // rejected.
            case 1:
                if (this.realWholeOrExponentWidth == 16 && this.realFractionWidth == 16) {
                    return;
                }

                if (this.realWholeOrExponentWidth == 32 && this.realFractionWidth == 32) {
                    return;
                }
            default:
                throw new InvalidParameterException("Real Precision", this.realType + ":" + this.realWholeOrExponentWidth + ":" + this.realFractionWidth);
        }
    }

    public void readIndexPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.indexPrecision = this.readInteger();
        if (this.indexPrecision != 8 && this.indexPrecision != 16 && this.indexPrecision != 24 && this.indexPrecision != 32) {
            throw new InvalidParameterException("Index Precision", this.indexPrecision + "");
        }
    }

    public void readColourIndexPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.colourIndexPrecision = this.readInteger();
        if (this.colourIndexPrecision != 8 && this.colourIndexPrecision != 16 && this.colourIndexPrecision != 24 && this.colourIndexPrecision != 32) {
            throw new InvalidParameterException("Color Index Precision", this.colourIndexPrecision + "");
        }
    }

    public void readColourPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.colourPrecision = this.readInteger();
        if (this.colourPrecision != 8 && this.colourPrecision != 16 && this.colourPrecision != 24 && this.colourPrecision != 32) {
            throw new InvalidParameterException("Color Precision", this.colourPrecision + "");
        }
    }

    /**
     * Precision 0 means the current colour index precision, and precision 1 reads a single bit;
     * indices are read unsigned.
     */
    public int readColourIndex(int precision) throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int bits;
        if (precision == 0) {
            bits = this.colourIndexPrecision;
        } else {
            bits = precision;
        }

        switch (bits) {
            case 1:
                return this.readBit();
            case 8:
                return this.readUnsignedByteValue();
            case 16:
                return this.readUnsignedWord16();
            case 24:
                return this.readUnsignedInt24();
            case 32:
                return this.readUnsignedWord32();
            default:
                throw new InvalidParameterException("Color Index Precision", (precision == 0 ? this.colourIndexPrecision : precision) + "");
        }
    }

    /**
     * Models 1 and 4 read the minimum and maximum direct colour at the colour precision; both are
     * passed to every later direct colour. Models 2, 3 and 5 read a scale and an offset for
     * each of the three components.
     */
    public void readColourValueExtent() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        // The colour model must already be set on the picture, because it picks which form is
        // read.
        switch (this.reader.picture.colourModel) {
            case 1:
            case 4:
                this.minColourValue = this.readDirectColour(0);
                this.maxColourValue = this.readDirectColour(0);
                break;
            case 2:
            case 3:
            case 5:
                this.scale1 = this.readReal();
                this.offset1 = this.readReal();
                this.scale2 = this.readReal();
                this.offset2 = this.readReal();
                this.scale3 = this.readReal();
                this.offset3 = this.readReal();
                break;
            default:
                throw new InvalidParameterException("Color Model", this.reader.picture.colourModel + "");
        }

    }

    public double readFloat32() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        return this.readRealBy(9, 23);
    }

    /**
     * Rebuilds IEEE bits from big-endian words: 32 bits become a float and 64 bits a double. The
     * words are widened to long before shifting so the top ones are not lost. Example: 0x3F80 then
     * 0x0000 gives 1.0.
     */
    private double readRealBy(int exponentPresicion, int mantissaPresicion) throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        if (exponentPresicion == 9 && mantissaPresicion == 23) {
            int hi = this.readRawWord16();
            int lo = this.readRawWord16();
            return Float.intBitsToFloat((hi << 16) | lo);
        } else if (exponentPresicion == 12 && mantissaPresicion == 52) {
            long word1 = this.readRawWord16();
            long word2 = this.readRawWord16();
            long word3 = this.readRawWord16();
            long word4 = this.readRawWord16();
            return Double.longBitsToDouble((word1 << 48) | (word2 << 32) | (word3 << 16) | word4);
        } else {
            throw new InvalidParameterException("Real Precision", this.realType + ":" + exponentPresicion + ":" + mantissaPresicion);
        }
    }

    /**
     * The whole part is signed and the fraction unsigned, so the fraction only adds a non-negative
     * amount. Example: whole -2 and fraction 0x8000 give -2 + 0.5 = -1.5, since f / 2.0 / 32768.0
     * equals f / 65536.
     */
    private double readFixedPoint(int intPrecision, int fractPrecision) throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        if (intPrecision == 16 && fractPrecision == 16) {
            int i = this.readSignedWord16();
            int f = this.readUnsignedWord16();
            return i + f / 2.0 / 32768.0;
        } else if (intPrecision == 32 && fractPrecision == 32) {
            int i = this.readWord32();
            int f = this.readUnsignedWord32();
            // The mask reads the fraction as unsigned before dividing by 2^32.
            return i + (f & 0xffffffffL) / 4294967296.0;
        } else {
            throw new InvalidParameterException("Real Precision", this.realType + ":" + intPrecision + ":" + fractPrecision);
        }
    }

    /**
     * realType picks floating or fixed point, using the widths set by readRealPrecision.
     */
    public double readReal() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        switch (this.realType) {
            case 0:
                return this.readRealBy(this.realWholeOrExponentWidth, this.realFractionWidth);
            case 1:
                return this.readFixedPoint(this.realWholeOrExponentWidth, this.realFractionWidth);
            default:
                throw new InvalidParameterException("Real Precision", this.realType + ":" + this.realWholeOrExponentWidth + ":" + this.realFractionWidth);
        }
    }

    /**
     * Uses the VDC real settings, which readVdcRealPrecision stores without checking; an
     * unsupported pair is rejected here on each read.
     */
    private double readVdcReal() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        switch (this.vdcRealType) {
            case 0:
                return this.readRealBy(this.vdcRealWholeOrExponentWidth, this.vdcRealFractionWidth);
            case 1:
                return this.readFixedPoint(this.vdcRealWholeOrExponentWidth, this.vdcRealFractionWidth);
            default:
                throw new InvalidParameterException("VDC Real Precision", this.vdcRealType + ":" + this.vdcRealWholeOrExponentWidth + ":" + this.vdcRealFractionWidth);
        }
    }

    /**
     * The current figure's colour selection mode decides whether a direct colour or a table index
     * is read; the table lookup may raise ColourIndexException.
     */
    public DirectColour readColour(int precision) throws InvalidParameterException, OutOfCgmElementException, ColourIndexException, EndOfFileException, IOException {
        VectorFigure figure = this.reader.picture.currentFigure;
        if (figure.attributes.colourSelectionMode == ColourSelectionMode.DIRECT) {
            return this.readDirectColour(precision);
        } else {
            return figure.attributes.colourTable.getColour(this.readColourIndex(precision));
        }
    }

    /**
     * Precision 0 means the current colour precision. Model 1 has three components and model 4
     * four; each is scaled later against the colour value extent.
     */
    public DirectColour readDirectColour(int precision) throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int bits;
        if (precision == 0) {
            bits = this.colourPrecision;
        } else {
            bits = precision;
        }

        switch (bits) {
            case 8:
                switch (this.reader.picture.colourModel) {
                    case 1:
                        // Arguments are evaluated left to right, so the components are read in
                        // stream order.
                        return new DirectColour(this.readUnsignedByteValue(), this.readUnsignedByteValue(), this.readUnsignedByteValue(), this.minColourValue, this.maxColourValue);
                    case 4:
                        int c = this.readUnsignedByteValue();
                        int m = this.readUnsignedByteValue();
                        int y = this.readUnsignedByteValue();
                        int k = this.readUnsignedByteValue();
                        return new DirectColour(c, m, y, k, this.minColourValue, this.maxColourValue);
                    default:
                        throw new InvalidParameterException("Color Model", this.reader.picture.colourModel);
                }
            case 16:
                switch (this.reader.picture.colourModel) {
                    case 1:
                        return new DirectColour(this.readUnsignedWord16(), this.readUnsignedWord16(), this.readUnsignedWord16(), this.minColourValue, this.maxColourValue);
                    case 4:
                        int c = this.readUnsignedWord16();
                        int m = this.readUnsignedWord16();
                        int y = this.readUnsignedWord16();
                        int k = this.readUnsignedWord16();
                        return new DirectColour(c, m, y, k, this.minColourValue, this.maxColourValue);
                    default:
                        throw new InvalidParameterException("Color Model", this.reader.picture.colourModel);
                }
            case 24:
                switch (this.reader.picture.colourModel) {
                    case 1:
                        return new DirectColour(this.readUnsignedInt24(), this.readUnsignedInt24(), this.readUnsignedInt24(), this.minColourValue, this.maxColourValue);
                    case 4:
                        int c = this.readUnsignedInt24();
                        int m = this.readUnsignedInt24();
                        int y = this.readUnsignedInt24();
                        int k = this.readUnsignedInt24();
                        return new DirectColour(c, m, y, k, this.minColourValue, this.maxColourValue);
                    default:
                        throw new InvalidParameterException("Color Model", this.reader.picture.colourModel);
                }
            case 32:
                switch (this.reader.picture.colourModel) {
                    case 1:
                        return new DirectColour(this.readUnsignedWord32(), this.readUnsignedWord32(), this.readUnsignedWord32(), this.minColourValue, this.maxColourValue);
                    case 4:
                        int c = this.readUnsignedWord32();
                        int m = this.readUnsignedWord32();
                        int y = this.readUnsignedWord32();
                        int k = this.readUnsignedWord32();
                        return new DirectColour(c, m, y, k, this.minColourValue, this.maxColourValue);
                    default:
                        throw new InvalidParameterException("Color Model", this.reader.picture.colourModel);
                }
            default:
                throw new InvalidParameterException("Color Precision", this.colourPrecision);
        }
    }

    /**
     * Reads a count at integer precision and then that many index pairs. A class of -1 names an
     * element group by its index into EnumTables.elementGroups, and any other class names a single
     * element; duplicates collapse in the set.
     */
    public HashSet readElementList() throws InvalidParameterException, OutOfCgmElementException, InvalidElementException, EndOfFileException, IOException {
        int size = this.readInteger();
        HashSet result = new HashSet();

        for (int i = 0; i < size; ++i) {
            int elementClass = this.readIndex();
            int elementId = this.readIndex();
            if (elementClass != -1) {
                result.add(this.reader.findElement(elementClass, elementId));
            } else {
                if (elementId < 0 || elementId >= EnumTables.elementGroups.length) {
                    throw new InvalidElementException(elementClass, elementId);
                }

                result.add(EnumTables.elementGroups[elementId]);
            }
        }

        return result;
    }

    /**
     * Each enumeration reader checks the code against its table's length before indexing, so an
     * out-of-range code raises InvalidParameterException instead of an array error.
     */
    public CharSet readCharSetType() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.charSets.length) {
            return EnumTables.charSets[cs];
        } else {
            throw new InvalidParameterException("Char Set", cs);
        }
    }

    public CharCoding readCharCoding() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.charCodings.length) {
            return EnumTables.charCodings[cs];
        } else {
            throw new InvalidParameterException("Char Coding", cs);
        }
    }

    public void readNamePrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.namePrecision = this.readInteger();
        if (this.namePrecision != 8 && this.namePrecision != 16 && this.namePrecision != 24 && this.namePrecision != 32) {
            throw new InvalidParameterException("Name Precision", this.namePrecision);
        }
    }

    public int readName() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        switch (this.namePrecision) {
            case 8:
                return this.readSignedByte();
            case 16:
                return this.readSignedWord16();
            case 24:
                return this.readSignedInt24();
            case 32:
                return this.readWord32();
            default:
                throw new InvalidParameterException("Name Precision", this.namePrecision);
        }
    }

    public Point2D.Double readPoint() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        double x = this.readVdc();
        double y = this.readVdc();
        return new Point2D.Double(x, y);
    }

    public double readVdc() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        // The picture's VDC type chooses integer or real VDC, so it must be known before points
        // are read.
        return this.reader.picture.getVdcType() == VdcType.integerType ? this.readVdcInteger() : this.readVdcReal();
    }

    public PictureScalingMode readScalingMode() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.scalingModes.length) {
            return EnumTables.scalingModes[cs];
        } else {
            throw new InvalidParameterException("Scaling Mode", cs);
        }
    }

    public ColourSelectionMode readColourSelectionMode() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.colourSelectionModes.length) {
            return EnumTables.colourSelectionModes[cs];
        } else {
            throw new InvalidParameterException("Colour Selection Mode", cs);
        }
    }

    /**
     * name only labels the error.
     */
    public ScalingMode readLineWidthMode(String name) throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.specificationModes.length) {
            return EnumTables.specificationModes[cs];
        } else {
            throw new InvalidParameterException(name, cs);
        }
    }

    public TextPrecision readTextPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.textPrecisions.length) {
            return EnumTables.textPrecisions[cs];
        } else {
            throw new InvalidParameterException("Text Precision", cs);
        }
    }

    public TextPath readTextPath() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.textPaths.length) {
            return EnumTables.textPaths[cs];
        } else {
            throw new InvalidParameterException("Text Path", cs);
        }
    }

    /**
     * Reads the horizontal and vertical codes, checking each before the next read, then two reals
     * that are passed to TextAlignment.
     */
    public TextAlignment readTextAlignment() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int h = this.readEnum();
        if (h >= 0 && h < EnumTables.horizontalAlignments.length) {
            int v = this.readEnum();
            if (v >= 0 && v < EnumTables.verticalAlignments.length) {
                double c = this.readReal();
                double d = this.readReal();
                return new TextAlignment(EnumTables.horizontalAlignments[h], EnumTables.verticalAlignments[v], c, d);
            } else {
                throw new InvalidParameterException("Text Vertical Alignment", v);
            }
        } else {
            throw new InvalidParameterException("Text Horizontal Alignment", h);
        }
    }

    public FinalFlag readFinalFlag() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.finalFlags.length) {
            return EnumTables.finalFlags[cs];
        } else {
            throw new InvalidParameterException("Final Flag", cs);
        }
    }

    public CloseSpecificationMode readCloseType() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.closeSpecifications.length) {
            return EnumTables.closeSpecifications[cs];
        } else {
            throw new InvalidParameterException("Close Specification", cs);
        }
    }

    public boolean readFlag() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.offOn.length) {
            return EnumTables.offOn[cs];
        } else {
            throw new InvalidParameterException("OFF/ON", cs);
        }
    }

    public boolean readNoYes() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.noYes.length) {
            return EnumTables.noYes[cs];
        } else {
            throw new InvalidParameterException("NO/YES", cs);
        }
    }

    public InteriorStyle readStyle() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.interiorStyles.length) {
            return EnumTables.interiorStyles[cs];
        } else {
            throw new InvalidParameterException("Interior Style", cs);
        }
    }

    public EdgeFlag readEdgeFlag() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.edgeFlags.length) {
            return EnumTables.edgeFlags[cs];
        } else {
            throw new InvalidParameterException("Edge Flag", cs);
        }
    }

    public SymbolSizeMode readSymbolSize() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        int cs = this.readEnum();
        if (cs >= 0 && cs < EnumTables.symbolSizeModes.length) {
            return EnumTables.symbolSizeModes[cs];
        } else {
            throw new InvalidParameterException("Symbol Size", cs);
        }
    }

    /**
     * Structured data arrives as one byte run in the short or long string form, which parseData
     * then decodes.
     */
    public PairList readStructuredData() throws OutOfCgmElementException, EndOfFileException, IOException {
        return this.parseData(this.readStringBytes());
    }

    /**
     * Decodes a record made of groups, each a type index, a count and that many values. It swaps
     * input for an in-memory reader over the bytes so every read helper works on the record, and
     * restores the original input before returning. Type 1 values are nested records, handled by
     * pushing the current list, reader, bytes and remaining count onto parents. A read error or an
     * unknown type ends the current level, which is then attached to its parent, and the partial
     * top-level list is returned instead of an exception.
     */
    private PairList parseData(byte[] data) {
        PairList result = new PairList();
        PushbackByteReader old = this.input;
        // nested bitmaps are kept on an explicit stack instead of the call stack
        Deque<Object[]> parents = new ArrayDeque<Object[]>();
        int id = 0;
        int count = 0;

        try {
            // If the reader cannot be built, the error is logged and an empty list is returned.
            this.input = new PushbackByteReader(new ByteArrayInputStream(data), true);
        } catch (Exception e) {
            this.reader.logError(e.getMessage());
            this.input = old;
            return result;
        }

        while (true) {
            boolean finished = false;

            try {
                // A new group begins when the previous count is used up, and an exhausted record
                // ends the level.
                if (count <= 0) {
                    if (this.input.hasMoreBytes()) {
                        id = this.readIndex();
                        count = this.readInteger();
                    } else {
                        finished = true;
                    }
                } else {
                    switch (id) {
                        case 1:
                            // The nested record's bytes become the new input, and count 0 makes
                            // the next pass read its first group header.
                            byte[] inner = this.readStringBytes();
                            PushbackByteReader innerInput = new PushbackByteReader(new ByteArrayInputStream(inner), true);
                            parents.push(new Object[]{result, this.input, data, count});
                            result = new PairList();
                            this.input = innerInput;
                            data = inner;
                            count = 0;
                            break;
                        case 11:
                            // Type 11 holds indices, 14 strings and 16 VDC values.
                            result.add(new Integer(this.readIndex()), id);
                            --count;
                            break;
                        case 14:
                            result.add(this.readString(), id);
                            --count;
                            break;
                        case 16:
                            result.add(new Double(this.readVdc()), id);
                            --count;
                            break;
                        case 20:
                            // Bytes left in the record, taken as its length minus the reader's
                            // position.
                            int available = data.length - this.input.getPosition();
                            if (available <= 0) {
                                finished = true;
                            } else if (available < 4) {
                                result.add(this.readBytesOf(available), id);
                                --count;
                            } else {
                                // The four bytes are peeked and pushed back so they stay part of
                                // the value, and their big-endian int plus 12 is the length taken.
                                // Example: 00 00 00 08 with 40 bytes left takes 20 bytes, while
                                // fewer than 20 left takes all that remain.
                                byte[] length = this.input.readBytes(4);
                                this.input.unread(length);
                                int len = ByteBuffer.wrap(length, 0, 4).getInt() + 12;
                                if (len > available) {
                                    result.add(this.readBytesOf(available), id);
                                } else {
                                    result.add(this.readBytesOf(len), id);
                                }
                                --count;
                            }
                            break;
                        default:
                            // Values of an unknown type have no known width, so the level ends.
                            this.reader.logError("Unsupported SRD type: " + id);
                            finished = true;
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and treated as the end of the current level.
                this.reader.logError(e.getMessage());
                finished = true;
            }

            if (finished) {
                if (parents.isEmpty()) {
                    break;
                }

                // The finished nested list becomes one type 1 value of its parent, and the
                // parent's count drops by one.
                Object[] parent = parents.pop();
                PairList child = result;
                result = (PairList) parent[0];
                this.input = (PushbackByteReader) parent[1];
                data = (byte[]) parent[2];
                count = (Integer) parent[3];
                id = 1;
                result.add(child, id);
                --count;
            }
        }

        // The element's own reader is restored for the parameters that follow.
        this.input = old;
        return result;
    }

    /**
     * Returns the rest of the current chunk plus the data of each following chunk of the element,
     * reading each continuation length word directly instead of through ensureAvailable.
     */
    public byte[] readBinary() throws EndOfFileException, IOException {
        byte[] result = new byte[0];

        while (true) {
            int lenNext = this.elementEnd - this.input.getPosition();
            byte[] partData = this.input.readBytes(lenNext);
            byte[] oldData = new byte[result.length + partData.length];
            System.arraycopy(result, 0, oldData, 0, result.length);
            System.arraycopy(partData, 0, oldData, result.length, partData.length);
            result = oldData;
            if (this.lastChunk) {
                return result;
            }

            lenNext = this.input.readUnsignedShort();
            this.lastChunk = (lenNext & 0x8000) == 0;
            this.elementEnd = this.input.getPosition() + (lenNext & 32767);
            // Pending bits are dropped at each chunk boundary.
            this.bitCount = 0;
        }
    }

    /**
     * Public form of readBytes, with the same availability check, so chunks are joined.
     */
    public byte[] readBytesOf(int len) throws OutOfCgmElementException, EndOfFileException, IOException {
        this.ensureAvailable(len);
        return this.input.readBytes(len);
    }

    /**
     * Values are stored unchecked; readVdcReal rejects unsupported pairs when a VDC real is read.
     */
    public void readVdcRealPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.vdcRealType = this.readEnum();
        this.vdcRealWholeOrExponentWidth = this.readInteger();
        this.vdcRealFractionWidth = this.readInteger();
    }

    /**
     * Stored unchecked; readVdcInteger rejects any width other than 8, 16, 24 or 32.
     */
    public void readVdcIntegerPrecision() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        this.vdcIntegerPrecision = this.readInteger();
    }

    /**
     * An element with no value leaves filter at 0. The last value must be 0 or 1 and is stored in
     * revision.revision.
     */
    public void readInheritanceFilter(Revision revision) throws InvalidParameterException, EndOfFileException, IOException {
        int filter = 0;

        try {
            // read values until the element is exhausted; the last one wins
            while (true) {
                filter = this.readEnum();
            }
        } catch (OutOfCgmElementException e) {
            if (filter >= 0 && filter <= 1) {
                revision.revision = filter;
            } else {
                throw new InvalidParameterException("Inheritance Filter setting", filter);
            }
        }
    }

    public ApsInheritance readApsInheritance() throws InvalidParameterException, OutOfCgmElementException, EndOfFileException, IOException {
        // Interpreting the code is left to ApsInheritance.fromCode.
        return ApsInheritance.fromCode(this.readEnum());
    }
}
