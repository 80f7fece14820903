package unnamed;

/**
 * The FNGROUPCOUNT record (sid 0x9C): the number of built-in function groups.
 */
public final class SettingsRecord extends ShortRecord {
    public static final short sid = 0x9C;

    public SettingsRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final void setFlags(short value) {
        this.value = value;
    }
}
