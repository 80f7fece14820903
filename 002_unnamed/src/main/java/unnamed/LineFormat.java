/*
 * Line style whose values live in the inherited property map under fixed integer keys. Getters
 * supply defaults when a key is unset: join and cap default to 2, back colour to 0xFFFFFF, and
 * colour, type, width, compound and dash style to 0. Arrowheads, fill and custom dash are stored
 * and returned as objects. LineStyler reads these values to configure a Paint.
 */
package unnamed;

/** 线条样式 */
public final class LineFormat extends PropertyItem {

	public LineFormat() {
	}

	/**
	 * Stores the colour and width in the property map, just as the setters would.
	 */
	public LineFormat(int color, float width) {
		setColor(color);
		setWidth(width);
	}

	public final ShapeStyle2 getFill() {
		return (ShapeStyle2) properties.get(319);
	}

	public final int getCompoundStyle() {
		return properties.getInt(312, 0);
	}

	public final int getDashStyle() {
		// LineStyler uses this as a pattern selector: 0 means solid, and 11 switches to the array
		// from getCustomDash.
		return properties.getInt(313, 0);
	}

	public final float[] getCustomDash() {
		return (float[]) properties.get(314);
	}

	public final int getJoinStyle() {
		// With LineStyler's mapping, the default of 2 gives a round join.
		return properties.getInt(315, 2);
	}

	public final int getCapStyle() {
		// With LineStyler's mapping, the default of 2 gives a butt cap.
		return properties.getInt(316, 2);
	}

	public final ArrowHead getHeadArrow() {
		return (ArrowHead) properties.get(317);
	}

	public final ArrowHead getTailArrow() {
		return (ArrowHead) properties.get(318);
	}

	public final int getBackColor() {
		return properties.getInt(310, 0xFFFFFF);
	}

	public final void setHeadArrow(ArrowHead head) {
		properties.set(317, head);
	}

	public final void setCustomDash(float[] dash) {
		properties.set(314, dash);
	}

	public final void setTailArrow(ArrowHead tail) {
		properties.set(318, tail);
	}

	public final void setFill(ShapeStyle2 value) {
		properties.set(319, value);
	}

	public final void setDashStyle(int dash) {
		properties.setInt(313, dash);
	}

	public final void setJoinStyle(int join) {
		properties.setInt(315, join);
	}

	public final void setCapStyle(int cap) {
		properties.setInt(316, cap);
	}

	public final int getColor() {
		return properties.getInt(307, 0);
	}

	public final int getType() {
		return properties.getInt(311, 0);
	}

	public final float getWidth() {
		return properties.getFloat(308, 0);
	}

	public final void setColor(int value) {
		properties.setInt(307, value);
	}

	public final void setType(int value) {
		properties.setInt(311, value);
	}

	public final void setWidth(float value) {
		properties.setFloat(308, value);
	}

	/** 设置箭头样式 */
	public final void setHeadArrow(int type, int width, int length) {
		ArrowHead ah = new ArrowHead(type, width, length);
		properties.set(317, ah);
	}

	/**
	 * Replaces any earlier tail arrow under the same key as setTailArrow(ArrowHead).
	 */
	public final void setTailArrow(int type, int width, int length) {
		ArrowHead ah = new ArrowHead(type, width, length);
		properties.set(318, ah);
	}
}
