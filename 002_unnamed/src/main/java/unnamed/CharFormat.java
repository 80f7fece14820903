package unnamed;

/**
 * The entry that closes a field table (an empty FLD).
 */
public final class CharFormat extends PlcRecord
{
    @Override
    public byte[] toByteArray()
    {
        return new byte[2];
    }
}
