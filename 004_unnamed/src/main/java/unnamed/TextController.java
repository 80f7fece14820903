package unnamed;

/**
 * Behaves as TextSelectionTool. The factory creates it for FillBoundsNode frames.
 */
public final class TextController extends TextSelectionTool {

	/**
	 * dispatcher
	 * @param app app
	 * @param base base
	 */
	public TextController(SlideCanvasController app, Frame base) {
		super(app, base);
	}
}
