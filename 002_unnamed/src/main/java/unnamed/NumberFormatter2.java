package unnamed;

/**
 * Format of a number section ("#,##0.00" ...): keeps its pattern, like the other BaseFormat kinds.
 * (unnamed.NumberFormatter is the list numbering formatter.)
 */
public final class NumberFormatter2 extends BaseFormat {

    public NumberFormatter2(String pattern) {
        super(pattern);
    }
}
