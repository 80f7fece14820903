package unnamed;

/**
 * A section descriptor of a Word binary document (SED, 12 bytes): where the section's properties
 * (SEPX) are in the WordDocument stream; the other fields are written as Word writes them.
 */
public final class FileOffsetRecord
{
    private int fileOffset = -1;

    /** fcSepx. */
    public void setFileOffset( int fileOffset )
    {
        this.fileOffset = fileOffset;
    }

    public byte[] toByteArray()
    {
        byte[] data = new byte[12];
        ByteUtil.putInt( data, 2, this.fileOffset );
        ByteUtil.putInt( data, 8, 0xFFFFFFFF );
        return data;
    }
}
