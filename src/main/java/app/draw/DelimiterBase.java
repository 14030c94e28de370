package app.draw;

/**
 * Base for delimiter elements; it only passes the reader up.
 */
public abstract class DelimiterBase extends ElementCommand
{

    public DelimiterBase(CgmReader reader)
    {
        super(reader);
    }
}
