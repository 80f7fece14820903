package unnamed;

import java.util.ArrayList;

/**
 * A simple pool for element nodes.
 */
public final class ElementPool {

	/**
	 * Stack of recycled elements. poolTop is -1 when the stack is empty.
	 */
	private Element2[] pool;
	private int poolTop;

	/**
	 * Constuctor for the pool.
	 */
	public ElementPool() {
		this.pool = new Element2[16];
		this.poolTop = -1;
	}

	/**
	 * Obtain an element form the element pool.
	 * @return The element.
	 */
	public final Element2 obtain() {
		Element2 result;
		if (this.poolTop >= 0) {
			result = this.pool[this.poolTop--];
		} else {
			result = new Element2();
		}
		return result;
	}

	/**
	 * An XML node class that inherits from the XmlNode interface.
	 */
	public final class Element2 implements XmlNode {
		/**
		 * Attributes and nested elements are both stored here as name/node pairs, in the order
		 * they were added.
		 */
		private ArrayList<AttributePool.Attribute> children;
		private AttributePool attributes;
		private String text;

		/**
		 * Constructor for the node.
		 */
		public Element2() {
			this.children = new ArrayList<AttributePool.Attribute>();
			// Each element has its own pool of pairs, so pairs released here are reused only by
			// this same element.
			this.attributes = new AttributePool();
			this.text = null;
		}

		/**
		 * @see XmlNode#getChild(int)
		 */
		@Override
		public final XmlNode getChild(int name) {
			// Returns the first child with the given id, or null if there is none. Later children
			// with the same id cannot be reached through this lookup.
			XmlNode result = null;
			for (AttributePool.Attribute a : this.children) {
				if (a.getName() == name) {
					result = a.getValue();
					break;
				}
			}
			return result;
		}

		/**
		 * @see XmlNode#addChild(int, XmlNode)
		 */
		@Override
		public final void addChild(int name, XmlNode node) {
			this.children.add(this.attributes.obtain(name, node));
		}

		/**
		 * @see XmlNode#getCharacters()
		 */
		@Override
		public final String getCharacters() {
			return this.text;
		}

		/**
		 * Set the text for this element.
		 * @param text The text for the element.
		 */
		public final void setText(String text) {
			this.text = text;
		}

		/**
		 * @see XmlNode#recycle()
		 */
		@Override
		public final void recycle() {
			// Recycling walks the whole subtree. Each pair recycles its value node, which may
			// itself be a nested element with children.
			for (AttributePool.Attribute a : this.children) {
				a.recycle();
			}
			this.children.clear();
			// At most 16 elements are kept, and further ones are left to the garbage collector.
			if (ElementPool.this.poolTop < 15) {
				ElementPool.this.pool[++ElementPool.this.poolTop] = this;
			}
			// The text is cleared so that a reused element does not report text from its previous
			// use.
			this.text = null;
		}

		/**
		 * @see XmlNode#toBoolean()
		 */
		@Override
		public final boolean toBoolean() {
			// This should never run
			assert (false): "Should not run here";
			// An element carries no scalar value. With assertions disabled, these methods return
			// fixed values.
			return false;
		}

		/**
		 * @see XmlNode#toByte()
		 */
		@Override
		public final byte toByte() {
			// This should never run
			assert (false): "Should not run here";
			return -1;
		}

		/**
		 * @see XmlNode#toDouble()
		 */
		@Override
		public final double toDouble() {
			// This should never run
			assert (false): "Should not run here";
			return 0;
		}

		/**
		 * @see XmlNode#toFloat()
		 */
		@Override
		public final float toFloat() {
			// This should never run
			assert (false): "Should not run here";
			return 0;
		}

		/**
		 * @see XmlNode#toInt()
		 */
		@Override
		public final int toInt() {
			// This should never run
			assert (false): "Should not run here";
			return -1;
		}

		/**
		 * @see XmlNode#toLong()
		 */
		@Override
		public final long toLong() {
			// This should never run
			assert (false): "Should not run here";
			return 0;
		}

		/**
		 * @see XmlNode#toShort()
		 */
		@Override
		public final short toShort() {
			// This should never run
			assert (false): "Should not run here";
			return -1;
		}

		/**
		 * @see XmlNode#toString()
		 */
		@Override
		public final String toString() {
			// This should never run
			assert (false): "Should not run here";
			return null;
		}
	}

}
