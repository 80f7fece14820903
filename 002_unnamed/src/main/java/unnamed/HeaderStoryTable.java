package unnamed;

/**
 * The textboxes of a Word binary document's main story or headers (PlcftxbxTxt): for each textbox the start of its text and its 22-byte descriptor (FTXBXS).
 */
public final class HeaderStoryTable extends PlcTable
{
    public HeaderStoryTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 22 );
    }
}
