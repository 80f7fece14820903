package unnamed;

import java.io.IOException;

/**
 * Writes a property set stream into a stream of a new document.
 */
public final class PropertySetWriter
{
    private final PropertySetStream properties;

    public PropertySetWriter( PropertySetStream properties )
    {
        this.properties = properties;
    }

    public void write( DocStream out ) throws IOException, UnsupportedWriteException
    {
        if ( !this.properties.isValid() )
        {
            throw new UnsupportedWriteException( "Not a property set stream" );
        }
        out.write( this.properties.getData() );
    }
}
