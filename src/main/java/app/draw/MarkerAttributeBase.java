package app.draw;

/**
 * Base for marker attributes; it only passes the reader up.
 */
public abstract class MarkerAttributeBase extends AttributeCommand
{

    public MarkerAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
