package unnamed;

/**
 * Where each comment's text starts in a Word binary document's comment story (PlcfandTxt): only character positions.
 */
public final class StyleTable extends PlcTable
{
    public StyleTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 0 );
    }
}
