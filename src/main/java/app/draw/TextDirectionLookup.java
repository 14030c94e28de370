/*
 * Converts a text path keyword (RIGHT, LEFT, UP or DOWN) into its TextPath value, filling the
 * table on the first call; matching is exact, so lower-case or unknown words give null.
 */
package app.draw;

import java.util.Hashtable;

public class TextDirectionLookup {
    private static Hashtable table;

    static TextPath lookup(final String s) {
        if (TextDirectionLookup.table == null) {
            populate();
        }
        return (TextPath)TextDirectionLookup.table.get(s);
    }

    private static void populate() {
        table = new Hashtable();
        TextDirectionLookup.table.put("RIGHT", TextPath.RIGHT);
        TextDirectionLookup.table.put("LEFT", TextPath.LEFT);
        TextDirectionLookup.table.put("UP", TextPath.UP);
        TextDirectionLookup.table.put("DOWN", TextPath.DOWN);
    }
}
