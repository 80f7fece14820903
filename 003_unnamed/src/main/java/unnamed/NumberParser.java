/*
 * Parses a plain number from str between startPos inclusive and endPos exclusive into a CellValue3
 * holding a Double. Outer blanks are trimmed, a sign is taken from enclosing parentheses or from a
 * '+'/'-' in front or behind, and the rest must be digits with groups of at least three digits
 * after each group separator. Any failure returns null.
 */
package unnamed;

import java.util.regex.Pattern;

public final class NumberParser
{
	/**
	 * Always reads the sign in front, so "-1,234" gives -1234.0 with kind 3.
	 */
	public static CellValue3 parseNumber(String str, int startPos, int endPos, char groupSep, char decimalSep)
	{
		return parseNumberCore(str, startPos, endPos, groupSep, decimalSep, true);
	}

	//:: allowLeadingSign: the sign is read in front of the number, otherwise behind it
	static CellValue3 parseNumberCore(String str, int startPos, int endPos, char groupSep, char decimalSep, boolean allowLeadingSign)
	{
		// Only ' ' is trimmed, not tabs; a range that is empty or all blank gives null.
		while (startPos < endPos && str.charAt(startPos) == ' ')
            startPos++;
		while (startPos < endPos && str.charAt(endPos - 1) == ' ')
            endPos--;
		if (startPos >= endPos)
			return null;
		
		boolean isPositive = true;

		// Both parentheses must be present and mark a negative, so "( 42 )" gives -42.0; a sign
		// inside them is refused by the pattern below.
		if ((str.charAt(startPos) == '(') && (str.charAt(endPos - 1) == ')'))
		{
			isPositive = false;
			startPos++; //:: Skip the '('
			endPos--; //:: Skip the ')'
			//Skip extra internal spaces
			while (startPos < endPos && str.charAt(startPos) == ' ')
			{
				startPos++;
			}
			while (startPos < endPos && str.charAt(endPos - 1) == ' ')
			{
				endPos--;
			}
			if (startPos >= endPos)
				return null;
		}
		else if (allowLeadingSign && ((str.charAt(startPos) == '-') || (str.charAt(startPos) == '+')))
		{
			isPositive = str.charAt(startPos) == '-' ? false : true;
			startPos++;
			while (startPos < endPos && str.charAt(startPos) == ' ')
				startPos++;
			if (startPos >= endPos)
				return null;
		}
		else if (!allowLeadingSign && ((str.charAt(endPos - 1) == '-') || (str.charAt(endPos - 1) == '+')))
		{
			isPositive = str.charAt(endPos - 1) == '-' ? false : true;
			endPos--;
			while (startPos < endPos && str.charAt(endPos - 1) == ' ')
				endPos--;
			if (startPos >= endPos)
				return null;
		}

		//::Now, we must have a number
		boolean m = Pattern.matches("\\d+(" + RegexEscaper.escape(groupSep) + "\\d{3,})*" + RegexEscaper.escape(decimalSep) + '?', str.subSequence(startPos, endPos));
		if (!m)
			return null;
		boolean hasComma = false;
		Double value = null;
		//::Drop group separators, blanks and the decimal separator
		StringBuilder nstr = new StringBuilder(endPos - startPos);
		// Only digits survive, so "1,234." becomes "1234" before conversion.
		for (; startPos < endPos; startPos++)
		{
			char ch = str.charAt(startPos);
			if (ch == groupSep)
				hasComma = true;
			else if (ch != ' ' && ch != '\t' && ch != decimalSep)
				nstr.append(ch);
		}
		value = Double.valueOf(nstr.toString());
		if (!isPositive)
			value = - value;
		CellValue3 cv = new CellValue3(value);

		// Kind 3 with flag 1 records that group separators were present; otherwise kind 0.
		if (hasComma)
		{
			cv.setKind(3);
			cv.setFlag1();
		}
		else
			cv.setKind(0);

		return cv;
	}
}
