/*
 * Writes the PDF version line, %PDF-1.4 followed by CRLF, at the file start.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;

public class PdfHeader implements PdfFileHeader {

  public PdfHeader() {
  }

  public void writeBody(OutputStream os) throws IOException {
    os.write("%PDF-1.4\r\n".getBytes());
  }
}
