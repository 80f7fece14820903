package unnamed;

/**
 * The bytes of one table of a Word binary document's table stream, kept as they are: the table of
 * a FIB slot (an fc/lcb pair) that is not read into the document model.
 */
public final class RawProperty
{
    private final int slot;
    private final byte[] bytes;

    public RawProperty( int slot, byte[] bytes )
    {
        this.slot = slot;
        this.bytes = bytes;
    }

    /** The FIB slot (fc/lcb pair index) of the table. */
    public int getSlot()
    {
        return this.slot;
    }

    public byte[] getBytes()
    {
        return this.bytes;
    }
}
