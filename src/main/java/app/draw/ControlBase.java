package app.draw;

/**
 * Base for control elements; it only passes the reader up.
 */
public abstract class ControlBase extends ElementCommand
{

    public ControlBase(CgmReader reader)
    {
        super(reader);
    }
}
