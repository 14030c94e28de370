package app.draw;

/**
 * The object table of a document.
 */
public interface PdfFileBody {
  void addObject(PdfNode pdfObject);
}
