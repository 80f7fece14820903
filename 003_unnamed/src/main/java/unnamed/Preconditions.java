/*
 * Throws NullPointerException or IllegalArgumentException when a check fails. Argument messages
 * are built by replacing each %s in a template with the next argument.
 */
package unnamed;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    private static String format(String template, Object... args) {
        // A null template becomes the text "null", and the capacity allows 16 extra characters per
        // argument.
        template = String.valueOf(template);
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int i = 0;
        int placeholderStart = 0;

        int templateStart;
        // Placeholders are filled left to right until either the arguments or the %s markers run
        // out: template "a %s b %s" with the one argument 1 gives "a 1 b %s".
        for (templateStart = template.indexOf("%s", placeholderStart); i < args.length && templateStart != -1; templateStart = template.indexOf("%s", placeholderStart)) {
            builder.append(template.substring(placeholderStart, templateStart));
            builder.append(args[i++]);
            placeholderStart = templateStart + "%s".length();
        }

        builder.append(template.substring(placeholderStart));
        // arguments without a placeholder are appended in brackets
        if (i < args.length) {
            // Template "x" with arguments 1 and 2 gives "x [1, 2]".
            builder.append(" [");

            for (builder.append(args[i++]); i < args.length; builder.append(args[i++])) {
                builder.append(", ");
            }

            builder.append(']');
        }

        return builder.toString();
    }

    public static void checkArgumentSimple(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
