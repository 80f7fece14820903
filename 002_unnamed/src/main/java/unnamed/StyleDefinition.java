/*
 * Abstract style entry exposing its type, name, id, base style, run and paragraph properties,
 * table properties and numbering references. StyleType maps int codes to its four kinds through a
 * static table that initValues creates.
 */
package unnamed;

public abstract class StyleDefinition {

	public enum StyleType {
		PARAGRAPH,
		CHARACTER,
		TABLE,
		NUMBERING;

		private StyleType() {
		}

		private StyleType(int i) {
			initValues();
			registerValue(i);
		}

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<StyleType> valueMap;

		/**
		 * Needs initValues and registerValue to have run first, or the null table throws
		 * NullPointerException.
		 */
		public static StyleType fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public abstract ExtendedRunStyle getRunProperties();

	public abstract StyleType getStyleType();

	public abstract boolean isDefault();

	public abstract String getStyleName();

	public abstract String getBasedOn();

	public abstract StyleBase getParagraphStyle();

	public abstract TableProperties getTableProperties();

	public abstract CellFormatDefinition getLinkedStyle();

	public abstract TableStyle2[] getNumberingRefs();

	public abstract String getId();

	public abstract String getName();
}
