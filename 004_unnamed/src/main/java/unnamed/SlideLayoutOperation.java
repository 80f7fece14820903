package unnamed;

/**
 * Switches a slide to another layout and records the previous layout target, which undo reapplies.
 */
public final class SlideLayoutOperation extends ShapeOperationBase {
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
	 * partId doubles as the frame position when switching the view.
	 */
	private void syncLayout() {
		OfficeDocumentManager presentation = getContext().getApp().getPresentation();

		if (presentation != null) {
			PackagePart part = presentation.getParts().getPartById(this.partId);

			if (((SlideShapeNode) getContext().getApp().getFocusShape()).getShapeRef() != part) {
				Frame frame = context.getApp().getFocusShape().getParent().getChildren().findFrame(this.partId);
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
			PackagePart part = presentation.getParts().getPartById(this.partId);

			if (part != null) {
				presentation.getParts().getLoader().beginEdit(part);
				String newLayoutPath = presentation.getParts().getLayoutPath(this.slideIndex, this.layoutIndex);
				// The first slideLayout relationship's target is kept for undo. At least one such
				// relationship is required.
				this.targetPath = ((Relationship) part.getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDELAYOUT).toArray()[0]).getTarget();

				// The layout is changed when the target differs or the part reports itself as
				// loaded.
				if (!this.targetPath.equals(newLayoutPath) || part.isLoaded()) {
					PackagePart layoutPart = presentation.getParts().findPartByPath(newLayoutPath);
					SlideElement node = (SlideElement) part.getSource().getRoot();
					PptSlide slide = new PptSlide(node);
					slide.changeLayout(layoutPart);
					presentation.getParts().getLoader().endEdit(part);
					getContext().getApp().updateShape(null);
					syncLayout();
				}
			}
		}
	}

	@Override
	public final void undo() {
		OfficeDocumentManager presentation = getContext().getApp().getPresentation();

		if (presentation != null) {
			PackagePart part = presentation.getParts().getPartById(this.partId);

			if (part != null) {
				presentation.getParts().getLoader().beginEdit(part);
				PackagePart layoutPart = presentation.getParts().findPartByPath(this.targetPath);
				SlideElement node = (SlideElement) part.getSource().getRoot();
				PptSlide slide = new PptSlide(node);
				slide.changeLayout(layoutPart);
				presentation.getParts().getLoader().endEdit(part);
				getContext().getApp().updateShape(null);
				syncLayout();
			}
		}
	}
}
