package unnamed;

import java.util.Arrays;

/**
 * The MULBLANK record (sid 0xBE): formatted blank cells in consecutive columns of one row, one
 * cell format each.
 */
public final class MulBlankRecord extends BiffRecord {
    public static final short sid = 0xBE;

    private int row;
    private int firstColumn;
    private short[] styles = new short[0];
    private int count;

    public MulBlankRecord() {
    }

    public MulBlankRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        this.row = in.readUShort();
        this.firstColumn = in.readUShort();
        this.count = (in.available() - 2) / 2;
        this.styles = new short[this.count];
        for (int i = 0; i < this.count; i++) {
            this.styles[i] = in.readShort();
        }
        in.readShort();
    }

    /**
     * Starts the record over with these cells from first column on.
     */
    public final void set(int row, int firstColumn, short[] styles) {
        this.row = row;
        this.firstColumn = firstColumn;
        this.styles = styles.clone();
        this.count = styles.length;
    }

    public final void addStyle(short style) {
        if (this.count == this.styles.length) {
            this.styles = Arrays.copyOf(this.styles, Math.max(4, this.count * 2));
        }
        this.styles[this.count++] = style;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getFirstColumn() {
        return this.firstColumn;
    }

    public final int getLastColumn() {
        return this.firstColumn + this.count - 1;
    }

    public final int getNumColumns() {
        return this.count;
    }

    public final short getXfIndexAt(int index) {
        return this.styles[index];
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 6 + this.count * 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.row);
        out.writeShort(this.firstColumn);
        for (int i = 0; i < this.count; i++) {
            out.writeShort(this.styles[i]);
        }
        out.writeShort(getLastColumn());
    }
}
