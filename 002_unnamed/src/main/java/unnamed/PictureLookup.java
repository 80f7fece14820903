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
     * The inline picture at offset of the Data stream: its PICF (size and scale), then its shape
     * container and picture store entry. keepSource tells that its picture is to be written out.
     */
    public ShapeEntry getPicture( int offset, boolean keepSource )
    {
        this.dataStream.seek( offset );
        int size = this.dataStream.readInt();
        byte[] data = new byte[Math.max( 0, Math.min( size - 4, this.dataStream.available() ) )];
        this.dataStream.readFully( data );
        PictureInfo info = new PictureInfo();
        info.widthTwips = ByteUtil.readShort( data, 24 );
        info.heightTwips = ByteUtil.readShort( data, 26 );
        info.scaleX = ByteUtil.readUnsignedShort( data, 28 );
        info.scaleY = ByteUtil.readUnsignedShort( data, 30 );
        int pos = ByteUtil.readUnsignedShort( data, 0 ) - 4;
        if ( ByteUtil.readUnsignedShort( data, 2 ) == 0x66 )
        {
            pos += 1 + ( data[pos] & 0xFF );
        }
        ObjectStorage factory = new DefaultRecordFactory();
        ShapeContainer container = null;
        ShapeRecord2 shapeRecord = null;
        while ( pos + 8 <= data.length )
        {
            BlipRecord record = factory.createRecord( data, pos );
            int used = record.fillFields( data, pos, factory );
            if ( used <= 0 )
            {
                break;
            }
            if ( record instanceof ShapeContainer && container == null )
            {
                container = (ShapeContainer) record;
            }
            else if ( record instanceof ShapeRecord2 && shapeRecord == null )
            {
                shapeRecord = (ShapeRecord2) record;
            }
            pos += used;
        }
        return new ShapeEntry( container, shapeRecord, info, keepSource );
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
