package app.draw;

/**
 * Base for application structure descriptor elements; it only passes the reader up.
 */
public abstract class ApplicationStructureDescriptorBase extends ElementCommand
{

    public ApplicationStructureDescriptorBase(CgmReader reader)
    {
        super(reader);
    }
}
