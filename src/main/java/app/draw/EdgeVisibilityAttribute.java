/*
 * Reads one flag and stores it as the edge visibility on the attributes of the current figure.
 */
package app.draw;

import java.io.IOException;

public class EdgeVisibilityAttribute extends AttributeBase
{

    public EdgeVisibilityAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "EDGE VISIBILITY";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        context.picture.currentFigure.attributes.edgeVisibility = context.parser.readFlag();
    }

    @Override
    public boolean isApplicable()
    {
        // The accepted states differ from those of the text attributes, with 11 included and 12
        // left out, giving 3, 4, 5, 7, 8, 10 and 11.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10 || context.readState == 11;
    }
}
