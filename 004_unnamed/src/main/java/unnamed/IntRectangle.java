/*
 * Holds an integer rectangle as left, top, width and height, with right and bottom derived from
 * them, and compares or clones it field by field.
 */
package unnamed;

import java.io.Serializable;

public class IntRectangle implements Serializable {

	private int left;

	private int top;

	private int width;

	private int height;

	{
		this.left = 0;
		this.top = 0;
		this.width = 0;
		this.height = 0;
	}

	public IntRectangle() {
	}

	public IntRectangle(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public IntRectangle(IntRectangle copy) {
		this.left = copy.left;
		this.top = copy.top;
		this.width = copy.width;
		this.height = copy.height;
	}

	/**
	 * A null argument yields false; otherwise the same object or four equal fields yield true.
	 */
	public final boolean equalsRect(IntRectangle rectangle) {
		boolean ret = false;
		if (rectangle != null) {
			if (this == rectangle) {
				ret = true;
			} else if (this.left == rectangle.left && this.top == rectangle.top && this.width == rectangle.width
					&& this.height == rectangle.height) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy is made through the constructors and field assignments rather than
		// Object.clone, so no CloneNotSupportedException arises.
		IntRectangle copy = new IntRectangle(new IntRectangle());
		assert copy != null;
		copy.left = this.left;
		copy.top = this.top;
		copy.width = this.width;
		copy.height = this.height;
		return copy;
	}

	public final int getBottom() {
		return this.top + this.height;
	}

	public final int getLeft() {
		return this.left;
	}

	/**
	 * Plain int addition, so a sum beyond Integer.MAX_VALUE wraps to a negative value.
	 */
	public final int getRight() {
		return this.width + this.left;
	}

	public final int getTop() {
		return this.top;
	}

	@Override
	public final String toString() {
		return String.format("(x = %d, y = %d, width = %d, height = %d)", this.left, this.top, this.width, this.height);
	}

}
