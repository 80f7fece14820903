package unnamed;

/**
 * The FEATHDR record (sid 0x867) for sheet protection (feature type 2): the identifier (-1 when
 * the enhanced protection flags follow) and those flags, which allow users of a protected sheet
 * to format, insert, delete, sort and so on.
 */
public final class ObjectProtectRecord extends BiffRecord {
    public static final short sid = 0x867;

    private static final int PROTECTION_FEATURE = 2;

    private int featureType;
    private int identifier;
    private int flags;

    public ObjectProtectRecord() {
    }

    public ObjectProtectRecord(LittleEndianInput in) {
        // The future record header: sid, flags and 8 reserved bytes.
        in.readShort();
        in.readShort();
        in.readInt();
        in.readInt();
        this.featureType = in.readUShort();
        in.readByte();
        this.identifier = in.readInt();
        if (this.identifier == -1 && in.available() >= 4) {
            this.flags = in.readInt();
        }
        in.skipRest();
    }

    public final void setDefaults() {
        this.featureType = PROTECTION_FEATURE;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.identifier == -1 ? 23 : 19;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(sid);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeShort(this.featureType);
        out.writeByte(1);
        out.writeInt(this.identifier);
        if (this.identifier == -1) {
            out.writeInt(this.flags);
        }
    }

    /**
     * True for a protection header that carries its flags.
     */
    public final boolean hasFlags() {
        return this.featureType == PROTECTION_FEATURE && this.identifier == -1;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
