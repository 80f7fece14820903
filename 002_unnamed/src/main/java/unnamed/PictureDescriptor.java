package unnamed;

/**
 * The header of a picture in a Word binary document's Data stream (PICF, 68 bytes): the size of
 * the whole picture (header and drawing records), the header size, the mapping mode (100 for a
 * picture given by drawing records), the intended size in twips and the scale in thousandths.
 */
public final class PictureDescriptor
{
    /** The mapping mode part of the header. */
    public static final class Sizing
    {
        /** mm: 100 (MM_SHAPE) for a picture given by drawing records. */
        public short percent;
    }

    /** lcb: the size of the header and the drawing records after it. */
    public int recordSize;
    /** cbHeader. */
    public short index;
    public final Sizing sizing = new Sizing();
    /** mx. */
    public short scaleX;
    /** my. */
    public short scaleY;
    public short dxaGoal;
    public short dyaGoal;

    /** The size of the header. */
    public static int size()
    {
        return 68;
    }

    public byte[] toByteArray()
    {
        byte[] data = new byte[size()];
        ByteUtil.putInt( data, 0, this.recordSize );
        ByteUtil.putShort( data, 4, this.index );
        ByteUtil.putShort( data, 6, this.sizing.percent );
        ByteUtil.putShort( data, 28, this.dxaGoal );
        ByteUtil.putShort( data, 30, this.dyaGoal );
        ByteUtil.putShort( data, 32, this.scaleX );
        ByteUtil.putShort( data, 34, this.scaleY );
        return data;
    }
}
