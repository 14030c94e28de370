/*
 * Reads two points and hands them to setTangents on the attributes of the current figure, which
 * records the character orientation.
 */
package app.draw;

import java.io.IOException;

public class CharacterOrientationAttribute extends AttributeBase
{

    public CharacterOrientationAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "CHARACTER ORIENTATION";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        // The up vector and then the base vector, each two VDC values, passed in read order.
        context.picture.currentFigure.attributes.setTangents(context.parser.readPoint(), context.parser.readPoint());
    }

    @Override
    public boolean isApplicable()
    {
        // Unlike the character height and spacing elements, this element does not accept state 12.
        // It accepts only states 3, 4, 5, 7, 8 and 10.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10;
    }
}
