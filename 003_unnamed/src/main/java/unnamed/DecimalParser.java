/*
 * Reads a number with a fractional part from a range of a string, using the caller's grouping and
 * decimal separator characters. parseDecimal trims spaces, takes the sign from enclosing brackets
 * or a leading '+' or '-', then matches the rest against a pattern built with
 * CellParser.quoteChar. The whole part goes through NumberParser.parseNumberCore, and the digits
 * after the decimal point are added as "0.<digits>". CellParser calls it after NumberParser fails,
 * and again in its percentage and affix stages.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DecimalParser
{
    /***************************************************************************
     * Parses a number in the format '<number>[<separator><digits>]*<decimal point><digits>'
     * or '<decimal point><digits>'. A leading '-' or enclosing brackets make it negative.
     * @param text
     * @param startIndex
     * @param endIndex
     * @param thousandSeperatorCharacter
     * @param decimalPointCharacter
     * @return null/parsed
     */
    public static CellValue3 parseDecimal(final String text,
                                          final int startIndex,
                                          final int endIndex,
                                          final char thousandSeperatorCharacter,
                                          final char decimalPointCharacter
                                          )
    {
        CellValue3 output = null;
        // ---------------------------------------------------------------------
        int lowerIndex = startIndex, upperIndex = endIndex;
        // Skip leading whitespaces.
        while( lowerIndex < upperIndex
                && text.charAt(lowerIndex) == ' '
                )
        {
            lowerIndex++;
        }
        // Skip trailing whitespaces.
        while( lowerIndex < upperIndex
                && text.charAt(upperIndex-1) == ' '
                )
        {
            upperIndex--;
        }
        // No text.
        if(lowerIndex >= upperIndex)
        {
            return null;
        }

        // Brackets are checked before a sign, so "( 1.5 )" yields -1.5 once the inner spaces are
        // skipped.
        int signFactor = +1;
        // PLUS/MINUS:
        // Check prefix '(', [+]', [-], esp. in financial format.
        // Check suffix ')', esp. in financial format.
        // ----- "SIMPLE" BRACKETS --------------------------------------------------------------------------------------
        if(text.charAt(lowerIndex) == '('
                && text.charAt(upperIndex-1) == ')'
          )
        {
            signFactor = -1;
            lowerIndex++;
            upperIndex--;
            // Skip leading whitespaces.
            while( lowerIndex < upperIndex
                    && text.charAt(lowerIndex) == ' '
                    )
            {
                lowerIndex++;
            }
            // Skip trailing whitespaces.
            while( lowerIndex < upperIndex
                    && text.charAt(upperIndex-1) == ' '
                    )
            {
                upperIndex--;
            }
            // No text.
            if(lowerIndex >= upperIndex)
            {
                return null;
            }
        }
        // ----- UNARY NEGATIVE OR POSITIVE SIGN -----------------------------------------------------------------------
        else if( text.charAt(lowerIndex) == '+'
                || text.charAt(lowerIndex) == '-'
                )
        {
            signFactor = text.charAt(lowerIndex)=='-'? -1:+1;
            lowerIndex++;
            // Skip leading whitespaces.
            while( lowerIndex < upperIndex
                    && text.charAt(lowerIndex) == ' '
                    )
            {
                lowerIndex++;
            }
            // No text.
            if(lowerIndex >= upperIndex)
            {
                return null;
            }
        }

        // Only the trimmed, unsigned range is matched, so the pattern must cover all of it.
        final String str = text.substring(lowerIndex, upperIndex);
        // Built on every call because the separators come from the caller. Group 1 is the whole
        // part, and each group after a separator needs at least three digits; group 3 holds the
        // digits after the decimal point. With ',' and '.', "1,234.5" matches but "1,23.5" does
        // not.
        final Pattern pattern = Pattern.compile( "(\\d+("+CellParser.quoteChar(thousandSeperatorCharacter)+"\\d{3,})*)"+CellParser.quoteChar(decimalPointCharacter)+"(\\d+)" );
        final Matcher matcher = pattern.matcher(str);
        if(matcher.matches())
        {
            // Whole part, then the digits after the decimal point.
            final String whole = matcher.group(1);
            final CellValue3 wholeValue = NumberParser.parseNumberCore(whole, 0, whole.length(), thousandSeperatorCharacter, decimalPointCharacter, true);
            final Double wholePart = wholeValue.getNumber();
            // For example, "1,234.05" gives 1234 + 0.05 = 1234.05. Reading "0.05" as a string
            // keeps leading zeros in the fraction.
            final Double fractionPart = Double.valueOf("0."+matcher.group(3));
            final Double sum = wholePart + fractionPart;
            final Double n = signFactor < 0 ? Double.valueOf(-sum.doubleValue()) : sum;
            output = new CellValue3(n);
            // Flag 1 of the whole part is carried over together with kind 4; otherwise the kind is
            // 0.
            if(wholeValue.isFlag1())
            {
                output.setKind(4);
                output.setFlag1();
            }
            else
            {
                output.setKind(0);
            }
        }
        else
        {
            // Only a decimal point followed by digits.
            final Matcher matcher2 = Pattern.compile( CellParser.quoteChar(decimalPointCharacter)+"(\\d+)" ).matcher(str);
            if(matcher2.matches())
            {
                final Double fraction = Double.valueOf("0."+matcher2.group(1));
                output = new CellValue3(Double.valueOf(signFactor < 0 ? -fraction.doubleValue() : fraction.doubleValue()));
                output.setKind(0);
            }
            else
            {
                output = null;
            }
        }
        // Null when neither pattern matched or the range held nothing after the sign or brackets.
        return output;
    }
}
