/*
 * IntBase message holding an offset and a value; the constructor takes the offset first.
 */
package unnamed;

public final class OffsetPair extends IntBase {
	private int offset;
	private int value;
	
	public OffsetPair(int offset, int value) {
		this.offset = offset;
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final int getOffset() {
		return offset;
	}
}
