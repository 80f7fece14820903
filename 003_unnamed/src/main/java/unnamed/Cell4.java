package unnamed;

/**
 * The NOTE record (sid 0x1C) of a cell comment: the cell, the flags (2 when the comment is always
 * shown), the id of the drawing object that holds its text, and its author (text).
 */
public final class Cell4 extends BiffRecord implements Cloneable {
    public static final short sid = 0x1C;

    private int row;
    private int column;
    private short flags;
    private int shapeId;
    private String text = "";

    public Cell4() {
    }

    public Cell4(LittleEndianInput in) {
        this.row = in.readUShort();
        this.column = in.readUShort();
        this.flags = in.readShort();
        this.shapeId = in.readUShort();
        this.text = readUnicode(in, in.readUShort());
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        int size = 10 + unicodeSize(this.text);
        // The author string is padded to an even length, as Excel writes it.
        return (size & 1) != 0 ? size + 1 : size;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.row);
        out.writeShort(this.column);
        out.writeShort(this.flags);
        out.writeShort(this.shapeId);
        out.writeShort(this.text.length());
        writeUnicode(out, this.text);
        if (((10 + unicodeSize(this.text)) & 1) != 0) {
            out.writeByte(0);
        }
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final int getShapeId() {
        return this.shapeId;
    }

    public final void setShapeId(int shapeId) {
        this.shapeId = shapeId;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text != null ? text : "";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
