/*
 * A gradient fill whose angle, scale and stop list sit in the inherited property store;
 * getDirection reduces the angle to one of four direction codes.
 */
package unnamed;

public final class GradientFill extends ShapeStyle2 {
	ColorStops stops = null;

	public final float getAngle() {
		return properties.getFloat(291,
				0);
	}

	public final float getScale() {
		return properties.getFloat(292,
				0);
	}

	public final ColorStops getStops() {
		return (ColorStops) properties.get(295);
	}

	// maps the angle, folded into [0, 180), onto one of four directions
	public final int getDirection() {
		float a = getAngle();
		a += 180;
		// Java's % keeps the sign of its left operand. For example, -30 becomes 150 and returns 2,
		// 200 becomes 20 and returns 1, and -200 becomes -20, which is below 45 and returns 1.
		a %= 180;
		if (a < 45)
			return 1;
		if (a < 90)
			return 3;
		if (a < 135)
			return 0;
		return 2;
	}

	public final void setAngle(float angle) {
		properties.setFloat(291, angle);
	}

	public final void setScale(float scale) {
		properties.setFloat(292, scale);
	}

	public final void setStops(ColorStops colors) {
		properties.set(295, colors);
	}
}
