package unnamed;

/**
 * The header stories of a Word binary document (PlcfHdd): where each header, footer and separator
 * story starts in the header text, section after section; the last position ends the last one.
 */
public final class BookmarkTable extends PlcTable
{
    /** One story start. */
    public static final class Entry
    {
        public final int wordStart;

        Entry( int wordStart )
        {
            this.wordStart = wordStart;
        }
    }

    public BookmarkTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 0 );
    }

    /** The number of positions. */
    public int getSize()
    {
        return this.positions.length;
    }

    public Entry getEntry( int index )
    {
        return new Entry( this.positions[index] );
    }

    /** Appends the positions of a story from start to end. */
    public void addRange( int start, int end )
    {
        int length = this.positions.length;
        this.positions = java.util.Arrays.copyOf( this.positions, length + 2 );
        this.positions[length] = start;
        this.positions[length + 1] = end;
    }
}
