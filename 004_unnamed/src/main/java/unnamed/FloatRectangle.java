/*
 * Models a mutable float rectangle stored as left, top, width and height, with right and bottom
 * computed as left plus width and top plus height. setLeft, setTop, setRight and setBottom move
 * one edge while the opposite edge stays put, and the adjust methods add a delta through them;
 * setLeftOnly, setTopOnly and setLocation instead shift the origin and keep the size. Containment
 * and overlap tests use strict comparisons, so shared edges do not count.
 */
package unnamed;

import java.io.Serializable;

public class FloatRectangle implements Serializable {

	private float left;

	private float top;

	private float width;

	private float height;

	{
		this.left = 0.0f;
		this.top = 0.0f;
		this.width = 0.0f;
		this.height = 0.0f;
	}

	public FloatRectangle() {
	}

	public FloatRectangle(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public FloatRectangle(FloatRectangle copy) {
		this.left = copy.left;
		this.top = copy.top;
		this.width = copy.width;
		this.height = copy.height;
	}

	/**
	 * Turns edges into origin and size, e.g. edges 10, 20, 50, 80 give width 40 and height 60; a
	 * right edge left of the left edge leaves a negative width as is.
	 */
	public static FloatRectangle fromEdges(float left, float top, float right, float bottom) {
		FloatRectangle rectangle = new FloatRectangle(new FloatRectangle());
		rectangle.left = left;
		rectangle.top = top;
		rectangle.width = right - left;
		rectangle.height = bottom - top;
		return rectangle;
	}

	/**
	 * True only when every edge of the argument lies strictly inside this one, so a rectangle does
	 * not strictly contain itself.
	 */
	public final boolean strictlyContains(FloatRectangle rectangle) {
		float left = this.left;
		float top = this.top;
		float right = this.getRight();
		float bottom = this.getBottom();
		float rectLeft = rectangle.left;
		float rectTop = rectangle.top;
		float rectRight = rectangle.getRight();
		float rectBottom = rectangle.getBottom();
		return rectLeft > left && rectRight < right && rectTop > top && rectBottom < bottom;
	}

	public final void copyTo(FloatRectangle copy) {
		assert copy != null;
		copy.left = this.left;
		copy.top = this.top;
		copy.width = this.width;
		copy.height = this.height;
	}

	/**
	 * Clips the two rectangles to their overlap and tests its size, so (0, 0, 10, 10) against (10,
	 * 0, 5, 5) gives overlap width 10 - 10 = 0 and returns false; a null argument also returns
	 * false.
	 */
	public final boolean intersects(FloatRectangle rectangle) {
		boolean ret;
		if (rectangle == null) {
			ret = false;
		} else {
			float left = (rectangle.left > this.left) ? rectangle.left : this.left;
			float top = (rectangle.top > this.top) ? rectangle.top : this.top;
			float right = (rectangle.getRight() < this.getRight()) ? rectangle.getRight() : this.getRight();
			float bottom = (rectangle.getBottom() < this.getBottom()) ? rectangle.getBottom() : this.getBottom();
			float width = right - left;
			float height = bottom - top;
			ret = width > 0.0f && height > 0.0f;
		}
		return ret;
	}

	public final void union(FloatRectangle rectangle) {
		assert this != null;
		assert rectangle != null;
		// The bounding box is built in a fresh rectangle and then copied into this, so every edge
		// is read before any field changes.
		FloatRectangle.fromEdges((this.left < rectangle.left) ? this.left : rectangle.left,
				(this.top < rectangle.top) ? this.top : rectangle.top,
				(this.getRight() > rectangle.getRight()) ? this.getRight() : rectangle.getRight(),
				(this.getBottom() > rectangle.getBottom()) ? this.getBottom() : rectangle.getBottom()).copyTo(this);
	}

	/**
	 * There is no null check before the fields are read, so the argument must be non-null.
	 */
	public final boolean equalsRect(FloatRectangle rectangle) {
		return this == rectangle || ((this.left == rectangle.left && this.top == rectangle.top)
				&& this.width == rectangle.width && this.height == rectangle.height);
	}

	public final float getLeft() {
		return this.left;
	}

	public final float getTop() {
		return this.top;
	}

	public final float getRight() {
		return this.left + this.width;
	}

	public final float getBottom() {
		return this.top + this.height;
	}

	public final FloatRectangle copy() {
		FloatRectangle rectangle = new FloatRectangle(new FloatRectangle());
		this.copyTo(rectangle);
		return rectangle;
	}

	public final boolean hasArea() {
		return this.width > 0.0f && this.height > 0.0f;
	}

	/**
	 * True when any edge is nonzero, e.g. left 0, top 0, width 5 gives right 5 and so true; false
	 * only when left, top, right and bottom are all zero.
	 */
	public final boolean isNotZero() {
		return this.left != 0.0f || this.getRight() != 0.0f || this.top != 0.0f || this.getBottom() != 0.0f;
	}

	/**
	 * Moves the left edge without touching width, so the right edge moves too; setLeft instead
	 * keeps the right edge.
	 */
	public final void setLeftOnly(float left) {
		this.left = left;
	}

	public final void setTopOnly(float top) {
		this.top = top;
	}

	public final void adjustBottom(float bottom) {
		this.setBottom(this.getBottom() + bottom);
	}

	public final void adjustLeft(float left) {
		this.setLeft(this.left + left);
	}

	/**
	 * Shrinks width by the distance the left edge moved, so left 10 width 40 with setLeft(15)
	 * gives width 35 and right stays 50.
	 */
	public final void setLeft(float left) {
		float dw = left - this.left;
		this.left = left;
		this.width -= dw;
	}

	public final void adjustTop(float top) {
		this.setTop(this.top + top);
	}

	public final void setTop(float top) {
		float dh = top - this.top;
		this.top = top;
		this.height -= dh;
	}

	public final void setRightEdge(float right) {
		this.width = right - this.left;
	}

	public final void adjustRight(float right) {
		this.setRight(this.getRight() + right);
	}

	/**
	 * Gives the same width as setRightEdge: with left 10 and width 40, setRight(60) computes 40 +
	 * (60 - 50) = 50.
	 */
	public final void setRight(float right) {
		this.width = this.width + (right - this.getRight());
	}

	public final void setBottomEdge(float bottom) {
		this.height = bottom - this.top;
	}

	public final void setBottom(float bottom) {
		this.height = this.height + (bottom - this.getBottom());
	}

	public final float centerX() {
		return this.left + this.width / 2.0f;
	}

	public final float centerY() {
		return this.top + this.height / 2.0f;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	/**
	 * Points on an edge are outside, since every comparison is strict.
	 */
	public final boolean contains(float x, float y) {
		float left = this.left;
		float top = this.top;
		float right = this.getRight();
		float bottom = this.getBottom();
		return x > left && x < right && y > top && y < bottom;
	}

	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public final void offsetBy(FloatSize2 sz) {
		this.offset(sz.getWidth(), sz.getHeight());
	}

	public final float getHeight() {
		return this.height;
	}

	public final float getWidth() {
		return this.width;
	}

	public final boolean containsPoint(FloatPoint point) {
		return this.contains(point.getX(), point.getY());
	}

	public final void setRect(float nX, float nY, float nWidth, float nHeight) {
		this.left = nX;
		this.top = nY;
		this.width = nWidth;
		this.height = nHeight;
	}

	/**
	 * Moves the origin only; width and height stay, so right and bottom move by the same amounts.
	 */
	public final void offset(float dx, float dy) {
		this.left += dx;
		this.top += dy;
	}

	public final void setHeight(float height) {
		this.height = height;
	}

	public final void setWidth(float width) {
		this.width = width;
	}

	public final void setLocation(float left, float top) {
		this.left = left;
		this.top = top;
	}

	@Override
	public final String toString() {
		return String.format("(x = %f, y = %f, width = %f, height = %f)", this.left, this.top, this.width, this.height);
	}

}
