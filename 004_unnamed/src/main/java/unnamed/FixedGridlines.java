/*
 * Gridlines kind with no members beyond those of Gridlines.
 */
package unnamed;

public final class FixedGridlines extends Gridlines
{
}
