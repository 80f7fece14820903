package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The comment bookmarks of a Word binary document (SttbfAtnBkmk): each one's extra data (ATNBE)
 * holds the tag that a comment uses to name its range.
 */
public final class ListOverrideTable extends SttbTable
{
    /** An empty table, filled with add when a document is saved. */
    public ListOverrideTable()
    {
        this.extraSize = 10;
    }

    /**
     * Appends a comment bookmark (no name) whose extra data (ATNBE: bmc, lTag, lTagOld) carries the
     * tag of the comment that names it.
     */
    public void add( int tag )
    {
        byte[] extra = new byte[10];
        ByteUtil.putInt( extra, 2, tag );
        ByteUtil.putInt( extra, 6, -1 );
        this.strings.add( "" );
        this.extras.add( extra );
    }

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
