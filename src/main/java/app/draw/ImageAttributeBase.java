/*
 * Abstract base that only forwards the reader to ElementCommand.
 */
package app.draw;

public abstract class ImageAttributeBase extends ElementCommand
{

    public ImageAttributeBase(CgmReader reader)
    {
        super(reader);
    }
}
