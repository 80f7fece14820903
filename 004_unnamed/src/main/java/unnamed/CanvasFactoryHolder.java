package unnamed;

public final class CanvasFactoryHolder {
	/**
	 * Null until setCanvasFactory runs, and both create methods throw before then.
	 */
	private static CanvasFactory canvasFactory;

	/**
	 * Creates a canvas from a bitmap
	 * @param bmp the bitmap that it draws on
	 * @return the new canvas
	 */
	public static TextRenderer2 createCanvas(BaseBitmap bmp) {
		// bmp must be non-null, because its size is read right after the canvas is made.
		TextRenderer2 canvas = canvasFactory.createCanvas(bmp);
		canvas.lineTo(bmp.getWidth(), bmp.getHeight());
		return canvas;
	}

	public static void setCanvasFactory(CanvasFactory factory) {
		canvasFactory = factory;
	}

	/**
	 * Creates a default canvas
	 * @return the new canvas
	 */
	public static TextRenderer2 createEmptyCanvas() {
		return canvasFactory.createEmptyCanvas();
	}
}
