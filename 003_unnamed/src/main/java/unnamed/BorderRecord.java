package unnamed;

/**
 * The chart record BRAI (sid 0x1051): where a series takes its name (0), values (1), categories
 * (2) or bubble sizes (3) from: the reference type (0 automatic, 1 typed in, 2 a reference), the
 * flags (own number format 0x1), the number format and the reference formula's tokens.
 */
public final class BorderRecord extends BiffRecord {
    public static final short sid = 0x1051;

    private byte id;
    private byte referenceType;
    private short flags;
    private short formatIndex;
    private byte[] formula;

    public BorderRecord() {
        this.formula = new byte[0];
    }

    public BorderRecord(LittleEndianInput in) {
        this.id = in.readByte();
        this.referenceType = in.readByte();
        this.flags = in.readShort();
        this.formatIndex = in.readShort();
        int size = in.readUShort();
        this.formula = new byte[size];
        in.readFully(this.formula);
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 8 + this.formula.length;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.id);
        out.writeByte(this.referenceType);
        out.writeShort(this.flags);
        out.writeShort(this.formatIndex);
        out.writeShort(this.formula.length);
        out.write(this.formula);
    }

    /** What the reference is for: 0 name, 1 values, 2 categories, 3 bubble sizes. */
    public final byte getLocation() {
        return this.id;
    }

    /** 0 automatic, 1 typed in, 2 a worksheet reference. */
    public final byte getPlacement() {
        return this.referenceType;
    }

    /** The data have a number format of their own rather than the cells'. */
    public final boolean getAutoText() {
        return (this.flags & 0x1) != 0;
    }

    public final short getTextAlignment() {
        return this.formatIndex;
    }

    /** The tokens of the reference formula. */
    public final byte[] getTextFlags() {
        return this.formula;
    }

    public final void setId(byte id) {
        this.id = id;
    }

    public final void setReferenceType(byte referenceType) {
        this.referenceType = referenceType;
    }

    public final void setOptions(short flags) {
        this.flags = flags;
    }

    public final void setUnlinkedFormat(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setNumberFormat(short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /** Encodes the reference formula's tokens; null leaves no formula. */
    public final void setFormula(FormulaToken[] tokens) {
        if (tokens == null) {
            this.formula = new byte[0];
        } else {
            this.formula = new byte[FormulaToken.encodedSize(tokens)];
            FormulaToken.write(tokens, this.formula, 0);
        }
    }
}
