package unnamed;

/**
 * The ends of a Word binary document's bookmarks (a PlcfBkl): only character positions.
 */
public final class FontFamilyTable extends PlcTable
{
    /** An empty table, filled with setOffset when a document is saved. */
    public FontFamilyTable()
    {
        super( 0 );
    }

    public FontFamilyTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 0 );
    }

    /** The number of bookmark ends. */
    public int getSize()
    {
        return Math.max( 0, this.positions.length - 1 );
    }
}
