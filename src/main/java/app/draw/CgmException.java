/*
 * Base of the metafile errors; each subclass must supply localize, which turns the error into text
 * taken from a resource bundle.
 */
package app.draw;

import java.util.ResourceBundle;

public abstract class CgmException extends LocalizedException
{
  @Override
  public abstract String localize(ResourceBundle bundle);

  public CgmException(String message)
  {
    super(message);
  }

  public CgmException(Exception e)
  {
    super(e);
  }

    public CgmException() {
        super();
    }
}
