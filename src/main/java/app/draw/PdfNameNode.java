/*
 * A PDF name, written as a slash followed by the text unescaped, so Type becomes /Type.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;

public class PdfNameNode extends PdfNode implements PdfNames {
  public PdfNameNode(String name) {
    this.name = name;
  }
  @Override
  public void writeBody(OutputStream os) throws IOException {
    os.write(("/" + name).getBytes());
  }
  public String getName() {
    return name;
  }
  String name;
}
