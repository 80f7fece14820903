package unnamed;

/**
 * A border of a Word binary document (Brc, 8 bytes): a color (COLORREF, 0xFF000000 for automatic),
 * line width in eighths of a point, line type, distance from the text in points, and the shadow
 * and frame flags. A line type of 0xFF with all other bytes 0xFF means no border at all (nil).
 */
public final class BorderWriter
{
    private int color = 0xFF000000;
    private int lineWidth;
    private int type;
    private int flags;

    public BorderWriter()
    {
    }

    public BorderWriter( byte[] data, int offset )
    {
        this.color = ByteUtil.readInt( data, offset );
        this.lineWidth = data[offset + 4] & 0xFF;
        this.type = data[offset + 5] & 0xFF;
        this.flags = ByteUtil.readUnsignedShort( data, offset + 6 );
    }

    public boolean isNil()
    {
        return this.color == 0xFFFFFFFF && this.lineWidth == 0xFF && this.type == 0xFF && this.flags == 0xFFFF;
    }

    /** Makes this the nil border. */
    public void clear()
    {
        this.color = 0xFFFFFFFF;
        this.lineWidth = 0xFF;
        this.type = 0xFF;
        this.flags = 0xFFFF;
    }

    public int getColor()
    {
        return this.color;
    }

    public void setColor( int color )
    {
        this.color = color;
    }

    /** dptLineWidth. */
    public int getLineWidth()
    {
        return this.lineWidth;
    }

    public int getWidth()
    {
        return this.lineWidth;
    }

    public void setWidth( int width )
    {
        this.lineWidth = width & 0xFF;
    }

    /** brcType: the line type. */
    public int getSpacing()
    {
        return this.type;
    }

    public void setSpacing( int type )
    {
        this.type = type & 0xFF;
    }

    /** dptSpace: the distance from the text. */
    public int getOffset()
    {
        return this.flags & 0x1F;
    }

    public void setOffset( int offset )
    {
        this.flags = ( this.flags & ~0x1F ) | ( offset & 0x1F );
    }

    /** fShadow. */
    public boolean isSelected()
    {
        return ( this.flags & 0x20 ) != 0;
    }

    public void setSelected( boolean shadow )
    {
        this.flags = shadow ? this.flags | 0x20 : this.flags & ~0x20;
    }

    /** fFrame. */
    public boolean isHidden()
    {
        return ( this.flags & 0x40 ) != 0;
    }

    public void setHidden( boolean frame )
    {
        this.flags = frame ? this.flags | 0x40 : this.flags & ~0x40;
    }

    /** Writes the 8 bytes at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        ByteUtil.putInt( data, offset, this.color );
        data[offset + 4] = (byte) this.lineWidth;
        data[offset + 5] = (byte) this.type;
        ByteUtil.putShort( data, offset + 6, this.flags );
    }
}
