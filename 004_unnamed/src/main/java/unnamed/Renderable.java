package unnamed;

/**
 * A graphical element drawn on the canvas.
 */
public interface Renderable {
	// methods //////////////////////////////////////////////////////////////////

	/**
	 * Refreshes the element.
	 */
	public abstract void refresh();

	/**
	 * Draws this object to the given canvas within the given rectangle.
	 */
	public abstract void draw(final TextRenderer2 canvas, final FloatRectangle rect);

	/**
	 * Releases the element once it is no longer drawn.
	 */
	public abstract void destroy();
}
