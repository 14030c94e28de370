package app.draw;

/**
 * Base for line attributes; it only passes the reader up.
 */
public abstract class LineAttributeBase extends AttributeCommand
{

    public LineAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
