/*
 * Solid colour fill: a ShapeStyle2 created with style code 0, optionally given its colour.
 */
package unnamed;

/** 纯色填充 */
public final class SolidFill extends ShapeStyle2 {

	public SolidFill() {
		super(0);
	}

	public SolidFill(int color) {
		super(0);
		setColor(color);
	}
}
