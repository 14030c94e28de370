package app.draw;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the value exactly as given after a space. The caller supplies the delimiters, such as the
 * surrounding parentheses the builder adds.
 */
public class PdfString extends PdfObject2 implements PdfStringEscapes {
  public PdfString(String string) {
    value = string;
  }
  @Override
  public void writeBody(OutputStream os) throws IOException {
    os.write((" " + value).getBytes());
  }
  public String getName() {
    return value;
  }
  String value;
}
