/*
 * Turns an elapsed-time pattern into a String.format pattern with one %0Nd slot per time unit.
 * During tokenizing, ElapsedTokenHandler rewrites tokens, escapes literal percent signs, and
 * records an ElapsedSpec for each hour, minute, second or fraction token, holding its output
 * position and its length in days. The constructor then swaps each recorded token for its slot. It
 * also assigns a wrap-around modulus to every unit except those sharing the bracketed unit's
 * letter, which are left unbounded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

public final class ElapsedFormatter extends BaseFormat {

    private static final Pattern PERCENT_PATTERN = Pattern.compile("%");

    /**
     * Specs are kept in output order; their pos values refer to the tokenizer's buffer before any
     * slot replacement.
     */
    private final List<ElapsedSpec> specs = new ArrayList<ElapsedSpec>();
    private final String javaPattern;
    /**
     * The single [x] unit, at most one per pattern; it is null when the pattern has none.
     */
    private ElapsedSpec bracketSpec;

    public ElapsedFormatter(final String pattern) {
        super(pattern);
        StringBuffer output = FormatTokenizer.tokenize(pattern, FormatType.ELAPSED, new ElapsedTokenHandler());
        // Walks backwards so that each replacement, which can change the buffer length, leaves the
        // positions of earlier specs valid; for example, "ss" becomes "%02d", which is two
        // characters longer.
        for(ListIterator<ElapsedSpec> iter = specs.listIterator(specs.size()); iter.hasPrevious();) {
            final ElapsedSpec spec = iter.previous();
            output.replace(spec.pos, spec.pos + spec.len, "%0" + spec.len + "d");
            // The bracketed unit and any unit with the same letter keep modulus 0.0. For example,
            // in "[h]:mm" the hours are not wrapped at 24, while the minutes wrap at 60.
            if (bracketSpec == null || spec.letter != bracketSpec.letter) {
                switch (spec.letter) {
                    case 's' : {
                        spec.modulus = 60.0;
                        break;
                    }
                    case 'm' : {
                        spec.modulus = 60.0;
                        break;
                    }
                    case 'h' : {
                        spec.modulus = 24.0;
                        break;
                    }
                    case '0' : {
                        // Fraction digits wrap at 10 raised to their count; for example, "00"
                        // wraps at 100.
                        spec.modulus = Math.pow(10, spec.len);
                        break;
                    }
                    default: {
                        final String msg = "Uknown elapsed time spec: " + spec.letter;
                        throw new IllegalArgumentException(msg);
                    }
                }
            }
        }
        javaPattern = output.toString();
    }

    private final class ElapsedTokenHandler implements FormatTokenizer.TokenHandler {

        @Override
        public final String rewriteToken(String token, StringBuffer output) {
            String conv = null;
            // This is the offset at which the returned text will start, and it is stored in the
            // spec.
            int pos = output.length();
            switch (token.charAt(0)) {
                case '0' :
                case 's' :
                case 'm' :
                case 'h' : {
                    conv = token.toLowerCase();
                    final char letter = conv.charAt(0);
                    // Length of one unit, in days
                    double mult = 1.0;
                    switch (letter) {
                        case 's' : {
                            mult = 1.1574074074074073e-05;
                            break;
                        }
                        case 'm' : {
                            mult = 0.0006944444444444444;
                            break;
                        }
                        case 'h' : {
                            mult = 0.041666666666666664;
                            break;
                        }
                        case '0' : {
                            mult = 1.1574074074074073e-05 / Math.pow(10, conv.length());
                            break;
                        }
                        default: {
                            final String msg = "Uknown elapsed time spec: " + letter;
                            throw new IllegalArgumentException(msg);
                        }
                    }
                    // Only the token's letter and length are kept, so "m" gets slot "%01d" and
                    // "mm" gets "%02d".
                    specs.add(new ElapsedSpec(letter, pos, conv.length(), mult));
                    break;
                }
                case '[': {
                    // Shorter tokens such as "[]" are not time units and pass through unchanged
                    // apart from % escaping.
                    if (token.length() >= 3) {
                        if (bracketSpec != null) {
                            throw new IllegalArgumentException("Duplicate '[' times in format");
                        }
                        conv = token.toLowerCase();
                        // For example, "[hh]" gives len 2 and letter h and emits "hh", which the
                        // constructor later swaps for "%02d".
                        final int len = conv.length() - 2;
                        final char letter = conv.charAt(1);
                        ElapsedSpec spec = null;
                        // Length of one unit, in days
                        double mult = 1.0;
                        switch (letter) {
                            case 's' : {
                                mult = 1.1574074074074073e-05;
                                break;
                            }
                            case 'm' : {
                                mult = 0.0006944444444444444;
                                break;
                            }
                            case 'h' : {
                                mult = 0.041666666666666664;
                                break;
                            }
                            case '0' : {
                                mult = 1.1574074074074073e-05 / Math.pow(10, len);
                                break;
                            }
                            default: {
                                final String msg = "Uknown elapsed time spec: " + letter;
                                throw new IllegalArgumentException(msg);
                            }
                        }
                        spec = new ElapsedSpec(letter, pos, len, mult);
                        specs.add(spec);
                        bracketSpec = spec;
                        conv = conv.substring(1, len + 1);
                    }
                    break;
                }
                case '\\': {
                    // Drop the escape character
                    token = token.substring(1);
                    break;
                }
                case '*': {
                    // A '*' repeat token is expanded by FormatTokenizer.expandRepeat; a lone "*"
                    // is kept as it is.
                    if (token.length() > 1) {
                        token = FormatTokenizer.expandRepeat(token);
                    }
                    break;
                }
                case '_': {
                    // Returns before the '%' escaping: the tokenizer writes a space for it.
                    return null;
                }
                case '"': {
                    // Strip quotes
                    token = token.substring(1, token.length() - 1);
                    break;
                }
                case '\n': {
                    // A newline becomes the String.format line separator.
                    conv = "%n";
                    break;
                }
                default: {
                    break;
                }
            }
            // The output is used as a String.format pattern, so each literal "%" must become "%%".
            if (conv == null) {
                // Escape any % characters
                conv = PERCENT_PATTERN.matcher(token).replaceAll("%%");
            }
            return conv;
        }

    }

    /**
     * Describes one time unit in the output: its token letter and length, its start offset, its
     * size in days, and the modulus it wraps at, where 0.0 means no wrap.
     */
    private static final class ElapsedSpec {

        public final char letter;
        public final int pos, len;
        public final double daysPerUnit;
        public double modulus;

        ElapsedSpec(final char letter, final int pos, final int len, final double daysPerUnit) {
            super();
            this.letter = letter;
            this.pos = pos;
            this.len = len;
            this.daysPerUnit = daysPerUnit;
            modulus = 0.0;
        }

    }

}
