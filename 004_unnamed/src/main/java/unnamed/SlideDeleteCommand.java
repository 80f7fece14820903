package unnamed;

/**
 * Deletes the slide at slideIndex. The first execute keeps its part and target name, so undo and
 * redo reuse that part instead of building a new one.
 */
public final class SlideDeleteCommand extends ShapeOperationBase
{

	/** Class Members */

	private int slideIndex;

	private String partTarget;
	private PackagePart part;

	/** Class Properties */

	@Override
	public final int getPosition() {
		return this.slideIndex;
	}

	/** Constructor */

	public SlideDeleteCommand(BaseController context, int index)
	{
		super(context);

		this.slideIndex = index;
		this.partTarget = "";
		this.part = null;
	}

	/** Method Members */

	@Override
	public final void execute()
	{
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null)
		{
			if (this.part != null)
			{
				if (this.part.getLoadState() == LoadState.IN_POOL) {
					this.part = cx.getDocument().loadPartIfSwapped(this.partTarget);
				}
				// Remove the slide entry again
				cx.getDocument().getEmbeddedInfo().removeAt(this.slideIndex);
				// A removed part cannot be swapped in again from the package, so it stays locked in
				// memory while the command holds it (guess: the history's removePart is not declared).
				cx.getDocument().getMemoryMonitor().lockPart(this.part);

				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.slideIndex));
				((EditorView)this.getContext().getApp()).removeItem(n);
				this.part.setListener(null);
			} else {
				// The name is read before deleteSlide, while the slide is still at this index.
				this.partTarget = (String)cx.getDocument().getSlideNameAt(this.slideIndex);
				ElementNode root = (ElementNode)cx.getDocument().getSlideAt(this.slideIndex).getSourceTarget();

				// The part is flagged loaded before PptSlide is built over this root and the slide
				// deleted.
				root.getRepository().getDocument().setLoaded(true);
				this.part = (PackagePart)root.getNodeRepository().getDocument();
				PptSlide slide = new PptSlide((SlideElement)root);
				slide.deleteSlide();

				int slideCount = cx.getDocument().getSlideCount();
				int index = this.slideIndex;
				// A removed part cannot be swapped in again from the package, so it stays locked in
				// memory while the command holds it (guess: the history's removePart is not declared).
				cx.getDocument().getMemoryMonitor().lockPart(this.part);

				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.slideIndex));
				((EditorView)this.getContext().getApp()).removeItem(n);
				this.part.setListener(null);
			}
		}
	}

	@Override
	public final void undo()
	{
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null)
		{
			// If execute never captured a part, undo does nothing.
			if (this.part != null)
			{
				if (this.part.getLoadState() == LoadState.IN_POOL) {
					this.part = cx.getDocument().loadPartIfSwapped(this.partTarget);
				}
				cx.getDocument().getEmbeddedInfo().insertAt(this.slideIndex, this.part.getTarget());
				// The part goes back under the swap manager's watch.
				cx.getDocument().getMemoryMonitor().addPart(this.part);

				// The item is placed after its former predecessor, e.g. slideIndex 3 goes after
				// view item 2. At index 0 there is no predecessor, so it goes before the item now
				// at 0.
				int index = this.slideIndex;
				boolean after = true;
				if (this.slideIndex == 0) {
					after = false;
				} else {
					index = index - 1;
				}

				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(index));
				((EditorView)this.getContext().getApp()).insertItem(n, this.part, after);
			}
		}
	}

}
