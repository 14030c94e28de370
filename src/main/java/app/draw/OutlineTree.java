package app.draw;

/**
 * The trailer dictionary of a document.
 */
public interface OutlineTree {
  PdfDictionaryBase getRoot();

  default PdfDictionaryBase resolve() {
    return getRoot();
  }
}
