package unnamed;

/**
 * The line spacing of a Word binary document's paragraph (LSPD, 4 bytes): the spacing value and
 * its kind (1: a multiple of single spacing in 240ths; 0: exact or at-least spacing in twips,
 * exact when the value is negative).
 */
public final class LineSpacingDescriptor
{
    private final short value;
    private final short kind;

    public LineSpacingDescriptor( byte[] data, int offset )
    {
        this.value = ByteUtil.readShort( data, offset );
        this.kind = ByteUtil.readShort( data, offset + 2 );
    }

    /** dyaLine. */
    public short getValue()
    {
        return this.value;
    }

    /** fMultLinespace. */
    public short getKind()
    {
        return this.kind;
    }
}
