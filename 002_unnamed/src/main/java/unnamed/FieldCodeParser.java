package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FieldCodeParser {
	private ArrayList<FieldSpan> fieldSpans = new ArrayList<FieldSpan>();
	private HashMap<String, Boolean> formatSwitches = new HashMap<String, Boolean>();
	private HashMap<Character, String> charSwitches = new HashMap<Character, String>();
	private HashMap<Character, String> cueValues = new HashMap<Character, String>();
	private HashMap<Character, Boolean> charFlags = new HashMap<Character, Boolean>();
	private int state = 0;
	private int length = 0;
	private int position = 0;
	private String input = null;
	private String pendingValue = null;
	private boolean mergeFormatSeen = false;
	private static final String[] switchNames = { "caps", "firstcap", "upper",
			"lower", "sbchar", "dbchar", "firstcaponly" };

	private static boolean isBackslash(char c) {
		return c == '\\';
	}

	private static boolean isWhitespace(char c) {
		return c == '\n' || c == '\r' || c == ' ' || c == '\u3000'
				|| c == '\u000B' || c == '\r' || c == '\u00A0' || c == '\f'
				|| c == '\u000F' || c == '\u000E' || c == '\u0002'
				|| c == '\u0005' || c == '\b' || c == '\u0001' || c == '\t';
	}

	private boolean isSpecialChar(char c) {
		c = Character.toLowerCase(c);
		boolean flag = charFlags.get(Character.valueOf(c)) != null;
		return flag || c == '*' || c == '@' || c == '#';
	}

	private char readChar() {
		return position >= 0 && position < length ? input.charAt(position++)
				: '\0';
	}

	private boolean unreadChar() {
		if (position <= 0) {
			return false;
		} else {
			position--;
			return true;
		}
	}

	// Returns 0 when no token was read, 1 for a switch character, 2 for a text token.
	private int readToken(StringBuffer stringbuffer) {
		int ch = 0;
		boolean inQuotes = false;
		int tokenType = 0;
		stringbuffer.setLength(0);
		if (position >= length - 1)
			return tokenType;
		do
			if (position > length - 1)
				break;
		while (isWhitespace(readChar()));
		if (position <= length - 1) {
			unreadChar();
		}
		ch = readChar();
		if (ch == 0)
			return tokenType;
		if (isWhitespace((char) ch))
			return tokenType;
		if (ch == 61) {
			stringbuffer.append((char) ch);
			tokenType = 2;
			return tokenType;
		}
		inQuotes = false;
		if (isBackslash((char) ch)) {
			ch = readChar();
			if (isSpecialChar((char) ch)) {
				stringbuffer.append(Character.toLowerCase((char) ch));
				tokenType = 1;
				return tokenType;
			} else {
				stringbuffer.append((char) ch);
			}
		} else {
			boolean isQuote;
			if (ch == 34 || ch == 8220 || ch == 8221)
				isQuote = true;
			else
				isQuote = false;
			if (isQuote) {
				inQuotes = true;
			} else {
				stringbuffer.append((char) ch);
			}
		}
		boolean reading = true;
		while (reading) {
			ch = readChar();
			switch (ch) {
			case 0:
				reading = false;
				break;

			case 32: // ' '
				if (inQuotes) {
					stringbuffer.append((char) ch);
				} else {
					reading = false;
				}
				break;

			case 34: // '"'
			case 8220:
			case 8221:
				if (!inQuotes) {
					unreadChar();
					reading = false;
				} else {
					reading = false;
				}
				break;

			case 92: // '\\'
				if (!inQuotes) {
					ch = readChar();
					if (isSpecialChar((char) ch)) {
						unreadChar();
						unreadChar();
						reading = false;
					} else if (isBackslash((char) ch))
						stringbuffer.append('\\');
					else if (stringbuffer.length() > 0
							&& stringbuffer.charAt(stringbuffer.length() - 1) == ':')
						stringbuffer.append((char) ch);
				} else {
					ch = readChar();
					if (ch != 0)
						stringbuffer.append((char) ch);
				}
				break;

			default:
				stringbuffer.append((char) ch);
				break;
			}
		}
		tokenType = 2;
		return tokenType;
	}

	private int classifySwitch(StringBuffer stringbuffer) {
		int i = 0;
		String s = stringbuffer.toString().toLowerCase();
		for (int k = 0; k < switchNames.length; k++) {
			if (!s.equalsIgnoreCase(switchNames[k]))
				continue;
			i = 1;
			return i;
		}

		if (-1 == NumberFormats.indexOfFormat(s))
			if (s.equalsIgnoreCase("mergeformat")
					|| s.equalsIgnoreCase("mergeformatinet")) {
				mergeFormatSeen = true;
				i = 2;
			} else if (s.equalsIgnoreCase("charformat")) {
				i = 2;
			} else {
				i = -1;
			}
		return i;
	}

	public final void unsetCharFlag(char c) {
		setCharFlag(c, false);
	}

	public final boolean appendMappedChar(char c, StringBuffer stringbuffer) {
		boolean flag = false;
		String s = charSwitches.get(Character.toLowerCase(c));
		if (s != null) {
			stringbuffer.append(s);
			flag = true;
		}
		return flag;
	}

	public final int getState() {
		return state;
	}

	public final String firstCueValue(char ac[]) {
		for (Iterator<Map.Entry<Character, String>> iterator = cueValues
				.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry<Character, String> entry = iterator.next();
			if (ac != null)
				ac[0] = ((Character) entry.getKey()).charValue();
			return entry.getValue();
		}

		return "";
	}

	public final void setCharFlag(char c, boolean flag) {
		c = Character.toLowerCase(c);
		charFlags.put(Character.valueOf(c), Boolean.valueOf(flag));
	}

	public final void parseInstruction(char ac[], int i) {
		input = (new String(ac)) + " ";
		length = Math.min(ac.length, i) + 1;
		StringBuffer stringbuffer = new StringBuffer();
		char c = '\0';
		switch (readToken(stringbuffer)) {
		default:
			break;

		case 1: // '\001'
			c = stringbuffer.charAt(0);
			break;

		case 2: // '\002'
			pendingValue = stringbuffer.toString();
			break;
		}
		boolean flag = true;
		int j = 0;
		while (flag) {
			j = position;
			switch (readToken(stringbuffer)) {
			case 1: // '\001'
				if (state == 0) {
					if ((stringbuffer.charAt(0) == '@' || stringbuffer
							.charAt(0) == '#')
							&& formatSwitches.size() > 0) {
						state = 4;
					} else if (c == '*' || c == '@' || c == '#') {
						if (c != '\0')
							state = 3;
					} else if (c == stringbuffer.charAt(0))
						state = 1;
				}
				if (c != '\0') {
					charSwitches.put(Character.valueOf(c), "");
				}
				if (state == 0
						&& (stringbuffer.charAt(0) == '@' || stringbuffer
								.charAt(0) == '#')
						&& charSwitches.get(stringbuffer.charAt(0)) != null)
					state = 1;
				c = stringbuffer.charAt(0);
				break;

			case 0:
				if (c != '\0') {
					if (state == 0 && (c == '*' || c == '@' || c == '#')
							&& c != '\0')
						state = 3;
					charSwitches.put(Character.valueOf(c), "");
				}
				flag = false;
				break;

			case 2: // '\002'
				boolean flag3 = false;
				if (c != '\0') {
					flag3 = false;
					if (c == '@' || c == '*' || c == '#') {
						flag3 = true;
					} else {
						char c1 = Character.toLowerCase(c);
						Boolean boolean1 = Boolean.valueOf(false);
						boolean1 = charFlags.get(Character.valueOf(c1));
						boolean flag1 = boolean1 == null ? false
								: boolean1.booleanValue();
						flag3 = flag1;
					}
				}
				if (flag3) {
					if (c == '#' || c == '@') {
						if (cueValues.size() > 0)
							state = 1;

						int k = stringbuffer.length();
						if (k > 64)
							stringbuffer.delete(64, k);
						cueValues.put(Character.valueOf(c),
								stringbuffer.toString());
					} else if (c == '*') {
						switch (classifySwitch(stringbuffer)) {
						default:
							break;

						case 1: // '\001'
							formatSwitches.put(stringbuffer.toString(),
									Boolean.valueOf(true));
							break;

						case 0: // '\0'
							for (Iterator<Map.Entry<String, Boolean>> iterator = formatSwitches
									.entrySet().iterator(); iterator
									.hasNext();) {
								java.util.Map.Entry<String, Boolean> entry = iterator
										.next();
								if (!((Boolean) entry.getValue())
										.booleanValue())
									iterator.remove();
							}

							formatSwitches.put(stringbuffer.toString(),
									Boolean.valueOf(false));
							break;
						}
					} else {
						if (stringbuffer.length() > 255)
							stringbuffer.delete(255, stringbuffer.length());
						charSwitches.put(Character.valueOf(c),
								stringbuffer.toString());
					}
				} else {
					if (stringbuffer.length() > 255)
						stringbuffer.delete(255, stringbuffer.length());
					fieldSpans.add(new FieldSpan(stringbuffer.toString(), j,
							position));
					charSwitches.put(Character.valueOf(c), "");
				}
				c = '\0';
				break;
			}
		}
	}

	public final FieldSpan getSpan(int i) {
		return i >= 0 && i < fieldSpans.size() ? (FieldSpan) fieldSpans.get(i)
				: null;
	}
}
