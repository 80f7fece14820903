/*
 * Declares no members, so it behaves exactly like TextPainter.
 */
package unnamed;

public final class EmptyRenderer extends TextPainter {
}
