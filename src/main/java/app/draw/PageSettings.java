package app.draw;

/**
 * Geometry of one PDF page in points. The default is a 612 x 792 page without margins.
 */
public class PageSettings {
  public int documentId;
  public int rotation;
  public double pageWidth = 612;
  public double pageHeight = 792;
  public double marginLeft;
  public double marginTop;
  public double marginRight;
  public double marginBottom;
  public HeaderFooter headerFooter;
}
