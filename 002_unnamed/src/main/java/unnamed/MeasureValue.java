/*
 * Pairs a unit with a Float amount. The unit enum resolves int codes through a static table that
 * initValues sets up.
 */
package unnamed;

public abstract class MeasureValue {

	public enum MeasureUnit {
		NIL,
		PCT,
		DXA,
		AUTO;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<MeasureUnit> valueMap;

		/**
		 * Throws NullPointerException if initValues has not run yet.
		 */
		public static MeasureUnit fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public abstract MeasureUnit getUnit();

	public abstract Float getAmount();
}
