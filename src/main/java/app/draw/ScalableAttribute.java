package app.draw;

/**
 * Base for scalable attributes; it only passes the reader up.
 */
public abstract class ScalableAttribute extends AttributeCommand
{

    public ScalableAttribute(CgmReader reader)
    {
        super(reader);
    }
}
