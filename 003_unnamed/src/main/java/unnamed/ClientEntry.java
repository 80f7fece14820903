package unnamed;

/**
 * A sub-record of the OBJ record (ClientDataRecord): a 2-byte type (ft), a 2-byte data length and
 * that many bytes of data. A type that no class reads is kept as its bytes.
 */
public class ClientEntry implements Cloneable {
    private final int type;
    private byte[] data;

    protected ClientEntry(int type) {
        this.type = type;
        this.data = new byte[0];
    }

    ClientEntry(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /** Reads the sub-record whose type and length were just read. */
    static ClientEntry read(LittleEndianInput in, int type, int length) {
        switch (type) {
            case ClientEnd.TYPE:
                return new ClientEnd();
            case CommonObjectData.TYPE:
                return new CommonObjectData(in, length);
            case ClientTextRecord.TYPE:
                return new ClientTextRecord(in, length);
            default:
                byte[] data = new byte[Math.min(length, in.available())];
                in.readFully(data);
                return new ClientEntry(type, data);
        }
    }

    public final int getType() {
        return this.type;
    }

    /** The bytes of the data, the type and length excluded. */
    protected int getDataSize() {
        return this.data.length;
    }

    protected void writeData(DataRecord out) {
        out.write(this.data);
    }

    final int getSize() {
        return 4 + getDataSize();
    }

    final void writeTo(DataRecord out) {
        out.writeShort(this.type);
        out.writeShort(getDataSize());
        writeData(out);
    }

    @Override
    public ClientEntry clone() {
        try {
            ClientEntry copy = (ClientEntry) super.clone();
            copy.data = this.data.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
