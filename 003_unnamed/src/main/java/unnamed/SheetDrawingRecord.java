package unnamed;

/**
 * The MSODRAWING record (sid 0xEC) of a sheet, or a CONTINUE record that goes on with its drawing
 * data: the drawing record it holds (a shape container, or a client text box atom before a TXO).
 * A container may be cut off at the record's end; its shapes go on in the records after it.
 */
public final class SheetDrawingRecord extends BiffRecord {
    public static final short sid = 0xEC;

    private BlipRecord record;

    public SheetDrawingRecord() {
    }

    public SheetDrawingRecord(LittleEndianInput in) {
        byte[] data = in.readRestBytes();
        if (data.length >= BlipRecord.HEADER_SIZE) {
            ObjectStorage factory = new DefaultRecordFactory();
            this.record = factory.createRecord(data, 0);
            this.record.fillFields(data, 0, factory);
        }
    }

    public final BlipRecord getRecord() {
        return this.record;
    }

    public final void setRecord(BlipRecord record) {
        this.record = record;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.record == null ? 0 : this.record.getRecordSize();
    }

    @Override
    protected final void writeData(DataRecord out) {
        if (this.record != null) {
            out.write(this.record.serialize());
        }
    }
}
