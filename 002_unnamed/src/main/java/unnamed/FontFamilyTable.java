package unnamed;

/**
 * The ends of a Word binary document's bookmarks (a PlcfBkl): only character positions.
 */
public final class FontFamilyTable extends PlcTable
{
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
