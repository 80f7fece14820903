package unnamed;

/**
 * Writes a GUID given as its 16 bytes in text order in the little-endian layout of a compound
 * file: the first 4, 2 and 2 bytes reversed, the last 8 as they are.
 */
public final class GuidWriter
{
    private byte[] bytes = new byte[16];

    public void setBytes( byte[] bytes )
    {
        this.bytes = bytes;
    }

    public void write( byte[] buffer, int offset )
    {
        for ( int i = 0; i < 4; i++ )
        {
            buffer[offset + i] = this.bytes[3 - i];
        }
        buffer[offset + 4] = this.bytes[5];
        buffer[offset + 5] = this.bytes[4];
        buffer[offset + 6] = this.bytes[7];
        buffer[offset + 7] = this.bytes[6];
        System.arraycopy( this.bytes, 8, buffer, offset + 8, 8 );
    }
}
