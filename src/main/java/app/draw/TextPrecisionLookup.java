/*
 * Maps text precision keywords to TextPrecision values, with CHAR becoming CHARACTER and STRING
 * and STROKE kept as they are; the table fills on the first lookup, and unknown words give null.
 */
package app.draw;

import java.util.Hashtable;

public class TextPrecisionLookup
{
    private static Hashtable table;

    static TextPrecision lookup(String version)
    {
        if(table == null)
            populate();
        return (TextPrecision)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("STRING", TextPrecision.STRING);
        table.put("CHAR", TextPrecision.CHARACTER);
        table.put("STROKE", TextPrecision.STROKE);
    }
}
