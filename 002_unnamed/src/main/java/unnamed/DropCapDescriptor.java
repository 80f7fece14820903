package unnamed;

/**
 * The drop cap of a Word binary document's paragraph (DCS, 2 bytes): its type in the low 3 bits
 * (none, in the text, in the margin) and the number of lines it spans in the next 5 bits.
 */
public final class DropCapDescriptor
{
    private final short value;

    public DropCapDescriptor( short value )
    {
        this.value = value;
    }

    /** fdct. */
    public int getType()
    {
        return this.value & 0x07;
    }

    /** cLines. */
    public int getLines()
    {
        return ( this.value >> 3 ) & 0x1F;
    }
}
