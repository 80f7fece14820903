/*
 * Shared base for the CodecMode classes, holding two PackedTable lookups, a stride, a values array
 * and a name; decodeByte reads the primary table at the byte taken as 0 to 255, and decodeSymbol
 * reads the secondary table at stride * valueB + valueA.
 */
package unnamed;

public abstract class CodecBase {
	protected PackedTable primaryTable;
	protected int stride;
	protected PackedTable secondaryTable;
	protected int[] values;
	protected String name;

	public CodecBase(
		PackedTable primaryTable, int stride,
		PackedTable secondaryTable, int[] values,
		String name
	) {
		this.primaryTable = primaryTable;
		this.stride = stride;
		this.secondaryTable = secondaryTable;
		this.values = values;
		this.name = name;
	}

	public final int getValue(int index) {
		return values[index];
	}

	public final int decodeByte(byte value) {
		return primaryTable.lookup(value & 0xff);
	}

	/**
	 * With stride 16, the arguments (3, 2) read entry 35.
	 */
	public final int decodeSymbol(int valueA, int valueB) {
		return secondaryTable.lookup((stride * valueB) + valueA);
	}

	public final String getName() {
		return name;
	}
}
