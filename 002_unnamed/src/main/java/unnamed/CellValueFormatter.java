/*
 * Turns spreadsheet-style number-format patterns into display text for numeric and text cells. For
 * a numeric cell, onDateFormatted takes the section that sectionHelper returns and passes it to
 * chooseFormat. chooseFormat finds or builds a java.text.Format, which is a date, fraction,
 * grouped, General or DecimalFormat format. The text then passes through era, numeral, Hijri,
 * placeholder and width steps. onTextFormatted walks the text section itself and puts the cell
 * text in place of '@'. Resolved formats are kept in formatCache by section pattern. sharedBuffer
 * and fieldPos are reused on every numeric call, so calls on one instance must not overlap.
 */
package unnamed;

import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves both DateFormatCallback entry points. All state is per instance except the static formats
 * inside the nested classes and the global language and flags set in LocaleFormats and
 * FormatPatterns.
 */
public class CellValueFormatter implements DateFormatCallback {

	/**
	 * When non-null, defaultFormat returns this in place of integerFormat or decimalFormat.
	 * Nothing shown here assigns it.
	 */
	private Format fallbackFormat = null;
	/**
	 * Cleared at the start of each onDateFormatted. The chosen Format appends to it, so the
	 * formatted text is the buffer's whole content.
	 */
	private StringBuffer sharedBuffer = new StringBuffer();
	private FieldPosition fieldPos = new FieldPosition(0);
	/**
	 * Turns on the looser handling: '#'-only zero sections are blanked, '?' becomes a space,
	 * digitless patterns become PatternTextFormat, and a date pattern given a non-date value
	 * prints HASH_FILL.
	 */
	private boolean lenient = false;
	private final DecimalFormatSymbols symbols;
	/**
	 * Prints no fraction digits ("#"), while decimalFormat prints up to nine. chooseFormat
	 * compares cached entries against these two by identity to tell whole from fractional General
	 * output.
	 */
	private final Format integerFormat;
	private final Format decimalFormat;
	private FormatSections sectionHelper;
	private ColorIndexLookup valueHelper;
	/**
	 * Maps a chosen section pattern to its Format. It starts with the zip, phone and SSN patterns.
	 * Patterns containing "[h]" are never stored, because their format depends on the value.
	 */
	private final Map<String, Format> formatCache;

	public CellValueFormatter(LanguageId language, boolean lenient) {
		// The language is set globally before symbols are read, so the DecimalFormatSymbols follow
		// LocaleFormats.currentLocale for that language.
		LocaleFormats.getInstance();
		LocaleFormats.setCurrentLanguage(language);
		this.lenient = lenient;
		this.symbols = LocaleFormats.decimalSymbols(LocaleFormats.currentLocale, language);
		this.integerFormat = new DecimalFormat("#", this.symbols);
		this.decimalFormat = new DecimalFormat("#.#########", this.symbols);
		this.sectionHelper = FormatSections.getInstance();
		this.valueHelper = new ColorIndexLookup();
		this.formatCache = new HashMap<String, Format>();
		// Each special format is registered under both the backslash-escaped and the plain
		// spelling, so either form of the pattern hits the cache without being parsed.
		Format zip = ZipPlus4Format.INSTANCE;
		this.cacheFormat("00000\\-0000", zip);
		this.cacheFormat("00000-0000", zip);
		Format phone = PhoneFormat.INSTANCE;
		this.cacheFormat("[<=9999999]###\\-####;\\(###\\)\\ ###\\-####", phone);
		this.cacheFormat("[<=9999999]###-####;(###) ###-####", phone);
		this.cacheFormat("###\\-####;\\(###\\)\\ ###\\-####", phone);
		this.cacheFormat("###-####;(###) ###-####", phone);
		Format ssn = SsnFormat.INSTANCE;
		this.cacheFormat("000\\-00\\-0000", ssn);
		this.cacheFormat("000-00-0000", ssn);
	}

