/*
 * Read access to a PDF array's items, which PdfArrayNode stores in a Vector.
 */
package app.draw;

import java.util.Iterator;

/**
 * A PDF array.
 */
public interface PdfArrayValue extends PdfValue {
  /**
   * Valid indexes run from 0 to size() minus 1.
   */
  PdfValue getItem(int i);

  int size();

  Iterator iterator();

  int indexOf(PdfValue value);
}
