package unnamed;

/**
 * The chart record PIEFORMAT (sid 0x100B): how far a pie slice is pulled out, in percent of
 * the radius.
 */
public final class ImageRecord extends BiffRecord {
    public static final short sid = 0x100B;

    private short explode;

    public ImageRecord() {
    }

    public ImageRecord(LittleEndianInput in) {
        this.explode = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.explode);
    }

    public final short getCount() {
        return this.explode;
    }

    public final void setExplode(short explode) {
        this.explode = explode;
    }
}
