package unnamed;

/**
 * One textbox story of a Word binary document (FTXBXS, 22 bytes): the number of textboxes in the
 * story's chain, whether the story is free for reuse, the destination story and the id of the
 * shape that shows it. Made empty it is filled by TableRecordBuilder when a document is saved.
 */
public final class CellEntry extends PlcRecord
{
    private final byte[] data;

    public CellEntry()
    {
        this( new byte[22] );
    }

    public CellEntry( byte[] data )
    {
        this.data = data;
    }

    /** lid: the shape id. */
    public int getIndex()
    {
        return ByteUtil.readInt( this.data, 14 );
    }

    /** cTxbx: the number of textboxes in the chain (or the next reusable one). */
    public int getFlags()
    {
        return ByteUtil.readInt( this.data, 0 );
    }

    /** fReusable. */
    public short getWidth()
    {
        return ByteUtil.readShort( this.data, 8 );
    }

    public void setCellIndex( int index )
    {
        ByteUtil.putInt( this.data, 14, index );
    }

    /** itxbxsDest. */
    public void setLinkIndex( int index )
    {
        ByteUtil.putInt( this.data, 10, index );
    }

    public void setNestingDepth( int depth )
    {
        ByteUtil.putInt( this.data, 0, depth );
    }

    public void setNestingDepth( long depth )
    {
        setNestingDepth( (int) depth );
    }

    public void setWidth( short width )
    {
        ByteUtil.putShort( this.data, 8, width );
    }

    @Override
    public byte[] toByteArray()
    {
        return this.data;
    }
}
