/*
 * Base for style edits: text offsets start at -1, and undo reactivates the active tool.
 */
package unnamed;

public class StyleEditAction extends ShapeTextEditor {

	public StyleEditAction(BaseController context) {
		super(context);
		startIndex = -1;
		endIndex = -1;
	}

	@Override
	public void undo() {
		super.undo();

		getContext().getApp().getActiveTool().setActive(true);

	}

}
