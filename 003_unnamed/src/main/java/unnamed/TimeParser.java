/*
 * Turns a cell's text into a time of day, stored as a fraction of a day in a CellValue3 that also
 * gets flag 4 and either a kind number or an explicit format string. parseTime first tries
 * patterns for Simplified Chinese, Traditional Chinese or Hong Kong, and Korean. It then tries the
 * separator-aware 24-hour forms in parseWithSeparator, then English am/pm suffixes, and last the
 * locale's own AM and PM designators from the spec rules. Each stage returns at its first accepted
 * match, and null comes back when no stage accepts the text. Every value is built as hours / 24
 * plus minutes / 1440 plus seconds / 86400.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeParser {
   /**
    * These patterns, written with 時, serve the Traditional Chinese and Hong Kong branch, and they
    * must match the whole text. Each plain field may have up to four digits and `\s*` allows
    * spaces around each unit character, so hours past 23 are accepted and can give values above
    * one day.
    */
   static Pattern hourMinuteZh = Pattern.compile("(\\d{1,4})\\s*時\\s*(\\d{1,4})\\s*分");
   static Pattern hourMinuteSecondZh = Pattern.compile("(\\d{1,4})\\s*時\\s*(\\d{1,4})\\s*分\\s*(\\d{1,4})\\s*秒");
   /**
    * The prefixed forms allow only one or two digits per field and no whitespace at all; their
    * hour, minute and second ranges are checked later in parseTime.
    */
   static Pattern ampmHourMinuteZh = Pattern.compile("(上午|下午)(\\d{1,2})時(\\d{1,2})分");
   static Pattern ampmHourMinuteSecondZh = Pattern.compile("(上午|下午)(\\d{1,2})時(\\d{1,2})分(\\d{1,2})秒");
   /**
    * These are the same shapes written with 时, used only by the Simplified Chinese branch.
    */
   private static final Pattern hourMinuteSc = Pattern.compile("(\\d{1,4})\\s*时\\s*(\\d{1,4})\\s*分");
   private static final Pattern hourMinuteSecondSc = Pattern.compile("(\\d{1,4})\\s*时\\s*(\\d{1,4})\\s*分\\s*(\\d{1,4})\\s*秒");
   /**
    * These colon forms need whitespace before a trailing 上午 or 下午 marker. The fraction variants
    * take the last field as digits with a literal dot, not the locale decimal separator.
    */
   private static final Pattern colonAmPm = Pattern.compile("(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s+(上午|下午)");
   private static final Pattern colonSecondsAmPm = Pattern.compile("(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s+(上午|下午)");
   private static final Pattern colonFractionAmPm = Pattern.compile("(\\d{1,4})\\s*:\\s*(\\d{1,4}\\.\\d+)\\s+(上午|下午)");
   private static final Pattern colonSecondsFractionAmPm = Pattern.compile("(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4}\\.\\d+)\\s+(上午|下午)");
   /**
    * These are the prefix-marker forms with 时, again limited to one or two digits per field with
    * no spaces.
    */
   private static final Pattern ampmHourMinuteSc = Pattern.compile("(上午|下午)(\\d{1,2})时(\\d{1,2})分");
   private static final Pattern ampmHourMinuteSecondSc = Pattern.compile("(上午|下午)(\\d{1,2})时(\\d{1,2})分(\\d{1,2})秒");

   /**
    * Matches text[start, end) against four 24-hour shapes in order: h:m, h:m:s, h:m plus a
    * fraction, and h:m:s plus a fraction, where the fraction follows the given separator. It
    * returns null if none match, and no field is range-checked. Example: "13:30" gives 13 / 24 +
    * 30 / 1440 = 0.5625 with kind 20.
    */
   static CellValue3 parseWithSeparator(final String text, final int start, final int end, final char separator) {
      final CellValue3 result;
      final String part = text.substring(start, end);
      Matcher matcher;
      // The separator passes through CellParser.quoteChar and is made optional by the trailing
      // '?', so "13:30" followed by one separator still matches this first shape. It is not
      // treated as a fraction.
      if ((matcher = Pattern.compile(
         "(\\d{1,4})\\s*:\\s*(\\d{1,4})" + CellParser.quoteChar(separator) + '?'
      ).matcher(part)).matches()) {
         // Each Integer unboxes before the division by 24.0, so all arithmetic is done in double.
         Double value = Integer.valueOf(matcher.group(1)) / 24.0 + Integer.valueOf(matcher.group(2)) / 24.0 / 60.0;
         result = new CellValue3(value);
         result.setKind(20);
         result.setFlag4();
      } else {
         if ((matcher = Pattern.compile(
            "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})" + CellParser.quoteChar(separator) + '?'
         ).matcher(part)).matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            int second = Integer.valueOf(matcher.group(3));
            Double value = hour / 24.0 + minute / 24.0 / 60.0 + second / 24.0 / 60.0 / 60.0;
            result = new CellValue3(value);
            // Kind 20 is kept whenever the seconds count is a multiple of 60. So "1:02:00" and
            // even "1:02:120" get 20, while "1:02:03" gets 21.
            if (second % 60 == 0) {
               result.setKind(20);
            } else {
               result.setKind(21);
            }

            result.setFlag4();
         } else if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})" + CellParser.quoteChar(separator) + "(\\d+)"
            )
            .matcher(part))
            .matches()) {
            // The minute digits and the digits after the separator are rejoined with a dot before
            // Double.valueOf, so parsing does not depend on which separator the locale uses. With
            // ',' as separator, "10:30,5" gives 10 / 24 + 30.5 / 1440 ≈ 0.437847, kind 47.
            Double value = Integer.valueOf(matcher.group(1)) / 24.0
               + Double.valueOf(matcher.group(2) + "." + matcher.group(3)) / 24.0 / 60.0;
            result = new CellValue3(value);
            result.setKind(47);
            result.setFlag4();
         } else if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})"
                  + CellParser.quoteChar(separator)
                  + "(\\d+)"
            )
            .matcher(part))
            .matches()) {
            // The same rejoining is applied here to the seconds field, for example "1:00:07,5"
            // adds 7.5 / 86400.
            Double value = Integer.valueOf(matcher.group(1)) / 24.0
               + Integer.valueOf(matcher.group(2)) / 24.0 / 60.0
               + Double.valueOf(matcher.group(3) + "." + matcher.group(4)) / 24.0 / 60.0 / 60.0;
            result = new CellValue3(value);
            result.setKind(47);
            result.setFlag4();
         } else {
            // Reached only when all four shapes fail; the caller then moves on to the am/pm
            // stages.
            result = null;
         }
      }

      return result;
   }

   /**
    * The language stages and the call to parseWithSeparator below read the whole text. The English
    * and designator stages read only text[start, end). A language stage that finds nothing, or
    * whose match fails a range check, leaves result null so the generic stages still run.
    */
   public static CellValue3 parseTime(final String text, final int start, final int end, final NumberFormatSpec spec) {
      CellValue3 result;
      // A match of either plain hour-minute form here falls through to the non-null check below
      // and returns from there. The marker forms return directly.
      if (spec.language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
         result = null;
         String whole = text.substring(0, text.length());
         Matcher matcher;
         // Plain forms are not range-checked, so "25时70分" is accepted and yields a value above one
         // day.
         if ((matcher = hourMinuteSc.matcher(whole)).matches()) {
            Double value = Integer.valueOf(matcher.group(1)) / 24.0 + Integer.valueOf(matcher.group(2)) / 24.0 / 60.0;
            result = new CellValue3(value);
            result.setKind(32);
            result.setFlag4();
         } else {
            if ((matcher = hourMinuteSecondSc.matcher(whole)).matches()) {
               int hour = Integer.valueOf(matcher.group(1));
               // The terms are summed in a different order than elsewhere, but they are the same
               // hour, minute and second fractions.
               Double value = Integer.valueOf(matcher.group(2)) / 24.0 / 60.0
                  + hour / 24.0
                  + Integer.valueOf(matcher.group(3)) / 24.0 / 60.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(33);
               result.setFlag4();
            } else {
               // Suffix forms accept hours 0 through 12, minutes 0 through 59 and seconds 0
               // through 59. A match outside these ranges does not return and the next pattern is
               // tried.
               if ((matcher = colonAmPm.matcher(whole)).matches()) {
                  int hour = Integer.valueOf(matcher.group(1));
                  int minute = Integer.valueOf(matcher.group(2));
                  if (hour <= 12 && minute < 60) {
                     // hour % 12 maps 12 to 0, and 下 adds 12 back. So "12:30 下午" gives 12 / 24 +
                     // 30 / 1440 ≈ 0.520833, and "12:30 上午" gives 30 / 1440 ≈ 0.020833.
                     Double value = hour % 12 / 24.0 + minute / 24.0 / 60.0;
                     // Only the first character of the marker is compared; the pattern admits only
                     // 上午 or 下午, so this first character alone decides whether 12 is added.
                     if (matcher.group(3).charAt(0) == '下') {
                        value = (hour % 12 + 12) / 24.0 + minute / 24.0 / 60.0;
                     }

                     result = new CellValue3(value);
                     result.setKind(18);
                     result.setFlag4();
                     return result;
                  }
               }

               if ((matcher = colonSecondsAmPm.matcher(whole)).matches()) {
                  int hour = Integer.valueOf(matcher.group(1));
                  int minute = Integer.valueOf(matcher.group(2));
                  int second = Integer.valueOf(matcher.group(3));
                  if (hour <= 12 && minute < 60 && second < 60) {
                     Double value = hour % 12 / 24.0 + minute / 24.0 / 60.0 + second / 24.0 / 60.0 / 60.0;
                     if (matcher.group(4).charAt(0) == '下') {
                        value = (hour % 12 + 12) / 24.0 + minute / 24.0 / 60.0 + second / 24.0 / 60.0 / 60.0;
                     }

                     result = new CellValue3(value);
                     result.setKind(19);
                     result.setFlag4();
                     return result;
                  }
               }

               // In the fraction suffix forms, the dotted field is parsed directly by
               // Double.valueOf. A minute value of 59.9 passes the range check, while 60.0 fails
               // it.
               if ((matcher = colonFractionAmPm.matcher(whole)).matches()) {
                  int hour = Integer.valueOf(matcher.group(1));
                  double minutes = Double.valueOf(matcher.group(2));
                  if (hour <= 12 && minutes < 60.0) {
                     Double value;
                     if (matcher.group(3).charAt(0) == '下') {
                        value = minutes / 24.0 / 60.0 + (hour % 12 + 12) / 24.0;
                     } else {
                        value = minutes / 24.0 / 60.0 + hour % 12 / 24.0;
                     }

                     result = new CellValue3(value);
                     result.setKind(47);
                     result.setFlag4();
                     return result;
                  }
               }

               // Here the seconds field carries the fraction; the hour and minute are whole
               // numbers checked the same way as above.
               if ((matcher = colonSecondsFractionAmPm.matcher(whole)).matches()) {
                  int hour = Integer.valueOf(matcher.group(1));
                  int minute = Integer.valueOf(matcher.group(2));
                  double seconds = Double.valueOf(matcher.group(3));
                  if (hour <= 12 && minute < 60 && seconds < 60.0) {
                     Double value;
                     if (matcher.group(4).charAt(0) == '下') {
                        value = minute / 24.0 / 60.0 + (hour % 12 + 12) / 24.0 + seconds / 24.0 / 60.0 / 60.0;
                     } else {
                        value = minute / 24.0 / 60.0 + hour % 12 / 24.0 + seconds / 24.0 / 60.0 / 60.0;
                     }

                     result = new CellValue3(value);
                     result.setKind(47);
                     result.setFlag4();
                     return result;
                  }
               }

               // Prefix forms require hour 1 to 12, unlike the suffix forms that also admit 0.
               // They set an explicit format string instead of a kind number.
               if ((matcher = ampmHourMinuteSc.matcher(whole)).matches()) {
                  boolean pm = matcher.group(1).equals("下午");
                  int hour = Integer.valueOf(matcher.group(2));
                  int minute = Integer.valueOf(matcher.group(3));
                  if (hour > 0 && hour <= 12 && minute >= 0 && minute < 60) {
                     // Example: "下午3时05分" gives (3 + 12) / 24 + 5 / 1440 ≈ 0.628472.
                     Double value = (pm ? hour % 12 + 12 : hour % 12) / 24.0 + minute / 24.0 / 60.0;
                     result = new CellValue3(value);
                     result.setText("上午/下午h\"时\"mm\"分\"");
                     result.setFlag4();
                     return result;
                  }
               }

               if ((matcher = ampmHourMinuteSecondSc.matcher(whole)).matches()) {
                  boolean pm = matcher.group(1).equals("下午");
                  int hour = Integer.valueOf(matcher.group(2));
                  int minute = Integer.valueOf(matcher.group(3));
                  int second = Integer.valueOf(matcher.group(4));
                  if (hour > 0 && hour <= 12 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
                     Double value = minute / 24.0 / 60.0 + (pm ? hour % 12 + 12 : hour % 12) / 24.0 + second / 24.0 / 60.0 / 60.0;
                     result = new CellValue3(value);
                     result.setText("上午/下午h\"时\"mm\"分\"ss\"秒\"");
                     result.setFlag4();
                     return result;
                  }
               }
            }
         }

         // Null here means no Simplified form was accepted, and parsing continues with the generic
         // stages.
         if (result != null) {
            return result;
         }
      } else if (spec.language == LanguageId.LANGUAGE_CHINESE_TRADITIONAL || spec.language == LanguageId.LANGUAGE_CHINESE_HONGKONG) {
         // This branch has the same structure as the Simplified one but has no colon suffix forms,
         // so text like "3:05 下午" goes straight to the generic stages.
         result = null;
         String whole = text.substring(0, text.length());
         Matcher matcher;
         if ((matcher = hourMinuteZh.matcher(whole)).matches()) {
            Double value = Integer.valueOf(matcher.group(1)) / 24.0 + Integer.valueOf(matcher.group(2)) / 24.0 / 60.0;
            result = new CellValue3(value);
            result.setKind(32);
            result.setFlag4();
         } else {
            if ((matcher = hourMinuteSecondZh.matcher(whole)).matches()) {
               int hour = Integer.valueOf(matcher.group(1));
               Double value = Integer.valueOf(matcher.group(2)) / 24.0 / 60.0
                  + hour / 24.0
                  + Integer.valueOf(matcher.group(3)) / 24.0 / 60.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(33);
               result.setFlag4();
            } else {
               if ((matcher = ampmHourMinuteZh.matcher(whole)).matches()) {
                  boolean pm = matcher.group(1).equals("下午");
                  int hour = Integer.valueOf(matcher.group(2));
                  int minute = Integer.valueOf(matcher.group(3));
                  if (hour > 0 && hour <= 12 && minute >= 0 && minute < 60) {
                     Double value = (pm ? hour % 12 + 12 : hour % 12) / 24.0 + minute / 24.0 / 60.0;
                     result = new CellValue3(value);
                     result.setText("上午/下午h\"時\"mm\"分\"");
                     result.setFlag4();
                     return result;
                  }
               }

               if ((matcher = ampmHourMinuteSecondZh.matcher(whole)).matches()) {
                  boolean pm = matcher.group(1).equals("下午");
                  int hour = Integer.valueOf(matcher.group(2));
                  int minute = Integer.valueOf(matcher.group(3));
                  int second = Integer.valueOf(matcher.group(4));
                  if (hour > 0 && hour <= 12 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
                     // The morning value is computed first and replaced in full when the marker is
                     // 下午.
                     Double value = minute / 24.0 / 60.0 + hour % 12 / 24.0 + second / 24.0 / 60.0 / 60.0;
                     if (pm) {
                        value = minute / 24.0 / 60.0 + (hour % 12 + 12) / 24.0 + second / 24.0 / 60.0 / 60.0;
                     }

                     result = new CellValue3(value);
                     result.setText("上午/下午h\"時\"mm\"分\"ss\"秒\"");
                     result.setFlag4();
                     return result;
                  }
               }
            }
         }

         if (result != null) {
            return result;
         }
      } else if (spec.language == LanguageId.LANGUAGE_KOREAN || spec.language == LanguageId.LANGUAGE_KOREAN_JOHAB) {
         // Korean accepts two shapes with exactly one literal space between fields, each given an
         // explicit format string. Neither shape is range-checked.
         result = null;
         String whole = text.substring(0, text.length());
         Matcher matcher;
         if ((matcher = Pattern.compile("(\\d{1,4})시 (\\d{1,4})분 (\\d{1,4})초").matcher(whole))
            .matches()) {
            Double value = Integer.valueOf(matcher.group(1)) / 24.0
               + Integer.valueOf(matcher.group(2)) / 24.0 / 60.0
               + Integer.valueOf(matcher.group(3)) / 24.0 / 60.0 / 60.0;
            result = new CellValue3(value);
            result.setText("h\"시\" mm\"분\" ss\"초\"");
            result.setFlag4();
         } else if ((matcher = Pattern.compile("(\\d{1,4})시 (\\d{1,4})분").matcher(whole)).matches()) {
            Double value = Integer.valueOf(matcher.group(1)) / 24.0 + Integer.valueOf(matcher.group(2)) / 24.0 / 60.0;
            result = new CellValue3(value);
            result.setText("h\"시\" mm\"분\"");
            result.setFlag4();
         }

         if (result != null) {
            return result;
         }
      }

      // Every language reaches here when its own stage returned nothing. The decimal separator
      // comes from the spec's rules.
      result = parseWithSeparator(text, 0, text.length(), spec.rules.separators.decimalSeparator);
      if (result == null) {
         char separator = spec.rules.separators.decimalSeparator;
         String part = text.substring(start, end);
         Matcher matcher;
         // The English suffix alternatives admit a, p, am, pm, AM and PM, but not mixed case such
         // as "Pm". Any marker starting with p or P adds twelve hours.
         if ((matcher = Pattern.compile(
            "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s+(am|pm|a|p|AM|PM)"
         ).matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            if (hour <= 12 && minute < 60) {
               String marker = matcher.group(3);
               // Example: "9:05 pm" gives 9 % 12 + 12 = 21, so 21 / 24 + 5 / 1440 ≈ 0.878472.
               // "12:00 am" gives 0.
               hour %= 12;
               Double value;
               if (marker.startsWith("p") || marker.startsWith("P")) {
                  hour += 12;
               }

               value = hour / 24.0 + minute / 24.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(18);
               result.setFlag4();
               return result;
            }
         }

         if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s+(am|pm|a|p|AM|PM)"
            )
            .matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            int second = Integer.valueOf(matcher.group(3));
            if (hour <= 12 && minute < 60 && second < 60) {
               String marker = matcher.group(4);
               hour %= 12;
               Double value;
               if (marker.startsWith("p") || marker.startsWith("P")) {
                  hour += 12;
               }

               value = hour / 24.0 + minute / 24.0 / 60.0 + second / 24.0 / 60.0 / 60.0;
               result = new CellValue3(value);
               // The seconds here are below 60 after the range check, so kind 18 is chosen exactly
               // when seconds are zero.
               if (second % 60 == 0) {
                  result.setKind(18);
               } else {
                  result.setKind(19);
               }

               result.setFlag4();
               return result;
            }
         }

         if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})"
                  + CellParser.quoteChar(separator)
                  + "(\\d+)\\s+(am|pm|a|p|AM|PM)"
            )
            .matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            // The minute digits and the digits after the separator are rejoined with a dot, as in
            // parseWithSeparator.
            double minutes = Double.valueOf(matcher.group(2) + "." + matcher.group(3));
            if (hour <= 12 && minutes < 60.0) {
               String marker = matcher.group(4);
               hour %= 12;
               Double value;
               if (marker.startsWith("p") || marker.startsWith("P")) {
                  hour += 12;
               }

               value = hour / 24.0 + minutes / 24.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(47);
               result.setFlag4();
               return result;
            }
         }

         if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})"
                  + CellParser.quoteChar(separator)
                  + "(\\d+)\\s+(am|pm|a|p|AM|PM)"
            )
            .matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            double seconds = Double.valueOf(matcher.group(3) + "." + matcher.group(4));
            if (hour <= 12 && minute < 60 && seconds < 60.0) {
               String marker = matcher.group(5);
               hour %= 12;
               Double value;
               if (marker.startsWith("p") || marker.startsWith("P")) {
                  hour += 12;
               }

               // Same sum as the other paths, written seconds first.
               value = seconds / 24.0 / 60.0 / 60.0 + (hour / 24.0 + minute / 24.0 / 60.0);
               result = new CellValue3(value);
               result.setKind(47);
               result.setFlag4();
               return result;
            }
         }

         // Reached when every English pattern failed to match or failed its range check.
         result = null;
      }

      if (result == null) {
         // The designator stage is skipped, returning null, when the locale has no AM designator
         // or when it reads AM in any case. Those inputs were already covered by the English
         // patterns.
         if (spec.rules.amDesignator == null || spec.rules.amDesignator.equalsIgnoreCase("AM")) {
            return result;
         }

         char separator = spec.rules.separators.decimalSeparator;
         String amText = spec.rules.amDesignator;
         String pmText = spec.rules.pmDesignator;
         String part = text.substring(start, end);
         Matcher matcher;
         // The designator strings go into the pattern unchanged, so matching follows their exact
         // spelling and case. The PM test below uses equalsIgnoreCase.
         if ((matcher = Pattern.compile(
            "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s+(" + amText + "|" + pmText + ")"
         ).matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            if (hour <= 12 && minute < 60) {
               Double value;
               hour %= 12;
               // A matched designator that is not the PM text counts as AM and leaves the hour as
               // hour % 12.
               if (matcher.group(3).equalsIgnoreCase(pmText)) {
                  hour += 12;
               }

               value = hour / 24.0 + minute / 24.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(18);
               result.setFlag4();
               return result;
            }
         }

         if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s+(" + amText + "|" + pmText + ")"
            )
            .matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            int second = Integer.valueOf(matcher.group(3));
            if (hour <= 12 && minute < 60 && second < 60) {
               Double value;
               hour %= 12;
               if (matcher.group(4).equalsIgnoreCase(pmText)) {
                  hour += 12;
               }

               value = hour / 24.0 + minute / 24.0 / 60.0 + second / 24.0 / 60.0 / 60.0;
               result = new CellValue3(value);
               // As above, kind 19 is used only for nonzero seconds.
               if (second % 60 == 0) {
                  result.setKind(18);
               } else {
                  result.setKind(19);
               }

               result.setFlag4();
               return result;
            }
         }

         if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})" + CellParser.quoteChar(separator) + "(\\d+)\\s+(" + amText + "|" + pmText + ")"
            )
            .matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            // The minute and fraction digits are rejoined with a dot before parsing, so the range
            // check compares the decimal minutes against 60.0.
            double minutes = Double.valueOf(matcher.group(2) + "." + matcher.group(3));
            if (hour <= 12 && minutes < 60.0) {
               Double value;
               hour %= 12;
               if (matcher.group(4).equalsIgnoreCase(pmText)) {
                  hour += 12;
               }

               value = hour / 24.0 + minutes / 24.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(47);
               result.setFlag4();
               return result;
            }
         }

         if ((matcher = Pattern.compile(
               "(\\d{1,4})\\s*:\\s*(\\d{1,4})\\s*:\\s*(\\d{1,4})"
                  + CellParser.quoteChar(separator)
                  + "(\\d+)\\s+("
                  + amText
                  + "|"
                  + pmText
                  + ")"
            )
            .matcher(part))
            .matches()) {
            int hour = Integer.valueOf(matcher.group(1));
            int minute = Integer.valueOf(matcher.group(2));
            double seconds = Double.valueOf(matcher.group(3) + "." + matcher.group(4));
            if (hour <= 12 && minute < 60 && seconds < 60.0) {
               Double value;
               hour %= 12;
               if (matcher.group(5).equalsIgnoreCase(pmText)) {
                  hour += 12;
               }

               // The hour is already shifted for PM at this point, so the sum matches the other
               // designator paths.
               value = minute / 24.0 / 60.0 + hour / 24.0 + seconds / 24.0 / 60.0 / 60.0;
               result = new CellValue3(value);
               result.setKind(47);
               result.setFlag4();
               return result;
            }
         }

         // Every designator pattern failed, so the method returns null.
         result = null;
      }

      return result;
   }
}
