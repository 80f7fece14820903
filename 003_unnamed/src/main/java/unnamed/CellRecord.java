/*
 * Holds one cell's decoded properties and converts them to and from the seven-byte layout below.
 * readFrom reads at an offset within a larger array, while decode and encode check that they get
 * exactly seven bytes. The static helpers read or write a single field in place.
 */
package unnamed;

/**
 * Seven-byte cell layout: bytes 0-1 hold the style index (row), little-endian; byte 2 holds the flags per
 * CellFlagMasks; bytes 3-6 hold id, little-endian.
 */
public class CellRecord {

	/**
	 * The index of the cell's style (XF record).
	 */
	public int row = 0;

	/**
	 * The type of the cell's value.
	 */
	public int valueType = 0;

	/**
	 * Flag indicating whether the cell is locked;
	 */
	public boolean locked = false;

	/**
	 * Flag indicating whether the cell is hidden;
	 */
	public boolean hidden = false;

	/**
	 * The optional quote prefix
	 */
	public boolean quotePrefix = false;

	/**
	 * Stored in bytes 3 to 6. The tracker code uses it as the IdRegistry key of the cell's value.
	 */
	public int id = 0;
	boolean wrapText = false;
	
	boolean shrinkToFit = false;

	/**
	 * @return whether this cell is empty.
	 */
	public final boolean isEmpty() {
		// A cell counts as empty only when every field holds its default value.
		boolean empty = true;
		empty = empty && (row == 0);
		empty = empty && (valueType == 0);
		empty = empty && !locked;
		empty = empty && !hidden;
		empty = empty && (id == 0);
		empty = empty && !quotePrefix;
		empty = empty && !wrapText;
		empty = empty && !shrinkToFit;
		return empty;
	}
	
	public final boolean hasOnlyRow() {
		boolean onlyRow = true;
		// True when row is nonzero and the other fields are clear; quotePrefix is not examined.
		onlyRow = onlyRow && (row != 0);
		onlyRow = onlyRow && valueType==0;
		onlyRow = onlyRow && !locked;
		onlyRow = onlyRow && !hidden;
		onlyRow = onlyRow && (id == 0);
		onlyRow = onlyRow && !wrapText;
		onlyRow = onlyRow && !shrinkToFit;
		return onlyRow;
	}
	/**
	 * Clears all properties
	 */
	public final void clear() {
		row = 0;
		valueType = 0;
		locked = false;
		hidden = false;
		id = 0;
		quotePrefix = false;
		wrapText = false;
		shrinkToFit = false;
	}
	
	/**
	 * Overrides the corresponding Object method.
	 */
	@Override
	public boolean equals(Object obj) {
		
		// instanceof is false for null, so equals(null) returns false.
		boolean result = (obj instanceof CellRecord);
		
		CellRecord that = null;
		
		if (result) {
			that = (CellRecord) obj;
			
			result = (valueType == that.valueType)
					&& (locked == that.locked)
					&& (hidden == that.hidden)
					&& (wrapText == that.wrapText)
					&& (shrinkToFit == that.shrinkToFit)
					&& (quotePrefix == that.quotePrefix)
					&& (row == that.row)
					&& (id == that.id);
		}
		
		return result;
		
	}
	
	public static final void writeRow(final byte[] bytes, final int row) {
		// Low byte first, and only the low 16 bits are kept; for example, 0x1234 becomes bytes
		// 0x34 and 0x12.
		bytes[0] = (byte) row;
		bytes[1] = (byte) (row >> 8);
	}
	
	public static final int readRow(final byte[] bytes) {
		int result = bytes[0] & 0xFF;
		result |= (bytes[1] & 0xFF) << 8;
		return result;
	}


	public static final void writeXfIndex(final byte[] bytes, final int xfIndex) {
		// Writes bytes 3 to 6, the same bytes that encode fills from id.
		bytes[3] = (byte) xfIndex;
		bytes[4] = (byte) (xfIndex >> 8);
		bytes[5] = (byte) (xfIndex >> 16);
		bytes[6] = (byte) (xfIndex >> 24);
	}

