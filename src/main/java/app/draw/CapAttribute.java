/*
 * Reads two index parameters and passes them, together with the kind fixed at construction, to
 * setCap on the attributes of the current figure.
 */
package app.draw;

import java.io.IOException;

public class CapAttribute extends AttributeBase
{

    /**
     * Selects the element: 1 means line cap and any other value means edge cap, as getName shows.
     */
    private int capKind;

    public CapAttribute(CgmReader reader, int value)
    {
        super(reader);
        capKind = value;
    }

    @Override
    public String getName()
    {
        return capKind != 1 ? "EDGE CAP" : "LINE CAP";
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void execute()
        throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        // Java evaluates arguments from left to right, so the first index read becomes the first
        // argument of setCap.
        context.picture.currentFigure.attributes.setCap(context.parser.readIndex(), context.parser.readIndex(), capKind);
    }

    @Override
    public boolean isApplicable()
    {
        return context.readState == 7 || context.readState == 3 || context.readState == 4 || context.readState == 5 || context.readState == 8 || context.readState == 10;
    }
}