	/**
	 * Reduces rawPattern to one section, returns a cached Format when it still fits the value, and
	 * otherwise builds one. Every non-General result is cached unless the pattern holds "[h]". The
	 * result can be null in non-lenient mode when no digit placeholder is found.
	 */
	private Format chooseFormat(double cellValue, int colIndex, String rawPattern, boolean excel2007) {
		String pattern;
		boolean needNew = false;
		int firstSemi = rawPattern.indexOf(';');
		int lastSemi = rawPattern.lastIndexOf(';');
		// with three or more sections keep the zero section for zero, else the leading sections
		if (firstSemi != -1 && firstSemi != lastSemi) {
			// With "a;b;c", zero takes "c" and other values take "a;b". With "a;b;c;d", zero takes
			// "c" and other values take "a;b".
			int secondSemi = rawPattern.indexOf(';', firstSemi + 1);
			if (secondSemi == lastSemi) {
				pattern = cellValue == 0.0 ? rawPattern.substring(lastSemi + 1) : rawPattern.substring(0, lastSemi);
			} else {
				pattern = cellValue == 0.0 ? rawPattern.substring(secondSemi + 1, lastSemi) : rawPattern.substring(0, secondSemi);
			}
		} else {
			pattern = rawPattern;
		}
		// A zero in a pattern with '#' but no '0' would show a digit. Stripping '#' leaves only
		// the literals, so "#,###" becomes ",".
		if (this.lenient && cellValue == 0.0 && pattern.contains("#") && !pattern.contains("0")) {
			pattern = pattern.replaceAll("#", "");
		}
		Format result = this.formatCache.get(pattern);
		// A cached integerFormat made for 3 must not serve 2.5, and a cached decimalFormat must
		// not serve a whole number, so either mismatch forces a rebuild.
		if (result == null || (result == this.integerFormat && !CellValueFormatter.isWhole(cellValue)) || (result == this.decimalFormat && CellValueFormatter.isWhole(cellValue))) {
			needNew = true;
		}
		if (needNew) {
			Locale locale;
			// General and '@' resolve straight to the whole or fractional default and skip the
			// cache put below.
			if ("General".equalsIgnoreCase(pattern) || "@".equals(pattern)) {
				result = CellValueFormatter.isWhole(cellValue) ? this.integerFormat : this.decimalFormat;
			} else {
				// Locale order is: a "[$-F800]" or "[$-F400]" tag uses the current locale, then a
				// Saudi Arabic pattern, then the locale named by the pattern. If none is named,
				// built-in date/time indexes below the limit use the current locale and the rest
				// use US.
				if (pattern.indexOf("[$-F800]") != -1 || pattern.indexOf("[$-F400]") != -1) {
					locale = LocaleFormats.currentLocale;
				} else if (LocaleFormats.isSaudiArabicFormat(pattern)) {
					locale = Locale.US;
				} else {
					locale = LocaleFormats.getInstance().getLocale(pattern);
					if (locale == null) {
						locale = BuiltinNumberFormats.isBelowLimit(colIndex) && BuiltinNumberFormats.isDateTimeFormat(colIndex) ? LocaleFormats.currentLocale : Locale.US;
					}
				}
				if (LocaleFormats.isArabicFormat(locale, pattern)) {
					locale = Locale.US;
				}
				String rawDatePattern = CalendarConverter.toDatePattern(pattern);
				// Elapsed-hour patterns are rewritten for this value, which is why such patterns
				// are kept out of the cache.
				if (rawDatePattern.indexOf("[h]") != -1) {
					rawDatePattern = NumberFormat2.elapsedTimeFormat(cellValue, rawDatePattern, excel2007);
				}
				// 91 is '['; any remaining bracketed parts are removed before the pattern is
				// classified.
				if (rawDatePattern.indexOf(91) != -1) {
					rawDatePattern = NumberFormat2.stripBrackets(rawDatePattern);
				}
				if (rawDatePattern != null && rawDatePattern.trim().length() != 0) {
					// Branch order matters. The date check comes first, then fractions, then
					// grouped patterns, then General, and plain numeric patterns come last.
					if (CalendarConverter.isDatePattern(colIndex, rawDatePattern) && CalendarConverter.isDateValue(cellValue)) {
						result = this.buildDateFormat(rawDatePattern, cellValue, locale);
					} else if (FormatPatterns.FRACTION_PATTERN.matcher(rawDatePattern).find()) {
						result = this.localeFormatOrDefault(rawDatePattern, cellValue);
					} else if (NumberPatternFormat.isGroupedPattern(rawDatePattern)) {
						result = this.localeFormatOrDefault(rawDatePattern, cellValue, locale);
					} else if ("General".equalsIgnoreCase(rawDatePattern) || "@".equals(rawDatePattern)) {
						result = CellValueFormatter.isWhole(cellValue) ? this.integerFormat : this.decimalFormat;
					} else {
						// '@' becomes a digit placeholder and General becomes up to six fraction
						// digits, so DecimalFormat can take them.
						String numPattern = rawDatePattern.replace('@', '#').replace("General", "#.######");
						Matcher matcher = FormatPatterns.NUMBER_PATTERN.matcher(numPattern);
						if (matcher.find()) {
							numPattern = this.normalizePattern(numPattern);
							if (cellValue < 0.0 && this.sectionHelper.getSectionCount() > 1) {
								// The added negative subpattern "; p" has a space as its prefix.
								// DecimalFormat therefore prints a negative value with that space
								// instead of its own '-'.
								numPattern = numPattern.concat("; " + numPattern);
							}
							result = this.createDecimalFormat(numPattern);
							if (result == null) {
								// When the normalized pattern is rejected, normalizeZeros gets one
								// more attempt before falling back to the default format.
								StringBuffer buf = new StringBuffer(numPattern);
								NumberFormat2.normalizeZeros(buf);
								result = this.createDecimalFormat(buf.toString());
							}
							if (result == null) {
								result = this.defaultFormat(cellValue);
							}
						} else {
							// A pattern with no NUMBER_PATTERN match has no digits to format. In
							// lenient mode its literal text is printed. Otherwise null leads the
							// caller to String.valueOf.
							result = this.lenient ? new PatternTextFormat(this.normalizePattern(numPattern)) : null;
						}
					}
				} else {
					result = this.defaultFormat(cellValue);
				}
				if (pattern.indexOf("[h]") == -1) {
					this.formatCache.put(pattern, result);
				}
			}
		}
		return result;
	}

