package app.draw;

import java.util.Hashtable;

/**
 * Maps the element group keywords of METAFILE ELEMENT LIST to element categories. The table is
 * filled on the first lookup.
 */
public class ElementGroupLookup
{
    private static Hashtable table;

    /**
     * Unknown or differently cased keywords return null.
     */
    static ElementCategory lookup(String version)
    {
        if(table == null)
            populate();
        return (ElementCategory)table.get(version);
    }

    private static void populate()
    {
        table = new Hashtable();
        table.put("DRAWINGSET", ElementCategory.DELIMITER);
        table.put("DRAWINGPLUS", ElementCategory.PICTURE);
        table.put("VERSION2", ElementCategory.DRAWING);
        table.put("EXTDPRIM", ElementCategory.ATTRIBUTE);
        table.put("VERSION2GKSM", ElementCategory.CONTROL);
        table.put("VERSION3", ElementCategory.SEGMENT);
        table.put("VERSION4", ElementCategory.APS);
    }
}
