/*
 * Maps NOTFINAL to FinalFlag.ON and FINAL to FinalFlag.OFF, filling the table on the first lookup;
 * any other keyword returns null.
 */
package app.draw;

import java.util.Hashtable;

public class FinalityLookup
{
    private static Hashtable table;

    static FinalFlag lookup(String version)
    {
        if(table == null)
            populate();
        return (FinalFlag)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("NOTFINAL", FinalFlag.ON);
        table.put("FINAL", FinalFlag.OFF);
    }
}
