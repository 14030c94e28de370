package app.draw;

import java.util.Vector;

/**
 * The page list of the viewer's print catalog: one HeaderFooter per page file.
 */
public class RowBuffer {
    /** the number of entries */
    public int index;
    /** the entry of the page being printed */
    public int first;
    /** the entry of the opened file */
    public int last;
    public Vector entries = new Vector();
}
