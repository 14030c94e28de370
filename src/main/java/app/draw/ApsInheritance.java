/*
 * Defines two named constants, STLIST with code 0 and APS with code 1, and registers them in the
 * NamedEnum lookup maps so either can be found by name or by code.
 */
package app.draw;

import java.util.HashMap;

public class ApsInheritance extends NamedEnum
{

    public static ApsInheritance STLIST;
    public static ApsInheritance APS;

    private ApsInheritance(String name, int code)
    {
        super(name, code);
    }

    public static ApsInheritance fromName(String name)
        throws InvalidParameterException
    {
        return (ApsInheritance)findByName(name);
    }

    public static ApsInheritance fromCode(int code)
        throws InvalidParameterException
    {
        return (ApsInheritance)findByCode(code);
    }

    /**
     * The maps must be assigned before the constants are built, because the NamedEnum constructor
     * puts each new constant into them.
     */
    static 
    {
        typeName = "Close Specification";
        byName = new HashMap();
        byCode = new HashMap();
        STLIST = new ApsInheritance("STLIST", 0);
        APS = new ApsInheritance("APS", 1);
    }
}
