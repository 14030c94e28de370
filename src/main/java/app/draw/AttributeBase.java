package app.draw;

/**
 * Base for attribute elements; it only passes the reader up.
 */
public abstract class AttributeBase extends AttributeCommand
{

    public AttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
