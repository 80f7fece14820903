package unnamed;

/**
 * The pictures of a Word binary document's stories: the Data stream holds each inline picture
 * (a PICF header and its drawing records) at the offset its character properties give, and the
 * WordDocument stream holds the pictures of the picture store; basePath is the folder where
 * pictures are written out for the editor.
 */
public final class PictureLookup
{
    private final DataReader dataStream;
    private final DataReader wordStream;
    private final String basePath;

    public PictureLookup( DataReader dataStream, DataReader wordStream, String basePath )
    {
        this.dataStream = dataStream;
        this.wordStream = wordStream;
        this.basePath = basePath;
    }

    /**
     * Whether the Data stream holds a picture at offset: a PICF whose header size is 0x44 and whose
     * total size covers it.
     */
    public boolean hasPicture( int offset )
    {
        if ( this.dataStream == null || offset < 0 )
        {
            return false;
        }
        long end = this.dataStream.getPosition() + this.dataStream.available();
        if ( offset + 6 > end )
        {
            return false;
        }
        this.dataStream.seek( offset );
        int size = this.dataStream.readInt();
        int headerSize = this.dataStream.readUnsignedShort();
        return headerSize == 0x44 && size >= headerSize && offset + (long) size <= end;
    }
}
