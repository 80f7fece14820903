package unnamed;

/**
 * The starts of a Word binary document's bookmarks (a PlcfBkf): for each bookmark its first
 * character and the index of its end in the matching end table.
 */
public final class CharsetFields extends PlcTable
{
    /** One bookmark start. */
    public static final class Entry
    {
        public final int position;
        public final Link link;

        Entry( int position, int endIndex )
        {
            this.position = position;
            this.link = new Link( endIndex );
        }
    }

    /** The index of a bookmark's end. */
    public static final class Link
    {
        private final int index;

        Link( int index )
        {
            this.index = index;
        }

        public int getIndex()
        {
            return this.index;
        }
    }

    /** An empty table, filled with add( new RangeMarker( endIndex ), start ) when a document is saved. */
    public CharsetFields()
    {
        super( 4 );
    }

    public CharsetFields( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 4 );
    }

    /** The number of bookmark starts. */
    public int getSize()
    {
        return getCount();
    }

    public Entry getEntry( int index )
    {
        return new Entry( this.positions[index], ByteUtil.readUnsignedShort( this.records[index], 0 ) );
    }
}
