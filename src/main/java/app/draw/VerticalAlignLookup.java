/*
 * Maps vertical alignment keywords to VerticalAlignment values and builds the table on the first
 * lookup. NORMVERT and CONTVERT map to NORMAL_VERT and CONTINUOUS_VERT, TOP, CAP, HALF, BASE and
 * BOTTOM map to the values of the same name, and anything else gives null.
 */
package app.draw;

import java.util.Hashtable;

public class VerticalAlignLookup
{
    private static Hashtable table;

    static VerticalAlignment lookup(String version)
    {
        if(table == null)
            populate();
        return (VerticalAlignment)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("NORMVERT", VerticalAlignment.NORMAL_VERT);
        table.put("TOP", VerticalAlignment.TOP);
        table.put("CAP", VerticalAlignment.CAP);
        table.put("HALF", VerticalAlignment.HALF);
        table.put("BASE", VerticalAlignment.BASE);
        table.put("BOTTOM", VerticalAlignment.BOTTOM);
        table.put("CONTVERT", VerticalAlignment.CONTINUOUS_VERT);
    }
}
