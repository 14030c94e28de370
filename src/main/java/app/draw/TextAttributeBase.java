/*
 * Abstract base that only forwards the reader to ElementCommand.
 */
package app.draw;

public abstract class TextAttributeBase extends ElementCommand
{

    public TextAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
