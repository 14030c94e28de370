package app.draw;

import java.io.IOException;

/**
 * Handler for one metafile element. execute reads its parameters through context, and isApplicable
 * gates it on context.readState.
 */
public abstract class AttributeCommand
{

    protected CgmReader context;

    public AttributeCommand(CgmReader context)
    {
        this.context = context;
    }

    public abstract String getName();

    public abstract void execute()
        throws InvalidParameterException, NoCgmElementException, OutOfCgmElementException, MandatoryParameterException, InvalidElementException, UnsupportedVersionException, ExpectedException, ArithmeticCgmException, ColourIndexException, MetafileDefaultsException, ElementLengthException, EndOfFileException, IOException;

    public abstract boolean isApplicable();

    public abstract void reset();
}
