package unnamed;

/**
 * The anchor of a floating shape of a Word binary document being saved (FSPA, 26 bytes), laid out
 * as ObjectAnchor reads it: shape id, rectangle in twips, relative positions, wrapping, flags.
 */
public final class ShapeDescriptor extends PlcRecord
{
    private int shapeId;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int flags;

    /** spid. */
    public void setAlignment( int shapeId )
    {
        this.shapeId = shapeId;
    }

    public void setLeft( int left )
    {
        this.left = left;
    }

    public void setTop( int top )
    {
        this.top = top;
    }

    public void setRight( int right )
    {
        this.right = right;
    }

    public void setBottom( int bottom )
    {
        this.bottom = bottom;
    }

    private void setBits( int shift, int mask, int value )
    {
        this.flags = ( this.flags & ~( mask << shift ) ) | ( value & mask ) << shift;
    }

    /** bx: horizontal position relative to the margin, page or column. */
    public void setAnchor( short value )
    {
        setBits( 1, 0x03, value );
    }

    /** by: vertical position relative to the margin, page or paragraph. */
    public void setBlendMode( short value )
    {
        setBits( 3, 0x03, value );
    }

    /** wr: the wrapping style. */
    public void setKind( short value )
    {
        setBits( 5, 0x0F, value );
    }

    /** wrk: which sides the text wraps on. */
    public void setCount( short value )
    {
        setBits( 9, 0x0F, value );
    }

    public void setSizable( boolean value )
    {
        setBits( 14, 1, value ? 1 : 0 );
    }

    public void setMovable( boolean value )
    {
        setBits( 15, 1, value ? 1 : 0 );
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] data = new byte[26];
        ByteUtil.putInt( data, 0, this.shapeId );
        ByteUtil.putInt( data, 4, this.left );
        ByteUtil.putInt( data, 8, this.top );
        ByteUtil.putInt( data, 12, this.right );
        ByteUtil.putInt( data, 16, this.bottom );
        ByteUtil.putShort( data, 20, this.flags );
        return data;
    }
}
