package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The names of a Word binary document's bookmarks (SttbfBkmk), in the order of their starts.
 */
public final class NamedEntryTable extends SttbTable
{
    /** One bookmark name. */
    public static final class Entry
    {
        public final String name;

        Entry( String name )
        {
            this.name = name;
        }
    }

    /** An empty table, filled with add when a document is saved. */
    public NamedEntryTable()
    {
    }

    public NamedEntryTable( DataReader tableStream, int offset, int size ) throws UnsupportedEncodingException
    {
        super( tableStream, offset, size );
    }

    /** Appends a bookmark name. */
    public void add( String name )
    {
        this.strings.add( name );
        this.extras.add( new byte[0] );
    }

    public Entry getEntry( int index )
    {
        return new Entry( this.strings.get( index ) );
    }
}
