package app.draw;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the value exactly as given after a space, one Latin-1 byte per character. The caller
 * supplies the delimiters, such as the surrounding parentheses the builder adds.
 */
public class PdfString extends PdfNode implements PdfStringEscapes {
  public PdfString(String string) {
    value = string;
  }
  @Override
  public void writeBody(OutputStream os) throws IOException {
    os.write((" " + value).getBytes(StandardCharsets.ISO_8859_1));
  }
  public String getName() {
    return value;
  }
  String value;
}