	/**
	 * Rewrites a spreadsheet date pattern into a SimpleDateFormat pattern for ChineseDateFormat,
	 * resolving 12- versus 24-hour clocks and month versus minute.
	 */
	private Format buildDateFormat(String rawFormat, double cellValue, Locale locale) {
		String dayPatternStr = rawFormat;
		dayPatternStr = HijriDateUtil.stripB2Marker(JapaneseEraFormatter.replaceEraYear(dayPatternStr, locale));
		// Removes backslash escapes from common separators, drops ";@" and ";-", and turns double
		// quotes into single quotes, which SimpleDateFormat uses for literal text.
		dayPatternStr = dayPatternStr.replaceAll("\\\\-", "-").replaceAll("\\\\,", ",").replaceAll("\\\\ ", " ").replaceAll("\\\\/", "/").replaceAll(";@", "").replaceAll("\"/\"", "/").replaceAll("\"", "'").replaceAll(";-", "").replaceAll("\\\\.", ".");
		boolean isA = false;
		if (!FormatPatterns.PLAIN_PATTERN.matcher(dayPatternStr).matches()) {
			Matcher matcher = FormatPatterns.AT_PATTERN.matcher(dayPatternStr);
			// Each AT_PATTERN match becomes '@' and sets isA. The matcher is rebuilt until no
			// match is left, and '@' then becomes 'a', SimpleDateFormat's am/pm letter.
			while (matcher.find()) {
				dayPatternStr = matcher.replaceAll("@");
				isA = true;
				matcher = FormatPatterns.AT_PATTERN.matcher(dayPatternStr);
			}
		}
		dayPatternStr = dayPatternStr.replaceAll("@", "a");
		String partsPattern = DateNames.join(DateNames.PARTS, "/");
		Matcher matcher = Pattern.compile(partsPattern).matcher(dayPatternStr);
		// A match of the joined DateNames.PARTS pattern also selects the 12-hour clock.
		if (matcher.find()) {
			isA = true;
		}
		if ((matcher = FormatPatterns.DAY_PATTERN.matcher(dayPatternStr)).find()) {
			// Every match is replaced with the first match uppercased and with D turned into E, so
			// "dddd" becomes "EEEE", a weekday name.
			dayPatternStr = matcher.replaceAll(matcher.group(0).toUpperCase().replaceAll("D", "E"));
		}
		StringBuffer buf = new StringBuffer();
		boolean inBracket = false;
		// an 'm' is a month unless it follows an hour or a bracket; a later second turns pending months into minutes
		boolean monthMode = true;
		Format result = null;
		char[] chars = dayPatternStr.toCharArray();
		List<Integer> mPosns = new ArrayList<Integer>();
		// Traces: in "h:mm" the 'h' clears monthMode, so the result is "h:mm". In "mm:ss" the 'M's
		// at 0 and 1 are recorded, and the 's' turns them into minutes. In "yyyy-mm-dd" they stay
		// months.
		for (int i = 0; i < chars.length; ++i) {
			char c = chars[i];
			if (c == '[' && !inBracket) {
				inBracket = true;
				buf.append(c);
				monthMode = false;
				continue;
			}
			if (c == ']' && inBracket) {
				inBracket = false;
				buf.append(c);
				continue;
			}
			if (inBracket) {
				// Inside brackets, letters are copied as elapsed-style fields (H, m, s) without
				// any month handling.
				if (c == 'h' || c == 'H') {
					buf.append('H');
					continue;
				}
				if (c == 'm' || c == 'M') {
					buf.append('m');
					continue;
				}
				if (c == 's' || c == 'S') {
					buf.append('s');
					continue;
				}
				buf.append(c);
				continue;
			}
			switch (c) {
				case 'h':
				case 'H': {
					// isA chooses 'h' (1-12) over 'H' (0-23).
					buf.append(isA ? 'h' : 'H');
					monthMode = false;
					continue;
				}
				case 'm':
				case 'M': {
					if (monthMode) {
						buf.append('M');
						mPosns.add(buf.length() - 1);
					} else {
						buf.append('m');
					}
					continue;
				}
				case 's':
				case 'S': {
					buf.append('s');
					for (int j = 0; j < mPosns.size(); ++j) {
						int del = mPosns.get(j);
						if (buf.charAt(del) != 'M') continue;
						buf.replace(del, del + 1, "m");
					}
					mPosns.clear();
					monthMode = true;
					continue;
				}
			}
			// Any other letter ends the time context. Pending 'M' positions are dropped so a later
			// second cannot turn them into minutes. Separators such as ':' are not letters and
			// keep the context.
			if (Character.isLetter(c)) {
				// a CJK hour character means the next 'm' is minutes
				monthMode = "\u65f6\u6642\uc2dc".indexOf(String.valueOf(c)) == -1;
				mPosns.clear();
			}
			switch (c) {
				case 'y':
				case 'Y': {
					buf.append('y');
					break;
				}
				case 'd':
				case 'D': {
					buf.append('d');
					break;
				}
				default: {
					buf.append(c);
				}
			}
		}
		try {
			result = new ChineseDateFormat(buf.toString(), locale);
		}
		catch (IllegalArgumentException e) {
			result = this.defaultFormat(cellValue);
		}
		return result;
	}

