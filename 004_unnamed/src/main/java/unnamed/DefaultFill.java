/*
 * Fill subclass whose color getter defers to Fill, which yields white.
 */
package unnamed;

public final class DefaultFill extends Fill {
	@Override
	public final Color2 getColor() {
		return super.getColor();
	}
}
