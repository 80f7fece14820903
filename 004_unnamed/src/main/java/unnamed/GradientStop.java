package unnamed;

public final class GradientStop {

	/**
	 * The maximum offset of a stop
	 */
	public static float MAX_OFFSET = 1;
	/**
	 * The minimum offset of a stop that can be set to
	 */
	public static float MIN_OFFSET = 0;
	/**
	 * setOffset does not clamp, so the value can fall outside MIN_OFFSET..MAX_OFFSET.
	 */
	private float offset = 0;
	private Color2 color;

	/**
	 * Gets the offset of the current stop
	 * @return
	 */
	public final float getOffset() {
		return this.offset;
	}

	/**
	 * Sets the offset of the gradient stop
	 * @param value
	 */
	public final void setOffset(float value) {
		this.offset = value;
	}

	/**
	 * Gets the color of the gradient stop
	 * @return
	 */
	public final Color2 getColor() {
		return this.color;
	}

	/**
	 * Creates a copy of the current stop
	 * @return
	 */
	public final GradientStop copy() {
		// color must be set before copying; the copy gets its own Color2 with the same ARGB.
		GradientStop stop = new GradientStop();
		stop.color = this.color.copy();
		stop.offset = this.offset;
		return stop;
	}

	/**
	 * Sets the color for the current stop
	 * @param value
	 */
	public final void setColor(Color2 value) {
		this.color = value;
	}
}
