/*
 * Shading described by foreground and background DroppedCap values and a pattern type.
 * ShadingPattern codes resolve through a static table, which initValues must create before
 * registerValue or fromValue is used.
 */
package unnamed;

public abstract class ShadingProperties {

	/**
	 * Thirty-eight patterns: NIL, CLEAR and SOLID, twelve stripe and cross styles, and
	 * twenty-three percentage fills.
	 */
	public enum ShadingPattern {
		NIL,
		CLEAR,
		SOLID,
		HORZ_STRIPE,
		VERT_STRIPE,
		REVERSE_DIAG_STRIPE,
		DIAG_STRIPE,
		HORZ_CROSS,
		DIAG_CROSS,
		THIN_HORZ_STRIPE,
		THIN_VERT_STRIPE,
		THIN_REVERSE_DIAG_STRIPE,
		THIN_DIAG_STRIPE,
		THIN_HORZ_CROSS,
		THIN_DIAG_CROSS,
		PCT_5,
		PCT_10,
		PCT_12,
		PCT_15,
		PCT_20,
		PCT_25,
		PCT_30,
		PCT_35,
		PCT_37,
		PCT_40,
		PCT_45,
		PCT_50,
		PCT_55,
		PCT_60,
		PCT_62,
		PCT_65,
		PCT_70,
		PCT_75,
		PCT_80,
		PCT_85,
		PCT_87,
		PCT_90,
		PCT_95;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<ShadingPattern> valueMap;

		public static ShadingPattern fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public abstract DroppedCap getForeground();

	public abstract DroppedCap getBackground();

	public abstract ShadingPattern getPatternType();
}
