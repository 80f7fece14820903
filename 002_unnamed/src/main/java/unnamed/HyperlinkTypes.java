/*
 * Classifies a link string into a type code: 1 for an empty or ftp link, 2 for http and https, 3
 * for mailto. Any other string is normalized into a path form, and the shape of that form decides
 * between 1 and 0.
 */
package unnamed;

public final class HyperlinkTypes {
	public static String httpPrefix = "http:";
	public static String httpsPrefix = "https:";
	private static String ftpPrefix = "ftp:";
	public static String mailtoPrefix = "mailto:";

	/**
	 * Leaves the buffer empty for null, for fewer than two or 512 or more characters, for a
	 * non-letter before ':', and for three or more leading slashes followed by anything else.
	 * Otherwise it keeps any drive prefix and writes a root: "\\srv\a" gives "//srv/", "\a" gives
	 * "/", "C:a" gives "C:./".
	 */
	private static void normalizeUrl(StringBuffer stringbuffer, String s,
			boolean flag) {
		stringbuffer.setLength(0);
		if (s == null || s.length() >= 512 || s.length() <= 1)
			return;
		int i = 0;
		if (s.charAt(1) == ':') {
			if (!BidiResolver.getInstance().isLetter(s.charAt(0)))
				return;
			stringbuffer.append(s.charAt(0));
			stringbuffer.append(':');
			i = 2;
		}
		if (((charOrNul(s, 0 + i) != '\\' && charOrNul(s, 0 + i) != '/') || (charOrNul(s,
				1 + i) != '\\' && charOrNul(s, 1 + i) != '/'))
				|| charOrNul(s, 2 + i) == '\0') {
			if (charOrNul(s, 0 + i) == '/' || charOrNul(s, 0 + i) == '\\')
				stringbuffer.append('/');
			else {
				stringbuffer.append('.');
				stringbuffer.append('/');
			}
		} else if (s.charAt(2 + i) == '\\' || s.charAt(2 + i) == '/') {
			for (int j = i; j < s.length(); j++)
				if (s.charAt(j) != '\\' && s.charAt(j) != '/') {
					stringbuffer.setLength(0);
					return;
				}

			stringbuffer.append('/');
		} else {
			stringbuffer.append('/');
			stringbuffer.append('/');
			i += 2;
			StringBuffer stringbuffer1 = new StringBuffer();
			while (i < s.length() && s.charAt(i) != 0 && s.charAt(i) != '\\'
					&& s.charAt(i) != '/') {
				stringbuffer1.append(s.charAt(i));
				i++;
			}
			stringbuffer.append(!flag ? stringbuffer1.toString() : null);
			stringbuffer.append('/');
		}
	}

	private static char charOrNul(String s, int i) {
		return i < s.length() ? s.charAt(i) : '\0';
	}

	public static boolean startsWith(String s, String s1) {
		return s.indexOf(s1) == 0;
	}

	public static int getLinkType(String s) {
		int j = 2;
		if (s == null || s.length() == 0) {
			j = 1;
		} else if (startsWith(s, httpPrefix) || startsWith(s, httpsPrefix)) {
			j = 2;
		} else if (startsWith(s, ftpPrefix)) {
			j = 1;
		} else if (startsWith(s, mailtoPrefix)) {
			j = 3;
		} else {
			boolean flag = false;
			if (s != null) {
				StringBuffer stringbuffer = new StringBuffer();
				normalizeUrl(stringbuffer, s, false);
				int i = stringbuffer.length();
				// Odd lengths such as "C:/" or "/", and the //host form, give 1; an even non-empty
				// result such as "./" or "C:./" gives 0 below, and an empty one gives 1.
				if (i != 0
						&& ((stringbuffer.charAt(0) == '/' && i > 2
								&& stringbuffer.charAt(1) == '/' && stringbuffer
								.charAt(2) != 0) || (i & 1) == 1))
					flag = true;
			}
			if (flag) {
				j = 1;
			} else {
				flag = false;
				if (s != null) {
					StringBuffer stringbuffer1 = new StringBuffer();
					normalizeUrl(stringbuffer1, s, false);
					int k = stringbuffer1.length();
					if (k != 0
							&& (stringbuffer1.charAt(0) != '/'
									|| stringbuffer1.charAt(1) != '/' || stringbuffer1
									.charAt(2) == 0)
							&& (k & 1) != 1)
						flag = true;
				}
				j = !flag ? 1 : 0;
			}
		}
		return j;
	}
}
