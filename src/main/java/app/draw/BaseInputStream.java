package app.draw;

import java.io.InputStream;

/**
 * An input stream that knows its position. Reads report I/O failures unchecked.
 */
public abstract class BaseInputStream extends InputStream
{
    /**
     * Wraps a stream so image readers can ask for the position.
     */
    public static BaseInputStream wrap(InputStream in, boolean canSeekBackwards)
    {
        return new CountingInputStream(in);
    }

    @Override
    public abstract int read();

    @Override
    public abstract int read(byte[] buffer, int offset, int length);

    public abstract long getPosition();

    public abstract void seekTo(long position);

    public boolean isDone()
    {
        return false;
    }
}
