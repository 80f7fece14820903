package unnamed;

/**
 * A value met while a formula is evaluated: a number, text, boolean, error, blank, a reference to
 * one cell or an area of cells.
 */
public interface Value {
}
