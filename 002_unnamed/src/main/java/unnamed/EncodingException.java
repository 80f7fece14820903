package unnamed;

import java.io.IOException;

/**
 * Thrown when a text encoding that a document part needs is not available.
 */
public class EncodingException extends IOException
{
   public EncodingException(String message)
   {
      super(message);
   }
}
