/*
 * Reads one real and stores it as the character expansion factor on the attributes of the current
 * figure, replacing zero with one.
 */
package app.draw;

import java.io.IOException;

public class CharacterExpansionFactorAttribute extends AttributeBase
{

    public CharacterExpansionFactorAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "CHARACTER EXPANSION FACTOR";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        VectorFigure figure = context.picture.currentFigure;
        figure.attributes.characterExpansionFactor = context.parser.readReal();
        // Example: an exact 0.0 is stored as 1.0, while 0.5 or a negative value is kept as read,
        // so this element never leaves a zero factor.
        if(figure.attributes.characterExpansionFactor == 0.0D)
            figure.attributes.characterExpansionFactor = 1.0D;
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 4, 5, 7, 8, 10 and 12.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10 || context.readState == 12;
    }
}
