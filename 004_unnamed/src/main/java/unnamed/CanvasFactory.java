package unnamed;

/**
 * Makes the TextRenderer2 instances that CanvasFactoryHolder hands out.
 */
public interface CanvasFactory {
	/**
	 * Creates a default canvas
	 * @return the new canvas
	 */
	public TextRenderer2 createEmptyCanvas();
	/**
	 * Creates a canvas from a bitmap
	 * @param target the bitmap that it draws on
	 * @return the new canvas
	 */
	public TextRenderer2 createCanvas(BaseBitmap target);
}
