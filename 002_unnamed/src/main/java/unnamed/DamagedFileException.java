package unnamed;

import java.io.IOException;

/**
 * A damaged file was detected.
 */
public final class DamagedFileException
        extends IOException
{
    /**
     * Generated.
     */
    private static final long serialVersionUID = 6316746133364216033L;

    /**
     * See {@link IOException}.
     * 
     * @param message the message.
     */
    public DamagedFileException( final String message )
    {
        super( message );
    }
}
