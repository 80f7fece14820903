package unnamed;

/**
 * Thrown when a property set cannot be written.
 */
public class UnsupportedWriteException extends Exception
{
    public UnsupportedWriteException( String message )
    {
        super( message );
    }
}
