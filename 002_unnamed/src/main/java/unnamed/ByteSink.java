package unnamed;

/**
 * The size prefix of drawing data written to a Word document's Data stream: a 4-byte count of the
 * bytes that follow it, itself included.
 */
public final class ByteSink
{
    /** The number of bytes of the data, this prefix included. */
    public int recordSize;

    /** The size of the prefix. */
    public static int size()
    {
        return 4;
    }

    public byte[] toByteArray()
    {
        byte[] data = new byte[size()];
        ByteUtil.putInt( data, 0, this.recordSize );
        return data;
    }
}
