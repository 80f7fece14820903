package unnamed;

/**
 * A field character of a Word binary document (FLD, 2 bytes): its kind (0x13 begin, 0x14
 * separator, 0x15 end) with flags, and the field type (for a begin) or the field's flags.
 */
public final class FieldFormat extends PlcRecord
{
    private final byte[] data;

    public FieldFormat( byte[] data )
    {
        this.data = data;
    }

    /** The first byte: the kind in its low five bits. */
    public int getKind()
    {
        return this.data[0];
    }

    /** The second byte: the field type or flags. */
    public int getFieldType()
    {
        return this.data[1];
    }

    @Override
    public byte[] toByteArray()
    {
        return this.data;
    }
}
