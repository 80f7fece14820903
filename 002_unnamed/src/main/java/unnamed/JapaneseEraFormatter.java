/*
 * Rewrites Japanese era codes: replaceEraYear adjusts a format pattern before formatting, and
 * formatJapaneseEra edits the formatted number afterwards. Both look for yearPattern first, fall
 * back to eraPattern, and handle the first match only. formatJapaneseEra swaps the year number in
 * the output for an era name chosen by where the date value falls among three boundaries, followed
 * by the year within that era when the pattern asks for it.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JapaneseEraFormatter {
  private final static Pattern yearPattern = Pattern.compile("");
  private final static Pattern eraPattern = Pattern
      .compile("");
  private final static Pattern yearNumberPattern = Pattern.compile("");

  /**
   * Indexed by the era id 0 to 3 that formatJapaneseEra computes.
   */
  private final static String[] eraNamesLong = {
  "", "", "",
  ""};
  private final static String[] eraNamesShort = {
  "", "", "",
  ""};

  /**
   * Replace the era year code in a number pattern string, with yyyy outside
   * Japanese locales
   *
   * @param pattern
   *          String
   * @param locale
   *          Locale
   * @return String
   */
  public static String replaceEraYear(String pattern, Locale locale) {
    String ret = pattern;
    // Null or empty patterns, patterns with neither code, and codes inside quotes are returned
    // unchanged; only the first code is replaced.
    if (pattern != null && pattern.length() != 0) {
      Matcher matcher = yearPattern.matcher(pattern);
      if (!matcher.find()) {
        // usePattern keeps the input, and find(0) resets the matcher to search from the start.
        matcher.usePattern(eraPattern);
        if (!matcher.find(0)) {
          return ret;
        }
      }
      if (!NumberFormat2.isInsideQuotes(pattern, matcher.start(), matcher
                                        .end())) {
        StringBuffer sb = new StringBuffer();
        // Only locales equal to Locale.JAPAN or Locale.JAPANESE get the Japanese replacement; any
        // other locale, or null, gets yyyy.
        if (locale != null
            && (locale.equals(Locale.JAPAN) || locale
                .equals(Locale.JAPANESE))) {
          matcher.appendReplacement(sb, "");
        } else {
          matcher.appendReplacement(sb, "yyyy");
        }
        matcher.appendTail(sb);
        ret = sb.toString();
      }
    }
    return ret;
  }

  /**
   * Replace the year number in a formatted number string by the Japanese era
   * name and era year, as the pattern asks
   *
   * @param dateValue
   *          double
   * @param numberStr
   *          String
   * @param pattern
   *          String
   * @param computeYearByServer
   *          boolean
   * @return String
   */
  public static String formatJapaneseEra(double dateValue,
                                         String numberStr,
                                         String pattern,
                                         boolean computeYearByServer) {
    String ret = numberStr;
    if (pattern.indexOf("") != -1) {
      boolean long2, long3, long4;
      String coreStr;
      Matcher matcher = yearPattern.matcher(pattern);
      if (matcher.find()) {
        coreStr = matcher.group(1);
        // The captured code's length picks the name form: 3 or more the full long name, 2 its
        // first character, 1 the short name, and none or absent no name.
        long2 = coreStr != null && coreStr.length() > 2;
        long3 = coreStr != null && coreStr.length() > 1;
        long4 = coreStr != null && coreStr.length() > 0;
      } else {
        matcher.usePattern(eraPattern);
        if (matcher.find(0)) {
          coreStr = matcher.group(1);
          long2 = coreStr != null && coreStr.length() > 2;
          long3 = coreStr != null && coreStr.length() > 1;
          long4 = coreStr != null && coreStr.length() > 0;
        } else {
          return ret;
        }
      }

      // group(2) comes from whichever pattern matched; when it is non-empty the era year follows
      // the name.
      String appendStr = matcher.group(2);
      StringBuffer sb = new StringBuffer();
      Matcher numberMatcher = yearNumberPattern.matcher(numberStr);
      if (numberMatcher.find()) {
        int yearValue;

        String yearStr = numberMatcher.group(1);
        long longDateValue = (long) dateValue;
        int yearNumberValue = Integer.parseInt(yearStr);
        // The truncated dateValue, e.g. 4594.9 read as 4594, is compared with these bounds in
        // turn; computeYearByServer swaps in the lower set.
        int[] eraRangeBoundary = new int[] {4595, 9857,
                                            32516};
        if (computeYearByServer) {
          eraRangeBoundary = new int[] {3133, 8395,
                                        31054};
        }
        int eraId; // 0--Meiji, 1--Taisho, 2--Showa, 3--Heisei
        if (longDateValue < eraRangeBoundary[0]) {
          eraId = 0;
          // Era year is the year number minus the era's base year plus one, e.g. 1930 in era 2
          // gives 1930 - 1926 + 1 = 5.
          yearValue = yearNumberValue - 1868;
          yearValue++;
        } else if (longDateValue < eraRangeBoundary[1]) {
          eraId = 1;
          yearValue = yearNumberValue - 1912;
          yearValue++;
        } else if (longDateValue < eraRangeBoundary[2]) {
          eraId = 2;
          yearValue = yearNumberValue - 1926;
          yearValue++;
        } else {
          eraId = 3;
          yearValue = yearNumberValue - 1989;
          yearValue++;
        }
        String eraName = long2 ? eraNamesLong[eraId]
            : (long3 ? eraNamesLong[eraId].substring(0,
                                                     1) :
            (long4 ? eraNamesShort[eraId] : ""));
        appendStr = eraName
            + ((appendStr != null && appendStr.length() > 0) ?
               String
               .valueOf(yearValue) : "");
        // Only the first year number in numberStr is replaced; the rest of the string is kept.
        numberMatcher.appendReplacement(sb, appendStr);
        numberMatcher.appendTail(sb);
        ret = sb.toString();
      }
    }
    return ret;
  }
}
