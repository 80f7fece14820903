package unnamed;

/**
 * A piece descriptor of a Word document's piece table (8 bytes): flags, where the piece's text
 * starts in the WordDocument stream (for 8-bit text the stored value is twice the offset with bit
 * 30 set) and a property modifier.
 */
public final class PieceDescriptor
{
    private static final int COMPRESSED = 0x40000000;

    private short flags;
    private int fileOffset;
    private boolean unicode;
    private short prm;

    public PieceDescriptor( byte[] data, int offset )
    {
        this.flags = ByteUtil.readShort( data, offset );
        int fc = ByteUtil.readInt( data, offset + 2 );
        this.prm = ByteUtil.readShort( data, offset + 6 );
        this.unicode = ( fc & COMPRESSED ) == 0;
        this.fileOffset = this.unicode ? fc : ( fc & ~COMPRESSED ) / 2;
    }

    /** The size of a descriptor in the table. */
    public static int getRecordSize()
    {
        return 8;
    }

    /** The offset of the piece's first text byte in the WordDocument stream. */
    public int getFileOffset()
    {
        return this.fileOffset;
    }

    public void setFileOffset( int fileOffset )
    {
        this.fileOffset = fileOffset;
    }

    /** Whether the text is UTF-16 (else one byte a character). */
    public boolean isUnicode()
    {
        return this.unicode;
    }

    public void setUnicode( boolean unicode )
    {
        this.unicode = unicode;
    }

    public byte[] toByteArray()
    {
        byte[] data = new byte[8];
        ByteUtil.putShort( data, 0, this.flags );
        ByteUtil.putInt( data, 2, this.unicode ? this.fileOffset : ( this.fileOffset * 2 ) | COMPRESSED );
        ByteUtil.putShort( data, 6, this.prm );
        return data;
    }
}
