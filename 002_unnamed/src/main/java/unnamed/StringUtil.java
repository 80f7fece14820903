package unnamed;

/**
 * UTF-16 little-endian text in byte arrays, as Word binary documents store it.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /** The count characters at offset of data, two bytes each, low byte first. */
    public static String readUtf16LE( byte[] data, int offset, int count )
    {
        char[] chars = new char[count];
        for ( int i = 0; i < count; i++ )
        {
            chars[i] = (char) ( ( data[offset + i * 2] & 0xFF ) | ( data[offset + i * 2 + 1] & 0xFF ) << 8 );
        }
        return new String( chars );
    }

    /** Writes the characters of text at offset of data, two bytes each, low byte first. */
    public static void writeUtf16LE( String text, byte[] data, int offset )
    {
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            data[offset + i * 2] = (byte) c;
            data[offset + i * 2 + 1] = (byte) ( c >> 8 );
        }
    }
}
