/*
 * Acts as the trailer dictionary and writes the cross-reference table after the objects, using the
 * offsets recorded when they were written.
 */
package app.draw;

import java.io.DataOutputStream;
import java.io.IOException;

public class PdfXref extends PdfDictionaryNode implements PdfFileTrailer {

  public PdfDictionaryBase getDictionary() {
    return this;
  }

  public PdfXref(PdfObjectTable objectTable) {
    this.objectTable = objectTable;
  }

  public void writeXref(DataOutputStream os) throws IOException {
    // Captured before the xref keyword is written, so startxref at the end points at that keyword.
    int offset = os.size();
    os.write("xref\r\n".getBytes());
    XrefEntry firstXrefValue = (XrefEntry)objectTable.objects.get(0);
    // A single subsection starting at entry 0 and covering every entry; each line is 20 bytes.
    String line = firstXrefValue.objectNumber + " " + objectTable.objects.size() + "\r\n";
    os.write(line.getBytes());
    for (int i = 0; i < objectTable.objects.size(); i++) {
      XrefEntry o = (XrefEntry)objectTable.objects.get(i);
      os.write(o.toXrefLine().getBytes());
    }

    os.write("trailer\r\n".getBytes());
    super.writeBody(os);
    os.write("\r\n".getBytes());
    os.write("startxref\r\n".getBytes());
    os.write((offset + "\r\n").getBytes());
    os.write("%%EOF\r\n".getBytes());
  }

  PdfObjectTable objectTable;

}
