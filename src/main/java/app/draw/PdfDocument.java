/*
 * Holds the header, object table and trailer made by the builder and writes them out as a PDF
 * file. save writes the header, then each in-use object while recording its byte offset, then the
 * xref table and trailer, which read those offsets. These three steps must therefore run in this
 * order on one stream.
 */
package app.draw;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument implements Document3 {

  public PdfFileHeader getHeader() {
    return header;
  }

  /**
   * Linear search over the table; both arguments must be PdfNumberNode or the cast throws. Returns
   * null when no entry matches.
   */
  public PdfReference findReference(PdfValue objectNumber, PdfValue generation) {
    for (int i = 0; i < objectTable.objects.size(); i++) {
      XrefEntry entry = (XrefEntry)objectTable.objects.get(i);
      if (entry.objectNumber == ((PdfNumberNode)objectNumber).getNumber().intValue()
          && entry.generation == ((PdfNumberNode)generation).getNumber().intValue()
          ) {
        return entry;
      }
    }
    return null;
  }

  public PdfReference findReference(int objectNumber, int generation) {
    for (int i = 0; i < objectTable.objects.size(); i++) {
      XrefEntry entry = (XrefEntry)objectTable.objects.get(i);
      if (entry.objectNumber == objectNumber	&& entry.generation == generation	) {
        return entry;
      }
    }
    return null;
  }

  public PdfReference[] getReferences() {
    return (PdfReference[])objectTable.objects.toArray(new PdfReference[0]);
  }

  public PdfFileTrailer getTrailer() {
    return xref;
  }

  public PdfFileBody getBody() {
    return objectTable;
  }

  public void save(String filename) throws IOException {
    save(new File(filename));
  }

  public void save(File file) throws IOException {
    try (OutputStream fos = new FileOutputStream(file)) {
      save(fos);
    }
  }

  public void save(OutputStream outputStream) throws IOException {
    // Offsets are counted from the first byte written through this wrapper, so outputStream must
    // be at the start of the file. The stream is not closed here.
    DataOutputStream dos = new DataOutputStream(outputStream);
    header.writeBody(dos);
    writeObjects(dos);
    xref.writeXref(dos);
  }

  private void writeObjects(DataOutputStream os) throws IOException{
    for (int i = 0; i < objectTable.objects.size(); i++) {
      XrefEntry xrefEntry = (XrefEntry)objectTable.objects.get(i);
      // Free entries, such as entry 0, are skipped and keep offset 0.
      if ( xrefEntry.type == XrefEntry.IN_USE){
        xrefEntry.offset = os.size();
        xrefEntry.getObjectValue().writeObject(os);
      }
    }
  }

  PdfHeader header;

  PdfObjectTable objectTable;
  PdfXref xref;

}
