package unnamed;

/**
 * The textboxes of a Word binary document's main story or headers (PlcftxbxTxt): for each textbox the start of its text and its 22-byte descriptor (FTXBXS).
 */
public final class HeaderStoryTable extends PlcTable
{
    /** An empty table, filled when a document is saved. */
    public HeaderStoryTable()
    {
        super( 22 );
    }

    public HeaderStoryTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 22 );
    }

    /** The entries by position. */
    public java.util.TreeMap<Integer, CellEntry> getEntries()
    {
        java.util.TreeMap<Integer, CellEntry> entries = new java.util.TreeMap<Integer, CellEntry>();
        for ( int i = 0; i < getCount(); i++ )
        {
            entries.put( this.positions[i], new CellEntry( this.records[i] ) );
        }
        return entries;
    }
}
