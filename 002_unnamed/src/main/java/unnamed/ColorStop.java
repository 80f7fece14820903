/*
 * A single gradient stop that pairs a position with an int color, both zero until set.
 */
package unnamed;

public final class ColorStop {
	public static float minPosition = 0;
	public static float maxPosition = 1;
	float position = 0;
	int color = 0;

	public final float getPosition() {
		return position;
	}

	public final void setPosition(float pos) {
		this.position = pos;
	}

	public final void setColor(int c) {
		this.color = c;
	}

	public final int getColor() {
		return color;
	}
}