	private void cacheFormat(String pattern, Format format) {
		this.formatCache.put(pattern, format);
	}

	/**
	 * Used where halves must round away from zero, as in spreadsheets, rather than to
	 * DecimalFormat's default HALF_EVEN.
	 */
	public static void applyHalfUpRounding(DecimalFormat fmt) {
		CellValueFormatter.applyRoundingMode(fmt, RoundingMode.HALF_UP);
	}

	/**
	 * Calls setRoundingMode through reflection and records in the global ROUNDING_MODE_AVAILABLE
	 * whether it worked. On any failure the format keeps its default rounding.
	 */
	public static void applyRoundingMode(DecimalFormat fmt, RoundingMode mode) {
		try {
			Method m = ((Object) fmt).getClass().getMethod("setRoundingMode", RoundingMode.class);
			m.invoke(fmt, mode);
			FormatPatterns.ROUNDING_MODE_AVAILABLE = true;
		}
		catch (Exception e) {
			FormatPatterns.ROUNDING_MODE_AVAILABLE = false;
		}
	}

	/**
	 * NaN is never whole. An infinity counts as whole, since floor returns it unchanged.
	 */
	private static boolean isWhole(double d) {
		return d == Math.floor(d);
	}

	private Format defaultFormat(double val) {
		return this.fallbackFormat != null ? this.fallbackFormat : (CellValueFormatter.isWhole(val) ? this.integerFormat : this.decimalFormat);
	}

	/**
	 * Builds a FractionFormat for patterns that match FRACTION_PATTERN.
	 */
	private Format localeFormatOrDefault(String pattern, double val) {
		Format result;
		try {
			result = new FractionFormat(pattern);
		}
		catch (IllegalArgumentException e) {
			result = this.defaultFormat(val);
		}
		return result;
	}

	/**
	 * A grouped pattern that NumberPatternFormat rejects falls back to the numeric default format.
	 */
	private Format localeFormatOrDefault(String pattern, double val, Locale locale) {
		Format result;
		try {
			result = NumberPatternFormat.forPattern(pattern, locale);
		}
		catch (IllegalArgumentException e) {
			result = this.defaultFormat(val);
		}
		return result;
	}

