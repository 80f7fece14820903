package unnamed;

/**
 * The sections of a Word binary document (PlcfSed): for each section where it ends and its 12-byte descriptor.
 */
public final class FootnoteTable extends PlcTable
{
    public FootnoteTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 12 );
    }

    /** The number of sections. */
    public int getSize()
    {
        return getCount();
    }

    /** The character position where section index ends. */
    public int getBreak( int index )
    {
        return getPosition( index + 1 );
    }
}
