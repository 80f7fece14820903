package unnamed;

/**
 * Names of the encodings that the CodecMode state tables recognise: ISO-2022-CN (class stride 9,
 * ESC ) C), ISO-2022-JP (stride 10, ESC $ ( @ B D I J), ISO-2022-KR (stride 6, ESC $ ) C, SO/SI),
 * Shift_JIS (stride 6, lead bytes 0x81-0x9F and 0xE0-0xFC) and UTF-8 (stride 16).
 */
public final class ModeTables {
	public static final String MODE_ZERO_NAME = "ISO-2022-CN";
	public static final String MODE_ONE_NAME = "ISO-2022-JP";
	public static final String MODE_TWO_NAME = "ISO-2022-KR";
	public static final String MODE_FOUR_NAME = "SHIFT_JIS";
	public static final String MODE_FIVE_NAME = "UTF-8";
}
