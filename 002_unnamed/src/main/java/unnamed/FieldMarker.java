package unnamed;

/**
 * The entry that closes a textbox break table (an empty TBKD).
 */
public final class FieldMarker extends PlcRecord
{
    @Override
    public byte[] toByteArray()
    {
        return new byte[6];
    }
}
