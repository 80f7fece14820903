package unnamed;

/**
 * Closes a shape container of a .doc drawing with its client data record (OfficeArtClientData,
 * 0xF011): the host application's four bytes, which Word writes as the integer 1 and does not
 * read back (nor does ShapeWriter2).
 */
final class FieldDataWriter
{
    private FieldDataWriter()
    {
    }

    public static void writeFieldData( Item item, ShapeContainer container )
    {
        RawRecord clientData = (RawRecord) RecordHelper.createRecord( (short) 0xF011, (short) 0 );
        byte[] data = new byte[4];
        ByteUtil.putInt( data, 0, 1 );
        clientData.setData( data );
        container.addChild( clientData );
    }
}
