/*
 * Reads one index and stores it as the character set index on the attributes of the current
 * figure.
 */
package app.draw;

import java.io.IOException;

public class CharacterSetIndexAttribute extends AttributeBase
{

    public CharacterSetIndexAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "CHARACTER SET INDEX";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        // Each new value overwrites the previous one, so only the most recent element counts.
        context.picture.currentFigure.attributes.characterSetIndex = context.parser.readIndex();
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 4, 5, 7, 8, 10 and 12.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10 || context.readState == 12;
    }
}
