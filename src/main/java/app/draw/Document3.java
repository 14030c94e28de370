package app.draw;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A built PDF document: its header, body (the object table) and trailer, and the ways to save it.
 */
public interface Document3 {
  PdfFileHeader getHeader();

  PdfReference findReference(PdfValue objectNumber, PdfValue generation);

  PdfReference findReference(int objectNumber, int generation);

  PdfReference[] getReferences();

  PdfFileTrailer getTrailer();

  PdfFileBody getBody();

  void save(String filename) throws IOException;

  void save(File file) throws IOException;

  void save(OutputStream outputStream) throws IOException;

  /**
   * Same as save(File).
   */
  default void writeTo(File file) throws IOException {
    save(file);
  }
}
