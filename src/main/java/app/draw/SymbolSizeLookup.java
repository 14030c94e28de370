/*
 * Maps HEIGHT, WIDTH and BOTH to the SymbolSizeMode values of the same names, filling the table on
 * the first lookup; any other keyword returns null.
 */
package app.draw;

import java.util.Hashtable;

public class SymbolSizeLookup
{
    private static Hashtable table;

    static SymbolSizeMode lookup(String version)
    {
        if(table == null)
            populate();
        return (SymbolSizeMode)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("HEIGHT", SymbolSizeMode.HEIGHT);
        table.put("WIDTH", SymbolSizeMode.WIDTH);
        table.put("BOTH", SymbolSizeMode.BOTH);
    }
}
