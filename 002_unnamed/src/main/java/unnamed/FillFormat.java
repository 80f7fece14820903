package unnamed;

/**
 * Fill settings are stored in properties under keys 98 to 117, each getter falling back to its own
 * default.
 */
public final class FillFormat extends PropertyHolderBase implements Cloneable {
	
	public final void setScaleX(float value) {
		// Stores the boxed float with setObject, as the inset setters do. getScaleX reads key 104
		// back with getFloat.
		this.properties.set(104, value);
	}
	
	public final void setTranslateY(float value) {
		this.properties.setFloat(106, value);
	}
	
	/**
	 * super.clone alone would share the property store, so it is copied here. A null store stays
	 * null.
	 */
	public final FillFormat copy() throws CloneNotSupportedException {
		FillFormat retVal = (FillFormat) super.clone();
		retVal.properties = (this.properties != null ? this.properties.copy() : null);
		return retVal;
	}


	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Sets value indicating whether the shape is filled.
	 */
	public final void setFilled(boolean value) {
		// setFilled and isFilled share key 113. An unset key means not filled.
		this.properties.setBoolean(113, value);
	}

	/**
	 * Gets value indicating whether the frame should be rotated when shape is
	 * rotated.
	 */
	public final boolean isRotateWithShape() {
		return this.properties.getBoolean(112, false);
	}


	/**
	 * Gets type of fill for a shape.
	 */
	public final int getFillType() {
		return this.properties.getInt(98, 0);
	}

	/**
	 * Sets type of fill for a shape.
	 */
	public final void setFillType(int value) {
		this.properties.setInt(98, value);
	}

	/**
	 * Gets value indicating whether the shape is filled.
	 */
	public final boolean isFilled() {
		return this.properties.getBoolean(113, false);
	}

	/**
	 * Gets fill color of the frame.
	 */
	public final int getFillColor() {
		return this.properties.getInt(99, 0x808080);
	}

	/**
	 * Sets fill color of the frame.
	 */
	public final void setFillColor(int value) {
		this.properties.setInt(99, value);
	}

	/**
	 * Gets line color of the frame.
	 */
	public final int getLineColor() {
		return this.properties.getInt(100, 0xCBCBCB);
	}

	/**
	 * Sets line color of the frame.
	 */
	public final void setLineColor(int value) {
		this.properties.setInt(100, value);
	}

	/**
	 * Gets frame opacity.
	 */
	public final float getOpacity() {
		return this.properties.getFloat(101, 1);
	}

	/**
	 * Sets frame opacity.
	 */
	public final void setOpacity(float value) {
		this.properties.setFloat(101, value);
	}

	/**
	 * Sets the rectangular inset from the left for Frame images.
	 */
	public final void setInsetLeft(float value) {
		this.properties.set(114, value);
	}

	/**
	 * Gets the rectangular inset from the left for Frame images.
	 */
	public final float getInsetLeft() {
		return this.properties.getFloat(114, 25400);
	}

	/**
	 * Sets the rectangular inset from the right for Frame images.
	 */
	public final void setInsetRight(float value) {
		this.properties.set(115, value);
	}

	/**
	 * Gets the rectangular inset from the Right for Frame images.
	 */
	public final float getInsetRight() {
		return this.properties.getFloat(115, 25400);
	}

	/**
	 * Sets the rectangular inset from the top for Frame images and clears the
	 * left inset.
	 */
	public final void setInsetTop(float value) {
		// Clearing key 114 makes getInsetLeft fall back to 25400, so set the top inset before the
		// left one when both are wanted.
		this.properties.set(116, value);
		this.properties.remove(114);
	}

	/**
	 * Gets the rectangular inset from the top for Frame images.
	 */
	public final float getInsetTop() {
		return this.properties.getFloat(116, 0);
	}

	/**
	 * Sets the rectangular inset from the bottom for Frame images and clears the
	 * right inset.
	 */
	public final void setInsetBottom(float value) {
		// Key 115 is cleared likewise, so getInsetRight returns 25400 until setInsetRight is
		// called again.
		this.properties.set(117, value);
		this.properties.remove(115);
	}

	/**
	 * Gets the rectangular inset from the bottom for Frame images.
	 */
	public final float getInsetBottom() {
		return this.properties.getFloat(117, 0);
	}

	/**
	 * Gets origin of frame positioning.
	 */
	public final FloatPoint2 getOffset() {
		Object obj = this.properties.get(103);
		// When unset, a new (0, 0) point is returned on each call. Changing it stores nothing, so
		// pass it to setOffset to keep it.
		return obj == null ? new FloatPoint2(0, 0) : (FloatPoint2) obj;
	}

	/**
	 * Sets origin of frame positioning.
	 */
	public final void setOffset(FloatPoint2 value) {
		this.properties.set(103, value);
	}

	/**
	 * Sets horizontal translation of a frame after scaling.
	 */
	public final void setTranslateX(float value) {
		this.properties.setFloat(105, value);
	}

	/**
	 * Gets horizontal scaling of the frame.
	 */
	public final float getScaleX() {
		return this.properties.getFloat(104, 1);
	}

	/**
	 * Gets vertical translation of a frame after scaling.
	 */
	public final float getTranslateY() {
		return this.properties.getFloat(106, 0);
	}

	/**
	 * Gets horizontal translation of a frame after scaling.
	 */
	public final float getTranslateX() {
		return this.properties.getFloat(105, 0);
	}

	/**
	 * Sets vertical scaling of the frame.
	 */
	public final void setScaleY(float value) {
		this.properties.setFloat(107, value);
	}

	/**
	 * Gets vertical scaling of the frame.
	 */
	public final float getScaleY() {
		return this.properties.getFloat(107, 1);
	}

	/**
	 * Sets the X-axis angle of the skew.
	 */
	public final void setSkewX(float value) {
		this.properties.setFloat(108, value);
	}

	/**
	 * Gets the X-axis angle of the skew.
	 */
	public final float getSkewX() {
		return this.properties.getFloat(108, 0);
	}

	/**
	 * Sets the Y-axis angle of the skew.
	 */
	public final void setSkewY(float value) {
		this.properties.setFloat(109, value);
	}

	/**
	 * Gets the Y-axis angle of the skew.
	 */
	public final float getSkewY() {
		return this.properties.getFloat(109, 0);
	}

	/**
	 * Sets the center of rotation for the skew.
	 */
	public final void setOrigin(FloatPoint2 value) {
		this.properties.set(110, value);
	}

	/**
	 * Gets the center of rotation for the skew.
	 */
	public final FloatPoint2 getOrigin() {
		Object obj = this.properties.get(110);
		// As with getOffset, the default point is fresh and never stored.
		return obj == null ? new FloatPoint2(0, 0) : (FloatPoint2) obj;
	}

	/**
	 * Sets value indicating whether the frame should be rotated when shape is
	 * rotated.
	 */
	public final void setRotateWithShape(boolean value) {
		this.properties.setBoolean(112, value);
	}

}
