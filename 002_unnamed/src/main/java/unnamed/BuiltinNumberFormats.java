/*
 * Holds one process-wide table of spreadsheet number format strings indexed by format id. The
 * static initializer seeds it with entries that do not depend on language, and
 * applyLanguageFormats rewrites it in place for a chosen language. The initializer leaves ids 14,
 * 22, 27 to 36 and 50 to 58 null, so readers of getBuiltinFormats must call applyLanguageFormats
 * first or they get null at those slots. Each call writes a common set of entries derived from the
 * language's default date pattern. For five specific languages it then overwrites a wider set,
 * including currency and accounting formats. isDateTimeFormat and isBelowLimit classify ids
 * without reading the table.
 */
package unnamed;

public final class BuiltinNumberFormats {
	/**
	 * Fixed at 59 slots, ids 0 to 58. The same array is returned by getBuiltinFormats and mutated
	 * by applyLanguageFormats, so every holder of the reference sees the values of the most recent
	 * language applied.
	 */
	private static final String[] builtinFormats = new String[59];

	static {
		// Ids 23 to 26 and 37 to 40 set here are replaced on every applyLanguageFormats call. Ids
		// 0 to 4, 9 to 13, 15 to 21 and 45 to 49 keep these values permanently, and 5 to 8 and 41
		// to 44 change only for the five special languages.
		builtinFormats[0] = "General";
		builtinFormats[1] = "0";
		builtinFormats[2] = "0.00";
		builtinFormats[3] = "#,##0";
		builtinFormats[4] = "#,##0.00";
		builtinFormats[5] = "\"$\"#,##0_);(\"$\"#,##0)";
		builtinFormats[6] = "\"$\"#,##0_);[Red](\"$\"#,##0)";
		builtinFormats[7] = "\"$\"#,##0.00_);(\"$\"#,##0.00)";
		builtinFormats[8] = "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)";
		builtinFormats[9] = "0%";
		builtinFormats[10] = "0.00%";
		builtinFormats[11] = "0.00E+00";
		builtinFormats[12] = "# ?/?";
		builtinFormats[13] = "# ??/??";
		// Notice gap
		builtinFormats[15] = "d-mmm-yy";
		builtinFormats[16] = "d-mmm";
		builtinFormats[17] = "mmm-yy";
		builtinFormats[18] = "h:mm AM/PM";
		builtinFormats[19] = "h:mm:ss AM/PM";
		builtinFormats[20] = "h:mm";
		builtinFormats[21] = "h:mm:ss";
		// Gap. Local date/time.
		builtinFormats[23] = "$#,##0_);($#,##0)";
		builtinFormats[24] = "$#,##0_);[Red]($#,##0)";
		builtinFormats[25] = "$#,##0.00_);($#,##0.00)";
		builtinFormats[26] = "$#,##0.00_);[Red]($#,##0.00)";
		// Gap. Local date/time.
		builtinFormats[37] = "#,##0_);(#,##0)";
		builtinFormats[38] = "#,##0_);[Red](#,##0)";
		builtinFormats[39] = "#,##0.00_);(#,##0.00)";
		builtinFormats[40] = "#,##0.00_);[Red](#,##0.00)";
		builtinFormats[41] = "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)";
		builtinFormats[42] = "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)";
		builtinFormats[43] = "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)";
		builtinFormats[44] = "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)";
		builtinFormats[45] = "mm:ss";
		builtinFormats[46] = "[h]:mm:ss";
		builtinFormats[47] = "mm:ss.0";
		builtinFormats[48] = "##0.0E+0";
		builtinFormats[49] = "@";
	}

	/**
	 * Returns the table of builtin number formats, indexed by format id.
	 */
	public static String[] getBuiltinFormats() {
		// Returns the live array rather than a copy, so a caller that writes into it changes the
		// table for all later readers. Until applyLanguageFormats has run, the slots the
		// initializer skipped hold null.
		return builtinFormats;
	}

