/*
 * Resolves the keywords ABS, SCALED, FRACTIONAL and MM to the ScalingMode constants of the same
 * names, filling its table on the first lookup; unknown or lower-case input returns null.
 */
package app.draw;

import java.util.Hashtable;

public class ScaleSpecificationLookup
{
    private static Hashtable table;

    static ScalingMode lookup(String version)
    {
        if(table == null)
            populate();
        return (ScalingMode)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("ABS", ScalingMode.ABS);
        table.put("SCALED", ScalingMode.SCALED);
        table.put("FRACTIONAL", ScalingMode.FRACTIONAL);
        table.put("MM", ScalingMode.MM);
    }
}
