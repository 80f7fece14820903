/*
 * Maps a frame to the controller that handles its input, choosing by the frame's exact runtime
 * class.
 */
package unnamed;

/**
 * 입력 처리 dispatcher class
 *
 */
public final class ControllerFactory {
	private SlideCanvasController app = null;

	/**
	 * @param app app
	 */
	public ControllerFactory(SlideCanvasController app) {
		this.app = app;
	}

	/**
	 * shape 종류 판별 메서드
	 * @param state state
	 * @return controller
	 */
	public final BaseController createController(Frame state) {
		BaseController controller = null;
		if (state != null) {
			// getClass().equals matches only the listed classes, not their subclasses; a null
			// frame or any other class yields null. For example, a ShapeBlock or a ShapeNode gets
			// a TextSelectionTool, and a SlideShapeNode or a SlideBase gets a TableController.
			if (state.getClass().equals(ShapeRow.class)) {
				controller = new ShapeController(app, state);
			}
			else if (state.getClass().equals(SlideShapeNode.class)) {
				controller = new TableController(app, state);
			}
			else if (state.getClass().equals(SlideBase.class)) {
				controller = new TableController(app, state);
			}

			else if (state.getClass().equals(FillBoundsNode.class)) {
				controller = new TextController(app, state);
			}
			else if (state.getClass().equals(ShapeBlock.class)) {
				controller = new TextSelectionTool(app, state);
			}
			else if (state.getClass().equals(ShapeNode.class)) {
				controller = new TextSelectionTool(app, state);
			}
		}

		return controller;
	}
}
