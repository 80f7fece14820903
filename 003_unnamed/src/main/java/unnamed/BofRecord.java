package unnamed;

/**
 * The BOF record (sid 0x809) that opens each substream: BIFF version, substream type (5 workbook
 * globals, 0x10 worksheet, 0x20 chart), build, year, history flags and the lowest BIFF version
 * that can read the file.
 */
public final class BofRecord extends BiffRecord {
    public static final short sid = 0x809;

    private int version;
    private int type;
    private int buildId;
    private int buildYear;
    private int historyFlags;
    private int lowestVersion;

    public BofRecord() {
    }

    public BofRecord(LittleEndianInput in) {
        readFrom(in);
    }

    /** A BIFF8 BOF of a new substream of the type, with the build the sheet writer gives. */
    public static BofRecord createDefault(int type) {
        BofRecord bof = new BofRecord();
        bof.setVersion(0x600);
        bof.setType(type);
        bof.setBuildId(3515);
        bof.setBuildYear(1996);
        bof.setHistoryFlags(0xc1);
        bof.setLowestVersion(6);
        return bof;
    }

    /** A record with the same fields, apart from the one the reader refills. */
    public final BofRecord copy() {
        BofRecord bof = new BofRecord();
        bof.version = this.version;
        bof.type = this.type;
        bof.buildId = this.buildId;
        bof.buildYear = this.buildYear;
        bof.historyFlags = this.historyFlags;
        bof.lowestVersion = this.lowestVersion;
        return bof;
    }

    public final void readFrom(LittleEndianInput in) {
        this.version = in.readUShort();
        this.type = in.readUShort();
        this.buildId = in.available() >= 2 ? in.readUShort() : 0;
        this.buildYear = in.available() >= 2 ? in.readUShort() : 0;
        this.historyFlags = in.available() >= 4 ? in.readInt() : 0;
        this.lowestVersion = in.available() >= 4 ? in.readInt() : 0;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 16;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.version);
        out.writeShort(this.type);
        out.writeShort(this.buildId);
        out.writeShort(this.buildYear);
        out.writeInt(this.historyFlags);
        out.writeInt(this.lowestVersion);
    }

    public final int getType() {
        return this.type;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public final void setBuildYear(int buildYear) {
        this.buildYear = buildYear;
    }

    public final void setHistoryFlags(int historyFlags) {
        this.historyFlags = historyFlags;
    }

    public final void setLowestVersion(int lowestVersion) {
        this.lowestVersion = lowestVersion;
    }
}
