/*
 * Maps a few Chinese date and time format strings to spreadsheet-style number-format codes, and
 * returns any unmapped format unchanged.
 */
package unnamed;

import java.util.HashMap;

public final class DateFormatMapper
{
    static HashMap<String, String> formatMap = null;

    public static String convertFormat(String format)
    {
        // The table is filled on the first call and reused on every later call.
        if (formatMap == null)
        {
            formatMap = new HashMap<String, String>();
            formatMap.put("yyyy年M月d日", "yyyy年M月d日");
            formatMap.put("yyyy年M月d日星期W", "yyyy\"年\"M\"月\"d\"日\"[$-804]aaaa;@");
            formatMap.put("AMPMh时m分", "上午/下午h\"时\"m\"分\"");
            formatMap.put("EEEE年O月A日", "[DBNum1][$-804]yyyy\"年\"m\"月\"d\"日\"");
            formatMap.put("EEEE年O月A日星期W", "[DBNum1][$-804]yyyy\"年\"M\"月\"d\"日\"aaaa;@");
            formatMap.put("EEEE年O月", "[DBNum1][$-804]yyyy\"年\"m\"月\"");
        }

        String out = formatMap.get(format);

        // A key with no entry, such as "yyyy-MM-dd", comes back exactly as given.
        return out == null? format : out;
    }
}
