package unnamed;

import java.io.IOException;

/**
 * Thrown for a Word binary document older than Word 97, which the reader does not support.
 */
public class DocumentVersionException extends IOException
{
    public DocumentVersionException( String message )
    {
        super( message );
    }
}
