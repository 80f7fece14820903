/*
 * Plain EditCommand subclass for shape-level edits that adds only its constructor.
 */
package unnamed;

public class ShapeOperationBase extends EditCommand {
	public ShapeOperationBase(BaseController controller) { super(controller); }
}
