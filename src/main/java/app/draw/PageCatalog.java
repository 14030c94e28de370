package app.draw;

import java.util.Vector;

/**
 * The page list of the viewer's print catalog: one HeaderFooter per page file.
 */
public class PageCatalog {
    /** the number of entries */
    public int count;
    /** the entry of the page being printed */
    public int printedEntry;
    /** the entry of the opened file */
    public int openedEntry;
    public Vector entries = new Vector();
}
