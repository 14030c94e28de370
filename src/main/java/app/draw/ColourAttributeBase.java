package app.draw;

/**
 * Base for colour attributes; it only passes the reader up.
 */
public abstract class ColourAttributeBase extends AttributeCommand
{

    public ColourAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
