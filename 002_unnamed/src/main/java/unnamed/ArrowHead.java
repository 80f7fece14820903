/*
 * Holds an arrowhead's type together with width and length levels, and turns each level into a
 * multiplier on a base size. For example, scaleWidth(3) with width level 1 gives 2.8 × 3 = 8.4.
 */
package unnamed;

/**
 * 箭头
 */
public final class ArrowHead {

	/** 箭头类型 */
	int type = 0;

	/** 宽度等级 */
	int width = 1;

	/** 长度等级 */
	int length = 1;

	public ArrowHead(int type, int width, int len) {
		this.type = type;
		this.width = width;
		this.length = len;
	}

	/**
	 * Level 0 maps to 2.0, 1 to 2.8 and 2 to 4.8; any other level, including negatives, falls back
	 * to 1.0.
	 */
	private static float sizeFactor(int size) {
		float factor = 1.0f;
		switch (size) {
			case 0:
				factor = 2.0f;
				break;
			case 1:
				factor = 2.8f;
				break;
			case 2:
				factor = 4.8f;
				break;
		}
		return factor;
	}

	public final int getType() {
		return type;
	}

	public final float scaleWidth(float base) {
		return sizeFactor(this.width) * base;
	}

	public final float scaleLength(float base) {
		return sizeFactor(this.length) * base;
	}

	public final int getLength() {
		return length;
	}

	public final int getWidth() {
		return width;
	}
}
