package unnamed;

import java.util.Arrays;

/**
 * The MULRK record (sid 0xBD): numbers in RK form in consecutive columns of one row, each with its
 * cell format.
 */
public final class MulNumberRecord extends BiffRecord {
    public static final short sid = 0xBD;

    private int row;
    private short firstColumn;
    private short[] styles = new short[0];
    private int[] values = new int[0];
    private int count;

    public MulNumberRecord() {
    }

    public MulNumberRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        this.row = in.readUShort();
        this.firstColumn = in.readShort();
        this.count = (in.available() - 2) / 6;
        this.styles = new short[this.count];
        this.values = new int[this.count];
        for (int i = 0; i < this.count; i++) {
            this.styles[i] = in.readShort();
            this.values[i] = in.readInt();
        }
        in.readShort();
    }

    /**
     * Starts the record over at this cell, with no values yet.
     */
    public final void setFirstCell(int row, int column) {
        this.row = row;
        this.firstColumn = (short) column;
        this.count = 0;
    }

    public final void addValue(short style, int rkValue) {
        if (this.count == this.values.length) {
            int size = Math.max(4, this.count * 2);
            this.styles = Arrays.copyOf(this.styles, size);
            this.values = Arrays.copyOf(this.values, size);
        }
        this.styles[this.count] = style;
        this.values[this.count++] = rkValue;
    }

    public final int getRow() {
        return this.row;
    }

    public final short getFirstColumn() {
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

    public final double getValueAt(int index) {
        return NumberRecord.decode(this.values[index]);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 6 + this.count * 6;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.row);
        out.writeShort(this.firstColumn);
        for (int i = 0; i < this.count; i++) {
            out.writeShort(this.styles[i]);
            out.writeInt(this.values[i]);
        }
        out.writeShort(getLastColumn());
    }
}
