/*
 * Reads one index and stores it as the hatch index on the attributes of the current figure.
 */
package app.draw;

import java.io.IOException;

public class HatchIndexAttribute extends AttributeBase
{

    public HatchIndexAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "HATCH INDEX";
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
        figure.attributes.hatchIndex = context.parser.readIndex();
        // Marks the fill style as set, as InteriorStyleAttribute also does, so either element
        // records that a fill setting was given.
        figure.attributes.fillStyleSet = true;
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 4, 5, 7, 8 and 10.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10;
    }
}
