package unnamed;

/**
 * A class that pools child attribute instances.
 */
public final class AttributePool {
	/**
	 * Stack of recycled pairs. poolTop is -1 when the stack is empty.
	 */
	private Attribute[] pool;
	private int poolTop;

	/**
	 * Constructor for the attribute pool.
	 */
	public AttributePool() {
		this.pool = new Attribute[32];
		this.poolTop = -1;
	}

	/**
	 * Obtain an attribute from the pool.
	 * @param name The name of the attribute.
	 * @param value The value of the attribute.
	 * @return A new or pooled attribute.
	 */
	public final Attribute obtain(int name, XmlNode value) {
		Attribute result;
		if (this.poolTop >= 0) {
			// A reused pair has its name and value overwritten.
			result = this.pool[this.poolTop--];
			result.set(name, value);
		} else {
			result = new Attribute(name, value);
		}
		return result;
	}

	/**
	 * A class to hold an attribute.
	 */
	public final class Attribute {
		private int name;
		private XmlNode value;

		/**
		 * Constructor for attribute class.
		 */
		private Attribute() {
			
		}

		/**
		 * Constructor for attribute class.
		 * @param name The name of the attribute
		 * @param value The value of the attribute.
		 */
		private Attribute(int name, XmlNode value) {
			this.set(name, value);
		}

		/**
		 * Set the name and value of the attribute.
		 * @param name The name of the attribute.
		 * @param value The value of the attribute.
		 */
		private void set(int name, XmlNode value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Get the name of the attribute.
		 * @return The name of the attribute.
		 */
		public final int getName() {
			return this.name;
		}

		/**
		 * Get the value of the attribute.
		 * @return The XML node value of the atribute.
		 */
		public final XmlNode getValue() {
			return this.value;
		}

		/**
		 * Call to return the instance to the object pool.
		 * The attribute must not be used after calling this
		 * method.
		 */
		public final void recycle() {
			// The owned value is recycled first. A node must therefore belong to only one pair, or
			// it would be returned to its pool twice.
			this.value.recycle();
			// At most 32 pairs are kept, at indices 0 to 31, and further ones are dropped.
			if (AttributePool.this.poolTop < 31) {
				AttributePool.this.pool[++AttributePool.this.poolTop] = this;
			}
		}
	}

}
