/*
 * The base style for fills and labels. Kind, scales, anchor rectangle and colors are all held in
 * the property store inherited from PropertyItem, each under its own integer key, and none of
 * these keys overlaps the ones GradientFill and Label use. Getters fall back to defaults for unset
 * keys: kind 0, scales 0, and 0xFFFFFF for both colors. The int constructor only records the kind.
 */
package unnamed;

public abstract class ShapeStyle2 extends PropertyItem {
	public ShapeStyle2() {
		super();
	}

	public ShapeStyle2(int type) {
		setKind(type);
	}

	public final int getKind() {
		return properties.getInt(275, 0);
	}

	public final float getScaleX() {
		return properties.getFloat(280,
				0);
	}

	public final float getScaleY() {
		return properties.getFloat(281,
				0);
	}

	public final BoundsRect getAnchor() {
		return (BoundsRect) properties.get(285);
	}

	public final int getBorderColor() {
		return properties.getInt(290, 0xFFFFFF);
	}

	public final void setScaleX(float zoom) {
		properties.setFloat(280, zoom);
	}

	public final void setScaleY(float zoom) {
		properties.setFloat(281, zoom);
	}

	public final void setKind(int kind) {
		properties.setInt(275, kind);
	}

	public final void setBorderColor(int color) {
		properties.setInt(290, color);
	}

	public final int getColor() {
		return properties.getInt(289, 0xFFFFFF);
	}

	public final void setAnchor(BoundsRect orig) {
		properties.set(285, orig);
	}

	public final void setColor(int forecolor) {
		properties.setInt(289, forecolor);
	}
}
