/*
 * Maps upper-case character coding names to CharCoding constants, building the table on the first
 * lookup; a name not in the table gives null.
 */
package app.draw;

import java.util.Hashtable;

public class CharCodingTable {
    private static Hashtable codings;

    static CharCoding lookup(String name) {
        // Keys are case-sensitive, so ParameterReader upper-cases names before calling.
        if (codings == null) populate();
        return (CharCoding)codings.get(name);
    }

    private static void populate() {
        codings = new Hashtable();
        codings.put("BASIC7BIT", CharCoding.BASIC_7BIT);
        codings.put("BASIC8BIT", CharCoding.BASIC_8BIT);
        codings.put("EXTD7BIT", CharCoding.EXTENDED_7BIT);
        codings.put("EXTD8BIT", CharCoding.EXTENDED_8BIT);
    }
}
