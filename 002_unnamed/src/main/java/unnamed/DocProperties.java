package unnamed;

/**
 * The floating shapes of a Word binary document's main story or headers (PlcSpaMom/PlcSpaHdr):
 * for each anchor character its position and its ObjectAnchor.
 */
public final class DocProperties extends PlcTable
{
    public DocProperties( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 26 );
    }

    /** The anchor of the shape whose anchor character is at position, or null. */
    public ObjectAnchor getAnchorAt( int position )
    {
        for ( int i = 0; i < getCount(); i++ )
        {
            if ( this.positions[i] == position )
            {
                return new ObjectAnchor( this.records[i] );
            }
        }
        return null;
    }
}
