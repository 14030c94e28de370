/*
 * Reports a corrupted element length; it has no message and localizes via the
 * CGMElementLengthCorrupted key.
 */
package app.draw;

import java.util.ResourceBundle;

public class ElementLengthException extends CgmException
{
  public ElementLengthException()
  {
    super();
  }

  @Override
  public String localize(ResourceBundle bundle)
  {
    return bundle.getString("CGMElementLengthCorrupted");
  }
}
