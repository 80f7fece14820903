package unnamed;

/**
 * The drop cap of a Word binary document's paragraph (DCS, 2 bytes): its type in the low 3 bits
 * (none, in the text, in the margin) and the number of lines it spans in the next 5 bits.
 */
public final class DropCapDescriptor
{
    private int type;
    private int lines;

    public DropCapDescriptor()
    {
    }

    public DropCapDescriptor( short value )
    {
        this.type = value & 0x07;
        this.lines = ( value >> 3 ) & 0x1F;
    }

    /** fdct. */
    public int getType()
    {
        return this.type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    /** cLines. */
    public int getLines()
    {
        return this.lines;
    }

    public void setLines( int lines )
    {
        this.lines = lines;
    }

    /** The two bytes as a short. */
    public short toShort()
    {
        return (short) ( ( this.type & 0x07 ) | ( this.lines & 0x1F ) << 3 );
    }
}
