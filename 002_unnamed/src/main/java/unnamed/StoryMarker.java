package unnamed;

/**
 * A textbox story entry (FTXBXS, 22 bytes) of a textbox story table: the number of textboxes in
 * the story's chain (cTxbx), whether the story is free for reuse (fReusable) and the id of the
 * shape that shows it (lid). Made without values it is the empty entry that closes the table.
 */
public final class StoryMarker extends PlcRecord
{
    private final int count;
    private final int reusable;
    private final int shapeId;

    public StoryMarker()
    {
        this( 0, 0, 0 );
    }

    public StoryMarker( int count, int reusable, int shapeId )
    {
        this.count = count;
        this.reusable = reusable;
        this.shapeId = shapeId;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] data = new byte[22];
        ByteUtil.putInt( data, 0, this.count );
        ByteUtil.putShort( data, 8, (short) this.reusable );
        ByteUtil.putInt( data, 14, this.shapeId );
        return data;
    }
}
