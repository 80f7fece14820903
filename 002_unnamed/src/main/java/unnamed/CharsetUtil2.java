/*
 * Maps a numeric charset code to a charset name string, with one code depending on the default
 * locale.
 */
package unnamed;

import java.util.Locale;

public final class CharsetUtil2 {

    public static String getCharsetName(final int nCharset) {
        var name="";
        switch (nCharset) {
            case 0://ANSI_CHARSET:
            // Code 0 follows the JVM default locale: a Japanese default language yields JIS and
            // any other yields GBK, so the same input can map differently on different devices.
            name = Locale.getDefault().getLanguage().equals("ja")
                    ? "JIS"
                    : "GBK";//ANSI_CHARSET:使用GBK字符集
            break;
            case 128://SHIFTJIS_CHARSET:
            name = "shift_jis";//使用日文SHIFT JIS字符集
            break;
            // Codes 1 and 134 share the GB2312 branch.
            case 1://DEFAULT_CHARSET:
            case 134://GB2312_CHARSET:
            name = "GB2312";//使用GB2312字符集
            break;
            case 136://CHINESEBIG5_CHARSET://BIG5_CHARSET:
            name = "BIG5";//使用BIG5字符集
            break;
            case 2://SYMBOL_CHARSET:
            name = "SYMBOL";
            break;
            // Any code not listed leaves name at its initial value, which is returned.
            default:
            break;
        }
        return name;
    }

}
