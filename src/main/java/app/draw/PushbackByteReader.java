/*
 * Wraps a byte source in a PushbackInputStream and tracks a position, so element readers can read,
 * peek and push bytes back. In strict mode the whole source is read into memory first to learn its
 * length, which canReadBytes compares against the position. Outside strict mode length is never
 * set and stays 0.
 */
package app.draw;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Byte source of the element readers, with push-back of peeked bytes. A strict reader holds the
 * whole stream in memory, so it can tell how many bytes remain.
 */
public class PushbackByteReader
{
    public boolean strict;
    private PushbackInputStream in;
    private int position;
    private int length;

    public PushbackByteReader(InputStream source, boolean strict) throws IOException
    {
        this.strict = strict;
        if (strict) {
            byte[] data = source.readAllBytes();
            length = data.length;
            source = new ByteArrayInputStream(data);
        }
        in = new PushbackInputStream(source, strict ? 16 : 65536);
    }

    /**
     * Bytes consumed minus bytes pushed back.
     */
    public int getPosition()
    {
        return position;
    }

    public byte[] readBytes(int count) throws EndOfFileException, IOException
    {
        byte[] result = new byte[count];
        int done = 0;
        while (done < count) {
            int n = in.read(result, done, count - done);
            if (n < 0) {
                // At end of stream the bytes already read are pushed back and position is not
                // advanced, so the stream is left as it was before the call.
                in.unread(result, 0, done);
                throw new EndOfFileException();
            }
            done += n;
        }
        position += count;
        return result;
    }

    public void unread(byte[] bytes) throws IOException
    {
        in.unread(bytes);
        position -= bytes.length;
    }

    public int readByte() throws EndOfFileException, IOException
    {
        int b = in.read();
        if (b < 0) {
            throw new EndOfFileException();
        }
        position++;
        return b;
    }

    public int readUnsignedShort() throws EndOfFileException, IOException
    {
        byte[] word = readBytes(2);
        // Big-endian: bytes 0x01 0x02 give 258.
        return (word[0] & 0xff) << 8 | (word[1] & 0xff);
    }

    public void skip(int count) throws IOException
    {
        while (count > 0) {
            long n = in.skip(count);
            // skip may return 0 before the end, so a single read tells a stalled skip from end of
            // stream; at the end the rest of count is left unskipped.
            if (n <= 0) {
                if (in.read() < 0) {
                    return;
                }
                n = 1;
            }
            position += n;
            count -= n;
        }
    }

    public boolean canReadBytes(int count)
    {
        return length - position >= count;
    }

    public boolean hasMoreBytes() throws IOException
    {
        // Peeks one byte and pushes it back, so position is unchanged.
        int b = in.read();
        if (b < 0) {
            return false;
        }
        in.unread(b);
        return true;
    }
}
