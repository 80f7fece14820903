package unnamed;

/**
 * The fields of a Word binary document's main story (PlcFldMom): the positions of its field
 * characters and their FieldFormats.
 */
public final class FieldPictureTable extends FormatAssignments
{
    /**
     * Reads the table of size bytes at offset of the table stream; positions are shifted by
     * storyStart, the first character of the story in the document (pieces and fib describe the
     * document the positions belong to).
     */
    public FieldPictureTable( DataReader wordStream, DataReader tableStream, int offset, int size, int storyStart,
                              PiecesTable pieces, Fib fib )
    {
        super( tableStream, offset, size );
        for ( int i = 0; i < this.positions.length; i++ )
        {
            this.positions[i] += storyStart;
        }
    }
}
