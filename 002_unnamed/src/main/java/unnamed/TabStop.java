/*
 * A tab stop made of a leader, an alignment and a boxed Long position. Both enums resolve int
 * codes through their own static tables, which initValues creates and registerValue fills.
 */
package unnamed;

public abstract class TabStop {

	public enum TabAlignment {
		CLEAR,
		LEFT,
		CENTER,
		RIGHT,
		DECIMAL,
		BAR,
		NUM;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<TabAlignment> valueMap;

		public static TabAlignment fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public enum TabLeader {
		NONE,
		DOT,
		HYPHEN,
		UNDERSCORE,
		HEAVY,
		MIDDLE_DOT;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<TabLeader> valueMap;

		/**
		 * Returns a leader only after initValues and registerValue have run for TabLeader.
		 * TabAlignment's table is separate.
		 */
		public static TabLeader fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public abstract TabLeader getLeader();

	public abstract TabAlignment getAlignment();

	public abstract Long getPosition();
}
