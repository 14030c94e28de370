package app.draw;

import java.util.Iterator;

/**
 * A PDF array.
 */
public interface RegionList extends PdfValue {
  PdfValue getItem(int i);

  int size();

  Iterator iterator();

  int indexOf(PdfValue value);
}
