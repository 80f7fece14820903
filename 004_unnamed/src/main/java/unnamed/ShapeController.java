/*
 * Controller the factory creates for ShapeRow frames; its initCommands adds nothing beyond the
 * base command set.
 */
package unnamed;

public final class ShapeController extends BaseController {

	private TextRange selectedShape = null;

	/**
	 * @param app dispatcher
	 * @param base 개체
	 */
	public ShapeController(SlideCanvasController app, Frame base) {
		super(app, base);
	}

	@Override
	protected final void initCommands() {
		super.initCommands();
	}
}
