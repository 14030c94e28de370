package app.draw;

/**
 * Base for extent attributes; it only passes the reader up.
 */
public abstract class ExtentAttributeBase extends AttributeCommand
{

    public ExtentAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
