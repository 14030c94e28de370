/*
 * Writes a stream object: its dictionary, then the raw bytes between the stream and endstream
 * keywords.
 */
package app.draw;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfStreamNode extends PdfDictionaryNode implements PdfStreamValue {
  public PdfStreamNode(byte[] stream) {
    data = stream;
  }
  public InputStream getStream() {
    return new ByteArrayInputStream(data);
  }
  @Override
  public void writeBody(OutputStream os) throws IOException {
    // A Length is added from the byte count only when absent, so a Length the caller set earlier
    // wins.
    if (get("Length") == null) {
      put(new PdfNameNode("Length"), new PdfNumberNode(data.length));
    }
    super.writeBody(os);
    os.write("\r\nstream\r\n".getBytes());
    os.write(data);
    os.write("\r\nendstream\r\n".getBytes());
  }
  byte[] data;
}
