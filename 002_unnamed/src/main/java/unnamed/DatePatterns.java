/*
 * Keeps two fixed arrays of date and time format pattern strings and exposes them through one map
 * keyed by "English" and "Chinese". The map is built on the first call to getLocalePatterns.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DatePatterns
{
	// - 静态字段
	private static final String[] englishPatterns = {
			"M/D/YYYY",
			"DDDD, MMMM D, YYYY",
			"MMMM D, YYYY",
			"M/D/YY",
			"YYYY-MM-DD",
			"D-MMM-YY",
			"M.D.YYYY",
			"MMM. D, YY",
			"D MMMM YYYY",
			"MMMM YY",
			"MMM_YY",
			"M/D/YYYY H:mm AM/PM",
			"M/D/YYYY H:mm:ss AM/PM",
			"H:mm AM/PM",
			"H:mm:ss AM/PM",
			"H:mm",
			"H:mm:ss" };

	private static final String[] chinesePatterns = {
			"YYYY-M-d",
			"yyyy年M月d日",
			"yyyy年M月d日星期W",
			"yyyy/M/d",
			"yy.M.d",
			"yyyy年M月",
			"h时m分s秒",
			"h时m分",
			"H:mm:ss",
			"AMPMh时m分",
			"EEEE年O月A日",
			"EEEE年O月A日星期W",
			"EEEE年O月", };

	// Lazily built map from language name to its date patterns
	private static Map<String, String[]> localePatterns = null;

	public static Map<String, String[]> getLocalePatterns()
	{
		// Later calls return the same map holding the same arrays, so a change any caller makes to
		// them is seen by all callers.
		if (localePatterns == null)
		{
			localePatterns = new HashMap<String, String[]>();
			localePatterns.put("English", englishPatterns);
			localePatterns.put("Chinese", chinesePatterns);
		}
		return localePatterns;
	}
}
