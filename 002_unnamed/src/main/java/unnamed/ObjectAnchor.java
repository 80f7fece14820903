package unnamed;

/**
 * The anchor of a floating shape in a Word binary document (FSPA, 26 bytes): the shape id, its
 * rectangle in twips, what the position is relative to horizontally and vertically, the wrapping
 * style and side, and its flags.
 */
public final class ObjectAnchor
{
    private final byte[] data;

    public ObjectAnchor( byte[] data )
    {
        this.data = data;
    }

    /** spid. */
    public int getShapeId()
    {
        return ByteUtil.readInt( this.data, 0 );
    }

    public int getLeft()
    {
        return ByteUtil.readInt( this.data, 4 );
    }

    public int getTop()
    {
        return ByteUtil.readInt( this.data, 8 );
    }

    public int getRight()
    {
        return ByteUtil.readInt( this.data, 12 );
    }

    public int getBottom()
    {
        return ByteUtil.readInt( this.data, 16 );
    }

    private int flags()
    {
        return ByteUtil.readUnsignedShort( this.data, 20 );
    }

    /** bx: horizontal position relative to the margin, page or column. */
    public short getGravity()
    {
        return (short) ( ( flags() >> 1 ) & 0x03 );
    }

    /** by: vertical position relative to the margin, page or paragraph. */
    public short getColor()
    {
        return (short) ( ( flags() >> 3 ) & 0x03 );
    }

    /** wr: the wrapping style. */
    public int getState()
    {
        return ( flags() >> 5 ) & 0x0F;
    }

    /** wrk: which sides the text wraps on. */
    public int getIndex()
    {
        return ( flags() >> 9 ) & 0x0F;
    }

    /** fBelowText. */
    public boolean getFlagM()
    {
        return ( flags() & 0x4000 ) != 0;
    }

    /** fAnchorLock. */
    public boolean getFlagN()
    {
        return ( flags() & 0x8000 ) != 0;
    }
}
