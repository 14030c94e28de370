package app.draw;

import java.util.HashMap;

public class CloseSpecification extends NamedEnum
{

    public static CloseSpecification STLIST;
    public static CloseSpecification APS;

    private CloseSpecification(String name, int code)
    {
        super(name, code);
    }

    public static CloseSpecification fromName(String name)
        throws InvalidParameterException
    {
        return (CloseSpecification)findByName(name);
    }

    public static CloseSpecification fromCode(int code)
        throws InvalidParameterException
    {
        return (CloseSpecification)findByCode(code);
    }

    /**
     * The maps must exist before the constants are built, because the constructor registers into
     * them; otherwise it throws NullPointerException.
     */
    static 
    {
        typeName = "Close Specification";
        byName = new HashMap();
        byCode = new HashMap();
        // Codes 0 and 1 are the values fromCode resolves.
        STLIST = new CloseSpecification("STLIST", 0);
        APS = new CloseSpecification("APS", 1);
    }
}
