package app.draw;

/**
 * A document read by a FormatParser: its pages and the metadata the converters and viewer show.
 */
public interface ParsedDocument
{
    ReportSource getPage(int index);

    int getPageCount();

    int getProblemCount();

    int getHeight();

    String getDocTitle();

    String getAuthor();

    int getVersion();

    String getCreator();
}
