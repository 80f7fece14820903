package unnamed;

import java.io.IOException;

/**
 * Thrown when a key cannot be derived from a password or an encryption header cannot be read.
 */
public class EncryptionException extends IOException
{
   public EncryptionException(String message)
   {
      super(message);
   }
}
