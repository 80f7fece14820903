package unnamed;

/**
 * Where each comment's text starts in a Word binary document's comment story (PlcfandTxt): only character positions.
 */
public final class StyleTable extends PlcTable
{
    /** An empty table, filled with setOffset when a document is saved. */
    public StyleTable()
    {
        super( 0 );
    }

    public StyleTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 0 );
    }
}
