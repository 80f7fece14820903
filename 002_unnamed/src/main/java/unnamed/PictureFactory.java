package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Makes the picture store entries (BSE) of the pictures of a Word binary document being saved: the
 * picture file becomes the entry's blip, a metafile deflated with its metafile header, a bitmap
 * as it is.
 */
final class PictureFactory
{
    /** The blip instance of each blip type (EMF 2 ... DIB 7). */
    private static final int[] INSTANCES = { 0, 0, 0x3D4, 0x216, 0x542, 0x46A, 0x6E0, 0x7A8 };

    private PictureFactory()
    {
    }

    /**
     * The entry of the picture file at path shown in bounds (in points); embedded tells that the
     * entry holds the blip itself.
     */
    public static ShapeRecord2 createPicture( String path, BoundsRect bounds, boolean embedded ) throws IOException
    {
        FileData2 file = new FileData2( new File( path ) );
        String name = file.getName();
        byte type = FormatCodes.fromExtension( name.substring( name.lastIndexOf( '.' ) + 1 ) );
        byte[] uid = PictureUtils.getDigest( file );
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        PictureUtils.writeTo( file, picture, true );
        byte[] payload = picture.toByteArray();

        short recordId = (short) ( PictureRecord.MIN_RECORD_ID + type );
        PictureRecord blip = PictureRecord.create( recordId );
        blip.setRecordId( recordId );
        blip.setOptions( (short) ( ( type >= 0 && type < INSTANCES.length ? INSTANCES[type] : 0 ) << 4 ) );
        blip.setUid( uid );
        if ( type >= 2 && type <= 4 )
        {
            byte[] header = new byte[34];
            ByteUtil.putInt( header, 0, type == 3 ? file.getSize() - 22 : file.getSize() );
            ByteUtil.putInt( header, 12, (int) ( bounds.width() * 20 ) );
            ByteUtil.putInt( header, 16, (int) ( bounds.height() * 20 ) );
            ByteUtil.putInt( header, 20, (int) ( bounds.width() * 12700 ) );
            ByteUtil.putInt( header, 24, (int) ( bounds.height() * 12700 ) );
            ByteUtil.putInt( header, 28, payload.length );
            header[33] = (byte) 0xFE;
            blip.setMetafileHeader( header );
        }
        blip.setPayload( payload );

        ShapeRecord2 entry = new ShapeRecord2();
        entry.setOptions( (short) ( type << 4 | 2 ) );
        entry.setBlipType( type );
        entry.setTag( type );
        entry.setUid( uid );
        entry.setSize( blip.getRecordSize() );
        if ( embedded )
        {
            entry.setPictureRecord( blip );
        }
        return entry;
    }
}
