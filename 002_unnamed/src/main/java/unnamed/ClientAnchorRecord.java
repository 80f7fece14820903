package unnamed;

/**
 * The client anchor record (0xF010): where the host application places a shape. Its body belongs to
 * the host: in a presentation 8 bytes (top, left, right, bottom as shorts, in master units) or 16
 * (the same as ints); in a workbook 18 (flag, then column, offset, row and offset of the two
 * corners); in a document 4. getTop..getBottom read the presentation forms, the cell getters the workbook form.
 */
public class ClientAnchorRecord extends BlipRecord {
    public static final short RECORD_ID = (short) 0xF010;

    private byte[] data = new byte[0];
    private boolean dataPresent = true;

    public ClientAnchorRecord() {
        setRecordId(RECORD_ID);
    }

    @Override
    public int fillFields(byte[] bytes, int offset, ObjectStorage factory) {
        int length = readHeader(bytes, offset);
        int available = Math.max(0, Math.min(length, bytes.length - offset - HEADER_SIZE));
        data = new byte[available];
        System.arraycopy(bytes, offset + HEADER_SIZE, data, 0, available);
        return HEADER_SIZE + available;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + (dataPresent ? data.length : 0);
    }

    @Override
    public int serialize(int offset, byte[] out) {
        int length = dataPresent ? data.length : 0;
        writeHeader(out, offset, length);
        System.arraycopy(data, 0, out, offset + HEADER_SIZE, length);
        return HEADER_SIZE + length;
    }

    public final byte[] getRawBytes() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** Sets the body length, keeping what fits of the current body. */
    public final void setDataLength(int length) {
        byte[] resized = new byte[Math.max(0, length)];
        System.arraycopy(data, 0, resized, 0, Math.min(data.length, resized.length));
        data = resized;
    }

    public final void setDataPresent(boolean present) {
        this.dataPresent = present;
    }

    private int field(int index) {
        if (data.length >= 16) {
            return ByteUtil.readInt(data, index * 4);
        }
        if (data.length >= (index + 1) * 2) {
            return ByteUtil.readShort(data, index * 2);
        }
        return 0;
    }

    public final int getTop() {
        return field(0);
    }

    public final int getLeft() {
        return field(1);
    }

    public final int getRight() {
        return field(2);
    }

    public final int getBottom() {
        return field(3);
    }

    /** Field of the workbook form (18 bytes: flag, then column, offset, row and offset of each corner). */
    private int cellField(int index) {
        return data.length >= (index + 1) * 2 ? ByteUtil.readUShort(data, index * 2) : 0;
    }

    private void setCellField(int index, int value) {
        if (data.length < 18) {
            setDataLength(18);
        }
        ByteUtil.putUShort(data, index * 2, value);
    }

    public final short getFlags() {
        return (short) cellField(0);
    }

    public final void setFlags(short flags) {
        setCellField(0, flags & 0xFFFF);
    }

    public final short getCol1() {
        return (short) cellField(1);
    }

    public final void setCol1(short col1) {
        setCellField(1, col1 & 0xFFFF);
    }

    public final short getDx1() {
        return (short) cellField(2);
    }

    public final void setDx1(short dx1) {
        setCellField(2, dx1 & 0xFFFF);
    }

    public final int getRow1() {
        return cellField(3);
    }

    public final void setRow1(int row1) {
        setCellField(3, row1 & 0xFFFF);
    }

    public final short getDy1() {
        return (short) cellField(4);
    }

    public final void setDy1(short dy1) {
        setCellField(4, dy1 & 0xFFFF);
    }

    public final short getCol2() {
        return (short) cellField(5);
    }

    public final void setCol2(short col2) {
        setCellField(5, col2 & 0xFFFF);
    }

    public final short getDx2() {
        return (short) cellField(6);
    }

    public final void setDx2(short dx2) {
        setCellField(6, dx2 & 0xFFFF);
    }

    public final int getRow2() {
        return cellField(7);
    }

    public final void setRow2(int row2) {
        setCellField(7, row2 & 0xFFFF);
    }

    public final short getDy2() {
        return (short) cellField(8);
    }

    public final void setDy2(short dy2) {
        setCellField(8, dy2 & 0xFFFF);
    }
}
