/*
 * Maps upper-case character set names to CharSet constants, filling the table on the first lookup;
 * a name not in the table gives null.
 */
package app.draw;

import java.util.Hashtable;

public class CharSetTable {
    private static Hashtable charSets;

    static CharSet lookup(String name) {
        // Keys are case-sensitive: "std94" finds nothing, and ParameterReader upper-cases before
        // calling.
        if (charSets == null) populate();
        return (CharSet)charSets.get(name);
    }

    private static void populate() {
        charSets = new Hashtable();
        charSets.put("STD94", CharSet.STD94);
        charSets.put("STD96", CharSet.STD96);
        charSets.put("STD94MULTIBYTE", CharSet.STD94_MULTIBYTE);
        charSets.put("STD96MULTIBYTE", CharSet.STD96_MULTIBYTE);
        charSets.put("COMPLETECODE", CharSet.COMPLETE_CODE);
    }
}
