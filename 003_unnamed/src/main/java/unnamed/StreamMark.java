package unnamed;

/**
 * A row index together with the stream offset of its row block.
 */
public final class StreamMark {
	int position;
	long offset;
	/**
	 * Set by consumeRange, cleared again by findGap.
	 */
	boolean consumed;

	public StreamMark(int position, long offset) {
		this.position = position;
		this.offset = offset;
		this.consumed = false;
	}
}
