package unnamed;

/**
 * The textbox breaks of a Word binary document (PlcfTxbxBkd): for each part of a textbox's text where it starts, and its 6-byte break descriptor.
 */
public final class CommentsTable extends PlcTable
{
    /** An empty table, filled when a document is saved. */
    public CommentsTable()
    {
        super( 6 );
    }

    public CommentsTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 6 );
    }

    /** The entries by position. */
    public java.util.TreeMap<Integer, RowEntry> getEntries()
    {
        java.util.TreeMap<Integer, RowEntry> entries = new java.util.TreeMap<Integer, RowEntry>();
        for ( int i = 0; i < getCount(); i++ )
        {
            entries.put( this.positions[i], new RowEntry( this.records[i] ) );
        }
        return entries;
    }
}
