/*
 * Maps horizontal alignment keywords to HorizontalAlignment values and builds the table on the
 * first call. NORMHORIZ, CTR and CONTHORIZ map to NORMAL_HORIZ, CENTER and CONTINUOUS_HORIZ, LEFT
 * and RIGHT map directly, and any other input gives null.
 */
package app.draw;

import java.util.Hashtable;

public class HorizontalAlignLookup
{
    private static Hashtable table;

    static HorizontalAlignment lookup(String version)
    {
        if(table == null)
            populate();
        return (HorizontalAlignment)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("NORMHORIZ", HorizontalAlignment.NORMAL_HORIZ);
        table.put("LEFT", HorizontalAlignment.LEFT);
        table.put("CTR", HorizontalAlignment.CENTER);
        table.put("RIGHT", HorizontalAlignment.RIGHT);
        table.put("CONTHORIZ", HorizontalAlignment.CONTINUOUS_HORIZ);
    }
}
