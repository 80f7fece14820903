package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * One font of a Word binary document's font table (an FFN): its size, family and pitch, weight,
 * character set, PANOSE and signature bytes, then its name in UTF-16 (and an alternative name).
 */
public final class DocFontEntry
{
    private static final int NAME_OFFSET = 40;

    private final byte[] data;
    private final String name;

    /** Reads the entry at offset of data; its first byte is its size less one. */
    public DocFontEntry( byte[] data, int offset )
    {
        int size = Math.min( ( data[offset] & 0xFF ) + 1, data.length - offset );
        this.data = ByteUtil.copyRange( data, offset, size );
        int end = NAME_OFFSET;
        while ( end + 1 < size && ( this.data[end] != 0 || this.data[end + 1] != 0 ) )
        {
            end += 2;
        }
        String value;
        try
        {
            value = new String( this.data, NAME_OFFSET, Math.max( 0, end - NAME_OFFSET ), "UTF-16LE" );
        }
        catch ( UnsupportedEncodingException e )
        {
            value = "";
        }
        this.name = value;
    }

    public String getName()
    {
        return this.name;
    }

    /** chs: the character set of the font. */
    public byte getCharset()
    {
        return this.data.length > 4 ? this.data[4] : 0;
    }

    /** The size of the entry in the table. */
    public int getSize()
    {
        return this.data.length;
    }

    public byte[] toByteArray()
    {
        return this.data.clone();
    }
}
