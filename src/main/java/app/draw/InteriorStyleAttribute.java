/*
 * Reads an interior style and stores it on the attributes of the current figure, marking the fill
 * style as set.
 */
package app.draw;

import java.io.IOException;

public class InteriorStyleAttribute extends AttributeBase
{

    public InteriorStyleAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "INTERIOR STYLE";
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
        figure.attributes.interiorStyle = context.parser.readStyle();
        // The flag is set together with the style, just as HatchIndexAttribute sets it for the
        // hatch index.
        figure.attributes.fillStyleSet = true;
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read states 3, 4, 5, 7, 8 and 10.
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10;
    }
}
