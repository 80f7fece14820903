package unnamed;

/**
 * A comment reference of a Word binary document (ATRD, 30 bytes): the author's initials, the index
 * of the author's name and the tag of the bookmark that marks the commented range.
 */
public class FieldEntry
{
    public static final int SIZE = 30;

    protected final byte[] data;

    public FieldEntry( byte[] data )
    {
        this.data = data;
    }

    /**
     * A reference for a comment: the author's initials (at most 9 characters), the author's index and
     * the tag of the comment's bookmark (-1 for none).
     */
    public static FieldEntry create( String initials, int authorIndex, int tag )
    {
        byte[] data = new byte[SIZE];
        String text = initials == null ? "" : initials.length() > 9 ? initials.substring( 0, 9 ) : initials;
        ByteUtil.putShort( data, 0, text.length() );
        for ( int i = 0; i < text.length(); i++ )
        {
            ByteUtil.putShort( data, 2 + i * 2, text.charAt( i ) );
        }
        ByteUtil.putShort( data, 20, authorIndex );
        ByteUtil.putInt( data, 26, tag );
        return new FieldEntry( data );
    }

    /** The tag of the comment's bookmark; -1 when the comment marks no range. */
    public int getTagIndex()
    {
        return ByteUtil.readInt( this.data, 26 );
    }

    /** The index of the author in the authors table. */
    public int getUrlIndex()
    {
        return ByteUtil.readShort( this.data, 20 );
    }

    /** The author's initials. */
    public PrefixedString getTarget()
    {
        return new PrefixedString( this.data, 0 );
    }

    public byte[] toByteArray()
    {
        return this.data;
    }
}
