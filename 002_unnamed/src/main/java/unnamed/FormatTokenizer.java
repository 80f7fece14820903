package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a spreadsheet format pattern into tokens and builds the pattern of the Java formatter
 * from them: each token goes to the kind's TokenHandler, which returns its text (and may edit what
 * is already written); a token the handler leaves (null) is written as it reads, with quoted text,
 * escaped characters and the characters the kind treats as pattern letters (FormatType.acceptsChar)
 * quoted, "_x" as a space and "*x" through expandRepeat.
 */
public final class FormatTokenizer {

    /** Turns one token into formatter pattern text; null leaves it to the tokenizer. */
    public interface TokenHandler {
        String rewriteToken(String token, StringBuffer output);
    }

    /**
     * A quoted string, an escaped character, a bracket ([h], [Red], [>=100]), a space or fill
     * character, an am/pm marker, a run of one letter or of zeros, or any single character.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "\"[^\"]*\"?|\\\\.|\\[[^\\]]*\\]?|_.?|\\*.?|am/pm|a/p|([a-z0])\\1*|.",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Stands for a quote character until adjacent quoted sections are joined. */
    private static final char QUOTE_MARK = '\u0000';

    public static StringBuffer tokenize(String pattern, FormatType type, TokenHandler handler) {
        StringBuffer output = new StringBuffer();
        Matcher m = TOKEN.matcher(pattern);
        while (m.find()) {
            String token = m.group();
            String text = handler.rewriteToken(token, output);
            if (text == null) {
                switch (token.charAt(0)) {
                    case '"':
                        text = quote(token.substring(1, token.endsWith("\"") && token.length() > 1 ? token.length() - 1 : token.length()), type);
                        break;
                    case '\\':
                        text = quote(token.substring(1), type);
                        break;
                    case '_':
                        text = " ";
                        break;
                    case '*':
                        text = token.length() > 1 ? expandRepeat(token) : "";
                        break;
                    default:
                        text = quote(token, type);
                        break;
                }
            }
            output.append(text);
        }
        if (type.acceptsChar('\'')) {
            // 'a''b' (two quoted sections side by side) becomes 'ab'; then each quote character
            // becomes the formatter's ''.
            int pos;
            while ((pos = output.indexOf("''")) >= 0) {
                output.delete(pos, pos + 2);
            }
            while ((pos = output.indexOf(String.valueOf(QUOTE_MARK))) >= 0) {
                output.replace(pos, pos + 1, "''");
            }
        }
        return output;
    }

    /** The character a fill token ("*x") repeats, written once. */
    public static String expandRepeat(String token) {
        return token.substring(1, 2);
    }

    private static String quote(String text, FormatType type) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean special = ch != '\'' && type.acceptsChar(ch);
            if (special != quoted) {
                sb.append('\'');
                quoted = special;
            }
            sb.append(ch == '\'' && type.acceptsChar(ch) ? QUOTE_MARK : ch);
        }
        if (quoted) {
            sb.append('\'');
        }
        return sb.toString();
    }
}
