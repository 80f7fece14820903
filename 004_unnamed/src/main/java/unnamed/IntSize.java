/*
 * Final message storing a width and a height; the constructor takes width first.
 */
package unnamed;

public final class IntSize extends Message2 {
	private int height;
	private int width;
	
	public IntSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
