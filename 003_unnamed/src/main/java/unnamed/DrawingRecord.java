package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The MSODRAWINGGROUP record (sid 0xEB) of the workbook globals: the drawing group container
 * (0xF000) with the drawing group record, the blip store and the default shape options. Its data
 * goes on in the CONTINUE records that follow it.
 */
public final class DrawingRecord extends BiffRecord {
    public static final short sid = 0xEB;

    private ShapeContainer container = new ShapeContainer();

    public DrawingRecord() {
    }

    public DrawingRecord(LittleEndianInput in) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] part = in.readRestBytes();
        data.write(part, 0, part.length);
        while (in.hasNextRecord() && in.peekSid() == ContinueRecord.sid) {
            in.nextRecord();
            part = in.readRestBytes();
            data.write(part, 0, part.length);
        }
        byte[] bytes = data.toByteArray();
        if (bytes.length >= BlipRecord.HEADER_SIZE) {
            this.container.fillFields(bytes, 0, new DefaultRecordFactory());
        }
    }

    public final ShapeContainer getContainer() {
        return this.container;
    }

    public final void setContainer(ShapeContainer container) {
        this.container = container;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.container.getRecordSize();
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.write(this.container.serialize());
    }
}
