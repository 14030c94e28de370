/*
 * Reads one VDC value and stores it as the character height on the attributes of the current
 * figure.
 */
package app.draw;

import java.io.IOException;

public class CharacterHeightAttribute extends AttributeBase
{

    public CharacterHeightAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "CHARACTER HEIGHT";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        // The value is narrowed from double to float, so the stored height keeps only float
        // precision.
        context.picture.currentFigure.attributes.characterHeight = (float)context.parser.readVdc();
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 4, 5, 7, 8, 10 and 12.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10 || context.readState == 12;
    }
}
