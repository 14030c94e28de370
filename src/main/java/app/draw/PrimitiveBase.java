package app.draw;

/**
 * Base for graphical primitive elements; it only passes the reader up.
 */
public abstract class PrimitiveBase extends ElementCommand
{

    public PrimitiveBase(CgmReader reader)
    {
        super(reader);
    }
}
