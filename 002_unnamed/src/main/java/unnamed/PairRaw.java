package unnamed;

/**
 * A cell spacing or padding of a Word binary document's table row (CSSA, 6 bytes): the first and
 * the past-the-last cell, which sides, the width unit and the width.
 */
public final class PairRaw
{
    private int start;
    private int end;
    private int flags;
    private int type;
    private int value;

    public PairRaw()
    {
    }

    public PairRaw( byte[] data, int offset )
    {
        this.start = data[offset] & 0xFF;
        this.end = data[offset + 1] & 0xFF;
        this.flags = data[offset + 2] & 0xFF;
        this.type = data[offset + 3] & 0xFF;
        this.value = ByteUtil.readShort( data, offset + 4 );
    }

    /** itcFirst. */
    public int getStart()
    {
        return this.start;
    }

    public void setStart( int start )
    {
        this.start = start;
    }

    /** itcLim. */
    public int getEnd()
    {
        return this.end;
    }

    public void setEnd( int end )
    {
        this.end = end;
    }

    /** grfbrc: the sides. */
    public int getFlags()
    {
        return this.flags;
    }

    public void setFlags( int flags )
    {
        this.flags = flags;
    }

    /** ftsWidth: the unit of the width. */
    public int getType()
    {
        return this.type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    /** wWidth. */
    public int getValue()
    {
        return this.value;
    }

    public void setSpacing( int value )
    {
        this.value = value;
    }

    /** Writes the 6 bytes at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        data[offset] = (byte) this.start;
        data[offset + 1] = (byte) this.end;
        data[offset + 2] = (byte) this.flags;
        data[offset + 3] = (byte) this.type;
        ByteUtil.putShort( data, offset + 4, this.value );
    }
}
