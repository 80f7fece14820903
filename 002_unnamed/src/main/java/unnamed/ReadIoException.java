/*
 * IOException subtype offering a constructor without and with a message.
 */
package unnamed;

import java.io.IOException;

public final class ReadIoException extends IOException
{
  private static final long serialVersionUID = 2L;
  public ReadIoException() {}
  public ReadIoException(String s)
  {
    super(s);
  }
}
