/*
 * Replaces ASCII digits with the strings in DateNames.digitStrings when they follow Arabic script,
 * and leaves all other characters in place. A first pass finds the first character that is neither
 * a digit nor a separator and uses it to set the starting mode. The second pass copies the text
 * into a builder that is created only when a digit is actually replaced.
 */
package unnamed;

/**
 * 
 * 数字本地化的工具类
 * 
 */
public final class DigitLocalizer
{
    /**
     * 将所有0~9格式化，暂时只支持阿拉伯数字
     * 
     * @param text 待格式化文本
     * @return 本地化后的文本
     */
    public static String localizeDigits(String text)
    {
        boolean needLocalize = false;

        // 简单判断一下，是否需要进行本地化处理
        int textLen = text.length();
        for (int i = 0; i < textLen; i++)
        {
            char chr = text.charAt(i);
            // 如果不是数字系和不是分隔系
            if ((chr < '0' || chr > '9')
                    && !isSeparator(chr))
            {
                // The first letter decides the mode for any digits before it. In "12 X", digit run
                // 12 is localized only if X is Arabic. Text made only of digits and separators is
                // never localized.
                needLocalize = isArabic(chr);
                break;
            }
        }

        // 取内置的替换数字
        String[] newDigits = DateNames.digitStrings;

        StringBuilder b = null;
        int pos = 0;
        int n = text.length();
        for (int i = 0; i < n;)
        {
            char chr = text.charAt(i);
            if (isSeparator(chr))
            {
                // Do not localize the separator
            } else
            {
                // Every non-digit, non-separator character resets the flag, so each digit run
                // follows the letter just before it. Separators leave the flag as it is.
                if ((chr < '0' || chr > '9') || !needLocalize)
                {
                    needLocalize = isArabic(chr);
                    i++;
                    continue;
                }

                // Initialize only if we need it
                if (b == null)
                {
                    // When nothing is replaced, the builder is never made and the same String
                    // instance is returned.
                    b = new StringBuilder();
                    // append the portion that is untouched previously
                    b.append(text, pos, i);
                    pos = i;
                }
                // Copy everything between pos and i
                if (pos < i && b != null)
                {
                    b.append(text, pos, i);
                }
                pos = i + 1;

                // This index is always 0 to 9 because chr was checked to be between '0' and '9'.
                int index = chr - '0';

                // now, we have the very concrete digits
                b.append(newDigits[index]);
            }

            i++;
        }
        // Appends the text after the last replaced digit, for example "5" in "1-5" when only the 1
        // was replaced.
        if (pos < text.length() && b != null)
        {
            b.append(text, pos, text.length());
        }
        return b != null ? b.toString() : text;
    }

    /**
     * 需要过滤掉的字符<br>
     * 以下字符视为需要过滤！
     * 
     * @param ch 字符
     * @return boolean
     */
    private static final boolean isSeparator(char ch)
    {
        // Covers space and ASCII punctuation, plus CR and LF. The digits '0' to '9' fall between
        // '/' and ':', so they are never separators, and ASCII letters are outside every range.
        if (ch >= ' ' && ch <= '/')
        {
            return true;
        }
        if (ch == '\n' || ch == '\r')
        {
            return true;
        }
        if (ch >= ':' && ch <= '@')
        {
            return true;
        }
        if (ch >= '[' && ch <= '`')
        {
            return true;
        }
        if (ch >= '{' && ch <= '~')
        {
            return true;
        }
        return false;
    }

    // 阿拉伯字符的两个编码区段：0600 ~ 06FF与0750 ~ 077F
    private static final boolean isArabic(char ch)
    {
        if (ch >= 0x0600 && ch <= 0x06FF)
            return true;
        else
            if (ch >= 0x0750 && ch <= 0x077F)
                return true;
        return false;
    }

}
