package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The comment bookmarks of a Word binary document (SttbfAtnBkmk): each one's extra data (ATNBE)
 * holds the tag that a comment uses to name its range.
 */
public final class ListOverrideTable extends SttbTable
{
    public ListOverrideTable( DataReader tableStream, int offset, int size ) throws UnsupportedEncodingException
    {
        super( tableStream, offset, size );
    }

    /** The index of the bookmark with that tag, or -1. */
    public int resolveIndex( int tag )
    {
        for ( int i = 0; i < this.extras.size(); i++ )
        {
            byte[] extra = this.extras.get( i );
            if ( extra.length >= 6 && ByteUtil.readInt( extra, 2 ) == tag )
            {
                return i;
            }
        }
        return -1;
    }
}
