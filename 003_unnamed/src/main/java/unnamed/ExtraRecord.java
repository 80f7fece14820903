package unnamed;

/**
 * The chart record DATALABEXTCONTENTS (sid 0x086B): what a data label shows beyond the
 * ATTACHEDLABEL flags (series name 0x1, category name 0x2, value 0x4, percentage 0x8, bubble
 * size 0x10) and the separator between those parts, after a future record header.
 */
public final class ExtraRecord extends BiffRecord {
    public static final short sid = 0x086B;

    private short flags;
    private String separator = ",";

    public ExtraRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 12 + 2 + 2 + unicodeSize(this.separator);
    }

    @Override
    protected final void writeData(DataRecord out) {
        // The future record header: its own sid, no flags and eight reserved bytes.
        out.writeShort(sid);
        out.writeShort(0);
        for (int i = 0; i < 8; i++) {
            out.writeByte(0);
        }
        out.writeShort(this.flags);
        out.writeShort(this.separator.length());
        writeUnicode(out, this.separator);
    }

    public final void setSeparator(String separator) {
        this.separator = separator;
    }

    public final void setShowSeriesName(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setShowCategoryName(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setShowValue(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setShowPercent(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x8) : (this.flags & ~0x8));
    }

    public final void setShowBubbleSizes(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }
}