	public static final int readXfIndex(final byte[] bytes) {
		int result = bytes[3] & 0xFF;
		result |= (bytes[4] & 0xFF) << 8;
		result |= (bytes[5] & 0xFF) << 16;
		result |= (bytes[6] & 0xFF) << 24;
		return result;
	}
	
	public static final int readValueType(final byte[] bytes) {
		// The value type is the low two bits of byte 2.
		return CellFlagMasks.typeMask.getValue(bytes[2]);
	}
	
	public final void readFrom(final byte[] bytes, final int index) {
		
		// This is checked only when assertions are enabled; seven bytes are needed from index
		// onward.
		assert bytes.length >= index + 7;
		
		int i = index;
		
		row = bytes[i++] & 0xFF;
		row |= (bytes[i++] & 0xFF) << 8;
		
		// These literal masks match the CellFlagMasks values used by decode.
		valueType = bytes[i] & 0x3;
		locked = (bytes[i] & 0x4) != 0;
		hidden = (bytes[i] & 0x8) != 0;
		wrapText = (bytes[i] & 0x10) != 0;
		shrinkToFit = (bytes[i] & 0x20) != 0;
		quotePrefix = (bytes[i++] & 0x40) != 0;
		
		id = bytes[i++] & 0xFF;
		id |= (bytes[i++] & 0xFF) << 8;
		id |= (bytes[i++] & 0xFF) << 16;
		id |= (bytes[i] & 0xFF) << 24;
		
	}

	public final byte[] decode(final byte[] bytes) {
		
		Preconditions.checkNotNull(bytes);
		// The array must be exactly seven bytes, and the same array is returned.
		Preconditions.checkArgumentSimple(bytes.length == 7);

		row = bytes[0] & 0xFF;
		row |= (bytes[1] & 0xFF) << 8;
		
		valueType = CellFlagMasks.typeMask.getValue(bytes[2]);
		locked = CellFlagMasks.lockedMask.getValue(bytes[2]) != 0;
		hidden = CellFlagMasks.hiddenMask.getValue(bytes[2]) != 0;
		wrapText = CellFlagMasks.wrapMask.getValue(bytes[2]) != 0;
		shrinkToFit = CellFlagMasks.shrinkMask.getValue(bytes[2]) != 0;
		quotePrefix = CellFlagMasks.quotePrefixMask.getValue(bytes[2]) != 0;
		
		id = bytes[3] & 0xFF;
		id |= (bytes[4] & 0xFF) << 8;
		id |= (bytes[5] & 0xFF) << 16;
		id |= (bytes[6] & 0xFF) << 24;

		return bytes;
		
	}
	
	public final byte[] encode(final byte[] bytes) {
		
		Preconditions.checkNotNull(bytes);
		Preconditions.checkArgumentSimple(bytes.length == 7);

		// The type goes into the low two bits, and each true flag sets its own bit.
		int flags = CellFlagMasks.typeMask.setValue(0, valueType);
		
		if (locked) {
			flags = CellFlagMasks.lockedMask.setBits(flags);
		}
		if (hidden) {
			flags = CellFlagMasks.hiddenMask.setBits(flags);
		}
		if (wrapText) {
			flags = CellFlagMasks.wrapMask.setBits(flags);
		}
		if (shrinkToFit) {
			flags = CellFlagMasks.shrinkMask.setBits(flags);
		}
		if (quotePrefix) {
			flags = CellFlagMasks.quotePrefixMask.setBits(flags);
		}
		
		// Little-endian order matches decode; the caller's array is filled and returned.
		bytes[0] = (byte) row;
		bytes[1] = (byte) (row >> 8);
		bytes[2] = (byte) flags;
		bytes[3] = (byte) id;
		bytes[4] = (byte) (id >> 8);
		bytes[5] = (byte) (id >> 16);
		bytes[6] = (byte) (id >> 24);

		return bytes;
		
	}

}
