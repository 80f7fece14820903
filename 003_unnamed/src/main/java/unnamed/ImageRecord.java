package unnamed;

/**
 * The chart record PIEFORMAT (sid 0x100B): how far a pie slice is pulled out, in percent of
 * the radius.
 */
public final class ImageRecord extends ShortRecord {
    public static final short sid = 0x100B;

    public ImageRecord() {
    }

    public ImageRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getCount() {
        return this.value;
    }

    public final void setExplode(short explode) {
        this.value = explode;
    }
}
