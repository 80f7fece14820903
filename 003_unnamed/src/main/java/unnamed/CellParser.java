/*
 * Turns the raw text of a cell into a CellValue3 by trying one reading after another and returning
 * the first that succeeds. parseInput handles forced text first. It then runs the text through
 * normalizeText and a digit translation before trying booleans, plain, decimal and scientific
 * numbers, percentages, fractions, error literals, dates and times, and finally the affix formats
 * in options.rules. The number parsers are given the grouping and decimal separators from options,
 * and they build their regular expressions with quoteChar. Every method is static, and the
 * compiled email pattern is the only shared state.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public final class CellParser
{
    /**
     * Matches the whole string as word runs joined by '-', '+' or '.', then an '@', then a domain
     * with at least one dot. Its only use is on the forced-text path, where a match sets flag 256.
     */
    private static Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Private, so the class is never instantiated.
     */
    private CellParser()
    {
    }

    /***************************************************************************
     * Takes a string representation of cell content and attempts to convert it
     * to the cell value implied by that representation.
     * <p>
     * The interpretations are tried in this order: text, boolean, number,
     * decimal number, scientific number, percentage, fraction, error literal,
     * date, time, date followed by time and finally the custom prefix and
     * suffix formats of the rules.
     *
     * @param rawInput  the text to interpret.
     * @param options   the options specifying symbols to interpret.
     * @return the cell value implied by the textual content of the cell,
     *          or null if the string cannot be interpreted.
     */
    public static CellValue3 parseInput(String rawInput, NumberFormatSpec options)
    {
        // Holds the result of whichever stage succeeded; each later stage runs only while this is
        // still null.
        CellValue3 output = null;
        final String text = rawInput;
        // Returns before options is read, so options is never touched for null or empty input.
        if(text == null || text.length() == 0) return null;

        // -----------------------------------------------------------------
        // Text if identifiable as such.
        if(options.quoted || options.category == NumberFormatSpec.FormatCategory.TEXT || TextUtils2.isForcedText(text))
        {
            // Forced text keeps the raw input as given, with its case and surrounding spaces,
            // because normalization happens only after this branch.
            output = new CellValue3(text);
            output.setKind(0);
            // Flag 32 marks text that forces itself as text, as opposed to text chosen by
            // options.quoted or the TEXT category.
            if(TextUtils2.isForcedText(text)) output.setFlag32();
            if(  text.startsWith("http://")
                 || text.startsWith("https://")
                 || text.startsWith("ftp://")
                 || text.startsWith("mailto:")
                 || text.startsWith("www.")
                 || text.startsWith("ftp.")
                 || emailPattern.matcher(text).matches()
              )
            {
                output.setFlag256();
            }
            return output;
        }

        // A formula start character followed by further characters is no value.
        if(TextUtils2.isFormulaLead(text.charAt(0)) && text.length() > 1)
        {
            return null;
        }

        // -----------------------------------------------------------------
        // Normalize text; null if it contains a line feed or nothing remains.
        final String normalizedText = normalizeText(rawInput);
        if(normalizedText == null) return null;

        // -----------------------------------------------------------------
        // Translate Arabic-Indic digits (U+0660-U+0669).
        final String text2 = DigitTranslator.translate(normalizedText, "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669");
        if(text2 == null || text2.length() == 0) return null;
        // An alias of text2. The index bounds below are taken from text2, which has the same
        // length.
        final String text3 = text2;

        // -----------------------------------------------------------------
        // Boolean literals.
        final Boolean booleanValue;
        if(text3.equalsIgnoreCase("true"))
        {
            booleanValue = true;
        }
        else if(text3.equalsIgnoreCase("false"))
        {
            booleanValue = false;
        }
        else
        {
            booleanValue = null;
        }
        if(booleanValue != null)
        {
            // Booleans are returned with kind 0 and no flags.
            output = new CellValue3(booleanValue);
            output.setKind(0);
            return output;
        }

        // These bounds span the whole translated text because normalizeText already dropped the
        // outer spaces; the fraction, date and time stages use them.
        final int trimmedStartIndex = 0;
        final int trimmedEndIndex = text2.length();
        final int trimmedLength = trimmedEndIndex-trimmedStartIndex;

        // -----------------------------------------------------------------
        // Attempt to parse number, then decimal-format number, then scientific-format number.
        output = NumberParser.parseNumber(text3, 0, text3.length(), options.rules.separators.groupingSeparator, options.rules.separators.decimalSeparator);
        if(output == null)
        {
            output = DecimalParser.parseDecimal(text3, 0, text3.length(), options.rules.separators.groupingSeparator, options.rules.separators.decimalSeparator);
        }
        if(output == null)
        {
            output = ScientificParser.parseScientific(text3, 0, text3.length(), options.rules.separators.groupingSeparator, options.rules.separators.decimalSeparator);
        }
        if(output != null)
        {
            // Convert to f' where f' = f/100.
            if(options.category == NumberFormatSpec.FormatCategory.PERCENTAGE)
            {
                // Under the PERCENTAGE category, an entry such as "50" becomes 0.5 and gets flag
                // 64. A result that already carries flag 64 is left alone so it is not divided
                // twice.
                if(!output.isFlag64()) // Check if percentage already specified
                {
                    // Going through BigDecimal divides the double's decimal form exactly: 7 / 100
                    // gives 0.07 before converting back. Division by 100 always terminates, so
                    // divide without a MathContext cannot throw here.
                    output.setNumber(BigDecimal.valueOf(output.getNumber().doubleValue())
                            .divide(BigDecimal.valueOf(100.0))
                            .doubleValue());
                    output.setFlag64();
                }
            }
            return output;
        }

        // -----------------------------------------------------------------
        // Attempt to parse percentage-format number.
        int lowerIndex = 0, upperIndex = trimmedLength;
        char thousandSeperator = options.rules.separators.groupingSeparator;
        char decimalCharacter = options.rules.separators.decimalSeparator;
        // Every exit from this block leaves output either null or holding a finished percentage
        // value, so the fraction stage below runs only when this block failed.
        percentage:
        {
            // Skip leading whitespaces.
            while( lowerIndex < upperIndex
                    && text3.charAt(lowerIndex) == ' '
                  )
            {
                lowerIndex++;
            }
            // Skip trailing whitespaces.
            while( lowerIndex < upperIndex
                    & text3.charAt(upperIndex-1) == ' '
                 )
            {
                upperIndex--;
            }
            // No text.
            if(lowerIndex >= upperIndex)
            {
                break percentage;
            }
            int signFactor = +1;
            // PLUS/MINUS:
            // Check prefix '(', [+]', [-], esp. in financial format.
            // Check suffix ')', esp. in financial format.
            // ----- "SIMPLE" BRACKETS --------------------------------------------------------------------------------------
            if(text3.charAt(lowerIndex) == '('
                    && text3.charAt(upperIndex-1) == ')'
              )
            {
                signFactor = -1;
                lowerIndex++;
                upperIndex--;
                // Skip leading whitespaces.
                while( lowerIndex < upperIndex
                        && text3.charAt(lowerIndex) == ' '
                        )
                {
                    lowerIndex++;
                }
                // Skip trailing whitespaces.
                while( lowerIndex < upperIndex
                        && text3.charAt(upperIndex-1) == ' '
                        )
                {
                    upperIndex--;
                }
                // No text.
                if(lowerIndex >= upperIndex)
                {
                    break percentage;
                }
            }
            // ----- UNARY NEGATIVE OR POSITIVE SIGN -----------------------------------------------------------------------
            else if( text3.charAt(lowerIndex) == '+'
                    || text3.charAt(lowerIndex) == '-'
                    )
            {
                signFactor = text3.charAt(lowerIndex)=='-'? -1:+1;
                lowerIndex++;
                // Skip leading whitespaces.
                while( lowerIndex < upperIndex
                        && text3.charAt(lowerIndex) == ' '
                        )
                {
                    lowerIndex++;
                }
                // No text.
                if(lowerIndex >= upperIndex)
                {
                    break percentage;
                }
            }
            // ----- PERCENT AS SUFFIX sign ---------------------------------------------------------------------------------
            if(text3.charAt(upperIndex-1) != '%')
            {
                break percentage;
            }
            upperIndex--;
            // Skip trailing whitespaces.
            while( lowerIndex < upperIndex
                    && text3.charAt(upperIndex-1) == ' '
                    )
            {
                upperIndex--;
            }
            // No text.
            if(lowerIndex >= upperIndex)
            {
                break percentage;
            }

            // Plain numbers give kind 9 here and the decimal or scientific fallbacks give kind 10.
            // Both get flag 64.
            if((output = NumberParser.parseNumberCore(text3, lowerIndex, upperIndex, thousandSeperator, decimalCharacter, true)) != null)
            {
                // Convert to f' where f' = f/100.
                double value = BigDecimal.valueOf(output.getNumber().doubleValue())
                        .divide(BigDecimal.valueOf(100.0))
                        .doubleValue();
                // A negative parsed magnitude makes the whole percentage fail, because the sign
                // may come only from the prefix or brackets handled above.
                if(value < 0.0)
                {
                    output = null;
                    break percentage;
                }
                // For example, "(12.5%)" gives 12.5 / 100 = 0.125 and then -0.125.
                if(signFactor < 0) value = -value;
                output = new CellValue3(Double.valueOf(value));
                output.setFlag64();
                output.setKind(9);
                break percentage;
            }

            // Tried only when parseNumberCore returned null; DecimalParser first, then
            // ScientificParser on the same trimmed range.
            if((output = DecimalParser.parseDecimal(text3, lowerIndex, upperIndex, thousandSeperator, decimalCharacter)) == null)
            {
                output = ScientificParser.parseScientific(text3, lowerIndex, upperIndex, thousandSeperator, decimalCharacter);
            }
            if(output != null)
            {
                // Convert to f' where f' = f/100.
                double value = BigDecimal.valueOf(output.getNumber().doubleValue())
                        .divide(BigDecimal.valueOf(100.0))
                        .doubleValue();
                if(value < 0.0)
                {
                    output = null;
                    break percentage;
                }
                if(signFactor < 0) value = -value;
                output = new CellValue3(Double.valueOf(value));
                output.setFlag64();
                output.setKind(10);
            }
        }

        // -----------------------------------------------------------------
        // Attempt to parse fractional number.
        if(output == null)
        {
            // A mixed fraction such as "1 1/2" is tried under any category. A bare fraction such
            // as "3/4" is tried only under the categories listed, so under other categories it
            // goes on to the date parser.
            if((output = FractionParser.parseMixedFraction(text3, trimmedStartIndex, trimmedEndIndex, options.rules.separators.groupingSeparator, options.rules.separators.decimalSeparator)) == null)
            {
                if(options.category == NumberFormatSpec.FormatCategory.NUMBER
                        || options.category == NumberFormatSpec.FormatCategory.COMMA_NUMBER
                        || options.category == NumberFormatSpec.FormatCategory.CURRENCY
                        || options.category == NumberFormatSpec.FormatCategory.PERCENTAGE
                        || options.category == NumberFormatSpec.FormatCategory.FRACTION
                        || options.category == NumberFormatSpec.FormatCategory.SCIENTIC
                        )
                {
                    output = FractionParser.parseFraction(text3, 0, text3.length());
                }
            }
        }
        // -----------------------------------------------------------------
        // ERROR LITERALS:
        if(output == null && text3.charAt(0) == '#')
        {
            // The substring spans all of text3, so the whole text must equal a literal. Because
            // the text was lower-cased, the comparison has to ignore case.
            final String token = text3.substring(0, text3.length());
            int type;
            if(token.equalsIgnoreCase("#NULL!"))
            {
                type = 0;
            }
            else if(token.equalsIgnoreCase("#DIV/0!"))
            {
                type = 7;
            }
            else if(token.equalsIgnoreCase("#VALUE!"))
            {
                type = 15;
            }
            else if(token.equalsIgnoreCase("#REF!"))
            {
                type = 23;
            }
            else if(token.equalsIgnoreCase("#NAME?"))
            {
                type = 29;
            }
            else if(token.equalsIgnoreCase("#NUM!"))
            {
                type = 36;
            }
            else if(token.equalsIgnoreCase("#N/A"))
            {
                type = 42;
            }
            // No error literal.
            else
            {
                type = -1;
            }
            // A recognized literal is stored as its type code as a double, with kind 0. Text
            // starting with '#' that matches no literal falls through to the date and affix
            // stages.
            if(type >= 0)
            {
                output = new CellValue3(Double.valueOf(type));
                output.setKind(0);
                output.setFlag16(); // Flagged for error literal.
            }
        }

        // -----------------------------------------------------------------
        // Date, time, or date followed by time.
        if(output == null)
        {
            // The whole text is tried as a date and then as a time. Only when both fail is a split
            // into date, spaces and time searched.
            output = DateParser.parse(text3, trimmedStartIndex, trimmedEndIndex, options);
            if(output == null)
            {
                output = TimeParser.parseTime(text3, trimmedStartIndex, trimmedEndIndex, options);
                if(output == null)
                {
                    // Date and time separated by spaces.
                    String datetime = text3.substring(trimmedStartIndex, trimmedEndIndex);
                    // Each space is a candidate split: the part before it must parse as a date,
                    // and the part after the run of spaces must parse as a time. On failure, the
                    // search moves to the next space after that run.
                    int indexSpace = datetime.indexOf(' ');
                    while(indexSpace >= 0)
                    {
                        int i = indexSpace+1;
                        // Skip spaces after the separator.
                        while(i < datetime.length()
                                && datetime.charAt(i) == ' '
                                )
                        {
                            i++;
                        }
                        // Nothing after the separator.
                        if(i >= datetime.length())
                        {
                            output = null;
                            break;
                        }
                        CellValue3 date = DateParser.parse(datetime, trimmedStartIndex, indexSpace, options);
                        if(date != null)
                        {
                            CellValue3 timeValue = TimeParser.parseWithSeparator(datetime, i, datetime.length(), options.rules.separators.decimalSeparator);
                            if(timeValue != null)
                            {
                                // The time value is added to the date serial; for example, a date
                                // of 100 and a time of 0.5 give 100.5, stored with kind 22 and
                                // flags 2 and 4.
                                double serial = date.getNumber();
                                serial += timeValue.getNumber();
                                output = new CellValue3(Double.valueOf(serial));
                                output.setKind(22);
                                output.setFlag2();
                                output.setFlag4();
                                break;
                            }
                        }
                        indexSpace = datetime.indexOf(' ', i);
                    }
                }
            }
        }

        // If any of the previous types parsed then return value.
        if(output != null) return output;

        // Custom prefix and suffix formats.
        final int textLength = text3.length();
        // Formats are tried in list order, and the check at the bottom of the loop stops at the
        // first one that yields a value.
        for(final BracketFormat bracketFormat : options.rules.affixFormats)
        {
            // A break to breakSequence leaves the switch with output set. Any other failure leaves
            // the do block and reaches the reset that nulls output.
            breakSequence:
            switch(bracketFormat.headSegment)
            {
                case HEAD:
                case HEAD_SPACE:
                {
                    // Lower-cased because text3 is lower case, which makes the prefix match ignore
                    // case.
                    final String tokenLiteralHead = bracketFormat.text.toLowerCase();
                    char gsymbol = options.rules.separators.groupingSeparator;
                    char decChar = options.rules.separators.decimalSeparator;
                    int pos = 0, end = textLength;
                    boolean negative = false;
                    // Skip leading spaces
                    for(; pos < end && text3.charAt(pos) == ' '; pos++);
                    // Skip trailing spaces
                    for(; pos < end && text3.charAt(end-1) == ' '; end--);
                    // Leaves the switch with output still null from the earlier stages.
                    if(pos >= end) break;

                    // Being do-while(false), this block runs once, and both a plain break and
                    // break parse jump straight to the reset after it.
                    parse:
                    do {
                        // Parse for sign.
                        if(text3.charAt(pos) == '-')
                        {
                            negative = true;
                            pos++;
                            for(; pos < end && text3.charAt(pos) == ' '; pos++);
                            if(pos >= end) break;
                        }
                        // Parse for '(' or ')'.
                        else if((text3.charAt(pos) == '(' && text3.charAt(end-1) == ')'))
                        {
                            negative = true;
                            pos++;
                            end--;
                            for(; pos < end && text3.charAt(pos) == ' '; pos++);
                            for(; pos < end && text3.charAt(end-1) == ' '; end--);
                            if(pos >= end) break;
                        }

                        final int len = tokenLiteralHead.length();
                        // Match the prefix starting at position 'pos'.
                        for(int i = 0; i < len; i++)
                        {
                            // The prefix must follow the sign or bracket directly, character by
                            // character. HEAD and HEAD_SPACE are handled alike, and spaces after
                            // the prefix are always skipped.
                            if(pos + i >= end || text3.charAt(pos + i) != tokenLiteralHead.charAt(i)) break parse;
                        }
                        pos += tokenLiteralHead.length();
                        for(; pos < end && text3.charAt(pos) == ' '; pos++);
                        if(pos >= end) break;

                        // Parse for sign.
                        if( !negative
                            && text3.charAt(pos) == '-'
                            )
                        {
                            negative = true;
                            pos++;
                            for(; pos < end && text3.charAt(pos) == ' '; pos++);
                            if(pos >= end) break;
                        }

                        // Parse for number, then decimal-format number, and then scientific-format number on fail.
                        {
                            // Set when NumberParser failed and DecimalParser was tried, so a
                            // decimal result stores endText instead of headText.
                            boolean f = false;
                            CellValue3 v = NumberParser.parseNumber(text3, pos, end, gsymbol, decChar);
                            if(v == null)
                            {
                                v = DecimalParser.parseDecimal(text3, pos, end, gsymbol, decChar);
                                f = true;
                            }
                            if(v  != null)
                            {
                                double value = v.getNumber();
                                // A negative magnitude breaks out of the do block, so this format
                                // fails instead of flipping the sign twice.
                                if(value < 0.0) break;
                                if(negative) value = -value;
                                output = new CellValue3(Double.valueOf(value));
                                if(f)
                                {
                                    output.setText(bracketFormat.endText);
                                }
                                else
                                {
                                    output.setText(bracketFormat.headText);
                                }
                                output.setFlag8();
                                break breakSequence;
                            }
                            else
                            {
                                // Scientific results get kind 11 but no text and no flag 8.
                                v = ScientificParser.parseScientific(text3, pos, end, gsymbol, decChar);
                                if(v  != null)
                                {
                                    double value = v.getNumber();
                                    if(value < 0.0) break;
                                    if(negative) value = -value;
                                    output = new CellValue3(Double.valueOf(value));
                                    output.setKind(11);
                                    break breakSequence;
                                }
                            }
                        }
                    } while(false);
                    // Reached after every failed match, so a format that failed partway never
                    // leaves a value behind.
                    output = null;
                }
                break;

                case END:
                case SPACE_END:
                {
                    // Mirrors the prefix case: the sign and brackets are read only at the front,
                    // and the suffix is matched backwards from end. For example, "5 kg" with
                    // suffix "kg" moves end past "kg" and the space, leaving "5".
                    final String tokenLiteralTail = bracketFormat.text.toLowerCase();
                    char gsymbol = options.rules.separators.groupingSeparator;
                    char decChar = options.rules.separators.decimalSeparator;
                    int pos = 0, end = textLength;
                    boolean negative = false;
                    // Skip leading spaces
                    for(; pos < end && text3.charAt(pos) == ' '; pos++);
                    // Skip trailing spaces
                    for(; pos < end && text3.charAt(end-1) == ' '; end--);
                    if(pos >= end) break;

                    parse:
                    do {
                        // Parse for sign.
                        if(text3.charAt(pos) == '-')
                        {
                            negative = true;
                            pos++;
                            for(; pos < end && text3.charAt(pos) == ' '; pos++);
                            if(pos >= end) break;
                        }
                        // Parse for '(' or ')'.
                        else if((text3.charAt(pos) == '(' && text3.charAt(end-1) == ')'))
                        {
                            negative = true;
                            pos++;
                            end--;
                            for (; pos < end && text3.charAt(pos) == ' '; pos++) ;
                            for (; pos < end && text3.charAt(end - 1) == ' '; end--) ;
                            if (pos >= end) break;
                        }

                        final int len = tokenLiteralTail.length();
                        // Match the suffix ending at position 'end'.
                        for(int i = 0; i < len; i++)
                        {
                            // Compares the text from its last character against the suffix's last
                            // character, failing if the suffix would reach before pos.
                            if(end - 1 - i < pos || text3.charAt(end - 1 - i) != tokenLiteralTail.charAt(len - 1 - i)) break parse;
                        }
                        end -= tokenLiteralTail.length();
                        for(; pos < end && text3.charAt(end-1) == ' '; end--);
                        if(pos >= end) break;

                        // Parse for number, then decimal-format number, and then scientific-format number on fail.
                        {
                            // The same parsing and text selection as in the prefix case, applied
                            // to the range left after the suffix is removed.
                            boolean f = false;
                            CellValue3 v = NumberParser.parseNumber(text3, pos, end, gsymbol, decChar);
                            if(v == null)
                            {
                                v = DecimalParser.parseDecimal(text3, pos, end, gsymbol, decChar);
                                f = true;
                            }
                            if(v != null)
                            {
                                double value = v.getNumber();
                                if(value < 0.0) break;
                                if(negative) value = -value;
                                output = new CellValue3(Double.valueOf(value));
                                if(f)
                                {
                                    output.setText(bracketFormat.endText);
                                }
                                else
                                {
                                    output.setText(bracketFormat.headText);
                                }
                                output.setFlag8();
                                break breakSequence;
                            }
                            else
                            {
                                v = ScientificParser.parseScientific(text3, pos, end, gsymbol, decChar);
                                if(v  != null)
                                {
                                    double value = v.getNumber();
                                    if(value < 0.0) break;
                                    if(negative) value = -value;
                                    output = new CellValue3(Double.valueOf(value));
                                    output.setKind(11);
                                    break breakSequence;
                                }
                            }
                        }
                    } while(false);
                    // Clears any partial result, as in the prefix case.
                    output = null;
                }
                break;

                // Other headSegment values are skipped, and output stays null for this format.
                default:
                    break;
            }

            // Stops at the first format that produced a value.
            if(output != null) break;
        }

        // Null when no format matched, including when affixFormats is empty.
        return output;
    }

    /***************************************************************************
     * Trims leading and trailing spaces, lower-cases the characters and
     * replaces the fullwidth comma with ','.
     *
     * @param text
     * @return  the text itself if null or empty; null if the text contains '\n',
     *          nothing remains or the result has 32768 or more characters;
     *          otherwise the normalized string.
     */
    public static String normalizeText(final String text)
    {
        // Null and empty input come back unchanged rather than as null; parseInput never passes
        // them because it returns earlier.
        if(text == null || text.length() == 0) return text;

        // Special characters are stripped before the loop, so the line-feed check and the length
        // limit apply to the stripped text.
        final String text2 = TextUtils2.stripSpecialCharacters(text);
        final int len = text2.length();
        final StringBuilder buffer = new StringBuilder(len);
        // Counts the current run of spaces. A run is written only when a later non-space character
        // arrives and the buffer is non-empty, so outer runs vanish while inner runs keep their
        // length: "  A  B " becomes "a  b".
        int spaceCount = 0;
        for(int i=0;i<len;i++)
        {
            char character = text2.charAt(i);
            // A line feed makes the text unparsable.
            if(character == '\n')
            {
                return null;
            }
            //
            else if(character == ' ')
            {
                spaceCount++;
            }
            //
            else
            {
                // Spaces are kept only between other characters.
                if(spaceCount > 0)
                {
                    if(buffer.length() > 0)
                    {
                        for(int j=0;j < spaceCount;j++) buffer.append(' ');
                    }
                    spaceCount = 0;
                }
                // Substitute fullwidth comma with halfwidth ','.
                if(character == '\uff0c') character = ',';
                // Each character is lower-cased on its own, one char at a time.
                buffer.append(Character.toLowerCase(character));
            }
        }

        // Empty buffer or string length of 32768 or more returns null.
        if(buffer.length() == 0 || buffer.length() >= 32768) return null;

        return buffer.toString();
    }
    /***************************************************************************
     * Escapes a character for use in a regular expression.
     *
     * @param character
     * @return the character, preceded by a backslash if it is a non-alphanumeric
     *          character below U+0100.
     */
    public static String quoteChar(final char character)
    {
        // A zero high byte means the char is below U+0100.
        if((character & 0xff00) == 0)
        {
            if( (character >= 'a'
                    && character <= 'z'
                ) || (character >= 'A'
                    && character <= 'Z'
                ) || (character >= '0'
                    && character <= '9'
                   )
              )
            {
                return Character.toString(character);
            }
            else
            {
                // Every other char below U+0100, including the space, gets a backslash, so ','
                // becomes "\\," and '.' becomes "\\.". In a Java regex a backslash before a
                // non-alphanumeric char makes it literal, while escaping a letter or digit would
                // change its meaning, as with "\\d".
                return "\\"+character;
            }
        }
        // Characters from U+0100 upwards are returned unescaped.
        else
        {
            // All regex metacharacters are ASCII, so no character in this range needs escaping.
            return Character.toString(character);
        }
    }
}