	/**
	 * Turns a spreadsheet number pattern into DecimalFormat syntax. It handles padding markers,
	 * escapes, quoted strings, bracket tags and "E+".
	 */
	private String normalizePattern(String rawFormat) {
		StringBuffer buf = new StringBuffer(rawFormat);
		if (this.lenient) {
			// In lenient mode "0_)" becomes "0 ", since '_' keeps one space for the next
			// character. "*x" is dropped and '?' becomes a space. A marker preceded by '\\' is
			// left alone.
			for (int i = 0; i < buf.length(); ++i) {
				char c = buf.charAt(i);
				if (c != '_' && c != '*' && c != '?' || i > 0 && buf.charAt(i - 1) == '\\') continue;
				if (c == '?') {
					buf.setCharAt(i, ' ');
					continue;
				}
				if (i >= buf.length() - 1) continue;
				if (c == '_') {
					buf.setCharAt(i + 1, ' ');
				} else {
					buf.deleteCharAt(i + 1);
				}
				buf.deleteCharAt(i);
			}
		} else {
			// In strict mode "_x" and "*x" are both removed, so "0_)" becomes "0".
			for (int i = 0; i < buf.length(); ++i) {
				char c = buf.charAt(i);
				if (c != '_' && c != '*' || i > 0 && buf.charAt(i - 1) == '\\') continue;
				if (i < buf.length() - 1) {
					buf.deleteCharAt(i + 1);
				}
				buf.deleteCharAt(i);
			}
		}
		boolean inBracket = false;
		boolean inEscape = false;
		boolean inString = false;
		boolean notLiteral = true;
		for (int i = 0; i < buf.length(); ++i) {
			char c = buf.charAt(i);
			notLiteral = !inString && !inEscape && !inBracket;
			switch (c) {
				case '[': {
					inBracket = !inEscape && !inString;
					break;
				}
				case ']': {
					if (!inEscape && !inString) {
						inBracket = false;
					}
					break;
				}
				// An escaped character is wrapped in single quotes. For "0\\a\\b", the first
				// escape gives "0'a'\\b". The second sees the closing quote before it and deletes
				// it, and the result is "0'ab'". An escape before a quote makes "''",
				// DecimalFormat's literal quote.
				case '\\': 
				case '!': {
					if (notLiteral) {
						inEscape = notLiteral;
						char endQuote = buf.charAt(i + 1);
						if (endQuote == '\'') {
							buf.setCharAt(i, '\'');
							continue;
						}
						if (i > 1 && buf.charAt(i - 1) == '\'' && buf.charAt(i - 2) != '\'') {
							buf.delete(i - 1, i + 1);
							i -= 2;
						} else {
							buf.setCharAt(i, '\'');
						}
						buf.insert(i + 2, '\'');
						i += 2;
						inEscape = false;
						continue;
					}
					inEscape = notLiteral;
					break;
				}
				case '\"': {
					// A double quote becomes a single quote. When it directly follows a closing
					// quote, the two merge as the escape case does, and inString tracks the open
					// string.
					if (!inEscape) {
						if (i > 1 && buf.charAt(i - 1) == '\'' && buf.charAt(i - 2) != '\'') {
							buf.delete(i - 1, i + 1);
							i -= 2;
						} else {
							buf.setCharAt(i, '\'');
						}
						inString = !inString;
					}
					break;
				}
				case '+': {
					// DecimalFormat rejects "E+", so the '+' is removed. The sign is put back when
					// the text is formatted.
					if (i > 0 && buf.charAt(i - 1) == 'E') {
						buf.deleteCharAt(i);
						--i;
					}
					break;
				}
			}
			// '[' opens inBracket, so "[Red]0" loses everything up to and including ']' and
			// becomes "0".
			boolean remove = inBracket || c == ']' && !inEscape;
			if (remove) {
				buf.deleteCharAt(i);
				--i;
			}
			if (c == '!' || c == '\\') continue;
			inEscape = false;
		}
		return buf.toString();
	}

	/**
	 * Returns null instead of throwing on an invalid pattern, so chooseFormat can retry.
	 * Scientific patterns keep the default rounding, and the rest round HALF_UP.
	 */
	private Format createDecimalFormat(String pattern) {
		DecimalFormat result;
		try {
			result = new DecimalFormat(pattern, this.symbols);
			if (pattern.indexOf("E") == -1) {
				CellValueFormatter.applyRoundingMode(result, RoundingMode.HALF_UP);
			}
		}
		catch (IllegalArgumentException e) {
			result = null;
		}
		return result;
	}

	static DecimalFormat createIntegerFormat(String pattern) {
		DecimalFormat fmt = new DecimalFormat(pattern);
		// Parsing stops at the decimal point, so these formats parse only whole numbers.
		fmt.setParseIntegerOnly(true);
		return fmt;
	}

