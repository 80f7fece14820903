package unnamed;

/**
 * The entry that closes a textbox story table (an empty FTXBXS).
 */
public final class StoryMarker extends PlcRecord
{
    @Override
    public byte[] toByteArray()
    {
        return new byte[22];
    }
}
