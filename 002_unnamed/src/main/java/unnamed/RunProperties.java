/*
 * Abstract set of character-run formatting getters: weight, underline, colour, caps, strike,
 * effects, size, position and linked objects. Most getters return a boxed Boolean or Long, so
 * callers must check for null before unboxing. Five of the six nested enums resolve int codes
 * through their own static table. Each table is null until initValues runs, is filled by
 * registerValue and is read by fromValue. StrikeType has no such table and can be reached only by
 * name or ordinal.
 */
package unnamed;

public abstract class RunProperties {

	/**
	 * Plain enum with no code table, so there is no fromValue lookup for it.
	 */
	public enum StrikeType {
		NONE,
		STRIKE,
		DOUBLESTRIKE
	}

	public enum EmphasisMark {
		NONE,
		DOT,
		COMMA,
		CIRCLE,
		UNDER_DOT;

		/**
		 * Must be called after initValues; otherwise valueMap is null and put throws
		 * NullPointerException.
		 */
		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<EmphasisMark> valueMap;

		/**
		 * Looks up the constant registered under i in this enum's own table.
		 */
		public static EmphasisMark fromValue(int i) {
			return valueMap.get(i);
		}

		/**
		 * Replaces the table with an empty one. Calling it after registration drops every code
		 * registered so far.
		 */
		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	/**
	 * Eighteen underline styles ending with NONE. Each one can be reached by code only after its
	 * registerValue call.
	 */
	public enum UnderlinePattern {
		SINGLE,
		WORDS,
		DOUBLE,
		THICK,
		DOTTED,
		DOTTED_HEAVY,
		DASH,
		DASHED_HEAVY,
		DASH_LONG,
		DASH_LONG_HEAVY,
		DOT_DASH,
		DASH_DOT_HEAVY,
		DOT_DOT_DASH,
		DASH_DOT_DOT_HEAVY,
		WAVE,
		WAVY_HEAVY,
		WAVY_DOUBLE,
		NONE;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<UnderlinePattern> valueMap;

		public static UnderlinePattern fromValue(int i) {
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
	 * Kept apart from FormatProperties.VerticalAlignment because its table is separate, so codes
	 * must be registered here too.
	 */
	public enum VerticalAlignmentType {
		BASELINE,
		SUPERSCRIPT,
		SUBSCRIPT;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<VerticalAlignmentType> valueMap;

		public static VerticalAlignmentType fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public enum TextEffect {
		BLINKBACKGROUND,
		LIGHTS,
		ANTSBLACK,
		ANTSRED,
		SHIMMER,
		SPARKLE,
		NONE;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<TextEffect> valueMap;

		public static TextEffect fromValue(int i) {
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
	 * Sixteen named colours plus NONE, each resolvable by int code once registered.
	 */
	public enum FontColor {
		BLACK,
		BLUE,
		CYAN,
		GREEN,
		MAGENTA,
		RED,
		YELLOW,
		WHITE,
		DARK_BLUE,
		DARK_CYAN,
		DARK_GREEN,
		DARK_MAGENTA,
		DARK_RED,
		DARK_YELLOW,
		DARK_GRAY,
		LIGHT_GRAY,
		NONE;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<FontColor> valueMap;

		public static FontColor fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public abstract Boolean isBold();

	public abstract ShadingProperties getShading();

	public abstract String getFontName();

	public abstract Boolean isUnderline();

	public abstract Long getKerning();

	public abstract String getLanguage();

	/**
	 * Returns an EmphasisMark constant: NONE, DOT, COMMA, CIRCLE or UNDER_DOT.
	 */
	public abstract EmphasisMark getUnderlineStyle();

	public abstract VerticalAlignmentType getVerticalAlignment();

	/**
	 * Returns a FontColor constant, either one of sixteen named colours or NONE.
	 */
	public abstract FontColor getUnderlineColor();

	public abstract Boolean isCaps();

	public abstract Long getCharacterSpacing();

	public abstract Long getScale();

	public abstract Boolean isSmallCaps();

	public abstract Boolean isStrikeThrough();

	public abstract Boolean isDoubleStrike();

	public abstract Boolean isOutline();

	public abstract Boolean isShadow();

	public abstract Boolean isEmboss();

	public abstract Boolean isImprint();

	public abstract Boolean isHidden();

	/**
	 * Returns a TextEffect constant, for example SHIMMER or NONE.
	 */
	public abstract TextEffect getEmphasis();

	public abstract BracketSettings getTextEffect();

	public abstract Long getPosition();

	public abstract Long getSize();

	public abstract BorderEdge getEastAsianLayout();

	public abstract NamedValue getBorder();

	public abstract HighlightSettings getHighlightSettings();

	public abstract LanguageTag getPathSettings();

	public abstract CaptionTextHolder getTabs();

	public abstract TextValueHolder getFrame();

	public abstract FontSet getLanguageSettings();

	public abstract Boolean isRtl();

	public abstract Boolean isComplexScript();

	public abstract Boolean isNoProof();

	public abstract Boolean isWebHidden();

	public abstract Boolean isSpecVanish();

	public abstract Boolean isOMath();

	public abstract StrikeType getStrikeType();

	public abstract UnderlinePattern getUnderlinePattern();

	public abstract String getStyleId();

	public abstract Long getWidth();

	public abstract Long getHeight();

	public abstract Long getOffset();

	public abstract ImageRef getTextFrame();

	public abstract ThemeColor2 getSymbol();

	public abstract NamedValue2 getPicture();

	public abstract NamedValue3 getFieldCode();

	public abstract NamedValue4 getFormField();

	public abstract ColorRef getRubyRef();

	public abstract Boolean isBidi();

	public abstract String getAltText();

	public abstract String getTitle();

	public abstract String getDescription();
}
