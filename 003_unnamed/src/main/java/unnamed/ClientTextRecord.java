package unnamed;

/**
 * The ftNts sub-record (type 0x0D) of a note's OBJ record: the note's 16-byte id, whether the note
 * is shared, and four unused bytes. A new one is all zeros.
 */
public final class ClientTextRecord extends ClientEntry {
    public static final int TYPE = 0x0D;
    private static final int SIZE = 22;

    private byte[] fields = new byte[SIZE];

    public ClientTextRecord() {
        super(TYPE);
    }

    ClientTextRecord(LittleEndianInput in, int length) {
        super(TYPE);
        this.fields = new byte[Math.min(length, in.available())];
        in.readFully(this.fields);
    }

    @Override
    protected int getDataSize() {
        return this.fields.length;
    }

    @Override
    protected void writeData(DataRecord out) {
        out.write(this.fields);
    }

    @Override
    public ClientTextRecord clone() {
        ClientTextRecord copy = (ClientTextRecord) super.clone();
        copy.fields = this.fields.clone();
        return copy;
    }
}
