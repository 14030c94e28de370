package app.draw;

/**
 * Base for application structure descriptor elements; it only passes the reader up.
 */
public abstract class ApplicationStructureDescriptorBase extends AttributeCommand
{

    public ApplicationStructureDescriptorBase(CgmReader reader)
    {
        super(reader);
    }
}
