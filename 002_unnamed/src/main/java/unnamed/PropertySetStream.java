package unnamed;

/**
 * An OLE property set stream of a document (summary or document summary information), kept as
 * the bytes it was read from so that saving writes it back unchanged.
 */
public class PropertySetStream
{
    /** The byte order mark that starts every property set stream. */
    private static final int BYTE_ORDER = 0xFFFE;

    private final byte[] data;

    public PropertySetStream( DataReader stream )
    {
        stream.seek( 0 );
        this.data = new byte[stream.available()];
        stream.readFully( this.data );
    }

    /** Whether the bytes start like a property set stream. */
    public boolean isValid()
    {
        return this.data.length >= 28 && ByteUtil.readUnsignedShort( this.data, 0 ) == BYTE_ORDER;
    }

    public byte[] getData()
    {
        return this.data;
    }
}
