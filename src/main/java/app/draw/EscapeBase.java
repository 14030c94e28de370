package app.draw;

/**
 * Base for escape elements; it only passes the reader up.
 */
public abstract class EscapeBase extends ElementCommand
{

    public EscapeBase(CgmReader reader)
    {
        super(reader);
    }
}
