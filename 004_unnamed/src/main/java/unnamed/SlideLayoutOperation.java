/*
 * Changes the layout of one slide as an undoable edit. execute saves the slide's current layout
 * target, then applies the layout named by slideIndex and layoutIndex while the part is locked in
 * the memory monitor. undo locks the part again and reapplies the saved target. After each change,
 * both refresh the view and, if another frame has focus, move the focus to this slide's frame.
 */
package unnamed;

public final class SlideLayoutOperation extends ShapeOperationBase {
	/**
	 * Layout target saved by execute; undo reads it, so execute must run first.
	 */
	private String targetPath;
	private int partId;
	private int slideIndex;
	private int layoutIndex;

	public SlideLayoutOperation(BaseController controller, int partId, int slideIndex, int layoutIndex) {
		super(controller);
		this.partId = partId;
		this.slideIndex = slideIndex;
		this.layoutIndex = layoutIndex;
	}

	/**
	 * partId is the slide index; it doubles as the frame position when switching the view.
	 */
	private void syncLayout() {
		OfficeDocumentManager presentation = getContext().getApp().getPresentation();

		if (presentation != null) {
			PackagePart part = presentation.getDocument().getSlideAt(this.partId);

			if (((SlideShapeNode) getContext().getApp().getFocusShape()).getShapeRef() != part) {
				// Frame chosen by partId among the focused frame's siblings.
				Frame frame = context.getApp().getFocusShape().getParent().getChildren().get(this.partId);
				getContext().getApp().setFocusShape(frame);
				getContext().getApp().centerOnShape(frame);
				getContext().getApp().selectShape(null);
			}
		}
	}

	@Override
	public final int getPosition() {
		return this.partId;
	}

	@Override
	public final void execute() {
		OfficeDocumentManager presentation = getContext().getApp().getPresentation();

		if (presentation != null) {
			PackagePart part = presentation.getDocument().getSlideAt(this.partId);

			if (part != null) {
				// Each branch below releases this lock.
				presentation.getDocument().getMemoryMonitor().lockPart(part);
				String newLayoutPath = presentation.getDocument().getSlidePartName(this.slideIndex, this.layoutIndex);
				// The first slide-layout relationship is taken as the slide's current layout.
				this.targetPath = ((Relationship) part.getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDELAYOUT).toArray()[0]).getTarget();

				// The layout is applied when it differs from the current one, or whenever the part
				// is loaded even if it matches. Otherwise only the lock is released.
				if (!this.targetPath.equals(newLayoutPath) || part.isLoaded()) {
					PackagePart layoutPart = presentation.getDocument().getSlideLayout(newLayoutPath);
					SlideElement node = (SlideElement) part.getSource().getRoot();
					PptSlide slide = new PptSlide(node);
					slide.changeLayout(layoutPart);
					presentation.getDocument().getMemoryMonitor().unlockPart(part);
					getContext().getApp().updateShape(null);
					syncLayout();
				} else {
					presentation.getDocument().getMemoryMonitor().unlockPart(part);
				}
			}
		}
	}

	@Override
	public final void undo() {
		OfficeDocumentManager presentation = getContext().getApp().getPresentation();

		if (presentation != null) {
			PackagePart part = presentation.getDocument().getSlideAt(this.partId);

			if (part != null) {
				presentation.getDocument().getMemoryMonitor().lockPart(part);
				// Reapplies the layout saved by execute, using the same lock and refresh steps.
				PackagePart layoutPart = presentation.getDocument().getSlideLayout(this.targetPath);
				SlideElement node = (SlideElement) part.getSource().getRoot();
				PptSlide slide = new PptSlide(node);
				slide.changeLayout(layoutPart);
				presentation.getDocument().getMemoryMonitor().unlockPart(part);
				getContext().getApp().updateShape(null);
				syncLayout();
			}
		}
	}
}