	/**
	 * Applies language specific modifications to the builtin number formats.
	 * 
	 * @param language
	 *            the target language
	 */
	public static void applyLanguageFormats(LanguageId language) {
		String defaultFormat;
		// The exact Russian, Portuguese and Swedish constants pick their pattern directly. Every
		// other language falls to the default branch, which compares primary ids so that regional
		// variants share a pattern. For example, any language whose primary id equals German's
		// yields dd.mm.yyyy, while Brazilian Portuguese is matched as an exact constant and yields
		// dd/mm/yyyy.
		switch (language) {
		case LANGUAGE_RUSSIAN:
			defaultFormat = "dd.mm.yyyy";
			break;
		case LANGUAGE_PORTUGUESE:
			defaultFormat = "dd-mm-yyyy";
			break;
		case LANGUAGE_SWEDISH:
			defaultFormat = "yyyy-mm-dd";
			break;
		default:
			defaultFormat = "m/d/yyyy";
			short code = language.getPrimaryId();
			// English, and any primary id not tested below, keeps m/d/yyyy.
			if (code != LanguageId.LANGUAGE_ENGLISH.getPrimaryId()) {
				if (code == LanguageId.LANGUAGE_FRENCH.getPrimaryId() || code == LanguageId.LANGUAGE_SPANISH.getPrimaryId()
						|| code == LanguageId.LANGUAGE_ITALIAN.getPrimaryId()
						|| language == LanguageId.LANGUAGE_PORTUGUESE_BRAZILIAN) {
					defaultFormat = "dd/mm/yyyy";
				} else if (code == LanguageId.LANGUAGE_GERMAN.getPrimaryId()) {
					defaultFormat = "dd.mm.yyyy";
				} else if (code == LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA.getPrimaryId()) {
					defaultFormat = "dd/mm/yy";
				}
			}
		}

		// Id 22 is the short date followed by a short time, so German gives "dd.mm.yyyy h:mm".
		builtinFormats[14] = defaultFormat;
		builtinFormats[22] = defaultFormat + " h:mm";
		// These escaped dollar forms replace the initializer's ids 23 to 26 on every call, so the
		// unescaped versions exist only before the first call.
		builtinFormats[23] = "\\$#,##0_);\\(\\$#,##0\\)";
		builtinFormats[24] = "\\$#,##0_);[Red]\\(\\$#,##0\\)";
		builtinFormats[25] = "\\$#,##0.00_);\\(\\$#,##0.00\\)";
		builtinFormats[26] = "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)";

		// Ids 27 to 30 start as the plain short date for every language; only the five special
		// branches below give them distinct content.
		for (int i = 27; i <= 30; i++) {
			builtinFormats[i] = defaultFormat;
		}

		short code = language.getPrimaryId();
		String formatString;
		// The checks run in order and the first match wins. Japanese and Russian are matched as
		// exact constants and the rest by primary id; anything unmatched reuses the short date
		// pattern for the long date at id 31.
		if (code == LanguageId.LANGUAGE_CHINESE_TRADITIONAL.getPrimaryId() || language == LanguageId.LANGUAGE_JAPANESE) {
			formatString = "yyyy\"年\"M\"月\"d\"日\"";
		} else if (code == LanguageId.LANGUAGE_FRENCH.getPrimaryId() || code == LanguageId.LANGUAGE_ITALIAN.getPrimaryId()) {
			formatString = "dddd d MMMM yyyy";
		} else if (code == LanguageId.LANGUAGE_ENGLISH.getPrimaryId()) {
			formatString = "dddd\",\" MMMM dd\",\" yyyy";
		} else if (code == LanguageId.LANGUAGE_SPANISH.getPrimaryId()) {
			formatString = "dddd\",\" dd\"de \"MMMM\" de \"yyyy";
		} else if (code == LanguageId.LANGUAGE_PORTUGUESE.getPrimaryId()) {
			formatString = "dddd\",\" d\"de \"MMMM\" de \"yyyy";
		} else if (language == LanguageId.LANGUAGE_RUSSIAN) {
			formatString = "d MMMM yyyy \"r.\"";
		} else if (code == LanguageId.LANGUAGE_SWEDISH.getPrimaryId()) {
			formatString = "\"den \" d MMMM yyyy";
		} else if (code == LanguageId.LANGUAGE_GERMAN.getPrimaryId()) {
			formatString = "dddd\", \"d\". \"MMMM yyyy";
		} else if (code == LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA.getPrimaryId()) {
			formatString = "dd/MMMM/yyyy";
		} else {
			formatString = defaultFormat;
		}

		builtinFormats[31] = formatString;
					
		// Italian, Swedish, German, French and Portuguese (by primary id) and Mexican Spanish
		// (exactly) get a two-digit hour.
		String time = usesLeadingZeroHour(language) ? "hh:mm:ss" : "h:mm:ss";
		String amPm;
		// Only Saudi Arabic and Mexican Spanish get an AM/PM suffix at id 33. For every other
		// language, id 33 equals the time pattern used at ids 32, 34 and 35.
		switch (language) {
		case LANGUAGE_ARABIC_SAUDI_ARABIA:
			amPm = "h:mm:ss AM/PM";
			break;
		case LANGUAGE_SPANISH_MEXICAN:
			amPm = "hh:mm:ss AM/PM";
			break;
		default:
			amPm = usesLeadingZeroHour(language) ? "hh:mm:ss" : "h:mm:ss";
			break;
		}

		builtinFormats[32] = time;
		builtinFormats[33] = amPm;
		builtinFormats[34] = time;
		builtinFormats[35] = time;
		builtinFormats[36] = defaultFormat;
		// Ids 37 to 40 switch from the initializer's parenthesised negatives to a leading minus
		// sign; the Hong Kong branch below is the only one that puts the parentheses back.
		builtinFormats[37] = "#,##0;-#,##0";
		builtinFormats[38] = "#,##0;[Red]-#,##0";
		builtinFormats[39] = "#,##0.00;-#,##0.00";
		builtinFormats[40] = "#,##0.00;[Red]-#,##0.00";

		// Ids 50 to 58 default to the short date for languages outside the five special cases.
		for (int i = 50; i <= 58; i++) {
			builtinFormats[i] = defaultFormat;
		}

		// These branches only add to the common writes above. Ids 5 to 8 and 41 to 44 are written
		// nowhere else in this method, so after a call for one of these languages they keep its
		// currency values through later calls for other languages.
		if (language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
			builtinFormats[5] = "¥#,##0;¥-#,##0";
			builtinFormats[6] = "¥#,##0;[Red]¥-#,##0";
			builtinFormats[7] = "¥#,##0.00;¥-#,##0.00";
			builtinFormats[8] = "¥#,##0.00;[Red]¥-#,##0.00";
			builtinFormats[14] = "yyyy/m/d";
			builtinFormats[22] = "yyyy/m/d h:mm";
			builtinFormats[23] = "\\$#,##0_);\\(\\$#,##0\\)";
			builtinFormats[24] = "\\$#,##0_);[Red]\\(\\$#,##0\\)";
			builtinFormats[25] = "\\$#,##0.00_);\\(\\$#,##0.00\\)";
			builtinFormats[26] = "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)";

			// The loop fills 27 to 36 with the year-month pattern, and the assignments after it
			// overwrite 28 to 36. Only id 27 keeps the loop's value; id 36 is reassigned the same
			// string.
			for (int i = 27; i <= 36; i++) {
				builtinFormats[i] = "yyyy\"年\"m\"月\"";
			}

			builtinFormats[28] = "m\"月\"d\"日\"";
			builtinFormats[29] = "m\"月\"d\"日\"";
			builtinFormats[30] = "m-d-yy";
			builtinFormats[31] = "yyyy\"年\"m\"月\"d\"日\"";
			builtinFormats[32] = "h\"时\"mm\"分\"";
			builtinFormats[33] = "h\"时\"mm\"分\"ss\"秒\"";
			builtinFormats[34] = "上午/下午h\"时\"mm\"分\"";
			builtinFormats[35] = "上午/下午h\"时\"mm\"分\"ss\"秒\"";
			builtinFormats[36] = "yyyy\"年\"m\"月\"";
			builtinFormats[37] = "#,##0;-#,##0";
			builtinFormats[38] = "#,##0;[Red]-#,##0";
			builtinFormats[39] = "#,##0.00;-#,##0.00";
			builtinFormats[40] = "#,##0.00;[Red]-#,##0.00";
			builtinFormats[41] = "_ * #,##0_ ;_ * -#,##0 ;_ * \"-\"_ ;_ @_ ";
			builtinFormats[42] = "_ ¥* #,##0_ ;_ ¥* -#,##0 ;_ ¥* \"-\"_ ;_ @_ ";
			builtinFormats[43] = "_ * #,##0.00_ ;_ * -#,##0.00 ;_ * \"-\"??_ ;_ @_ ";
			builtinFormats[44] = "_ ¥* #,##0.00_ ;_ ¥* -#,##0.00 ;_ ¥* \"-\"??_ ;_ @_ ";

			// In the same way, only ids 50 and 52 keep the loop's year-month value, while 51 and
			// 53 to 58 are overwritten below.
			for (int i = 50; i <= 58; i++) {
				builtinFormats[i] = "yyyy\"年\"m\"月\"";
			}

			builtinFormats[51] = "m\"月\"d\"日\"";
			builtinFormats[53] = "m\"月\"d\"日\"";
			builtinFormats[54] = "m\"月\"d\"日\"";
			builtinFormats[55] = "上午/下午h\"时\"mm\"分\"";
			builtinFormats[56] = "上午/下午h\"时\"mm\"分\"ss\"秒\"";
			builtinFormats[57] = "yyyy\"年\"m\"月\"";
			builtinFormats[58] = "m\"月\"d\"日\"";
		} else if (language == LanguageId.LANGUAGE_KOREAN) {
			builtinFormats[5] = "₩#,##0_);(₩#,##0)";
			builtinFormats[6] = "₩#,##0_);[Red](₩#,##0)";
			builtinFormats[7] = "₩#,##0.00_);(₩#,##0.00)";
			builtinFormats[8] = "₩#,##0.00_);[Red](₩#,##0.00)";
			builtinFormats[14] = "yyyy-m-d";
			builtinFormats[22] = "yyyy-m-d h:mm";
			builtinFormats[23] = "\\$#,##0_);\\(\\$#,##0\\)";
			builtinFormats[24] = "\\$#,##0_);[Red]\\(\\$#,##0\\)";
			builtinFormats[25] = "\\$#,##0.00_);\\(\\$#,##0.00\\)";
			builtinFormats[26] = "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)";
			builtinFormats[27] = "yyyy\"年\" mm\"月\" dd\"日\"";
			builtinFormats[28] = "mm-dd";
			builtinFormats[29] = "mm-dd";
			builtinFormats[30] = "mm-dd-yy";
			builtinFormats[31] = "yyyy\"년\" mm\"월\" dd\"일\"";
			builtinFormats[32] = "h\"시\" mm\"분\"";
			builtinFormats[33] = "AM/PM h:mm:ss";
			builtinFormats[34] = "yyyy-mm-dd";
			builtinFormats[35] = "yyyy-mm-dd";
			builtinFormats[36] = "yyyy\"年\" mm\"月\" dd\"日\"";
			builtinFormats[37] = "#,##0;-#,##0";
			builtinFormats[38] = "#,##0;[Red]-#,##0";
			builtinFormats[39] = "#,##0.00;-#,##0.00";
			builtinFormats[40] = "#,##0.00;[Red]-#,##0.00";
			builtinFormats[41] = "_ * #,##0_ ;_ * -#,##0 ;_ * \"-\"_ ;_ @_ ";
			builtinFormats[42] = "_ ₩* #,##0_ ;_ ₩* -#,##0 ;_ ₩* \"-\"_ ;_ @_ ";
			builtinFormats[43] = "_ * #,##0.00_ ;_ * -#,##0.00 ;_ * \"-\"??_ ;_ @_ ";
			builtinFormats[44] = "_ ₩* #,##0.00_ ;_ ₩* -#,##0.00 ;_ ₩* \"-\"??_ ;_ @_ ";
			builtinFormats[50] = "yyyy\"年\" mm\"月\" dd\"日\"";
			builtinFormats[51] = "mm-dd";
			builtinFormats[52] = "yyyy-mm-dd";
			builtinFormats[53] = "yyyy-mm-dd";
			builtinFormats[54] = "mm-dd";
			builtinFormats[55] = "yyyy-mm-dd";
			builtinFormats[56] = "yyyy-mm-dd";
			builtinFormats[57] = "yyyy\"年\" mm\"月\" dd\"日\"";
			builtinFormats[58] = "mm-dd";
		} else if (language == LanguageId.LANGUAGE_JAPANESE) {
			builtinFormats[5] = "¥#,##0_);(¥#,##0)";
			builtinFormats[6] = "¥#,##0_);[Red](¥#,##0)";
			builtinFormats[7] = "¥#,##0.00_);(¥#,##0.00)";
			builtinFormats[8] = "¥#,##0.00_);[Red](¥#,##0.00)";
			builtinFormats[14] = "yyyy/m/d";
			builtinFormats[22] = "yyyy/m/d h:mm";
			builtinFormats[23] = "\\$#,##0_);\\(\\$#,##0\\)";
			builtinFormats[24] = "\\$#,##0_);[Red]\\(\\$#,##0\\)";
			builtinFormats[25] = "\\$#,##0.00_);\\(\\$#,##0.00\\)";
			builtinFormats[26] = "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)";
			builtinFormats[27] = "[$-411]ge.m.d";
			builtinFormats[28] = "[$-411]ggge\"年\"m\"月\"d\"日\"";
			builtinFormats[29] = "[$-411]ggge\"年\"m\"月\"d\"日\"";
			builtinFormats[30] = "m/d/yy";
			builtinFormats[31] = "yyyy\"年\"m\"月\"d\"日\"";
			builtinFormats[32] = "h\"時\"mm\"分\"";
			builtinFormats[33] = "h\"時\"mm\"分\"ss\"秒\"";
			builtinFormats[34] = "yyyy\"年\"m\"月\"";
			builtinFormats[35] = "m\"月\"d\"日\"";
			builtinFormats[36] = "[$-411]ge.m.d";
			builtinFormats[37] = "#,##0;-#,##0";
			builtinFormats[38] = "#,##0;[Red]-#,##0";
			builtinFormats[39] = "#,##0.00;-#,##0.00";
			builtinFormats[40] = "#,##0.00;[Red]-#,##0.00";
			builtinFormats[41] = "_ * #,##0_ ;_ * -#,##0 ;_ * \"-\"_ ;_ @_ ";
			builtinFormats[42] = "_ ¥* #,##0_ ;_ ¥* -#,##0 ;_ ¥* \"-\"_ ;_ @_ ";
			builtinFormats[43] = "_ * #,##0.00_ ;_ * -#,##0.00 ;_ * \"-\"??_ ;_ @_ ";
			builtinFormats[44] = "_ ¥* #,##0.00_ ;_ ¥* -#,##0.00 ;_ ¥* \"-\"??_ ;_ @_ ";
			builtinFormats[50] = "[$-411]ge.m.d";
			builtinFormats[51] = "[$-411]ggge\"年\"m\"月\"d\"日\"";
			builtinFormats[52] = "yyyy\"年\"m\"月\"";
			builtinFormats[53] = "m\"月\"d\"日\"";
			builtinFormats[54] = "[$-411]ggge\"年\"m\"月\"d\"日\"";
			builtinFormats[55] = "yyyy\"年\"m\"月\"";
			builtinFormats[56] = "m\"月\"d\"日\"";
			builtinFormats[57] = "[$-411]ge.m.d";
			builtinFormats[58] = "[$-411]ggge\"年\"m\"月\"d\"日\"";
		} else if (language == LanguageId.LANGUAGE_CHINESE_TRADITIONAL) {
			builtinFormats[5] = "$#,##0;$#,##0";
			builtinFormats[6] = "$#,##0;[Red]$#,##0";
			builtinFormats[7] = "$#,##0.00;$#,##0.00";
			builtinFormats[8] = "$#,##0.00;[Red]$#,##0.00";
			builtinFormats[14] = "yyyy/m/d";
			builtinFormats[22] = "yyyy/m/d h:mm";
			builtinFormats[23] = "\"\"US$\"\"#,##0_);\\(\"\"US$\"\"#,##0\\)";
			builtinFormats[24] = "\"\"US$\"\"#,##0_);[Red]\\(\"\"US$\"\"#,##0\\)";
			builtinFormats[25] = "\"\"US$\"\"#,##0.00_);\\(\"\"US$\"\"#,##0.00\\)";
			builtinFormats[26] = "\"\"US$\"\"#,##0.00_);[Red]\\(\"\"US$\"\"#,##0.00\\)";
			builtinFormats[27] = "[$-404]e/m/d";
			builtinFormats[28] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[29] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[30] = "m/d/yy";
			builtinFormats[31] = "yyyy\"年\"m\"月\"d\"日\"";
			builtinFormats[32] = "h\"時\"mm\"分\"";
			builtinFormats[33] = "AM/PM hh:mm:ss";
			builtinFormats[34] = "上午/下午h\"時\"mm\"分\"";
			builtinFormats[35] = "上午/下午h\"時\"mm\"分\"ss\"秒\"";
			builtinFormats[36] = "[$-404]e/m/d";
			builtinFormats[37] = "#,##0;-#,##0";
			builtinFormats[38] = "#,##0;[Red]-#,##0";
			builtinFormats[39] = "#,##0.00;-#,##0.00";
			builtinFormats[40] = "#,##0.00;[Red]-#,##0.00";
			builtinFormats[41] = "_ * #,##0_ ;_ * -#,##0 ;_ * \"-\"_ ;_ @_ ";
			builtinFormats[42] = "_ $* #,##0_ ;_ $* -#,##0 ;_ $* \"-\"_ ;_ @_ ";
			builtinFormats[43] = "_ * #,##0.00_ ;_ * -#,##0.00 ;_ * \"-\"??_ ;_ @_ ";
			builtinFormats[44] = "_ $* #,##0.00_ ;_ $* -#,##0.00 ;_ $* \"-\"??_ ;_ @_ ";
			builtinFormats[50] = "[$-404]e/m/d";
			builtinFormats[51] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[52] = "上午/下午h\"時\"mm\"分\"";
			builtinFormats[53] = "上午/下午h\"時\"mm\"分ss\"秒\"";
			builtinFormats[54] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[55] = "上午/下午h\"時\"mm\"分\"";
			builtinFormats[56] = "上午/下午h\"時\"mm\"分\"ss\"秒\"";
			builtinFormats[57] = "[$-404]e/m/d";
			builtinFormats[58] = "[$-404]e\"年\"m\"月\"d\"日\"";
		} else if (language == LanguageId.LANGUAGE_CHINESE_HONGKONG) {
			builtinFormats[5] = "$#,##0;$#,##0";
			builtinFormats[6] = "$#,##0;[Red]$#,##0";
			builtinFormats[7] = "$#,##0.00;$#,##0.00";
			builtinFormats[8] = "$#,##0.00;[Red]$#,##0.00";
			builtinFormats[14] = "d/m/yyyy";
			builtinFormats[22] = "yyyy/m/d h:mm";
			builtinFormats[23] = "\"\"US$\"\"#,##0_);\\(\"\"US$\"\"#,##0\\)";
			builtinFormats[24] = "\"\"US$\"\"#,##0_);[Red]\\(\"\"US$\"\"#,##0\\)";
			builtinFormats[25] = "\"\"US$\"\"#,##0.00_);\\(\"\"US$\"\"#,##0.00\\)";
			builtinFormats[26] = "\"\"US$\"\"#,##0.00_);[Red]\\(\"\"US$\"\"#,##0.00\\)";
			builtinFormats[27] = "[$-404]e/m/d";
			builtinFormats[28] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[29] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[30] = "m/d/yy";
			builtinFormats[31] = "yyyy\"年\"m\"月\"d\"日\"";
			builtinFormats[32] = "h\"時\"mm\"分\"";
			builtinFormats[33] = "h:mm:ss";
			builtinFormats[34] = "上午/下午h\"時\"mm\"分\"";
			builtinFormats[35] = "上午/下午h\"時\"mm\"分\"ss\"秒\"";
			builtinFormats[36] = "[$-404]e/m/d";
			// Unlike the other branches, Hong Kong uses parenthesised negatives for ids 37 to 40,
			// the same strings the static initializer set.
			builtinFormats[37] = "#,##0_);(#,##0)";
			builtinFormats[38] = "#,##0_);[Red](#,##0)";
			builtinFormats[39] = "#,##0.00_);(#,##0.00)";
			builtinFormats[40] = "#,##0.00_);[Red](#,##0.00)";
			builtinFormats[41] = "_ * #,##0_ ;_ * -#,##0 ;_ * \"-\"_ ;_ @_ ";
			builtinFormats[42] = "_ $* #,##0_ ;_ $* -#,##0 ;_ $* \"-\"_ ;_ @_ ";
			builtinFormats[43] = "_ * #,##0.00_ ;_ * -#,##0.00 ;_ * \"-\"??_ ;_ @_ ";
			builtinFormats[44] = "_ $* #,##0.00_ ;_ $* -#,##0.00 ;_ $* \"-\"??_ ;_ @_ ";
			builtinFormats[50] = "[$-404]e/m/d";
			builtinFormats[51] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[52] = "上午/下午h\"時\"mm\"分\"";
			builtinFormats[53] = "上午/下午h\"時\"mm\"分ss\"秒\"";
			builtinFormats[54] = "[$-404]e\"年\"m\"月\"d\"日\"";
			builtinFormats[55] = "上午/下午h\"時\"mm\"分\"";
			builtinFormats[56] = "上午/下午h\"時\"mm\"分\"ss\"秒\"";
			builtinFormats[57] = "[$-404]e/m/d";
			builtinFormats[58] = "[$-404]e\"年\"m\"月\"d\"日\"";
		}
	}

