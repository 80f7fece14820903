/*
 * Abstract base of the format classes, holding the pattern each is built from, plus a shared US
 * locale and logger.
 */
package unnamed;

import java.util.Locale;
import java.util.logging.Logger;

public abstract class BaseFormat {

    public static final Locale LOCALE_US = Locale.US;

    static final Logger LOGGER = Logger.getLogger(BaseFormat.class.getName());

    protected final String pattern;

    public BaseFormat(String pattern) {
        super();
        this.pattern = pattern;
    }

}
