package unnamed;

/**
 * The extra data of one comment (AtrdExtra): its date, its depth in a reply thread, the index of
 * the comment it answers and whether it was marked as done.
 */
public final class EntryDetails
{
    private final byte[] data;

    public EntryDetails( byte[] data )
    {
        this.data = data;
    }

    public DttmRecord getDateTime()
    {
        return new DttmRecord( this.data, 0 );
    }

    public int getDepth()
    {
        return ByteUtil.readInt( this.data, 6 );
    }

    /** The index of the comment this one answers. */
    public int getOffset()
    {
        return ByteUtil.readInt( this.data, 10 );
    }

    public boolean isVisited()
    {
        return ( ByteUtil.readInt( this.data, 14 ) & 1 ) != 0;
    }
}