	/**
	 * Compares primary ids, so every regional variant of Italian, Swedish, German, French and
	 * Portuguese qualifies. Spanish qualifies only as the exact Mexican constant. The result picks
	 * between the two-digit and one-digit hour for ids 32 to 35.
	 */
	private static boolean usesLeadingZeroHour(LanguageId language) {
		short code = language.getPrimaryId();
		return (code == LanguageId.LANGUAGE_ITALIAN.getPrimaryId() || code == LanguageId.LANGUAGE_SWEDISH.getPrimaryId()
				|| code == LanguageId.LANGUAGE_GERMAN.getPrimaryId() || code == LanguageId.LANGUAGE_FRENCH.getPrimaryId()
				|| code == LanguageId.LANGUAGE_PORTUGUESE.getPrimaryId() || language == LanguageId.LANGUAGE_SPANISH_MEXICAN);
	}

	/**
	 * These ranges cover the slots that applyLanguageFormats fills with dates and times, plus ids
	 * 15 to 21 and 45 to 47 from the initializer. The currency ids 23 to 26, which sit inside that
	 * span, are left out.
	 */
	public static final boolean isDateTimeFormat(int id) {
		// True only for 14 to 22, 27 to 36, 45 to 47 and 50 to 58; every other id returns false.
		return ((id >= 14) && (id <= 22)) || ((id >= 27) && (id <= 36)) || ((id >= 45) && (id <= 47))
				|| ((id >= 50) && (id <= 58));
	}

	/**
	 * Also true for negative ids and for 59 to 163, which lie outside the 59-slot table. A true
	 * result therefore does not mean the id can index the array from getBuiltinFormats.
	 */
	public static final boolean isBelowLimit(int id) {
		// anything under 164 is built-in
		return id < 164;
	}
}
