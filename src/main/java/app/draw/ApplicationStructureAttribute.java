package app.draw;

import java.io.IOException;

public class ApplicationStructureAttribute extends ApplicationStructureDescriptorBase
{

    public ApplicationStructureAttribute(CgmReader reader)
    {
        super(reader);
    }

    @Override
    public String getName()
    {
        return "APPLICATION STRUCTURE ATTRIBUTE";
    }

    @Override
    public void reset()
    {
    }

    /**
     * Reads the attribute name and then its data record (structured data), in that order. The
     * current figure must be a GraphicElement or the cast fails.
     */
    @Override
    public void execute()
        throws OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
    {
        ((GraphicElement)context.picture.currentFigure).addAttribute(context.parser.readString(), context.parser.readStructuredData());
    }

    @Override
    public boolean isApplicable()
    {
        // Accepted only in read state 9.
        return context.readState == 9;
    }
}
