/*
 * Abstract view of document-wide settings such as zoom, default tab stop, schemes, languages,
 * compression and page flags. ZoomMode and CompressionMode map int codes to constants through a
 * static table, and EastAsianLanguage maps names the same way; each table starts null. Setup must
 * call initValues first, then register each constant, before any lookup. Registering or looking up
 * earlier throws NullPointerException.
 */
package unnamed;

public abstract class DocumentSettings {

	public enum ZoomMode {
		NONE,
		FULLPAGE,
		BESTFIT,
		TESTFIT;

		/**
		 * Throws NullPointerException if initValues has not run yet, because valueMap is still
		 * null.
		 */
		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<ZoomMode> valueMap;

		public static ZoomMode fromValue(int i) {
			return valueMap.get(i);
		}

		/**
		 * Replaces the table with an empty one, so any codes registered before this call are
		 * dropped.
		 */
		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public enum CompressionMode {
		DONOT_COMPRESS,
		COMPRESSPUNCTUATION,
		COMPRESSPUNCTUATIONANDJAPANESEKANA;

		public final void registerValue(int i) {
			valueMap.put(i, this);
		}

		private static IntKeyedMap<CompressionMode> valueMap;

		public static CompressionMode fromValue(int i) {
			return valueMap.get(i);
		}

		public static void initValues() {
			valueMap = new IntKeyedMap<>();
		}

		public static boolean isInitialized() {
			return valueMap != null;
		}
	}

	public enum EastAsianLanguage {
		LANG_ZH_CN,
		LANG_ZH_TW,
		LANG_JA_JP,
		LANG_KO_KR;

		/**
		 * Keys by language name instead of an int code, and still needs initValues to have run
		 * first.
		 */
		public final void registerName(String name) {
			languageMap.put2(name, this);
		}

		private static StringKeyMap<EastAsianLanguage> languageMap;

		public static void initValues() {
			languageMap = new StringKeyMap<>();
		}

		public static boolean isInitialized() {
			return languageMap != null;
		}

		public static EastAsianLanguage fromName(String name) {
			return languageMap.get(name);
		}
	}

	/**
	 * Not static, so each instance needs an enclosing DocumentSettings object. Both fields start
	 * null until they are set.
	 */
	public final class ZoomSetting {
		public Float zoomPercent = null;
		public ZoomMode zoomMode = null;
	}

	public abstract ZoomSetting getZoom();

	public abstract Long getDefaultTabStop();

	public abstract String getFontScheme();

	public abstract String getColorScheme();

	public abstract EastAsianLanguage getLanguage();

	public abstract EastAsianLanguage getAsianLanguage();

	public abstract CompressionMode getCompression();

	public abstract Boolean isEvenAndOdd();

	public abstract Boolean isMirror();

	public abstract Boolean isGutterAtTop();

	public abstract Boolean isDisplayBackground();

	public abstract Boolean isHideSpelling();

	public abstract Boolean isEmbedFonts();

	public abstract Long getRevision();

	public abstract Long getListSeparatorPos();
}
