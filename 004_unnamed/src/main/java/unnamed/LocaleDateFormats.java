/*
 * Picks a set of date and time formatters by lcid and converts between lcids and language tags.
 * forLcid returns one of three subclasses, each mapping a small format index to a DateFormat, and
 * falls back to English when neither the requested nor the fallback lcid is supported. The
 * Japanese subclass builds some patterns with toChineseNumeral. Six lcids have tags, but only
 * three get their own formatters.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocaleDateFormats {
   public DateFormat getDateFormat(int formatIndex) {
      return null;
   }

   /**
    * Example: forLcid(1042, 2052) rejects 1042, takes 2052 and returns the Chinese formats;
    * forLcid(1042, 1031) rejects both and returns English.
    */
   static LocaleDateFormats forLcid(int lcid, int fallbackLcid) {
      if(!isSupportedLcid(lcid)) {
         if(!isSupportedLcid(fallbackLcid)) {
            return new LocaleDateFormats.EnglishDateFormats();
         }

         lcid = fallbackLcid;
      }

      return lcid == 1033?new LocaleDateFormats.EnglishDateFormats():(lcid == 2052?new LocaleDateFormats.ChineseDateFormats():(lcid == 1041?new LocaleDateFormats.JapaneseDateFormats():new LocaleDateFormats.EnglishDateFormats()));
   }

   /**
    * Any lcid other than the six listed, including -1 from lcidFromTag, gives "en-US".
    */
   static String localeTag(int lcid) {
      return lcid == 1033?"en-US":(lcid == 2052?"zh-CN":(lcid == 1041?"ja-JP":(lcid == 1042?"ko-KR":(lcid == 1031?"de-DE":(lcid == 1036?"fr-FR":"en-US")))));
   }

   private static boolean isSupportedLcid(int lcid) {
      return lcid == 2052 || lcid == 1041 || lcid == 1033;
   }

   /**
    * Writes 0 to 99 with tens and units: 23 gives tens 2 and units 3, so "二十三", and 0 gives an
    * empty string. Other values index outside the nine-entry table and throw
    * ArrayIndexOutOfBoundsException.
    */
   static String toChineseNumeral(int number) {
      String[] digits = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九"};
      StringBuffer buffer = new StringBuffer();
      int tens = number / 10;
      if(tens != 0) {
         buffer.append(digits[tens - 1]).append("十");
      }

      int units = number % 10;
      if(units != 0) {
         buffer.append(digits[units - 1]);
      }

      return buffer.toString();
   }

   /**
    * Exact, case-sensitive match against the six tags of localeTag; anything else, including null,
    * returns -1.
    */
   static int lcidFromTag(String tag) {
      return "en-US".equals(tag)?1033:("zh-CN".equals(tag)?2052:("ja-JP".equals(tag)?1041:("ko-KR".equals(tag)?1042:("de-DE".equals(tag)?1031:("fr-FR".equals(tag)?1036:-1)))));
   }

   static final class EnglishDateFormats extends LocaleDateFormats {
      @Override
      public final DateFormat getDateFormat(int formatIndex) {
         // Indexes 0, 1 and 3 use the JDK SHORT, FULL and LONG date styles; 2 and 4 to 12 are
         // fixed patterns where K is the 0-11 hour; any other index returns null.
         return formatIndex == 0?DateFormat.getDateInstance(3, Locale.US):(formatIndex == 1?DateFormat.getDateInstance(0, Locale.US):(formatIndex == 2?new SimpleDateFormat("dd MMMM yyyy", Locale.US):(formatIndex == 3?DateFormat.getDateInstance(1, Locale.US):(formatIndex == 4?new SimpleDateFormat("dd-MMM-yyyy", Locale.US):(formatIndex == 5?new SimpleDateFormat("MMMM yy", Locale.US):(formatIndex == 6?new SimpleDateFormat("MMM-yy", Locale.US):(formatIndex == 7?new SimpleDateFormat("M/dd/yyyy K:mm a", Locale.US):(formatIndex == 8?new SimpleDateFormat("M/dd/yyyy K:mm:ss a", Locale.US):(formatIndex == 9?new SimpleDateFormat("HH:mm", Locale.US):(formatIndex == 10?new SimpleDateFormat("HH:mm:ss", Locale.US):(formatIndex == 11?new SimpleDateFormat("K:mm a", Locale.US):(formatIndex == 12?new SimpleDateFormat("K:mm:ss a", Locale.US):null))))))))))));
      }
   }

   static final class ChineseDateFormats extends LocaleDateFormats {
      @Override
      public final DateFormat getDateFormat(int formatIndex) {
         // Indexes 0 and 4, and any index outside 0 to 12, give "yyyy/M/dd"; 2 and 3 give the FULL
         // date style for China; so this never returns null.
         return formatIndex != 0 && formatIndex != 4?(formatIndex == 1?new SimpleDateFormat("yyyy年 M月dd日", Locale.CHINA):(formatIndex != 2 && formatIndex != 3?(formatIndex == 5?new SimpleDateFormat("yyyy年 M月", Locale.CHINA):(formatIndex == 6?new SimpleDateFormat("yy.M.dd", Locale.CHINA):(formatIndex == 7?new SimpleDateFormat("yyyy年 M月dd日K时mm分", Locale.CHINA):(formatIndex == 8?new SimpleDateFormat("yyyy年 M月dd日K时mm分ss秒", Locale.CHINA):(formatIndex == 9?new SimpleDateFormat("HH:mm", Locale.CHINA):(formatIndex == 10?new SimpleDateFormat("HH:mm:ss", Locale.CHINA):(formatIndex == 11?new SimpleDateFormat("aK时 mm分", Locale.CHINA):(formatIndex == 12?new SimpleDateFormat("aK时 mm分ss秒", Locale.CHINA):new SimpleDateFormat("yyyy/M/dd", Locale.CHINA))))))))):DateFormat.getDateInstance(0, Locale.CHINA))):new SimpleDateFormat("yyyy/M/dd", Locale.CHINA);
      }
   }

   static final class JapaneseDateFormats extends LocaleDateFormats {
      @Override
      public final DateFormat getDateFormat(int formatIndex) {
         // Each branch tests formatIndex - 1, so index N takes the case written for N - 1: index 1
         // gives "yyyy/M/dd" and index 5 gives "yyyy/MM/dd"; index 0 and anything above 13 fall to
         // the default.
         SimpleDateFormat format;
         if(formatIndex - 1 == 0) {
            format = new SimpleDateFormat("yyyy/M/dd", Locale.JAPAN);
         } else if(formatIndex - 1 == 1) {
            format = new SimpleDateFormat("yyyy年 M月dd日(E)", Locale.JAPAN);
         } else if(formatIndex - 1 == 4) {
            format = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
         } else if(formatIndex - 1 == 3) {
            format = new SimpleDateFormat("yyyy年 M月dd日", Locale.JAPAN);
         } else if(formatIndex - 1 == 7) {
            format = new SimpleDateFormat("yy/M/dd HH時mm分", Locale.JAPAN);
         } else if(formatIndex - 1 == 8) {
            format = new SimpleDateFormat("yy/M/dd HH時mm分ss秒", Locale.JAPAN);
         } else if(formatIndex - 1 == 5) {
            // The era year comes from the current calendar year when the formatter is built, for
            // example 2000 - 1989 + 1 = 12, and enters the pattern as literal digits.
            String pattern = "平成" + (Calendar.getInstance().get(1) - 1989 + 1) + "年M月";
            format = new SimpleDateFormat(pattern, Locale.CHINA);
         } else if(formatIndex - 1 == 2) {
            String pattern = "平成" + (Calendar.getInstance().get(1) - 1989 + 1) + "年M月dd日";
            format = new SimpleDateFormat(pattern, Locale.CHINA);
         } else if(formatIndex - 1 == 6) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1);
            int month = calendar.get(2) + 1;
            int day = calendar.get(5);
            // Year, month (Calendar months start at 0, hence + 1) and day are read now and turned
            // into numerals, so the pattern carries the build-time date as literal text with no
            // pattern letters.
            String pattern = "平成" + toChineseNumeral(year - 1989 + 1) + "年" + toChineseNumeral(month) + "月" + toChineseNumeral(day);
            format = new SimpleDateFormat(pattern, Locale.CHINA);
         } else if(formatIndex - 1 == 9) {
            format = new SimpleDateFormat("HH:mm", Locale.JAPAN);
         } else if(formatIndex - 1 == 10) {
            format = new SimpleDateFormat("HH:mm:ss", Locale.JAPAN);
         } else if(formatIndex - 1 == 11) {
            format = new SimpleDateFormat("HH時mm分", Locale.JAPAN);
         } else if(formatIndex - 1 == 12) {
            format = new SimpleDateFormat("HH時mm分ss秒", Locale.JAPAN);
         } else {
            format = new SimpleDateFormat("yyyy/M/dd", Locale.JAPAN);
         }

         return format;
      }
   }
}
