/*
 * Maps edge visibility keywords to EdgeFlag values on demand: INVIS to OFF, VIS to ON, CLOSEINVIS
 * to HIDDEN and CLOSEVIS to VISIBLE; any other keyword returns null.
 */
package app.draw;

import java.util.Hashtable;

public class VisibilityLookup
{
    private static Hashtable table;

    static EdgeFlag lookup(String version)
    {
        if(table == null)
            populate();
        return (EdgeFlag)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("INVIS", EdgeFlag.OFF);
        table.put("VIS", EdgeFlag.ON);
        table.put("CLOSEINVIS", EdgeFlag.HIDDEN);
        table.put("CLOSEVIS", EdgeFlag.VISIBLE);
    }
}
