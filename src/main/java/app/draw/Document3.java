package app.draw;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A built PDF document: its object table, trailer and header, and the ways to save it.
 */
public interface Document3 {
  DocumentInfo getInfo();

  PdfReference findPage(PdfValue object, PdfValue generation);

  PdfReference getPageAt(int objectNumber, int generation);

  PdfReference[] getPages();

  OutlineTree getOutlines();

  Metadata getMetadata();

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
