package unnamed;

/**
 * The shape anchors of a Word document's main story (PlcSpaMom): for each floating shape its
 * character position and its 26-byte anchor.
 */
public final class FieldPictureTable extends PlcTable
{
    /**
     * Reads the table of size bytes at offset of the table stream; positions are shifted by
     * storyStart, the first character of the story in the document (pieces and fib describe the
     * document the positions belong to).
     */
    public FieldPictureTable( DataReader wordStream, DataReader tableStream, int offset, int size, int storyStart,
                              PiecesTable pieces, Fib fib )
    {
        super( tableStream, offset, size, PictureTable.ANCHOR_SIZE );
        for ( int i = 0; i < this.positions.length; i++ )
        {
            this.positions[i] += storyStart;
        }
    }
}
