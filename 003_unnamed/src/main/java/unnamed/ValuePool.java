package unnamed;

/**
 * A class that implements a very simple object pool for the pooled string
 * value objects.
 */
public final class ValuePool {

	/**
	 * Fixed stack of recycled values. poolTop is the index of the top free entry, or -1 when the
	 * stack is empty.
	 */
	private PooledValue[] pool;
	private int poolTop;

	/**
	 * Constructor for this class.
	 */
	public ValuePool() {
		this.pool = new PooledValue[16];
		this.poolTop = -1;
	}

	/**
	 * Obtain a recycled or new instance of a value object using the given
	 * string.
	 * @param value The string the value object should holds.
	 * @return A new or recycled object.
	 */
	public final PooledValue obtain(String value) {
		PooledValue result;
		if (this.poolTop >= 0) {
			// The top entry is popped and reused with the new string.
			result = this.pool[this.poolTop--];
			result.setValue(value);
		} else {
			result = new PooledValue(value);
		}
		return result;
	}

	/**
	 * A class that inherits from the XmlNode interface that simply holds
	 * a pointer to a string representing some leaf value of the XML tree.
	 */
	public final class PooledValue implements XmlNode {
		private String value;

		/**
		 * Constructor for the pooled value object.
		 * @param value The value to hold.
		 */
		private PooledValue(String value) {
			this.setValue(value);
		}

		/**
		 * Set the string value of this pooled object.
		 * @param value The string value to hold.
		 */
		private void setValue(String value) {
			// This is only checked when assertions are enabled.
			assert (value != null);
			this.value = value;
		}

		/**
		 * @see XmlNode#addChild(int, XmlNode)
		 */
		@Override
		public final void addChild(int name, XmlNode child) {
			// Should not ever run this method.
			assert (false): "Should not run here";
		}

		/**
		 * @see XmlNode#getCharacters()
		 */
		@Override
		public final String getCharacters() {
			// Should not ever run this method
			assert (false): "Should not run here";
			return null;
		}

		/**
		 * @see XmlNode#recycle()
		 */
		@Override
		public final void recycle() {
			// At most 16 values are kept, at indices 0 to 15, and further ones are left to the
			// garbage collector. A value must be recycled only once per obtain(), or two later
			// obtain() calls would return the same object.
			if (ValuePool.this.poolTop < 15) {
				ValuePool.this.pool[++ValuePool.this.poolTop] = this;
			}
		}

		/**
		 * @see XmlNode#toBoolean()
		 */
		@Override
		public final boolean toBoolean() {
			// "1" counts as true, and so do "true" and "on" in any case. Anything else, such as
			// "yes" or "0", gives false.
			return (this.value.equals("1") ||
					this.value.toLowerCase().equals("true") ||
					this.value.toLowerCase().equals("on"));
		}

		/**
		 * @see XmlNode#toByte()
		 */
		@Override
		public final byte toByte() {
			// The value is parsed as an int and then narrowed, keeping the low eight bits. For
			// example "300" gives 44. Text that is not a number throws NumberFormatException.
			return (byte)Integer.parseInt(this.value);
		}

		/**
		 * @see XmlNode#toDouble()
		 */
		@Override
		public final double toDouble() {
			return Double.parseDouble(this.value);
		}

		/**
		 * @see XmlNode#toFloat()
		 */
		@Override
		public final float toFloat() {
			return Float.parseFloat(this.value);
		}

		/**
		 * @see XmlNode#toInt()
		 */
		@Override
		public final int toInt() {
			return Integer.parseInt(this.value);
		}

		/**
		 * @see XmlNode#toLong()
		 */
		@Override
		public final long toLong() {
			return Long.parseLong(this.value);
		}

		/**
		 * @see XmlNode#toShort()
		 */
		@Override
		public final short toShort() {
			// The value is narrowed the same way to 16 bits. For example "70000" gives 4464.
			return (short)Integer.parseInt(this.value);
		}

		/**
		 * @see XmlNode#toString()
		 */
		@Override
		public final String toString() {
			return this.value;
		}

		/**
		 * @see XmlNode#getChild(int)
		 */
		@Override
		public final XmlNode getChild(int name) {
			// Should not run this method
			assert (false): "Should not run here";
			return null;
		}
	}

}
