package app.draw;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds binary CGM (ISO 8632-3) in tests, for the default precisions: 16-bit integers, indexes
 * and VDC, 16.16 fixed-point reals, 8-bit colours and colour indexes. Parameters are collected
 * first and {@link #end} writes them as one element, e.g.
 * {@code new ParseCgmBuilder().string("name").end(0, 1).toByteArray()}.
 */
public class ParseCgmBuilder
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    /** A 16-bit value: integer, index, enumeration or integer VDC. */
    public ParseCgmBuilder word(int value)
    {
        data.write(value >> 8);
        data.write(value);
        return this;
    }

    /** 8-bit values: colour indexes and direct colour components. */
    public ParseCgmBuilder bytes(int... values)
    {
        for (int value : values) {
            data.write(value);
        }
        return this;
    }

    public ParseCgmBuilder point(int x, int y)
    {
        return word(x).word(y);
    }

    /** A 16.16 fixed-point real. */
    public ParseCgmBuilder real(double value)
    {
        int whole = (int) Math.floor(value);
        return word(whole).word((int) Math.round((value - whole) * 65536));
    }

    /** A 32-bit floating-point real. */
    public ParseCgmBuilder floatReal(float value)
    {
        int bits = Float.floatToIntBits(value);
        return word(bits >>> 16).word(bits & 0xffff);
    }

    /** A string shorter than 255 bytes: a length byte, then ISO-8859-1 text. */
    public ParseCgmBuilder string(String text)
    {
        byte[] chars = text.getBytes(StandardCharsets.ISO_8859_1);
        data.write(chars.length);
        data.write(chars, 0, chars.length);
        return this;
    }

    /** Writes the collected parameters as element (cls, id), long form from 31 bytes on. */
    public ParseCgmBuilder end(int cls, int id)
    {
        int length = data.size();
        int header = cls << 12 | id << 5;
        if (length < 31) {
            out.write((header | length) >> 8);
            out.write(header | length);
        } else {
            out.write((header | 31) >> 8);
            out.write(header | 31);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(data.toByteArray(), 0, length);
        if (length % 2 != 0) {
            out.write(0);
        }
        data.reset();
        return this;
    }

    public byte[] toByteArray()
    {
        return out.toByteArray();
    }
}
