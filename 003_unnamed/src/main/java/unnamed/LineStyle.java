/*
 * Stores a line's drawing settings behind plain setters and getters. No setter checks its value,
 * so any short or int, including negative ones, is kept as given. Every field starts at zero or
 * false except zScale, which starts at 1. The class keeps no other state, and no call order is
 * needed.
 */
package unnamed;

public final class LineStyle extends ChartElement {
	private short lineWidth;
	private short dashIndex;
	private short capIndex;
	private short joinIndex;
	/**
	 * Starts at 1 rather than 0, so a style whose z scale is never set still reads 1 through
	 * getZScale.
	 */
	private short zScale = 1;

	private int colorValue;
	private int alpha;

	private boolean smooth;
	private boolean antialiased;
	private boolean hairline;

	public final void setLineWidth(short lineWidth) {
		this.lineWidth = lineWidth;
	}

	public final void setDashIndex(short dashIndex) {
		this.dashIndex = dashIndex;
	}

	public final void setCapIndex(short capIndex) {
		this.capIndex = capIndex;
	}

	public final void setJoinIndex(short joinIndex) {
		this.joinIndex = joinIndex;
	}

	public final void setZScale(short zScale) {
		this.zScale = zScale;
	}

	public final void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public final void setAntialiased(boolean antialiased) {
		this.antialiased = antialiased;
	}

	public final void setHairline(boolean hairline) {
		this.hairline = hairline;
	}

	/**
	 * Kept as the raw int given; no packing or range is applied here.
	 */
	public final void setColorValue(int colorValue) {
		this.colorValue = colorValue;
	}

	/**
	 * No range such as 0 to 255 is enforced; the value is stored and returned unchanged.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public final short getDashIndex() {
		return dashIndex;
	}

	public final short getCapIndex() {
		return capIndex;
	}

	public final short getJoinIndex() {
		return joinIndex;
	}

	public final short getZScale() {
		return zScale;
	}

	public final int getColorValue() {
		return colorValue;
	}

	public final boolean isSmooth() {
		return smooth;
	}

	public final boolean isAntialiased() {
		return antialiased;
	}

	public final boolean isHairline() {
		return hairline;
	}

	public final int getAlpha() {
		return alpha;
	}
}
