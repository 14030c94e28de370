/*
 * Maps interior style keywords to InteriorStyle values and builds the table on the first lookup.
 * HOLLOW, SOLID, HATCH and EMPTY map to values of the same name, while PAT, GEOPAT and INTERP map
 * to PATTERN, GEOMETRIC_PATTERN and INTERPOLATED; unknown keywords give null.
 */
package app.draw;

import java.util.Hashtable;

public class InteriorStyleLookup
{
    private static Hashtable table;

    static InteriorStyle lookup(String version)
    {
        if(table == null)
            populate();
        return (InteriorStyle)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("HOLLOW", InteriorStyle.HOLLOW);
        table.put("SOLID", InteriorStyle.SOLID);
        table.put("PAT", InteriorStyle.PATTERN);
        table.put("HATCH", InteriorStyle.HATCH);
        table.put("EMPTY", InteriorStyle.EMPTY);
        table.put("GEOPAT", InteriorStyle.GEOMETRIC_PATTERN);
        table.put("INTERP", InteriorStyle.INTERPOLATED);
    }
}
