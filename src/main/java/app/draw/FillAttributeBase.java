package app.draw;

/**
 * Base for fill attributes; it only passes the reader up.
 */
public abstract class FillAttributeBase extends AttributeCommand
{

    public FillAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
