package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.dom4j.Attribute;

/**
 * A date attribute of a revision or comment (w:date, ISO 8601 in UTC), read when asked for.
 */
public final class DateHolder {
    private final Attribute attribute;

    public DateHolder(Attribute attribute) {
        this.attribute = attribute;
    }

    /** The date, or null when the text is no date. */
    public Date getDate() {
        String text = attribute.getValue().trim();
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public Date getDateValue() {
        return getDate();
    }

    public Date getValue() {
        return getDate();
    }
}
