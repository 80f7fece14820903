package unnamed;

/**
 * The fields of a table cell descriptor of a Word 97 binary document (TC80, 20 bytes): the cell's
 * merge flags, text flow, preferred width, fit-text and no-wrap flags, and its top, left, bottom
 * and right borders.
 */
public abstract class BorderSetBase implements Cloneable
{
    /** The size of the descriptor. */
    public static final int SIZE = 20;

    protected int flags;
    protected int preferredWidth;
    protected BorderCode firstBorder;
    protected BorderCode secondBorder;
    protected BorderCode thirdBorder;
    protected BorderCode fourthBorder;

    /** Reads the descriptor at offset of data. */
    protected void read( byte[] data, int offset )
    {
        this.flags = ByteUtil.readUnsignedShort( data, offset );
        this.preferredWidth = ByteUtil.readShort( data, offset + 2 );
        this.firstBorder = new BorderCode( data, offset + 4 );
        this.secondBorder = new BorderCode( data, offset + 8 );
        this.thirdBorder = new BorderCode( data, offset + 12 );
        this.fourthBorder = new BorderCode( data, offset + 16 );
    }

    /** Writes the descriptor at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        ByteUtil.putShort( data, offset, this.flags );
        ByteUtil.putShort( data, offset + 2, this.preferredWidth );
        ByteUtil.putInt( data, offset + 4, this.firstBorder.toInt() );
        ByteUtil.putInt( data, offset + 8, this.secondBorder.toInt() );
        ByteUtil.putInt( data, offset + 12, this.thirdBorder.toInt() );
        ByteUtil.putInt( data, offset + 16, this.fourthBorder.toInt() );
    }

    private int bits( int shift, int mask )
    {
        return ( this.flags >> shift ) & mask;
    }

    private void setBits( int shift, int mask, int value )
    {
        this.flags = ( this.flags & ~( mask << shift ) ) | ( value & mask ) << shift;
    }

    /** horzMerge: 0 none, 1 first of merged cells, 2 merged into the one before. */
    public int getHorizontalMerge()
    {
        return bits( 0, 0x03 );
    }

    public void setHorizontalMerge( int value )
    {
        setBits( 0, 0x03, value );
    }

    /** textFlow: the direction of the cell's text. */
    public int getTextFlow()
    {
        return bits( 2, 0x07 );
    }

    public void setTextFlow( int value )
    {
        setBits( 2, 0x07, value );
    }

    /** vertMerge: 0 none, 3 first of merged cells, 1 merged into the one above. */
    public int getVerticalMerge()
    {
        return bits( 5, 0x03 );
    }

    public void setVerticalMerge( int value )
    {
        setBits( 5, 0x03, value );
    }

    /** fFitText. */
    public boolean isFitText()
    {
        return bits( 12, 1 ) != 0;
    }

    public void setFitText( boolean value )
    {
        setBits( 12, 1, value ? 1 : 0 );
    }

    /** fNoWrap. */
    public boolean isNoWrap()
    {
        return bits( 13, 1 ) != 0;
    }

    public void setNoWrap( boolean value )
    {
        setBits( 13, 1, value ? 1 : 0 );
    }

    /** wWidth. */
    public int getPreferredWidth()
    {
        return this.preferredWidth;
    }

    public void setPreferredWidth( int value )
    {
        this.preferredWidth = value;
    }

    public BorderCode getTopBorder()
    {
        return this.firstBorder;
    }

    public void setTopBorder( BorderCode border )
    {
        this.firstBorder = border;
    }

    public BorderCode getLeftBorder()
    {
        return this.secondBorder;
    }

    public void setLeftBorder( BorderCode border )
    {
        this.secondBorder = border;
    }

    public BorderCode getBottomBorder()
    {
        return this.thirdBorder;
    }

    public void setBottomBorder( BorderCode border )
    {
        this.thirdBorder = border;
    }

    public BorderCode getRightBorder()
    {
        return this.fourthBorder;
    }

    public void setRightBorder( BorderCode border )
    {
        this.fourthBorder = border;
    }
}
