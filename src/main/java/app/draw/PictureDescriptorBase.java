package app.draw;

/**
 * Base for picture descriptor elements; it only passes the reader up.
 */
public abstract class PictureDescriptorBase extends ElementCommand
{

    public PictureDescriptorBase(CgmReader reader)
    {
        super(reader);
    }
}
