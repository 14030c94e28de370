package app.draw;

/**
 * Base for attribute elements; it only passes the reader up.
 */
public abstract class AttributeBase extends ElementCommand
{

    public AttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
