/*
 * Converts a date/time format pattern into a SimpleDateFormat pattern. The constructor runs
 * FormatTokenizer with a DateTokenHandler, which rewrites each token and records where minute and
 * hour tokens landed in the output buffer. Once all tokens are written, applyHourMarks patches the
 * hour letters in place, and the result is compiled into the java field.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatter extends BaseFormat {

    private static final Date EPOCH_1904_DATE;
    private static final long EPOCH_1904_MILLIS;
    private static final BaseFormat DEFAULT_FORMAT = new DateFormatter("mm/d/y");

    static {
        Calendar cal = Calendar.getInstance();
        cal.set(1904, 0, 1, 0, 0, 0);
        EPOCH_1904_DATE = cal.getTime();
        EPOCH_1904_MILLIS = cal.getTimeInMillis();
    }

    private final DateFormat java;
    private String fractionFormat;
    private boolean useAmPm;
    private boolean amPmPrefixM;
    private boolean hasAmPmToken;

    public DateFormatter(final String pattern) {
        super(pattern);
        DateTokenHandler handler = new DateTokenHandler();
        StringBuffer output = FormatTokenizer.tokenize(pattern, FormatType.DATE, handler);
        handler.applyHourMarks(output);
        java = new SimpleDateFormat(output.toString());
    }

    private final class DateTokenHandler implements FormatTokenizer.TokenHandler {

        /**
         * These hold the output offsets and lengths of the pending minute/month token and of the
         * last hour token, with -1 meaning none. afterHour is true while the most recent letter or
         * digit token began with h.
         */
        private int minutePos;
        private int hourPos;
        private int minuteLen;
        private int hourLen;
        private boolean afterHour;

        public DateTokenHandler() {
            super();
            minutePos = -1;
            hourPos = -1;
        }

        @Override
        public final String rewriteToken(String token, StringBuffer output) {
            String convToken = null;
            // This is the offset at which the returned text will start, which lets a later s token
            // rewrite an m token in place.
            int pos = output.length();
            // An 'm' token is a month ("M") unless it directly follows an hour token, or a seconds
            // token follows it with no y, h, d, '0' or am/pm token in between: then it is minutes.
            boolean minutes = afterHour;
            if (Character.isLetterOrDigit(token.charAt(0))) {
                afterHour = Character.toLowerCase(token.charAt(0)) == 'h';
            }
            switch (token.charAt(0)) {
                case 'y': case 'Y': {
                    minutePos = -1;
                    // "yyy" widens to "yyyy"; other year lengths keep their length and are
                    // lowercased.
                    if (token.length() == 3) {
                        token = "yyyy";
                    }
                    convToken = token.toLowerCase();
                    break;
                }
                case 'm': case 'M': {
                    // Remember pos/length, don't know how to convert until
                    //  we got the next token
                    minutePos = pos;
                    minuteLen = token.length();
                    // For example, in "h:mm" the mm follows an hour and is emitted as "mm". In
                    // "mm:ss" it is first emitted as "MM", and the s token below then rewrites it
                    // to "mm".
                    convToken = minutes ? token.toLowerCase() : token.toUpperCase();
                    break;
                }
                case 'h': case 'H': {
                    minutePos = -1;
                    hourPos = pos;
                    hourLen = token.length();
                    convToken = token.toLowerCase();
                    break;
                }
                case 's': case 'S' :{
                    // Finish up a "m" by converting to lowercase
                    if (minutePos >= 0) {
                        for (int i = 0; i < minuteLen; i++) {
                            output.setCharAt(minutePos + i, 'm');
                        }
                        minutePos = -1;
                    }
                    convToken = token.toLowerCase();
                    break;
                }
                case 'd': case 'D': {
                    minutePos = -1;
                    // Three or more d's name the weekday: "ddd" becomes "EEE" and "dddd" becomes
                    // "EEEE".
                    if (token.length() > 2) {
                        token = token.toLowerCase();
                        convToken = token.replace('d', 'E');
                    } else {
                        convToken = token.toLowerCase();
                    }
                    break;
                }
                case '0': {
                    minutePos = -1;  // assume seconds
                    int len = token.length();
                    // For example, "00" stores "%04.2f" and emits "SS".
                    fractionFormat = "%0" + (len + 2) + "." + len + "f";
                    convToken = token.replace('0', 'S');
                    break;
                }
                case 'a': case 'A': case 'p': case 'P': {
                    // A lone "a" or "p" is not an am/pm marker
                    if (token.length() > 1) {
                        minutePos = -1;
                        hasAmPmToken = true;
                        char secondCh = token.charAt(1);
                        amPmPrefixM = Character.toLowerCase(secondCh) == 'm';
                        // For example, "AM/PM" sets both amPmPrefixM and useAmPm, "A/P" sets only
                        // useAmPm, and "a/p" sets neither; all three emit "a".
                        useAmPm = amPmPrefixM || Character.isUpperCase(token.charAt(0));
                        convToken = "a";
                    }
                    break;
                }
            }
            return convToken;
        }

        /**
         * Must run after tokenizing is complete. When the pattern has no am/pm token, the hour
         * token is rewritten to 24-hour "H", so "h:mm" becomes "H:mm". Only the last recorded hour
         * token is patched.
         */
        public final void applyHourMarks(StringBuffer output) {
            if (hourPos >= 0 && !hasAmPmToken) {
                for (int i = 0; i < hourLen; i++) {
                    output.setCharAt(hourPos + i, 'H');
                }
            }
        }

    }

}
