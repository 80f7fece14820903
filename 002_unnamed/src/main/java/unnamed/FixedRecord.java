package unnamed;

/**
 * A drawing record whose body is a fixed run of little-endian ints (shape, group and anchor
 * records). Bodies longer than the ints are kept and written back.
 */
public abstract class FixedRecord extends BlipRecord {
    protected final int[] values;
    private byte[] extra = new byte[0];

    protected FixedRecord(short recordId, int intCount) {
        values = new int[intCount];
        setRecordId(recordId);
    }

    @Override
    public int fillFields(byte[] data, int offset, ObjectStorage factory) {
        int length = readHeader(data, offset);
        int available = Math.max(0, Math.min(length, data.length - offset - HEADER_SIZE));
        int pos = offset + HEADER_SIZE;
        for (int i = 0; i < values.length && (i + 1) * 4 <= available; i++) {
            values[i] = ByteUtil.readInt(data, pos + i * 4);
        }
        int fixed = Math.min(available, values.length * 4);
        extra = new byte[available - fixed];
        System.arraycopy(data, pos + fixed, extra, 0, extra.length);
        return HEADER_SIZE + available;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + values.length * 4 + extra.length;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        writeHeader(data, offset, getRecordSize() - HEADER_SIZE);
        int pos = offset + HEADER_SIZE;
        for (int value : values) {
            ByteUtil.writeInt(data, pos, value);
            pos += 4;
        }
        System.arraycopy(extra, 0, data, pos, extra.length);
        return getRecordSize();
    }
}
