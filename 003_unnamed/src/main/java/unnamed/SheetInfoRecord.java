package unnamed;

/**
 * The AUTOFILTERINFO record (sid 0x9D): the number of columns of the AutoFilter range, each of
 * which gets a drop-down button.
 */
public final class SheetInfoRecord extends ShortRecord {
    public static final short sid = 0x9D;

    public SheetInfoRecord(short columnCount) {
        this.value = columnCount;
    }

    public SheetInfoRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getColumnCount() {
        return this.value;
    }

    public final void setColumnCount(short columnCount) {
        this.value = columnCount;
    }
}
