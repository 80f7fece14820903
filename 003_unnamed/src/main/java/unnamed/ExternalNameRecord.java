/*
 * Reads, sizes and writes one external-name record with sid 35: three shorts, a length-prefixed
 * name, then a tail chosen by the option bits. Add-in and OLE names carry no tail, DDE names may
 * carry an array of values, and all other names carry a formula. The constructor, getDataSize and
 * writeData apply the same bit tests in the same order, so the size reported matches the bytes
 * written.
 */
package unnamed;

public final class ExternalNameRecord extends BiffRecord {
	public static final short sid = 35;
	private short options;
	private short index;
	private short reserved;
	private String text;
	private InstructionBytes formula;
	private Object[] arrayValues;
	private int arrayRows;
	private int arrayColumns;

	public ExternalNameRecord() {
		this.index = 0;
	}

	public ExternalNameRecord(final LittleEndianInput in) {
		super();
		this.options = in.readShort();
		this.index = in.readShort();
		this.reserved = in.readShort();
		final int nameLen = in.readUByte();
		this.text = readUnicode(in, nameLen);
		// This branch order must match writeData() and getDataSize().
		if (!this.isAddIn() && !this.isOleLink()) {
			if (this.isDdeLink()) {
				if (in.available() > 0) {
					// Both dimensions are stored minus one: a column byte of 1 and a row short of
					// 2 give a 2 by 3 array of 6 values. The array is read only if bytes remain
					// after the name.
					this.arrayColumns = in.readUByte() + 1;
					this.arrayRows = in.readShort() + 1;
					this.arrayValues = ArrayUtil.readValues(in,
							this.arrayColumns * this.arrayRows);
				}
			} else {
				this.formula = InstructionBytes.read(in.readUShort(), in);
			}
		}
	}

	@Override
	public final short getSid() {
		return 35;
	}

	/**
	 * When several option bits are set, the add-in and OLE tests win over DDE because every branch
	 * checks them first.
	 */
	public final boolean isDdeLink() {
		return (this.options & 0x2) != 0x0;
	}

	public final boolean isOleLink() {
		return (this.options & 0x8) != 0x0;
	}

	public final boolean isAddIn() {
		return (this.options & 0x10) != 0x0;
	}

	public final short getIndex() {
		return this.index;
	}

	public final FormulaToken[] getFormulaTokens() {
		return InstructionBytes.toInstructions(this.formula, true);
	}

	@Override
	protected final int getDataSize() {
		// Must stay in step with writeData(). 7 covers options, index, reserved and the length
		// byte, followed by the name.
		int size = 7 + unicodeSize(this.text);
		if (!this.isAddIn() && !this.isOleLink()) {
			if (this.isDdeLink()) {
				if (this.arrayValues != null) {
					// Three bytes cover the column byte and the row short.
					size += 3;
					size += ArrayUtil.getEncodedSize(this.arrayValues);
				}
			} else {
				size += this.formula.getByteLength();
			}
		}
		return size;
	}

	public final String getText() {
		return this.text;
	}

	@Override
	protected final void writeData(final DataRecord out) {
		out.writeShort(this.options);
		out.writeShort(this.index);
		out.writeShort(this.reserved);
		// The name's character count is written into a single byte.
		out.writeByte(this.text.length());
		writeUnicode(out, this.text);
		if (!this.isAddIn() && !this.isOleLink()) {
			if (this.isDdeLink()) {
				if (this.arrayValues != null) {
					out.writeByte(this.arrayColumns - 1);
					out.writeShort(this.arrayRows - 1);
					ArrayUtil.writeValues(out, this.arrayValues);
				}
			} else {
				this.formula.writeWithLength(out);
			}
		}
	}

	public final void setFormulaTokens(final FormulaToken[] ptgs) {
		this.formula = InstructionBytes.fromInstructions(ptgs);
	}

	public final void setText(final String name) {
		this.text = name;
	}

	@Override
	public final String toString() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("[EXTERNALNAME]\n");
		buffer.append("    .options      = ").append(this.options).append("\n");
		buffer.append("    .ix      = ").append(this.index).append("\n");
		buffer.append("    .name    = ").append(this.text).append("\n");
		// Skipped when no formula was read or set, as with add-in, OLE and DDE names read from a
		// stream.
		if (this.formula != null) {
			final FormulaToken[] fmlaTokens = this.formula.decode(true);
			for (int i = 0; i < fmlaTokens.length; ++i) {
				final FormulaToken f = fmlaTokens[i];
				buffer.append(f.toString()).append(f.getSuffix()).append("\n");
			}
		}
		buffer.append("[/EXTERNALNAME]\n");
		return buffer.toString();
	}
}
