/*
 * Signals that the input ended too early; its text comes from the CGMExceptionEOF bundle key.
 */
package app.draw;

import java.util.ResourceBundle;

public class EndOfFileException extends CgmException {
  public EndOfFileException() {
    super();
  }

  @Override
  public String localize(final ResourceBundle resourceBundle) {
    return resourceBundle.getString("CGMExceptionEOF");
  }
}
