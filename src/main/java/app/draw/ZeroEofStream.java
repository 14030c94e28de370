package app.draw;

import java.util.Arrays;

/**
 * ZeroEofStream is a stream that returns a sequence of zeros
 * starting at the end of the provided stream.
 */
class ZeroEofStream extends BaseInputStream {
    private BaseInputStream source;

    /**
     * Creates a new instance of <code>ZeroEofStream</code> from another
     * <code>BaseInputStream</code> instance.
     */
    ZeroEofStream(BaseInputStream bis) {
        // A null source is rejected at once, so every later call can delegate without a null
        // check.
        if (bis==null) throw new IllegalArgumentException();
        source=bis;
    }

    @Override
    public int read() {
        int i=source.read();
        // A negative result from the wrapped stream means end of data and is turned into 0.
        // Single-byte reads past the end keep returning 0 and never -1.
        return (i<0) ? 0 : i;
    }

    @Override
    public int read(byte[] buf, int offset, int length) {
        int n=source.read(buf, offset, length);
        // At the end of the wrapped stream, length zeros are stored and the full requested count
        // length is reported. Callers asking for length bytes therefore always get length back and
        // never see end of stream.
        if (n<0) Arrays.fill(buf, offset, offset+length, (byte)0);
        return (n<0) ? length : n;
    }

    @Override
    public long getPosition() {
        return source.getPosition();
    }

    @Override
    public void seekTo(long l) {
        source.seekTo(l);
    }
}
