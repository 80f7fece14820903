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
