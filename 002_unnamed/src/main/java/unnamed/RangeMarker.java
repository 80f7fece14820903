package unnamed;

/**
 * The entry that closes a bookmark start table (a BKF): the index of the matching end, 0 when
 * none is given.
 */
public final class RangeMarker extends PlcRecord
{
    private final int endIndex;

    public RangeMarker()
    {
        this( 0 );
    }

    public RangeMarker( int endIndex )
    {
        this.endIndex = endIndex;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] data = new byte[4];
        ByteUtil.putShort( data, 0, this.endIndex );
        return data;
    }
}
