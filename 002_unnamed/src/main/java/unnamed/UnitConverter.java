/*
 * Converts integers to and from a scale where 100000 is full, truncating each result toward zero.
 */
package unnamed;

/** 单位转换工具 */
public final class UnitConverter {

	/** 按 100000 为满值的比例换算，结果不超过 theoryMax */
	public static int scaleClamped(int base, float pixelPerInch, int theoryMax) {
		// Example: base 50000 at 1.0 pixel per inch with max 200 gives 200 × 0.5 = 100. Any larger
		// result is capped at theoryMax.
		int size = (int) (theoryMax * pixelPerInch * (base / 100000f));
		return size < theoryMax ? size : theoryMax;
	}

	/** 换算为以 100000 为满值的比例 */
	public static int toFraction(int value, float pixelPerInch, int base) {
		// Inverse of scaleClamped before capping: value 100 with base 200 at 1.0 gives 50000.
		return (int) (value / (base * pixelPerInch) * 100000);
	}

	/** 角度换算为最大值 100000 百分比 */
	public static int angleToPercent(int angle) {
		// A full turn is 21600 angle units here, so 10800 maps to 50000.
		return (int) (100000d * angle / (60 * 360));
	}

	/** 百分比转换为角度表示 */
	public static int percentToAngle(int percent) {
		// Inverse of angleToPercent: 50000 maps back to 10800.
		return (int) (60 * 360d * percent / 100000);
	}
}
