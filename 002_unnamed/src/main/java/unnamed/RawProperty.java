package unnamed;

/**
 * The bytes of one table of a Word binary document's table stream, kept as they are: the table of
 * a FIB slot (an fc/lcb pair) that is not read into the document model.
 */
public final class RawProperty
{
    private final byte[] bytes;

    public RawProperty( byte[] bytes )
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return this.bytes;
    }
}
