/*
 * Maps INDEXED and DIRECT to ColourSelectionMode constants, filling the table on the first lookup;
 * any other name, including lower case, gives null.
 */
package app.draw;

import java.util.Hashtable;

public class ColourSelectionTable {
    private static Hashtable colourModes;

    static ColourSelectionMode lookup(String name) {
        if (colourModes == null) populate();
        return (ColourSelectionMode)colourModes.get(name);
    }

    private static void populate() {
        colourModes = new Hashtable();
        colourModes.put("INDEXED", ColourSelectionMode.INDEXED);
        colourModes.put("DIRECT", ColourSelectionMode.DIRECT);
    }
}
