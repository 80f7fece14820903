package unnamed;

/**
 * The chart record AXIS (sid 0x101D): the axis type (0 category, 1 value, 2 series).
 */
public final class ColumnRecord extends BiffRecord {
    public static final short sid = 0x101D;

    private short kind;
    private byte[] reserved = new byte[16];

    public ColumnRecord() {
    }

    public ColumnRecord(LittleEndianInput in) {
        this.kind = in.readShort();
        in.readFully(this.reserved);
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 18;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.kind);
        out.write(this.reserved);
    }

    public final short getKind() {
        return this.kind;
    }

    public final void setAxisType(short kind) {
        this.kind = kind;
    }

    /** Writes the value little-endian into the reserved bytes from offset 0. */
    public final void setReserved1(int value) {
        for (int i = 0; i < 4; i++) {
            this.reserved[0 + i] = (byte) (value >>> (8 * i));
        }
    }

    /** Writes the value little-endian into the reserved bytes from offset 4. */
    public final void setReserved2(int value) {
        for (int i = 0; i < 4; i++) {
            this.reserved[4 + i] = (byte) (value >>> (8 * i));
        }
    }

    /** Writes the value little-endian into the reserved bytes from offset 8. */
    public final void setReserved3(int value) {
        for (int i = 0; i < 4; i++) {
            this.reserved[8 + i] = (byte) (value >>> (8 * i));
        }
    }

    /** Writes the value little-endian into the reserved bytes from offset 12. */
    public final void setReserved4(int value) {
        for (int i = 0; i < 4; i++) {
            this.reserved[12 + i] = (byte) (value >>> (8 * i));
        }
    }
}
