package unnamed;

/**
 * NUMBER<p/>
 * <p/>
 * Description:  contains a numeric cell value
 *
 */
public final class NumberValueRecord extends CellValueRecord {


	public final static short sid = 0x0003;
    private double             numericValue;

    /**
     * Leaves all fields at their defaults. clone fills them through copyTo.
     */
    public NumberValueRecord() {
        // fields uninitialised
    }


    public NumberValueRecord(int row, int column, int styleIndex, double value) {
        super(row, column, styleIndex);
        numericValue = value;
    }

    /**
     * Reads a NumberValueRecord from the given input.
     *
     * @param in the input to read the record from
     */
    public NumberValueRecord(LittleEndianInput in) {
        // The layout is row, column, one skipped byte, styleIndex and the double, for 2+2+1+2+8
        // bytes.
        row = in.readUShort();
        column = in.readUShort();
        in.readByte();
        styleIndex = in.readUShort();
        numericValue = in.readDouble();
    }


    /**
     * Returns the value of the double container.
     *
     * @return double representation of the record's value
     */
    public double getNumericValue() {
        return this.numericValue;
    }

    /**
     * Appends the value to the description of this record.
     */
    @Override
    protected void appendDescription(StringBuilder sb) {
    	// Formats the value with '.' as the decimal separator.
    	sb.append("  .value= ").append(FormulaEvaluator5.numberText(numericValue, NumberFormatSymbols.defaults()));
    }


    @Override
    public void readFields(LittleEndianInput in) {
        super.readFields(in);
        numericValue = in.readDouble();
    }

    @Override
    public short getSid()
    {
      return sid;
    }

    @Override
    protected String getTypeName()
    {
      return "NUMBER";
    }

    /**
     * Eight bytes for the IEEE double. This must match writeValue.
     */
    @Override
    protected int getValueSize() { return 8; }

    @Override
    public Object clone() {
    	NumberValueRecord rec = new NumberValueRecord();
    	// copyTo covers the inherited cell fields. numericValue is declared here, so it is copied
    	// separately.
    	copyTo(rec);
    	rec.numericValue = numericValue;
        return rec;
    }

    @Override
    protected void writeValue(DataRecord out) {
    	out.writeDouble(numericValue);
    }
}