	@Override
	public final void onDateFormatted(double cellValue, int colIndex, int rowIndex, String rawSectionPattern, boolean excel2007, FormatResult result) {
		String sectionPattern = this.sectionHelper.formatValue(cellValue, rawSectionPattern, rowIndex);
		try {
			String string;
			// Each path assigns string and leaves the labelled block. Past both blocks only a date
			// pattern with a non-date value in lenient mode remains, and it prints HASH_FILL.
			computed: {
				this.sharedBuffer.setLength(0);
				this.fieldPos.setBeginIndex(0);
				this.fieldPos.setEndIndex(0);
				if (sectionPattern.length() == 0) {
					string = sectionPattern;
					break computed;
				}
				dateValue: {
					if (!CalendarConverter.isDatePattern(rowIndex, sectionPattern) || !CalendarConverter.isDateValue(cellValue)) break dateValue;
					Format fmt = this.chooseFormat(cellValue, rowIndex, sectionPattern, excel2007);
					NumeralDescriptor lang2 = NumeralDescriptor.parse(sectionPattern);
					if (fmt instanceof ChineseDateFormat) {
						LocaleFormats.applyNumeralSymbols((SimpleDateFormat) fmt, lang2, sectionPattern);
						((ChineseDateFormat)fmt).setDayFraction(cellValue);
					}
					Date date = HijriDateUtil.toDate(CalendarConverter.toCalendar(cellValue, excel2007), lang2, sectionPattern);
					String formatted = fmt == null ? date.toString() : fmt.format(date, this.sharedBuffer, this.fieldPos).toString();
					// The era, numeral, Hijri and placeholder steps run in this order. The length
					// check comes after them so it sees the final text.
					formatted = JapaneseEraFormatter.formatJapaneseEra(cellValue, formatted, sectionPattern, excel2007);
					formatted = ChineseAmountFormatter.toChineseNumeralsAlt(formatted, sectionPattern);
					formatted = HijriDateUtil.normalizeDate(cellValue, sectionPattern, formatted, excel2007, true);
					formatted = NumberFormat2.fillPlaceholder(rowIndex, sectionPattern, formatted);
					// Date text longer than colIndex characters is always replaced by hashes.
					// Numeric text is replaced only when rowIndex is positive.
					if (formatted.length() > colIndex) {
						formatted = NumberFormat2.hashes(colIndex);
					}
					string = formatted;
					break computed;
				}
				// In non-lenient mode a date pattern with a non-date value still goes through
				// numeric formatting.
				if (!CalendarConverter.isDatePattern(rowIndex, sectionPattern) || CalendarConverter.isDateValue(cellValue) || !this.lenient) {
					Format fmt = this.chooseFormat(cellValue, rowIndex, sectionPattern, excel2007);
					double roundedValue;
					if (fmt == null) {
						string = String.valueOf(cellValue);
						roundedValue = cellValue;
					} else {
						roundedValue = NumberPatternFormat.roundForFormat(sectionPattern, cellValue);
						String formatted = fmt.format(Double.valueOf(roundedValue), this.sharedBuffer, this.fieldPos).toString();
						// DecimalFormat writes a positive exponent as "E5". '+' is added to make
						// "E+5", and PatternTextFormat is skipped because its text is literal.
						if (!(fmt instanceof PatternTextFormat) && formatted.contains("E") && !formatted.contains("E-")) {
							formatted = formatted.replaceFirst("E", "E+");
						}
						Matcher m = FormatPatterns.SCI_PATTERN.matcher(formatted);
						// Where SCI_PATTERN matches, the match is replaced by its first group with
						// "E+" put back to "E".
						if (m.find()) {
							String scinum = m.group(1);
							if (scinum.contains("E+")) {
								scinum = scinum.replaceAll("E\\+", "E");
							}
							formatted = m.replaceFirst(scinum);
						}
						formatted = ChineseAmountFormatter.toChineseNumerals(formatted, sectionPattern);
						formatted = HijriDateUtil.normalizeDate(roundedValue, sectionPattern, formatted, excel2007, false);
						formatted = NumberFormat2.fillPlaceholder(rowIndex, sectionPattern, formatted);
						if (rowIndex > 0 && formatted.length() > colIndex) {
							formatted = NumberFormat2.hashes(colIndex);
						}
						string = formatted;
					}
					// When rowIndex is 0, the text is fitted to colIndex by FormatSections rather
					// than replaced by hashes.
					if (rowIndex == 0) {
						string = FormatSections.fitToWidth(colIndex, roundedValue, string);
					}
					break computed;
				}
				string = NumberFormat2.HASH_FILL;
			}
			result.text = string;
		}
		catch (Throwable e) {
			// Any failure, even an Error, falls back to the raw number, so 1.5 prints "1.5".
			// colorIndex is set after the try, so it is filled in either way.
			result.text = String.valueOf(cellValue);
		}
		result.colorIndex = ColorIndexLookup.findIndex(rowIndex, sectionPattern);
	}

