/*
 * Wraps each supplied BufferedImage in its own BufferedPage and serves the pages by index as a
 * ParsedDocument. The given name is reported as the creator, and title, author and version return
 * fixed placeholder values.
 */
package app.draw;

import java.awt.image.BufferedImage;

/**
 * Document of one BufferedPage per image, in array order.
 */
public class BufferedPageSet implements ParsedDocument {
    BufferedPage[] pages;
    private String name;
    /**
     * Public counter returned by getProblemCount; it starts at 0 and nothing in this class changes
     * it.
     */
    public int index = 0;

    public BufferedPageSet(BufferedImage[] bi, String name) {
        pages = new BufferedPage[bi.length];
        for (int i = 0; i < bi.length; i++) {
            pages[i] = new BufferedPage(bi[i]);
        }
        this.name = name;
    }

    public ReportSource getPage(int i) {
        // Indexes the array directly, so an i outside 0 to getPageCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        return pages[i];
    }

    public int getPageCount() {
        return pages.length;
    }

    public int getProblemCount() {
        return index;
    }

    public int getHeight() {
        return 1;
    }

    public String getDocTitle() {
        return "";
    }

    public String getAuthor() {
        return "";
    }

    public int getVersion() {
        return 0;
    }

    public String getCreator() {
        return name;
    }

}
