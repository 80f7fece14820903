/*
 * Holds a mutable pair of float coordinates, built at the origin, from two values or from another
 * point, and copied into a new or existing point.
 */
package unnamed;

import java.io.Serializable;

public final class FloatPoint implements Serializable {

	private float x;

	private float y;

	private boolean dirty;

	{
		this.x = 0.0f;
		this.y = .0f;
		this.dirty = false;
	}

	public FloatPoint() {
	}

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
		this.dirty = false;
	}

	public FloatPoint(FloatPoint copy) {
		this.x = copy.x;
		this.y = copy.y;
		this.dirty = false;
	}

	public final void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Builds the copy through copyTo rather than Object.clone, so nothing here throws
		// CloneNotSupportedException.
		FloatPoint copy = new FloatPoint();
		this.copyTo(copy);
		return copy;
	}

	public final void copyTo(FloatPoint copy) {
		copy.setX(this.x);
		copy.setY(this.y);
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final void setX(float x) {
		if (this.x != x) {
			this.x = x;
			this.dirty = false;
		}
	}

	public final void setY(float y) {
		if (this.y != y) {
			this.y = y;
			this.dirty = false;
		}
	}

	@Override
	public final String toString() {
		// %f prints six decimals in the default locale, so (1, 2.5) appears as (1.000000,
		// 2.500000) where the decimal mark is a dot.
		return String.format("(%f, %f)", this.x, this.y);
	}

}
