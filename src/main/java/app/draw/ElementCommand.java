/*
 * Abstract element handler bound to a CgmReader. Each subclass names its element, reads its
 * parameters through the reader in execute, and reports through isApplicable whether the reader's
 * current state allows it.
 */
package app.draw;

import java.io.IOException;

public abstract class ElementCommand
{

    protected CgmReader context;

    public ElementCommand(CgmReader context)
    {
        this.context = context;
    }

    public abstract String getName();

    public abstract void execute()
        throws InvalidParameterException, NoCgmElementException, OutOfCgmElementException, MandatoryParameterException, InvalidElementException, UnsupportedVersionException, ExpectedException, ArithmeticCgmException, ColourIndexException, MetafileDefaultsException, ElementLengthException, EndOfFileException, IOException;

    public abstract boolean isApplicable();

    public abstract void reset();
}
