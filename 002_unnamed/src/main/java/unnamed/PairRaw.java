package unnamed;

/**
 * A cell spacing or padding of a Word binary document's table row (CSSA, 6 bytes): the first and
 * the past-the-last cell, which sides, the width unit and the width.
 */
public final class PairRaw
{
    private final byte[] data;

    public PairRaw( byte[] data, int offset )
    {
        this.data = ByteUtil.copyRange( data, offset, 6 );
    }

    /** itcFirst. */
    public int getStart()
    {
        return this.data[0] & 0xFF;
    }

    /** itcLim. */
    public int getEnd()
    {
        return this.data[1] & 0xFF;
    }

    /** grfbrc: the sides. */
    public int getFlags()
    {
        return this.data[2] & 0xFF;
    }

    /** ftsWidth: the unit of the width. */
    public int getType()
    {
        return this.data[3] & 0xFF;
    }

    /** wWidth. */
    public int getValue()
    {
        return ByteUtil.readShort( this.data, 4 );
    }
}
