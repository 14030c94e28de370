package app.draw;

import java.io.InputStream;

/**
 * A stream is a dictionary plus its data, read through getStream.
 */
public interface PdfStream2 extends PdfDictionaryBase {
  public InputStream getStream();
}
