package unnamed;

/**
 * The header stories of a Word binary document (PlcfHdd): where each header, footer and separator
 * story starts in the header text, six at a time: the separators first, then for each section its
 * even and odd headers, even and odd footers and first-page header and footer. The last position
 * ends the last story.
 */
public final class BookmarkTable extends PlcTable
{
    /** The six story starts of one section (entry 0: the separators). */
    public static final class Entry
    {
        public final int wordStart;
        public final int pageStart;
        public final int charStart;
        public final int paragraphStart;
        public final int sectionStart;
        public final int lineStart;

        Entry( int[] positions, int first )
        {
            this.wordStart = positions[first];
            this.pageStart = positions[first + 1];
            this.charStart = positions[first + 2];
            this.paragraphStart = positions[first + 3];
            this.sectionStart = positions[first + 4];
            this.lineStart = positions[first + 5];
        }
    }

    public BookmarkTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 0 );
    }

    /** An empty table, to be filled with addEntry when a document is saved. */
    public BookmarkTable()
    {
        super( 0 );
    }

    /**
     * Appends the six story starts of a section (or of the separators, for the first entry): even
     * and odd header, even and odd footer, first-page header and footer.
     */
    public void addEntry( int evenHeader, int oddHeader, int evenFooter, int oddFooter, int firstHeader, int firstFooter )
    {
        int length = this.positions.length;
        this.positions = java.util.Arrays.copyOf( this.positions, length + 6 );
        this.positions[length] = evenHeader;
        this.positions[length + 1] = oddHeader;
        this.positions[length + 2] = evenFooter;
        this.positions[length + 3] = oddFooter;
        this.positions[length + 4] = firstHeader;
        this.positions[length + 5] = firstFooter;
    }

    /** The number of six-story groups. */
    public int getSize()
    {
        return ( this.positions.length - 1 ) / 6;
    }

    public Entry getEntry( int index )
    {
        return new Entry( this.positions, index * 6 );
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