	@Override
	public final void onTextFormatted(String cellValue, int colIndex, String value, FormatResult result) {
		String format = this.sectionHelper.findTextSection(value);
		String formatted = null;
		if (format == null) {
			result.text = cellValue;
		} else {
			StringBuffer buf = new StringBuffer();
			boolean inBracket = false;
			boolean inQuote = false;
			boolean inEscape = false;
			boolean useSpace = false;
			int start = -1;
			boolean hasStart = false;
			int end = -1;
			boolean notLiteral = true;
			int length = format.length();
			for (int i = 0; i < length; ++i) {
				char ch = format.charAt(i);
				notLiteral = !inQuote && !inEscape && !inBracket;
				switch (ch) {
					// In "[$abc-x]", '$' at index 1 opens the tag and '-' at 5 marks its end. At
					// ']' the substring "abc" is appended. With no '-' the text runs up to ']'.
					case '$': {
						if (start == -1) {
							start = inBracket ? i : -1;
							hasStart = inBracket;
							break;
						}
						hasStart = inBracket;
						break;
					}
					case ']': {
						if (!inEscape && !inQuote) {
							if (inBracket && hasStart) {
								buf.append(format.substring(start + 1, end >= 0 ? end : i));
							}
							inBracket = false;
							inEscape = false;
							useSpace = false;
							hasStart = false;
							start = -1;
							continue;
						}
						break;
					}
					case '[': {
						inBracket = !inEscape && !inQuote;
						break;
					}
					case '-': {
						end = inBracket ? i : -1;
						break;
					}
					case '_': {
						// '_' and the character after it are each written as a space, because
						// useSpace is reset only after a character other than '_'.
						useSpace = notLiteral;
						break;
					}
					case '@': {
						// Outside quotes, escapes and brackets, '@' is replaced by the whole cell
						// text.
						if (notLiteral) {
							buf.append(cellValue);
							break;
						}
						break;
					}
					case '!': 
					case '\\': {
						inEscape = notLiteral;
						break;
					}
					case '\"': {
						if (inEscape) break;
						inQuote = !inQuote;
					}
				}
				if (useSpace) {
					buf.append(' ');
				} else if (!inBracket && !notLiteral && ch != '\"' || NumberFormat2.isLiteralChar(ch)) {
					buf.append(ch);
				}
				if (ch != '!' && ch != '\\') {
					inEscape = false;
				}
				if (ch != '_') {
					useSpace = false;
				}
			}
			formatted = buf.toString();
			if (formatted == null) {
				formatted = cellValue;
			}
			result.text = formatted;
		}
		result.colorIndex = ColorIndexLookup.findIndex(colIndex, format);
		// Records whether formatting changed the text's length compared with the original cell
		// text.
		result.lengthChanged = cellValue.length() != result.text.length();
	}

	/**
	 * Used for lenient patterns with no digits. The static DecimalFormat is shared and
	 * re-patterned on each call, and the value passed in is ignored.
	 */
	private static final class PatternTextFormat
	extends Format {
		private static final DecimalFormat integerFormat = CellValueFormatter.createIntegerFormat("##########");
		private final String pattern;

		public PatternTextFormat(String pattern) {
			this.pattern = pattern;
		}

		@Override
		public final StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			StringBuffer result;
			// Output is whatever DecimalFormat produces for zero under this pattern, minus its
			// last character. If applying the pattern or formatting throws, the pattern itself is
			// appended.
			integerFormat.applyPattern(this.pattern);
			try {
				integerFormat.format(0L, toAppendTo, pos);
				result = toAppendTo.deleteCharAt(toAppendTo.length() - 1);
			}
			catch (Exception e) {
				result = toAppendTo.append(this.pattern);
			}
			return result;
		}

