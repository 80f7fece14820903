package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses simple fractions and mixed fractions into a double value.
 */
public final class FractionParser
{
    /***************************************************************************
     * Finds a fraction '<numerator>/<denominator>' with up to five digits each.
     * @param text The text.
     * @param startIndex Text starting position.
     * @param endIndex Text ending position.
     * @return CellValue3(value) or null if no corresponding format was detected.
     */
    static CellValue3 parseFraction(final String text, final int startIndex, final int endIndex)
    {
        CellValue3 output = null;
        int lowerIndex = startIndex, upperIndex = endIndex;

        // Skip leading whitespaces.
        while(lowerIndex < upperIndex && text.charAt(lowerIndex) == ' ')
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
        if(lowerIndex >= upperIndex) return null;

        int signFactor = +1;
        // Only '+' and '-' are accepted here. Brackets are not, unlike in parseMixedFraction.
        if(text.charAt(lowerIndex) == '-'
                || text.charAt(lowerIndex) == '+')
        {
            signFactor = (text.charAt(lowerIndex)=='-')?-1:+1;
            lowerIndex++;
            // Skip leading whitespaces.
            while(lowerIndex < upperIndex && text.charAt(lowerIndex) == ' ')
            {
                lowerIndex++;
            }
            if(lowerIndex >= upperIndex) return null;
        }
        final String str = text.substring(lowerIndex, upperIndex);

        // Each side is limited to five digits, which keeps both values well within Long. Any
        // whitespace is allowed around the slash: "3 / 4".
        final Pattern pattern = Pattern.compile( "(\\d{1,5})\\s*/\\s*(\\d{1,5})" );
        final Matcher matcher = pattern.matcher(str);
        if(!matcher.matches())
        {
            return null;
        }
        //
        final Long numerator = Long.valueOf(matcher.group(1));
        final Long denominator = Long.valueOf(matcher.group(2));

        // Example: "-3/4" gives -0.75. A denominator of 0 passes the pattern, and the double
        // division then yields Infinity, or NaN for 0/0.
        double n = (double)numerator/denominator;
        if(signFactor < 0) n = -n;
        output = new CellValue3((Double)n);
        // Kind 13 and flag128 are shared with mixed fractions.
        output.setKind(13);
        output.setFlag128();
        return output;
    }

    /***************************************************************************
     * Finds a mixed fraction '<whole> <numerator>/<denominator>'.
     * A leading sign or enclosing brackets are accepted.
     * @param text The text.
     * @param startIndex Text starting position.
     * @param endIndex Text ending position.
     * @param thousandSeperatorCharacter
     * @param decimalPointCharacter
     * @return CellValue3(value) or null if no corresponding format was detected.
     */
    public static CellValue3 parseMixedFraction(final String text, final int startIndex, final int endIndex, final char thousandSeperatorCharacter, final char decimalPointCharacter)
    {
        CellValue3 output = null;
        int lowerIndex = startIndex, upperIndex = endIndex;

        // Skip leading whitespaces.
        while(lowerIndex < upperIndex && text.charAt(lowerIndex) == ' ')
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
        if(lowerIndex >= upperIndex) return null;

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
        else if((text.charAt(lowerIndex) == '-'
                    || text.charAt(lowerIndex) == '+'
                )
                )
        {
            signFactor = (text.charAt(lowerIndex)=='-'?-1:+1);
            lowerIndex++;
            // Skip leading whitespaces.
            while(lowerIndex < upperIndex && text.charAt(lowerIndex) == ' ')
            {
                lowerIndex++;
            }
            if(lowerIndex >= upperIndex) return null;
        }

        final String str = text.substring(lowerIndex, upperIndex);
        // At least one whitespace must separate the whole part from the fraction. The whole part
        // may contain group separators, each followed by three or more digits, but no decimal
        // point.
        final Pattern pattern = Pattern.compile( "(\\d+("+CellParser.quoteChar(thousandSeperatorCharacter)+"\\d{3,})*)\\s+(\\d{1,5}\\s*/\\s*\\d{1,5})" );
        final Matcher matcher = pattern.matcher(str);
        if(!matcher.matches())
        {
            return null;
        }
        //
        final String whole = matcher.group(1);
        CellValue3 left = NumberParser.parseNumberCore(whole, 0, whole.length(), thousandSeperatorCharacter, decimalPointCharacter, true);
        if(left == null)
        {
            return null;
        }
        final Double whole2 = left.getNumber();
        //
        final String fraction = matcher.group(3);
        // The fraction group has already matched the same five-digit form, so it is passed to
        // parseFraction to be computed.
        left = parseFraction(fraction, 0, fraction.length());
        if(left == null)
        {
            return null;
        }
        double right = (Double)left.getNumber();
        Double n = (Double) (whole2 + right);
        // The sign applies to the whole sum: "-1 1/2" and "(1 1/2)" both give -1.5, not -0.5.
        if(signFactor < 0) n = -n;
        output = new CellValue3((Double)n);
        output.setKind(13);
        output.setFlag128();
        return output;
    }
}
