package app.draw;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The header of a document, written before its objects.
 */
public interface PdfFileHeader {
  void writeBody(OutputStream os) throws IOException;
}