		@Override
		public final Object parseObject(String source, ParsePosition pos) {
			// Parses with whichever pattern was applied most recently.
			return integerFormat.parseObject(source, pos);
		}
	}

	/**
	 * Writes values as fractions. The pattern can be rewritten on first use, and the rewritten
	 * form is what stays in the cache.
	 */
	private static final class FractionFormat extends Format {
		private static final Pattern slashPattern = Pattern.compile("/[?0#]+");
		private String fractionPattern = null;

		public FractionFormat(String pattern) {
			this.fractionPattern = pattern;
		}

		@Override
		public final StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			String result;
			Number number = (Number)obj;
			double n = number.doubleValue();
			// Zero prints "0". A whole number prints its integer followed by two U+3000
			// characters, holding the place of a fraction.
			if (n == 0.0) {
				result = "0";
			} else if (CellValueFormatter.isWhole(n)) {
				result = (long)n + "\u3000\u3000";
			} else {
				int useSign = -1;
				// 43 and 45 are '+' and '-'. A '+' in the pattern forces a '+' prefix, or else a
				// '-' forces '-'. Otherwise only negative values get '-'.
				useSign = this.fractionPattern.indexOf(43) != -1 ? 0 : -1;
				if (useSign == -1) {
					useSign = this.fractionPattern.indexOf(45) != -1 ? 1 : -1;
				}
				StringBuffer buf = new StringBuffer();
				Matcher m = slashPattern.matcher(this.fractionPattern);
				// '0' and '#' after the first "/" become '?', so "# ??/00" is kept as "# ??/??"
				// and is handled as a variable denominator.
				if (m.find()) {
					buf.append(this.fractionPattern);
					for (int i = m.start() + 1; i < m.end(); ++i) {
						char c = buf.charAt(i);
						if (c != '0' && c != '#') continue;
						buf.setCharAt(i, '?');
					}
					this.fractionPattern = buf.toString();
					buf.setLength(0);
				}
				int sep = this.fractionPattern.indexOf("/");
				String denom = this.fractionPattern.substring(sep + 1);
				int zeros = 0;
				for (int i = sep + 1; i < this.fractionPattern.length(); ++i) {
					if (this.fractionPattern.charAt(i) != '?') continue;
					++zeros;
				}
				// If any '?' follows "/", MixedFractionWriter chooses the fraction. An all-space
				// result is given a leading "0".
				if (zeros > 0) {
					new MixedFractionWriter(this.fractionPattern).write(buf, number);
					if (!Pattern.compile("[^ ]").matcher(buf).find()) {
						buf.insert(0, '0');
					}
				} else {
					// Fixed denominator: with "/8", 0.97 gives round(7.76) = 8, which equals d and
					// carries, printing "1 " plus U+3000. A value of -0.25 with "/4" prints "-
					// 1/4". Text after "/" that is not an integer makes parseInt throw.
					long intPart = (long)n;
					double fracPart = n - (double)intPart;
					if (useSign != -1) {
						buf.append(useSign == 1 ? '-' : '+');
					} else if (n < 0.0) {
						buf.append('-');
					}
					long numer = 0L;
					int d = 0;
					if (fracPart != 0.0) {
						d = Integer.parseInt(denom);
						numer = Math.round(Math.abs(fracPart) * (double)d);
						if (d == numer) {
							// carry away from zero so the magnitude grows for negative values too
							intPart += n < 0.0 ? -1L : 1L;
							numer = 0L;
						}
					}
					if (intPart != 0L || numer == 0L) {
						buf.append(String.valueOf(Math.abs(intPart)));
					}
					buf.append(' ');
					if (numer != 0L) {
						buf.append(String.valueOf(numer));
						buf.append("/");
						buf.append(String.valueOf(d));
					} else {
						buf.append("\u3000");
					}
				}
				result = buf.toString();
			}
			toAppendTo.append(result);
			return toAppendTo;
		}

		@Override
		public final Object parseObject(String source, ParsePosition pos) {
			// Parses with a fresh default-locale DecimalFormat, not the fraction pattern.
			return new DecimalFormat().parseObject(source, pos);
		}
	}

	private static final class PhoneFormat extends Format {
		public static final Format INSTANCE = new PhoneFormat();
		private static final DecimalFormat digitFormat = CellValueFormatter.createIntegerFormat("##########");

		@Override
		public final StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			// Fraction digits are rounded away. The last four digits, the three before them and up
			// to three more are split out, so 9876543210 becomes "(987) 654-3210" and 1234567
			// becomes "123-4567". Digits before the last ten are dropped, and four or fewer digits
			// are unchanged.
			String num = digitFormat.format((Number)obj);
			StringBuffer sb = new StringBuffer();
			int len = num.length();
			if (len > 4) {
				String permanent = num.substring(len - 4, len);
				String prefix = num.substring(Math.max(0, len - 7), len - 4);
				String areaCode = num.substring(Math.max(0, len - 10), Math.max(0, len - 7));
				if (areaCode != null && areaCode.trim().length() > 0) {
					sb.append('(').append(areaCode).append(") ");
				}
				if (prefix != null && prefix.trim().length() > 0) {
					sb.append(prefix).append('-');
				}
				num = sb.append(permanent).toString();
			}
			toAppendTo.append(num);
			return toAppendTo;
		}

		@Override
		public final Object parseObject(String source, ParsePosition pos) {
			return digitFormat.parseObject(source, pos);
		}
	}

	private static final class ZipPlus4Format
	extends Format {
		public static final Format INSTANCE = new ZipPlus4Format();
		private static final DecimalFormat digitFormat = CellValueFormatter.createIntegerFormat("000000000");

		@Override
		public final StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			// Padded to at least nine digits and split 5-4, so 1234 becomes "00000-1234". Digits
			// past the ninth are not shown.
			String num = ZipPlus4Format.digitFormat.format((Number)obj);
			StringBuffer sb = new StringBuffer();
			sb.append(num.substring(0, 5)).append('-');
			sb.append(num.substring(5, 9));
			toAppendTo.append(sb.toString());
			return toAppendTo;
		}

		@Override
		public final Object parseObject(String source, ParsePosition pos) {
			return digitFormat.parseObject(source, pos);
		}
	}

	private static final class SsnFormat extends Format {
		public static final Format INSTANCE = new SsnFormat();
		private static final DecimalFormat digitFormat = CellValueFormatter.createIntegerFormat("000000000");

		@Override
		public final StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			// Padded to at least nine digits and split 3-2-4, so 12345678 becomes "012-34-5678".
			// Digits past the ninth are not shown.
			String num = SsnFormat.digitFormat.format((Number)obj);
			StringBuffer sb = new StringBuffer();
			sb.append(num.substring(0, 3)).append('-');
			sb.append(num.substring(3, 5)).append('-');
			sb.append(num.substring(5, 9));
			toAppendTo.append(sb.toString());
			return toAppendTo;
		}

		@Override
		public final Object parseObject(String source, ParsePosition pos) {
			return digitFormat.parseObject(source, pos);
		}
	}
}
