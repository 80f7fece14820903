package unnamed;

/**
 * The FEAT record (sid 0x868): a shared feature of a sheet over a list of ranges. Only enhanced
 * protection (type 2) is understood; its data is a ProtectionHeader. Other types keep no data.
 */
public final class ProtectionEntry extends BiffRecord {
    public static final short sid = 0x868;

    private static final int PROTECTION = 2;

    private int entryType = PROTECTION;
    private EntryHeader header;
    private CellRange3[] ranges = new CellRange3[0];

    public ProtectionEntry() {
    }

    public ProtectionEntry(LittleEndianInput in) {
        // future record header: sid, flags, 8 reserved bytes
        in.readShort();
        in.readShort();
        in.readLong();
        this.entryType = in.readUShort();
        in.readByte();
        in.readInt();
        int count = in.readUShort();
        in.readInt();
        in.readShort();
        this.ranges = new CellRange3[count];
        for (int i = 0; i < count; i++) {
            this.ranges[i] = new CellRange3(in);
        }
        if (this.entryType == PROTECTION) {
            this.header = new ProtectionHeader(in);
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final int getEntryType() {
        return this.entryType;
    }

    public final EntryHeader getHeader() {
        return this.header;
    }

    public final void setHeader(EntryHeader header) {
        this.header = header;
    }

    public final CellRange3[] getRanges() {
        return this.ranges;
    }

    public final void setRanges(CellRange3[] ranges) {
        this.ranges = ranges;
    }

    @Override
    protected final int getDataSize() {
        return 27 + 8 * this.ranges.length + (this.header == null ? 0 : this.header.getDataSize());
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(sid);
        out.writeShort(0);
        out.writeLong(0);
        out.writeShort(this.entryType);
        out.writeByte(0);
        out.writeInt(0);
        out.writeShort(this.ranges.length);
        out.writeInt(0);
        out.writeShort(0);
        for (CellRange3 range : this.ranges) {
            range.writeTo(out);
        }
        if (this.header != null) {
            this.header.writeTo(out);
        }
    }
}
