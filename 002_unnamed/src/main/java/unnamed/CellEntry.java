package unnamed;

/**
 * One textbox story of a Word binary document (FTXBXS, 22 bytes): the number of textboxes, whether
 * the story is free for reuse, and the id of the shape that shows it.
 */
public final class CellEntry
{
    private final byte[] data;

    public CellEntry( byte[] data )
    {
        this.data = data;
    }

    /** lid: the shape id. */
    public int getIndex()
    {
        return ByteUtil.readInt( this.data, 14 );
    }

    /** fReusable. */
    public int getFlags()
    {
        return ByteUtil.readShort( this.data, 8 );
    }

    /** cTxbx: the number of textboxes in the chain (or the next reusable one). */
    public short getWidth()
    {
        return (short) ByteUtil.readInt( this.data, 0 );
    }
}
