package app.draw;

import java.io.IOException;

public class CharacterOrientationAttribute extends CharacterAttribute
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
        // Two coordinates are read and passed in read order. Swapping the calls would swap the
        // arguments.
        context.picture.figure.attributes.setOrientation(context.parser.readCoordinate(), context.parser.readCoordinate());
    }

    @Override
    public boolean isApplicable()
    {
        // Unlike most character attributes, read state 12 is not accepted here.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10;
    }
}
