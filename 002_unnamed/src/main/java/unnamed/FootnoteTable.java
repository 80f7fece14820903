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
}
