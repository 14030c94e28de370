/*
 * Reads one index parameter and stores it as the alternate character set index on the attributes
 * of the picture's current figure.
 */
package app.draw;

import java.io.IOException;

public class AlternateCharacterSetIndexAttribute extends AttributeBase
{

    public AlternateCharacterSetIndexAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "ALTERNATE CHARACTER SET INDEX";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        context.picture.currentFigure.attributes.alternateCharacterSetIndex = context.parser.readIndex();
    }

    /**
     * Accepted only while readState is 3, 4, 5, 7, 8, 10 or 12; in any other state this element is
     * not applicable.
     */
    @Override
    public boolean isApplicable()
    {
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10 || context.readState == 12;
    }
}
