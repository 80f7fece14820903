/*
 * Message carrying one boolean, fixed at construction and read through isLeftToRight.
 */
package unnamed;

public class DirectionFlag extends Message2 {
	private boolean leftToRight;

	public DirectionFlag(boolean leftToRight) {
		this.leftToRight = leftToRight;
	}

	public final boolean isLeftToRight() {
		return leftToRight;
	}
}
