/*
 * Abstract getters for paragraph, frame and table-cell formatting: indents, spacing,
 * justification, padding, spans and form flags. Nearly every getter returns a boxed Long or
 * Boolean. An implementation may therefore return null, and callers that unbox the result must
 * check it first. The four nested enums share one pattern: a static int-to-constant table that is
 * null until initValues runs, is filled by registerValue and is read by fromValue.
 */
package unnamed;

public abstract class FormatProperties {

	public enum LineSpanMode {
		NONE,
		ALLLINES,
		FIRSTANDLASTLINE,
		FIRSTLINEONLY,
		LASTLINEONLY;

		/**
		 * Adds this constant under code i. It must follow initValues, or it dereferences a null
		 * table.
		 */
		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<LineSpanMode> valueMap;

		/**
		 * Returns the constant registered for i. Calling it before initValues throws
		 * NullPointerException.
		 */
		public static LineSpanMode fromValue(int i) {
			return valueMap.get(i);
		}

		/**
		 * Creates a fresh empty table and discards earlier registrations, so call it once before
		 * any registerValue.
		 */
		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		/**
		 * Lets setup code check whether initValues has already run, so the table is not reset
		 * after registration.
		 */
		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	/**
	 * Three spacing rules, each reachable by int code once registered in this enum's own table,
	 * separate from the other enums' tables.
	 */
	public enum LineSpacingRule {
		AUTO,
		EXACT,
		AT_LEAST;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<LineSpacingRule> valueMap;

		public static LineSpacingRule fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	/**
	 * Twelve alignment values, including the kashida and Thai distribution variants. A code maps
	 * here only after its constant has been registered.
	 */
	public enum JustificationType {
		START,
		CENTER,
		END,
		BOTH,
		MEDIUM_KASHIDA,
		DISTRIBUTE,
		NUM_TAB,
		HIGH_KASHIDA,
		LOW_KASHIDA,
		THAI_DISTRIBUTE,
		LEFT,
		RIGHT;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<JustificationType> valueMap;

		public static JustificationType fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	/**
	 * Has its own table, distinct from RunProperties.VerticalAlignmentType, so codes registered
	 * there do not resolve here.
	 */
	public enum VerticalAlignment {
		TOP,
		CENTER,
		BASELINE,
		BOTTOM,
		AUTO;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<VerticalAlignment> valueMap;

		public static VerticalAlignment fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public abstract FormatRegistries.TextDirection getBorderStyle();

	public abstract ShadingProperties getShading();

	public abstract EdgeSet getFrameProperties();

	public abstract TextBoxHolder getNumbering();

	public abstract String getFontName();

	public abstract JustificationType getJustification();

	public abstract VerticalAlignment getVerticalAlignment();

	public abstract Boolean isKeepLines();

	public abstract Long getIndentLeft();

	public abstract Long getIndentRight();

	public abstract Long getIndentFirstLine();

	public abstract Boolean isPageBreakBefore();

	public abstract Boolean isWidowControl();

	public abstract Boolean isKeepNext();

	public abstract Boolean isContextualSpacing();

	public abstract Boolean isAutoSpaceDE();

	public abstract Boolean isAutoSpaceDN();

	public abstract Boolean isBidi();

	public abstract Boolean isSuppressAutoHyphens();

	public abstract Long getSpacingBefore();

	public abstract Boolean isAdjustRightInd();

	public abstract Boolean isSnapToGrid();

	public abstract LineSpanMode getLineSpanMode();

	public abstract TextWrap getTabs();

	public abstract Boolean isSuppressLineNumbers();

	public abstract Boolean isSuppressOverlap();

	public abstract Long getSpacingAfter();

	public abstract Long getLineSpacing();

	public abstract Long getHangingIndent();

	public abstract Boolean isAutoSpacing();

	public abstract Long getOutlineLevel();

	public abstract Long getWidth();

	public abstract Long getHeight();

	public abstract Long getMinHeight();

	public abstract Long getMaxHeight();

	public abstract Long getColumnSpan();

	public abstract Long getRowSpan();

	public abstract Long getGridCol();

	public abstract Boolean isTableHeader();

	public abstract Long getTopPadding();

	public abstract Long getBottomPadding();

	public abstract LineSpacingRule getLineSpacingRule();

	public abstract Long getLeftPadding();

	public abstract Boolean isVisible();

	public abstract Long getRightPadding();

	public abstract Long getSpacingPixels();

	public abstract TableGridHolder getCellMargins();

	public abstract ShapeBase3 getFooter();

	public abstract Boolean isEnabled();

	public abstract Boolean isLocked();

	public abstract Boolean isRequired();

	public abstract Boolean isPrinted();
}
