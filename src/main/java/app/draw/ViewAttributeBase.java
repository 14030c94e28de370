/*
 * Abstract base that only forwards the reader to ElementCommand.
 */
package app.draw;

public abstract class ViewAttributeBase extends ElementCommand
{

    public ViewAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
