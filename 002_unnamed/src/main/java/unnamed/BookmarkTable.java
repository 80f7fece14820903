package unnamed;

/**
 * The textboxes of a Word binary document's main story (PlcftxbxTxt): for each textbox the start of its text and its 22-byte descriptor.
 */
public final class BookmarkTable extends PlcTable
{
    public BookmarkTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 22 );
    }
}
