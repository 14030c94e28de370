/*
 * PDF dictionary that also supplies its stream data as an InputStream.
 */
package app.draw;

import java.io.InputStream;

public interface PdfStreamValue extends PdfDictionaryBase {
  public InputStream getStream();
}
