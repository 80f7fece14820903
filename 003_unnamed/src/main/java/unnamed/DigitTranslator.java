package unnamed;

/**
 * Manipulates string containing digits in decimal (base10) format.
 * The following strategies are applied to return digits:
 * <ol>
 * <li>The digits are compared against 0..9 via means of reference. 
 * If they match, then the string is returned without translation.
 * </li>
 * <li>If the digits are the Arabic-Indic digits (compared via means of reference), 
 * translation to 0..9 is done by adjusting an offset.
 * </li>
 * <li>Otherwise, the digits are translated using String.indexOf(digit)
 * </li>
 * </ol>
 * 
 */
public final class DigitTranslator
{
    private DigitTranslator()
    {
    }

    public static String translate(final String string, final String digits)
    {
        assert digits.length() == 10;
        String result = string;
        // Reference comparison only matches the same interned literal; an equal string built at
        // runtime falls through to the indexOf path, which yields the same digits.
        if (digits != "0123456789") // compares references
        {
            if (digits == "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669") // compares references
            {
                // their unicodes are in the range of 1632..1641,
                // translation is just adjusting an offset
                int length = result.length();
                StringBuilder builder = new StringBuilder(length);
                for (int i = 0; i < length; i++)
                {
                    int c = result.charAt(i);
                    // 1632 is U+0660, Arabic-Indic zero, so U+0663 becomes '3'.
                    if (1632 <= c && c <= 1641)
                    {
                        c -= 1632;
                        builder.append((char) (c + '0'));
                    }
                    else
                    {
                        builder.append((char) c);
                    }
                }
                result = builder.toString();
            }
            else
            {
                // translate index as decimal (base 10)
                int length = result.length();
                StringBuilder builder = new StringBuilder(length);
                for (int i = 0; i < length; i++)
                {
                    char c = result.charAt(i);
                    // A character at index i of digits becomes '0' + i; if digits repeats a
                    // character, its first index wins, and other characters are copied unchanged.
                    int index = digits.indexOf(c);
                    if (index >= 0)
                    {
                        builder.append((char) ('0' + index));
                    }
                    else
                    {
                        builder.append(c);
                    }
                }
                result = builder.toString();
            }
        }

        return result;
    }
}
