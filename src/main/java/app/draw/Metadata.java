package app.draw;

/**
 * The object table of a document.
 */
public interface Metadata {
  void addObject(PdfObject2 pdfObject);
}
