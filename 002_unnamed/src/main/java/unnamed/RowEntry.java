package unnamed;

/**
 * One break of a textbox story of a Word binary document (TBKD, 6 bytes): the textbox it belongs
 * to, how far the text depends on the next part, and its flags. Made empty it is filled by
 * TableRecordBuilder when a document is saved.
 */
public final class RowEntry extends PlcRecord
{
    private final byte[] data;

    public RowEntry()
    {
        this( new byte[6] );
    }

    public RowEntry( byte[] data )
    {
        this.data = data;
    }

    /** dcpDepend. */
    public short getWidthA()
    {
        return ByteUtil.readShort( this.data, 2 );
    }

    /** itxbxs: the textbox. */
    public short getWidthB()
    {
        return ByteUtil.readShort( this.data, 0 );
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

    public void setSequence( short textbox )
    {
        ByteUtil.putShort( this.data, 0, textbox );
    }

    public void setWidth( short depend )
    {
        ByteUtil.putShort( this.data, 2, depend );
    }

    public void setFlagA( boolean value )
    {
        setFlag( 0x0400, value );
    }

    public void setFlagB( boolean value )
    {
        setFlag( 0x0800, value );
    }

    public void setFlagC( boolean value )
    {
        setFlag( 0x1000, value );
    }

    private void setFlag( int mask, boolean value )
    {
        ByteUtil.putShort( this.data, 4, value ? flags() | mask : flags() & ~mask );
    }

    @Override
    public byte[] toByteArray()
    {
        return this.data;
    }
}
