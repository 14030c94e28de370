/*
 * Wraps an unexpected exception; localize joins the CGMInternalError bundle text and the message
 * with a colon.
 */
package app.draw;

import java.util.ResourceBundle;

public class InternalCgmException extends CgmException
{
  public InternalCgmException(Exception e)
  {
    super(e);
  }

  @Override
  public String localize(ResourceBundle bundle)
  {
    return bundle.getString("CGMInternalError") + ":" + getMessage();
  }
}
