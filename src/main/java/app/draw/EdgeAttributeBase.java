package app.draw;

/**
 * Base for edge attributes; it only passes the reader up.
 */
public abstract class EdgeAttributeBase extends AttributeCommand
{

    public EdgeAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
