/*
 * Reads a starting colour index and then a run of direct colours, and stores them in the colour
 * table of the current figure at consecutive positions.
 */
package app.draw;

import java.io.IOException;

public class ColourTableAttribute extends AttributeBase
{

    public ColourTableAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "COLOUR TABLE";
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
        int pos = context.parser.readColourIndex(0);
        // colours are read until the element has no more data
        try
        {
            // Example: a start index of 4 followed by three colours fills entries 4, 5 and 6. If
            // no colour follows the index, the table is unchanged. Other parser exceptions
            // propagate to the caller.
            while(true) 
                figure.attributes.colourTable.setColour(pos++, context.parser.readDirectColour(0));
        }
        catch(OutOfCgmElementException endOfElement)
        {
            return;
        }
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 6, 7 and 10.
        return context.readState == 7 || context.readState == 6 || context.readState == 10 || context.readState == 3;
    }
}
