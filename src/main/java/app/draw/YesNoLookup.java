/*
 * Converts the keywords NO and YES to Boolean false and true, building its table on the first
 * call; any other input returns null.
 */
package app.draw;

import java.util.Hashtable;

public class YesNoLookup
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
        table.put("NO", new Boolean(false));
        table.put("YES", new Boolean(true));
    }
}
