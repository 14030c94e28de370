/*
 * Reads one real and stores it as the character spacing on the attributes of the current figure.
 */
package app.draw;

import java.io.IOException;

public class CharacterSpacingAttribute extends AttributeBase
{

    public CharacterSpacingAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "CHARACTER SPACING";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        // Unlike the expansion factor, a zero or negative value is stored as read.
        context.picture.currentFigure.attributes.characterSpacing = context.parser.readReal();
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 4, 5, 7, 8, 10 and 12.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10 || context.readState == 12;
    }
}
