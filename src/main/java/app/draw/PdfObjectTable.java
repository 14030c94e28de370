/*
 * Numbers objects in registration order. Entry 0 is free with generation 65535, so addObject
 * numbers from 1 and sets each node's reference.
 */
package app.draw;

import java.util.Vector;

public class PdfObjectTable implements PdfFileBody {

  PdfObjectTable() {
    objects.add(new XrefEntry(null, nextObjectNumber++, 65535, XrefEntry.FREE));
  }

  public void addObject(PdfNode pdfObject) {
    XrefEntry tableEntry = new XrefEntry(pdfObject, nextObjectNumber++, 0, XrefEntry.IN_USE);
    pdfObject.reference = tableEntry;
    objects.add(tableEntry);
  }

  Vector objects = new Vector();
  int nextObjectNumber = 0;
}
