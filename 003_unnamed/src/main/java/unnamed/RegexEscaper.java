package unnamed;

import java.util.regex.Pattern;

/**
 * Puts a separator character into a regular expression as itself ('.' of a decimal separator
 * matches only a dot).
 */
public final class RegexEscaper {
    private RegexEscaper() {
    }

    public static String escape(char c) {
        return Pattern.quote(String.valueOf(c));
    }
}
