package app.draw;

/**
 * Base for metafile descriptor elements; it only passes the reader up.
 */
public abstract class MetafileDescriptorBase extends ElementCommand
{

    public MetafileDescriptorBase(CgmReader reader)
    {
        super(reader);
    }
}
