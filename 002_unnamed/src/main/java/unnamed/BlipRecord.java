package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A record of an Office drawing (the drawing layer of .doc, .xls and .ppt files): an 8-byte header
 * (version in the low 4 bits and instance in the upper 12 bits of the first little-endian short,
 * the record type in the second, the body length in the int after) followed by the body. Containers
 * (ShapeContainer) hold further records; the property tables are ChangeListener3 (the options) and
 * ChangeSink (the tertiary options); every other type is read by DefaultRecordFactory into the
 * class that handles it, or kept as raw bytes.
 */
public abstract class BlipRecord {
    public static final int HEADER_SIZE = 8;

    private short options;
    private short recordId;

    /**
     * The header fields of one record, read from bytes.
     */
    public static final class Header {
        private short options;
        private short recordId;
        private int remainingBytes;

        public Header() {
        }

        public static Header read(byte[] data, int offset) {
            Header header = new Header();
            header.options = ByteUtil.readShort(data, offset);
            header.recordId = ByteUtil.readShort(data, offset + 2);
            header.remainingBytes = ByteUtil.readInt(data, offset + 4);
            return header;
        }

        public short getOptions() {
            return options;
        }

        public short getRecordId() {
            return recordId;
        }

        public int getRemainingBytes() {
            return remainingBytes;
        }
    }

    protected BlipRecord() {
    }

    /**
     * Reads the body of the record whose header starts at offset; returns the bytes read, header
     * included.
     */
    public abstract int fillFields(byte[] data, int offset, ObjectStorage factory);

    public final int decode(byte[] data, int offset, ObjectStorage factory) {
        return fillFields(data, offset, factory);
    }

    /**
     * As fillFields; the directory and listener of the caller are not needed to read a record.
     */
    public final int readFrom(byte[] data, int offset, ObjectStorage factory, Object directory, Object listener) {
        return fillFields(data, offset, factory);
    }

    /**
     * Reads the header at offset into this record and returns the length of the body.
     */
    protected final int readHeader(byte[] data, int offset) {
        options = ByteUtil.readShort(data, offset);
        recordId = ByteUtil.readShort(data, offset + 2);
        return ByteUtil.readInt(data, offset + 4);
    }

    protected final void writeHeader(byte[] data, int offset, int bodyLength) {
        ByteUtil.writeShort(data, offset, options);
        ByteUtil.writeShort(data, offset + 2, recordId);
        ByteUtil.writeInt(data, offset + 4, bodyLength);
    }

    /** Size of header and body. */
    public abstract int getRecordSize();

    public final int getSerializedSize() {
        return getRecordSize();
    }

    /**
     * Writes the record at offset; returns the bytes written.
     */
    public abstract int serialize(int offset, byte[] data);

    public final int serializeTo(int offset, byte[] data, Object listener) {
        return serialize(offset, data);
    }

    public final byte[] serialize() {
        byte[] data = new byte[getRecordSize()];
        serialize(0, data);
        return data;
    }

    public short getRecordId() {
        return recordId;
    }

    public final short getRecordType() {
        return getRecordId();
    }

    public final short getType() {
        return getRecordId();
    }

    public void setRecordId(short recordId) {
        this.recordId = recordId;
    }

    public final void setRecordType(short recordId) {
        setRecordId(recordId);
    }

    public short getOptions() {
        return options;
    }

    public void setOptions(short options) {
        this.options = options;
    }

    public final short getVersion() {
        return (short) (options & 0x000F);
    }

    public final void setVersion(short version) {
        options = (short) ((options & 0xFFF0) | (version & 0x000F));
    }

    public final void setRecordVersion(short version) {
        setVersion(version);
    }

    public final short getInstance() {
        return (short) ((options & 0xFFFF) >> 4);
    }

    public final void setInstance(short instance) {
        options = (short) ((options & 0x000F) | (instance << 4));
    }

    /**
     * For records whose instance is the count of what they hold (the property tables).
     */
    public final void setRecordCount(int count) {
        setInstance((short) count);
    }

    public List<BlipRecord> getChildRecords() {
        return Collections.emptyList();
    }

    public final List<BlipRecord> getChildren() {
        return getChildRecords();
    }

    public String getRecordName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return getRecordName() + "(0x" + Integer.toHexString(recordId & 0xFFFF) + ", instance " + getInstance()
                + ", " + getRecordSize() + " bytes)";
    }
}
