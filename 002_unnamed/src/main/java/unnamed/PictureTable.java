package unnamed;

/**
 * The shape anchors of a Word document's headers (PlcSpaHdr): for each floating shape its
 * character position and its 26-byte anchor (shape id, bounds, wrapping), written as the positions
 * followed by the anchors.
 */
public final class PictureTable extends PlcTable
{
    public static final int ANCHOR_SIZE = 26;

    public PictureTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, ANCHOR_SIZE );
    }

    /** The size of the positions. */
    public int getIndexSize()
    {
        return this.positions.length * 4;
    }

    /** The size of the anchors. */
    public int getDataSize()
    {
        return Math.max( 0, this.positions.length - 1 ) * this.recordSize;
    }
}
