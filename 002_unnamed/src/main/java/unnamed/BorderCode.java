package unnamed;

/**
 * A border of a Word 97 binary document (Brc80, 4 bytes): line width in eighths of a point, line
 * type, palette color index, distance from the text in points, and the shadow and frame flags.
 * All four bytes 0xFF mean no border at all (nil).
 */
public final class BorderCode implements Cloneable
{
    private int value;

    public BorderCode()
    {
    }

    public BorderCode( byte[] data, int offset )
    {
        this.value = ByteUtil.readInt( data, offset );
    }

    /** Whether this is the nil border (0xFFFFFFFF). */
    public boolean isNil()
    {
        return this.value == 0xFFFFFFFF;
    }

    /** Whether the line type is none. */
    public boolean isNone()
    {
        return getSpacing() == 0;
    }

    /** Makes this the nil border. */
    public void clear()
    {
        this.value = 0xFFFFFFFF;
    }

    /** Sets the line type to none. */
    public void setNone()
    {
        setSpacing( 0 );
    }

    /** dptLineWidth. */
    public int getLineWidth()
    {
        return this.value & 0xFF;
    }

    public int getWidth()
    {
        return getLineWidth();
    }

    public void setWidth( int width )
    {
        this.value = ( this.value & ~0xFF ) | ( width & 0xFF );
    }

    /** brcType: the line type. */
    public int getSpacing()
    {
        return ( this.value >> 8 ) & 0xFF;
    }

    public void setSpacing( int type )
    {
        this.value = ( this.value & ~0xFF00 ) | ( type & 0xFF ) << 8;
    }

    /** ico: the palette color. */
    public int getColorIndex()
    {
        return ( this.value >> 16 ) & 0xFF;
    }

    public void setColor( int index )
    {
        this.value = ( this.value & ~0xFF0000 ) | ( index & 0xFF ) << 16;
    }

    /** dptSpace: the distance from the text. */
    public int getOffset()
    {
        return ( this.value >> 24 ) & 0x1F;
    }

    public void setOffset( int offset )
    {
        this.value = ( this.value & ~0x1F000000 ) | ( offset & 0x1F ) << 24;
    }

    /** fShadow. */
    public boolean isSelected()
    {
        return ( this.value & 0x20000000 ) != 0;
    }

    public void setSelected( boolean shadow )
    {
        this.value = shadow ? this.value | 0x20000000 : this.value & ~0x20000000;
    }

    /** fFrame. */
    public boolean isHidden()
    {
        return ( this.value & 0x40000000 ) != 0;
    }

    public void setHidden( boolean frame )
    {
        this.value = frame ? this.value | 0x40000000 : this.value & ~0x40000000;
    }

    /** Writes the four bytes at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        ByteUtil.putInt( data, offset, this.value );
    }

    /** The four bytes as one little-endian int. */
    public int toInt()
    {
        return this.value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
