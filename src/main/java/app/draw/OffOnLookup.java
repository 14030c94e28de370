/*
 * Turns the keywords OFF and ON into Boolean false and true, filling its table on the first
 * lookup; unknown input returns null rather than false.
 */
package app.draw;

import java.util.Hashtable;

public class OffOnLookup
{
    private static Hashtable table;

    static Boolean lookup(String version)
    {
        if(table == null)
            populate();
        return (Boolean)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("OFF", new Boolean(false));
        table.put("ON", new Boolean(true));
    }
}
