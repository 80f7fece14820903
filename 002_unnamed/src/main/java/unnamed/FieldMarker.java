package unnamed;

/**
 * A textbox break entry (TBKD, 6 bytes) of a textbox break table: the textbox the part belongs to
 * (itxbxs), how far its text depends on the next part (dcpDepend) and the flags fMarkDelete
 * (0x0400), fUnk (0x0800) and fTextOverflow (0x1000). Made without values it is the empty entry
 * that closes the table.
 */
public final class FieldMarker extends PlcRecord
{
    private final short textbox;
    private final short depend;
    private final int flags;

    public FieldMarker()
    {
        this( (short) 0, (short) 0, false, false, false );
    }

    public FieldMarker( short textbox, short depend, boolean markDelete, boolean unknown, boolean overflow )
    {
        this.textbox = textbox;
        this.depend = depend;
        this.flags = ( markDelete ? 0x0400 : 0 ) | ( unknown ? 0x0800 : 0 ) | ( overflow ? 0x1000 : 0 );
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] data = new byte[6];
        ByteUtil.putShort( data, 0, this.textbox );
        ByteUtil.putShort( data, 2, this.depend );
        ByteUtil.putShort( data, 4, (short) this.flags );
        return data;
    }
}
