/*
 * Static helpers that turn numbers into text: four-digit uppercase hex for shorts, decimal for
 * ints, and six- or eight-digit uppercase hex for ARGB colors.
 */
package unnamed;

/**
 * 处理字符串与数值之间的转换, 16进制等转换的工具
 *
 */
public final class HexUtil {

	private static final char[] HEX_DIGITS = new char[] {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * 将一个short值转换成4位的16进制字符串表示
	 *
	 */
	public static String toHexShort(short s) {
		int i = s;
		// A negative short is shifted into 0..65535 so the four nibbles read its unsigned value;
		// -1 becomes 65535 and yields FFFF.
		if (i < 0)
			i += 65536;
		int b1 = (i >> 12) & 0xF;
		int b2 = (i >> 8) & 0xF;
		int b3 = (i >> 4) & 0xF;
		int b4 = i & 0xF;
		StringBuilder sb = new StringBuilder();
		sb.append(HEX_DIGITS[b1]).append(HEX_DIGITS[b2]).append(
				HEX_DIGITS[b3]).append(HEX_DIGITS[b4]);
		return sb.toString();
	}

	/**
	 * 将一个整形数据转换成字符串
	 * 
	 */
	public static String toString(int value) {
		return Integer.toString(value);
	}

	/**
	 * 将颜色的ARGB四个分量的值转换成16进制表示的字符串
	 *
	 */
	public static String toArgbHex(int argb) {
		StringBuilder sb = new StringBuilder();
		int b0 = (argb >> 24) & 0xFF;
		// The alpha byte is written only when it is non-zero, so 0xFF336699 gives FF336699 while
		// 0x00336699 gives only the six digits 336699.
		if(b0>0){
			int b1 = (argb >> 28) & 0xF;
			int b2 = (argb >> 24) & 0xF;
			sb.append(HEX_DIGITS[b1]);
			sb.append(HEX_DIGITS[b2]);
		}
		int b3 = (argb >> 20) & 0xF;
		int b4 = (argb >> 16) & 0xF;
		int b5 = (argb >> 12) & 0xF;
		int b6 = (argb >> 8) & 0xF;
		int b7 = (argb >> 4) & 0xF;
		int b8 = argb & 0xF;
		sb.append(HEX_DIGITS[b3]);
		sb.append(HEX_DIGITS[b4]);
		sb.append(HEX_DIGITS[b5]);
		sb.append(HEX_DIGITS[b6]);
		sb.append(HEX_DIGITS[b7]);
		sb.append(HEX_DIGITS[b8]);
		return sb.toString();
	}
}
