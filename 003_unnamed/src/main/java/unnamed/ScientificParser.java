/*
 * Parses scientific notation, a base, then 'e', 'E' or '**', then an integer exponent, from str
 * between startPos and endPos into a CellValue3 of kind 11. An outer sign comes from parentheses
 * or a leading '+'/'-'. The base goes to DecimalParser.parseDecimal and, if that returns null, to
 * NumberParser.parseNumberCore, and it must not be negative. The value is computed with BigDecimal
 * as the base times or divided by a power of ten, then refused if outside double range; every
 * failure returns null.
 */
package unnamed;

import java.math.BigDecimal;

public final class ScientificParser
{
	public static CellValue3 parseScientific(String str, int startPos, int endPos, char groupSep, char decimalSep)
	{
		int tmp = -1;
        while (startPos < endPos && str.charAt(startPos) == ' ')
            startPos++;
		while (startPos < endPos && str.charAt(endPos - 1) == ' ')
			endPos--;
		if (startPos >= endPos)
			return null;

		// True means the result is negated at the end; set by parentheses or a leading '-', but
		// not by '+'.
		boolean double_leading_sign = false;
        if ((str.charAt(startPos) == '(') && (str.charAt(endPos - 1) == ')'))
		{
			//:: A pair of brakets are also adequate
			double_leading_sign = true;
			startPos++; //:: Skip the '('
			endPos--; //:: Skip the ')'
			//:: Skip extra internal spaces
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
		else if ((str.charAt(startPos) == '-') || (str.charAt(startPos) == '+'))
		{
			double_leading_sign = str.charAt(startPos) == '-' ? true : false;
			++startPos;
			while (startPos < endPos && str.charAt(startPos) == ' ')
			{
				startPos++;
			}
			if (startPos >= endPos)
				return null;
		}
		//:: Now, the 'startPos' points to the positive/nagetive str
        int middle1 = startPos;
        int p = -1, q = -1;
        // Finds the first 'e', 'E' or '**', allowing only digits, separators and signs before it;
        // any other character gives null. p marks the start of the marker and q the start of the
        // exponent.
        while (middle1 < endPos)//::find 'e|E|**'
        {
            char ch = str.charAt(middle1);
            if (ch == 'e' || ch == 'E')
            {
				//:: Just need some exponent data
				if (middle1 <= startPos || middle1 >= endPos - 1)
					return null;
                p = middle1;
                q = p+1;
                break;
            }
            else if (ch == '*')
            {
				// '**' needs a base in front and at least one character after both stars; for
				// "2**3" p is 1 and q is 3, while "2**" gives null.
				if (middle1 <= startPos || middle1 + 1 >= endPos - 1)
					return null;
                if (str.charAt(middle1 + 1) != '*')
					return null;
                p = middle1;
                q = p + 2;
                break;
            }
            else if (ch == decimalSep||ch==groupSep||ch=='+'||ch=='-'||((ch >= '0') && (ch <= '9')))
			{
				middle1++;
			}
            else
				return null;
        }
		if (p==-1)
			return null;			
		boolean nag_exponet = false;

		if (str.charAt(q) == '-')
		{
			nag_exponet = true;
			q++;
		}
		else if (str.charAt(q) == '+')
		{
			q++;
		}

		//::At here, the base and exponent extracted completely.

		CellValue3 base = DecimalParser.parseDecimal(str, startPos, p, groupSep, decimalSep);
		if (base==null)
			base = NumberParser.parseNumberCore(str, startPos, p, groupSep, decimalSep, true);
		if (base==null)
			return null;

		// A base that parses as negative gives null, so the overall sign can come only from the
		// outer prefix.
		if (base.getNumber() < 0)
			return null;

		BigDecimal nbase = BigDecimal.valueOf(base.getNumber());
		StringBuilder exp = new StringBuilder(endPos - q);

        // An exponent that is only a sign, as in "1e-", leaves q at endPos and gives null.
        if (q >= endPos)
			return null;
		for (; q < endPos; q++)
		{
			char ch = str.charAt(q);
			if ((ch < '0') || (ch > '9'))
				return null;
            exp.append(ch);
        }
		try
		{
			// Integer.valueOf throws for digit strings too long for an int; that becomes null
			// here.
			tmp = Integer.valueOf(exp.toString());
		}
		catch (RuntimeException exception)
		{
			return null;
		}
		// Exponents of 308 or more are refused whatever the base; negative exponents have no limit
		// here and rely on the underflow check.
		if (tmp >= 308)
			return null; //:: Exceed double range

		boolean isposi = true;

		if (nag_exponet)
		{
			isposi = false;
		}


		// Dividing by a power of ten always terminates, so the unrounded divide cannot throw;
		// "2e-3" gives 2 / 1000 = 0.002.
		double t = isposi ? (nbase.multiply(BigDecimal.TEN.pow(tmp)).doubleValue()) : (nbase.divide(BigDecimal.TEN.pow(tmp)).doubleValue());

		if (double_leading_sign)
		{
			t = -t;
		}
		//:: Verify the range
		//:: 1. out of range check
		if (t >= +1.0E+308 || t <= -1.0E+308)
			return null;
		//:: 2. underflow
		if (nbase.doubleValue() != 0)
		{
			if (Math.abs(t) <= 2.2250738585072014e-308)
				return null;
		}
		CellValue3 cv = new CellValue3(t);
		// Kind 11 marks the result as scientific.
		cv.setKind(11);
		return cv;
	}
}
