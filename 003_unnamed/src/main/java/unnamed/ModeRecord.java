package unnamed;

/**
 * The BACKUP record (sid 0x40): whether a backup is saved.
 */
public final class ModeRecord extends ShortRecord {
    public static final short sid = 0x40;

    public ModeRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final void setMode(short value) {
        this.value = value;
    }
}
