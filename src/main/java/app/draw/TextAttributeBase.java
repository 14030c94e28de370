package app.draw;

/**
 * Base for text attributes; it only passes the reader up.
 */
public abstract class TextAttributeBase extends AttributeCommand
{

    public TextAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
