package app.draw;

import java.util.Hashtable;

/**
 * Maps ABSTRACT and METRIC to scaling modes. Other keywords, lowercase included, give null.
 */
public class ScaleModeLookup
{
    private static Hashtable table;

    static ScalingMode2 lookup(String version)
    {
        if(table == null)
            populate();
        return (ScalingMode2)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("ABSTRACT", ScalingMode2.ABSTRACT);
        table.put("METRIC", ScalingMode2.METRIC);
    }
}
