package unnamed;

/**
 * The DEFCOLWIDTH record (sid 0x55): the default column width in characters.
 */
public final class DefaultRowHeightRecord extends ShortRecord {
    public static final short sid = 0x55;

    public DefaultRowHeightRecord() {
    }

    public DefaultRowHeightRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getDefaultHeight() {
        return this.value;
    }

    public final void setDefaultHeight(short defaultHeight) {
        this.value = defaultHeight;
    }
}
