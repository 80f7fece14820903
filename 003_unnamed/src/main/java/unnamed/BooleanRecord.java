package unnamed;

/**
 * A record whose data is one 2-byte flag, 1 when set and 0 when not. A subclass gives the sid
 * and the accessors of the flag under its own names.
 */
public abstract class BooleanRecord extends BiffRecord {
    protected boolean value;

    protected BooleanRecord() {
    }

    protected BooleanRecord(boolean value) {
        this.value = value;
    }

    protected BooleanRecord(LittleEndianInput in) {
        this.value = in.readUShort() != 0;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.value ? 1 : 0);
    }
}
