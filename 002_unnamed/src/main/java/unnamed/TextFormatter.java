package unnamed;

/**
 * Format of a text section ("@"): keeps its pattern, like the other BaseFormat kinds.
 */
public final class TextFormatter extends BaseFormat {

    public TextFormatter(String pattern) {
        super(pattern);
    }
}
