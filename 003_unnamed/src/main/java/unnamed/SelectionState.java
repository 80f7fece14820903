/*
 * Four ints; DeleteAction stores freeze X, Y, bottom and right in x, y, width and height.
 */
package unnamed;

final class SelectionState {
	public int x;
	public int y;
	public int width;
	public int height;

	public SelectionState(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
