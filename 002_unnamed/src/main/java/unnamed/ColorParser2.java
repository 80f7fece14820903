/*
 * Turns a color string into an int from one of four forms: a "#" hex code, one of sixteen named
 * colors, a keyword prefix with an optional number in parentheses, or a plain decimal. parseColor
 * trims the input and cuts a leading token at the first character listed in
 * StringUtils.WHITESPACE_CHARS. It then tries the hex form, then the NamedColorKey lookup against
 * the NamedColor registry, then the keyword prefixes, and finally a decimal parse. extractBetween
 * supplies the number in parentheses for the keyword forms. A result of null means no form
 * matched.
 */
package unnamed;

public final class ColorParser2
{
    private static final String TAG = null;

    /**
     * Looks up one of the sixteen HTML named colors by name.
     */
    public static final class NamedColorKey
    {
        /**
         * Passed unchanged to the registry lookup; parseColor supplies only the token before the
         * first separator, not the whole string.
         */
        private String colorName;

        public NamedColorKey(String colorName)
        {
            this.colorName = colorName;
        }

        /**
         * Returns the registry's match cast to NamedColor; parseColor treats a null result as no
         * match.
         */
        public final NamedColor findNamedColor()
        {
            return (NamedColor) NamedColor.REGISTRY.findByName(colorName);
        }

        public static final class NamedColor extends NamedIntEnum
        {
            public static NamedColor BLACK = new NamedColor("black", 0x0);
            public static NamedColor SILVER = new NamedColor("silver", 0xc0c0c0);
            public static NamedColor GRAY = new NamedColor("gray", 0x808080);
            public static NamedColor WHITE = new NamedColor("white", 0xffffff);
            public static NamedColor MAROON = new NamedColor("maroon", 0x800000);
            public static NamedColor RED = new NamedColor("red", 0xff0000);
            public static NamedColor PURPLE = new NamedColor("purple", 0x800080);
            public static NamedColor FUCHSIA = new NamedColor("fuchsia", 0xff00ff);
            public static NamedColor GREEN = new NamedColor("green", 0x008000);
            public static NamedColor LIME = new NamedColor("lime", 0x00ff00);
            public static NamedColor OLIVE = new NamedColor("olive", 0x808000);
            public static NamedColor YELLOW = new NamedColor("yellow", 0xffff00);
            public static NamedColor NAVY = new NamedColor("navy", 0x000080);
            public static NamedColor BLUE = new NamedColor("blue", 0x0000ff);
            public static NamedColor TEAL = new NamedColor("teal", 0x008080);
            public static NamedColor AQUA = new NamedColor("aqua", 0x00ffff);

            /**
             * Static fields initialise in textual order, so this array is built after all sixteen
             * constants above exist; placed above them it would hold nulls.
             */
            private static final NamedIntEnum.Lookup REGISTRY = new NamedIntEnum.Lookup(new NamedColor[] { NamedColor.BLACK, NamedColor.SILVER, NamedColor.GRAY, NamedColor.WHITE, NamedColor.MAROON, NamedColor.RED, NamedColor.PURPLE, NamedColor.FUCHSIA, NamedColor.GREEN, NamedColor.LIME, NamedColor.OLIVE, NamedColor.YELLOW, NamedColor.NAVY, NamedColor.BLUE, NamedColor.TEAL, NamedColor.AQUA });

            private NamedColor(String name, int code)
            {
                super(name, code);
            }
        }
    }

    /**
     * Returns the decimal integer between the first prefix and the first suffix, or null when
     * either is absent or the text is not a number: "fill darken(153)" gives 153, "fill(x)" gives
     * null.
     */
    private static Integer extractBetween(String source, char prefix, char suffix)
    {
        Integer innerColor = null;
        int bi = source.indexOf(prefix);
        int ei = source.indexOf(suffix);
        if (-1 != bi && -1 != ei)
        {
            int cColor = 1 + bi;
            String cStr = source.substring(cColor, ei);
            try
            {
                innerColor = Integer.valueOf(cStr);
            }
            catch (NumberFormatException exc)
            {
                // not a number: no inner value
            }
        }
        return innerColor;
    }

    /**
     * color must not be null, since trim would throw NullPointerException.
     */
    public static Integer parseColor(String color)
    {
        Integer code = null;
        int len, idx = 0;
        color = color.trim();
        len = color.length();
        // the color token ends at the first separator character
        scan:
        for (; idx < len; idx = idx + 1)
        {
            // When no separator occurs, idx reaches len and the token is the whole trimmed string.
            for (final char c : StringUtils.WHITESPACE_CHARS)
            {
                if (c == color.charAt(idx)) break scan;
            }
        }
        if (color.startsWith("#"))
        {
            // Everything after "#" up to the token end: for "#f0c 1" the token is "#f0c", so cStr
            // is "f0c".
            String cStr = color.substring(1, idx);
            int colorLen = cStr.length();
            // Any length other than six doubles each digit: "f0c" becomes "ff00cc", which parses
            // to 16711884; an empty code stays "" and a four-digit code becomes eight digits.
            if (6 == colorLen) { }
            else
            {
                StringBuilder cBuf = new StringBuilder(6);
                for (int ix = 0; ix < colorLen; ix = 1 + ix)
                {
                    char colorVal = cStr.charAt(ix);
                    cBuf.append(colorVal);
                    cBuf.append(colorVal);
                }
                cStr = cBuf.toString();
            }
            try
            {
                // Non-hex digits, an empty string, or a value above Integer.MAX_VALUE (such as
                // "ffff" doubled to "ffffffff") throw here and leave the result null.
                code = Integer.valueOf(cStr, 16);
            }
            catch (NumberFormatException exc)
            {
                code = null;
            }
        }
        else
        {
            // Only the token is looked up, so "red 50%" still matches red.
            NamedColorKey colorKey = new NamedColorKey(color.substring(0, idx));
            NamedColorKey.NamedColor tableColor = colorKey.findNamedColor();
            if (null != tableColor)
                return Integer.valueOf(tableColor.intValue());
            else
            {
                int columnShadingCode;
                // The longer "fill ..." prefixes are tested before plain "fill"; in the other
                // order "fill darken(...)" would get the fixed "fill" result with no inner value.
                if (color.startsWith("fill darken")) columnShadingCode = 268435952;
                else if (color.startsWith("fill lighten")) columnShadingCode = 268436208;
                else if (color.startsWith("fill")) return 285147888;
                else if (color.startsWith("shadow add")) columnShadingCode = 268436467;
                else if (!color.startsWith("lineOrFill darken"))
                {
                    // Reached only when no keyword prefix matches; the whole trimmed string, not
                    // just the token, is parsed as decimal, so "12" gives 12 and "12 px" gives
                    // null.
                    try
                    {
                        code = Integer.valueOf(color, 10);
                    }
                    catch (NumberFormatException exc)
                    {
                        // not a number: no color
                    }
                    return code;
                }
                else columnShadingCode = 268435953;
                // Only the darken, lighten, shadow add and lineOrFill darken forms reach this
                // point; without a number in parentheses the base code is returned unchanged.
                Integer innerColor = extractBetween(color, '(', ')');
                if (null != innerColor)
                {
                    // The inner value is moved to bit 16 and above and ORed in: "fill darken(153)"
                    // gives 268435952 | (153 << 16) = 278462960.
                    int shiftedColor = innerColor.intValue() << 16;
                    columnShadingCode = columnShadingCode | shiftedColor;
                }
                return columnShadingCode;
            }
        }
        return code;
    }
}
