/*
 * Small helpers that build a raw Vector holding either one element or the elements of an array in
 * index order.
 */
package app.draw;

import java.util.Vector;

public class VectorUtils {

    public static Vector singletonVector(Object element) {
        Vector singleton = new Vector();
        singleton.add(element);
        return singleton;
    }

    public static Vector arrayToVector(Object[] in) {
        Vector out = new Vector();
        // A null array throws NullPointerException, and null elements are added as they are.
        for (int i = 0; i < in.length; i++) {
            out.add(in[i]);
        }
        return out;
    }
}
