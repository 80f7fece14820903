/*
 * Enumerates the pattern kinds and builds the matching BaseFormat for each. GENERAL makes a
 * GeneralFormat that ignores the pattern, while NUMBER, DATE, ELAPSED and TEXT each pass the
 * pattern to their own formatter. acceptsChar is true only for DATE, and only for an apostrophe or
 * an ASCII letter.
 */
package unnamed;

public enum FormatType {
    GENERAL {

        @Override
        final boolean acceptsChar(char next) {
            return false;
        }

        @Override
        final BaseFormat createFormat(String fmtPattern) {
            return new GeneralFormat();
        }

    },

    NUMBER {

        @Override
        final boolean acceptsChar(char next) {
            return false;
        }

        @Override
        final BaseFormat createFormat(String fmtPattern) {
            return new NumberFormatter2(fmtPattern);
        }

    },

    DATE {

        @Override
        final boolean acceptsChar(char next) {
            // For example, 'y' and an apostrophe are accepted, while '/', digits and non-ASCII
            // letters are not.
            return next == '\'' || next <= 127 && Character.isLetter(next);
        }

        @Override
        final BaseFormat createFormat(String fmtPattern) {
            return new DateFormatter(fmtPattern);
        }

    },

    ELAPSED {

        @Override
        final boolean acceptsChar(char next) {
            return false;
        }

        @Override
        final BaseFormat createFormat(String fmtPattern) {
            return new ElapsedFormatter(fmtPattern);
        }

    },

    TEXT {

        @Override
        final boolean acceptsChar(char next) {
            return false;
        }

        @Override
        final BaseFormat createFormat(String fmtPattern) {
            return new TextFormatter(fmtPattern);
        }

    };

    abstract BaseFormat createFormat(String fmtPattern);

    abstract boolean acceptsChar(char next);

}
