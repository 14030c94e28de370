/*
 * Abstract base that only forwards the reader to ElementCommand.
 */
package app.draw;

public abstract class PatternAttributeBase extends ElementCommand
{

    public PatternAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
