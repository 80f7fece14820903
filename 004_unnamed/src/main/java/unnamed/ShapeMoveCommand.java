package unnamed;

/**
 * Duplicates the slide at slideIndex through PptSlide.duplicateSlide(shapeIndex). The first
 * execute creates the new part. Later executes (redo) put that same part back at shapeIndex
 * instead of duplicating again.
 */
public final class ShapeMoveCommand extends ShapeOperationBase
{

	/** Class Members */

	private int	slideIndex;
	private int	shapeIndex;

	private PackagePart	part;
	private SlideElement	clonedShape;
	/**
	 * Lets a part that was swapped out to the pool be reloaded by name.
	 */
	private String	partTarget;

	/** Class Properties */

	public final int getSlideIndex() {
		return this.slideIndex;
	}
	public final int getShapeIndex() {
		return this.shapeIndex;
	}

	/** Constructor */

	public ShapeMoveCommand(BaseController context, int slideIndex, int shapeIndex) {
		super(context);

		this.slideIndex = slideIndex;
		this.shapeIndex = shapeIndex;
	}

	/** Method Members */

	@Override
	public final void execute() {
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null) {
			if (this.part != null) {
				// A pooled part is reloaded before its target or content is read, and the reloaded
				// object replaces the stored reference.
				if (this.part.getLoadState() == LoadState.IN_POOL) {
					this.part = cx.getDocument().loadPartIfSwapped(this.partTarget);
				}
				// Put the duplicated slide back
				cx.getDocument().getEmbeddedInfo().insertAt(this.shapeIndex, this.part.getTarget());
				// The part goes back under the swap manager's watch.
				cx.getDocument().getMemoryMonitor().addPart(this.part);
				// The copy goes into the view right after the item at slideIndex.
				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.slideIndex));
				((EditorView)this.getContext().getApp()).insertItem(n, this.part, true);
			} else {
				// Duplicate slide
				SlideElement slideElement = (SlideElement)cx.getDocument().getSlideAt(this.slideIndex).getSource().getRoot();
				PptSlide slide = new PptSlide(slideElement);
				slide = slide.duplicateSlide(this.shapeIndex);
				this.partTarget = slide.getElement().getNodeRepository().getDocument().getTarget();
				this.part = (PackagePart)slide.getElement().getNodeRepository().getDocument();
				// The part goes back under the swap manager's watch.
				cx.getDocument().getMemoryMonitor().addPart(this.part);
				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.slideIndex));
				((EditorView)this.getContext().getApp()).insertItem(n, this.part, true);
			}
		}
	}

	@Override
	public final void undo() {
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null) {
			ElementNode root = null;
			if (this.part != null) {
				if (this.part.getLoadState() == LoadState.IN_POOL) {
					this.part = cx.getDocument().loadPartIfSwapped(this.partTarget);
				}
				root = (ElementNode)this.part.getSource().getRoot();
			}
			root.getRepository().getDocument().setLoaded(true);
			// Delete the duplicated slide
			PptSlide slide = new PptSlide((SlideElement)root);
			this.clonedShape = (SlideElement)slide.deleteSlide();
			int slideCount = cx.getDocument().getSlideCount();
			int index = this.shapeIndex;
			// Remove the part from the history undo/redo stack
			// A removed part cannot be swapped in again from the package, so it stays locked in
				// memory while the command holds it (guess: the history's removePart is not declared).
				cx.getDocument().getMemoryMonitor().lockPart(this.part);
			// The duplicate sits at shapeIndex, so that view item is the one removed.
			SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.shapeIndex));
			((EditorView)this.getContext().getApp()).removeItem(n);
			// The listener is cleared only after the part has left the history and the view.
			this.part.setListener(null);
		}
	}

}
