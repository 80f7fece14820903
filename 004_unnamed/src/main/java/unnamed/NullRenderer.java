/*
 * Declares no members, so it behaves exactly like BasePainter.
 */
package unnamed;

public final class NullRenderer extends BasePainter {
}
