package unnamed;

/**
 * One break of a textbox story of a Word binary document (TBKD, 6 bytes): the textbox it belongs
 * to, how far the text depends on the next part, and its flags.
 */
public final class RowEntry
{
    private final byte[] data;

    public RowEntry( byte[] data )
    {
        this.data = data;
    }

    /** itxbxs: the textbox. */
    public short getWidthA()
    {
        return ByteUtil.readShort( this.data, 0 );
    }

    /** dcpDepend. */
    public short getWidthB()
    {
        return ByteUtil.readShort( this.data, 2 );
    }

    private int flags()
    {
        return ByteUtil.readUnsignedShort( this.data, 4 );
    }

    /** fMarkDelete. */
    public boolean isFlagA()
    {
        return ( flags() & 0x0400 ) != 0;
    }

    /** fUnk. */
    public boolean isFlagB()
    {
        return ( flags() & 0x0800 ) != 0;
    }

    /** fTextOverflow. */
    public boolean isFlagC()
    {
        return ( flags() & 0x1000 ) != 0;
    }
}
