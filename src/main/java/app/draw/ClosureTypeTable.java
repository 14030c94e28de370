/*
 * Maps PIE to CLOSED and CHORD to OPEN, filling the table on the first lookup; any other name,
 * including lower case, gives null.
 */
package app.draw;

import java.util.Hashtable;

public class ClosureTypeTable {
    private static Hashtable closeTypes;

    static CloseSpecificationMode lookup(String name) {
        if (closeTypes == null) populate();
        return (CloseSpecificationMode)closeTypes.get(name);
    }

    private static void populate() {
        closeTypes = new Hashtable();
        closeTypes.put("PIE", CloseSpecificationMode.CLOSED);
        closeTypes.put("CHORD", CloseSpecificationMode.OPEN);
    }
}
