package app.draw;

/**
 * The trailer dictionary of a document.
 */
public interface PdfFileTrailer {
  PdfDictionaryBase getDictionary();
}
