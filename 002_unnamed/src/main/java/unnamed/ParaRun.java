package unnamed;

/**
 * A paragraph's properties (a PAPX): its WordDocument stream range, the character range that
 * matches it, and its style index followed by its property operations.
 */
public final class ParaRun extends CharRun
{
    /**
     * The paragraph over stream offsets [start, limit); papx holds the style index (2 bytes) and
     * the property operations. dataStream is where a paragraph keeps operations too large for its
     * page, or null.
     */
    public ParaRun( int start, int limit, PiecesTable table, byte[] papx, DataReader dataStream )
    {
        super( start, limit, table, resolveHuge( papx, dataStream ) );
    }

    /**
     * A papx whose only operation is sprmPHugePapx (0x6646) points into the data stream, where a
     * 2-byte size and the operations are.
     */
    private static byte[] resolveHuge( byte[] papx, DataReader dataStream )
    {
        if ( dataStream != null && papx.length >= 8 && ByteUtil.readUnsignedShort( papx, 2 ) == 0x6646 )
        {
            int offset = ByteUtil.readInt( papx, 4 );
            dataStream.seek( offset );
            int size = dataStream.readUnsignedShort();
            byte[] result = new byte[2 + size];
            result[0] = papx[0];
            result[1] = papx[1];
            dataStream.readFully( result, 2, size );
            return result;
        }
        return papx;
    }

    /** The paragraph's style index. */
    public short getStyleIndex()
    {
        byte[] data = getPropertyData();
        return data.length >= 2 ? ByteUtil.readShort( data, 0 ) : 0;
    }
}
