package unnamed;

/**
 * A run of characters with one set of character properties (a CHPX): its WordDocument stream
 * range, the character range that matches it, and its property operations (grpprl).
 */
public class CharRun
{
    private final int start;
    private final int limit;
    private final int end;
    private final byte[] propertyData;

    /**
     * The run over stream offsets [start, limit); table turns them into characters.
     */
    public CharRun( int start, int limit, PiecesTable table, byte[] propertyData )
    {
        this.start = start;
        this.limit = limit;
        int cp = table.getCharPosition( limit );
        this.end = cp < 0 ? table.getCharPosition( start ) + 1 : cp;
        this.propertyData = propertyData;
    }

    /** The stream offset of the first byte. */
    public int getStart()
    {
        return this.start;
    }

    /** The stream offset just past the run. */
    public int getLimit()
    {
        return this.limit;
    }

    /** The character just past the run. */
    public int getEnd()
    {
        return this.end;
    }

    public byte[] getPropertyData()
    {
        return this.propertyData;
    }
}
