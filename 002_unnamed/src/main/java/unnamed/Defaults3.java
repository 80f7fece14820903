/*
 * Shared default instances; the three border-line constants all refer to the one
 * DEFAULT_BORDER_LINE object.
 */
package unnamed;

public final class Defaults3 {

	public static final IntTriple DEFAULT_INT_TRIPLE = new IntTriple();

	public static final BorderLine DEFAULT_BORDER_LINE = new BorderLine();

	public static final BorderLine DEFAULT_BORDER_LINE_A = DEFAULT_BORDER_LINE, DEFAULT_BORDER_LINE_B = DEFAULT_BORDER_LINE, DEFAULT_BORDER_LINE_C = DEFAULT_BORDER_LINE;

}
