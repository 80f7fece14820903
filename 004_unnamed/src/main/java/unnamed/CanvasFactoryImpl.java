/*
 * Builds CanvasOutputDevice canvases, wrapping the target bitmap in a CanvasSurface, or passing
 * null for an empty canvas.
 */
package unnamed;

public final class CanvasFactoryImpl implements CanvasFactory {
	@Override
	public final TextRenderer2 createCanvas(BaseBitmap target) {
		CanvasSurface canvas = new CanvasSurface(target);
		return new CanvasOutputDevice(canvas);
	}

	@Override
	public final TextRenderer2 createEmptyCanvas() {
		return new CanvasOutputDevice(null);
	}
}
