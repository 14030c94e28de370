/*
 * Base for named constants that register themselves by name and by code in static maps and are
 * looked up through findByName and findByCode.
 */
package app.draw;

import java.util.HashMap;

public class NamedEnum
{

    /**
     * These fields are static, so every subclass shares one pair of maps and one typeName, which a
     * subclass assigns in its static initializer.
     */
    protected static HashMap byName;
    protected static HashMap byCode;
    public static String typeName;

    public NamedEnum(String name, int code)
    {
        // A repeated name or code replaces the earlier entry in its map.
        byName.put(name, this);
        byCode.put(new Integer(code), this);
    }

    protected static NamedEnum findByName(String name)
        throws InvalidParameterException
    {
        NamedEnum value = (NamedEnum)byName.get(name);
        // An unknown name throws InvalidParameterException carrying typeName and the name.
        if(value == null)
            throw new InvalidParameterException(typeName, name);
        else
            return value;
    }

    protected static NamedEnum findByCode(int code)
        throws InvalidParameterException
    {
        NamedEnum value = (NamedEnum)byCode.get(new Integer(code));
        if(value == null)
            throw new InvalidParameterException(typeName, code);
        else
            return value;
    }

}
