package app.draw;

/**
 * Base for pattern attributes; it only passes the reader up.
 */
public abstract class PatternAttributeBase extends AttributeCommand
{

    public PatternAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
