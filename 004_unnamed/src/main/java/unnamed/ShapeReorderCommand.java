/*
 * Moves a slide from firstIndex to secondIndex in the document and repeats the move in the editor
 * view; undo moves it from secondIndex back to firstIndex. Each direction locks the slide's part
 * with the memory monitor before reading and moving its tree. Afterwards it unlocks the part that
 * owns the slide element. Both view items are fetched by index after the document move and passed
 * to moveItem with a direction flag.
 */
package unnamed;

public final class ShapeReorderCommand extends ShapeOperationBase
{

	/** Class Members */

	private int firstIndex;
	private int secondIndex;

	/** Class Properties */

	public final int getFirstIndex() {
		return this.firstIndex;
	}
	public final int getSecondIndex() {
		return this.secondIndex;
	}

	/** Constructor */

	public ShapeReorderCommand(BaseController context, int first, int second) {
		super(context);

		this.firstIndex = first;
		this.secondIndex = second;
	}

	/** Method Members */

	@Override
	public final void execute()
	{
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null)
		{
			PackagePart part = (PackagePart)cx.getDocument().getSlideAt(this.firstIndex);
			// Locking keeps the part in memory while its tree is read and moved; the unlock at the
			// end of this block releases it.
			cx.getDocument().getMemoryMonitor().lockPart((PackagePart)part);
			SlideElement slide = (SlideElement)((Node2)part.getSource().getRoot());
			PptSlide shape = new PptSlide(slide);
			shape.moveSlide(this.secondIndex);

			// True when the slide moves to a higher index: moving 1 to 4 gives true, and 4 to 1
			// gives false.
			boolean down = (this.firstIndex < this.secondIndex);

			SlideShapeNode fn = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.firstIndex));
			SlideShapeNode sn = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.secondIndex));
			((EditorView)this.getContext().getApp()).moveItem(fn, sn, down);

			// The part is taken again from the moved slide element rather than from the local
			// variable.
			cx.getDocument().getMemoryMonitor().unlockPart((PackagePart)slide.getNodeRepository().getDocument());
		}
	}

	@Override
	public final void undo()
	{
		// Move the slide from the second position back to the first
		int insPosition = this.secondIndex;
		int prevPosition = this.firstIndex;
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null)
		{
			PackagePart part = (PackagePart)cx.getDocument().getSlideAt(insPosition);
			cx.getDocument().getMemoryMonitor().lockPart((PackagePart)part);
			SlideElement slide = (SlideElement)((Node2)part.getSource().getRoot());
			PptSlide shape = new PptSlide(slide);
			shape.moveSlide(prevPosition);

			// The direction for undo is true only when firstIndex is non-zero, differs from
			// secondIndex-1 and is at least secondIndex. For example first 4 and second 1 give
			// true, first 1 and second 4 give false, and first 0 always gives false.
			boolean down = (this.firstIndex != 0) && (this.firstIndex != this.secondIndex - 1) && (this.firstIndex >= this.secondIndex);

			SlideShapeNode fn = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.secondIndex));
			SlideShapeNode sn = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.firstIndex));
			((EditorView)this.getContext().getApp()).moveItem(fn, sn, down);

			cx.getDocument().getMemoryMonitor().unlockPart((PackagePart)slide.getNodeRepository().getDocument());
		}
	}

}
