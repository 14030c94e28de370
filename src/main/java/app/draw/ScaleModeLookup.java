/*
 * Maps the keywords ABSTRACT and METRIC to PictureScalingMode values, filling the table on the
 * first lookup; any other keyword, including a lower-case form, returns null.
 */
package app.draw;

import java.util.Hashtable;

public class ScaleModeLookup
{
    private static Hashtable table;

    static PictureScalingMode lookup(String version)
    {
        if(table == null)
            populate();
        return (PictureScalingMode)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("ABSTRACT", PictureScalingMode.ABSTRACT);
        table.put("METRIC", PictureScalingMode.METRIC);
    }
}
