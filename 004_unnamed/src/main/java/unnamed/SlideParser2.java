/*
 * Parses a slide layout part into a LayoutSlide. readContent links the layout to its master, sets
 * id and page size, then runs the shared BaseSlideParser steps in document order. It reads
 * showMasterSp, falls back to the master's fill when the layout stored none, and steps over timing
 * instead of building a timing tree.
 */
package unnamed;

public final class SlideParser2 extends BaseSlideParser {

	@Override
	public final Frame createFrame() {
		return new LayoutSlide();
	}

    @Override
    protected final void parseSlideAttributes(LayoutContext ctx) {
        // Applied only when the attribute is present; otherwise the slide keeps its own default.
        Property hasDrawnMS = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SLDLAYOUT_SHOWMASTERSP);
        if(!hasDrawnMS.empty())
            ((SlideBase)ctx.frame).setVisible2((Boolean)hasDrawnMS.getValue());
    }

	@Override
	protected final void resolveMaster(LayoutContext ctx) {
		LayoutSlide layout = (LayoutSlide) ctx.frame;
		// Needs the parent slide, which readContent sets before parseCommonSlide calls this.
		if (layout.getOutline() == null)
			layout.setOutline(((MasterSlideBase)layout.getParentSlide()).getOutline());
	}

	@Override
	protected final void parseTiming(LayoutContext ctx) {
		// Layouts get no timing tree; the element is only stepped over.
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TIMING) {
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}
	}

	/**
	 * Records content of CT_slideLayout element
	 * @param ctx parse context
	 */
	@Override
	public final void readContent(LayoutContext ctx) {

		LayoutSlide layout = (LayoutSlide)ctx.frame;

		/*
		 * Find parent master slide
		 */
		String mpRef =
		    ((SlideLayoutElement)layout.getPartRef().getRepository().getRoot())
				.getMasterTarget();
		// Must come before parseCommonSlide, whose resolveMaster call reads the parent slide.
		layout.setParentSlide(ctx.presentation.getMasterSlide(mpRef));

		/*
		 * set slideLayout attributes
		 */

		layout.setId(ctx.reader.getNode().getRepository().getDocument().getId());
		layout.setPageSize(ctx.presentation.getSlideSize().getSlideSize());

		parseColorMapping(ctx);

		parseSlideAttributes(ctx);

		ctx.reader.moveNextNode();

		parseCommonSlide(ctx);

		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CLRMAPOVR) {
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}

		parseTransition(ctx);
		parseTiming(ctx);

		parseHeaderFooter(ctx);

		ctx.reader.toParent();

		ctx.reader.moveNextNode();
	}

	/**
	 * Sets the slide bounds from its offset and page size
	 * @param ctx parse context
	 */
	@Override
	public final void applyInBounds(LayoutContext ctx) {
		super.applyInBounds(ctx);

		LayoutSlide layout = (LayoutSlide)ctx.frame;
		// Example: an offset of (10, 20) on a 960×540 page gives bounds at (10, 20) sized 960×540,
		// used for both the layout and the context's in-bounds.
		FloatRectangle newBounds = new FloatRectangle(layout.getOffsetX(),
				layout.getOffsetY(), layout.getPageSize().getWidth(),
				layout.getPageSize().getHeight());
		layout.setBoundsFrom(newBounds);
		ctx.setInBounds(newBounds);
	}

	@Override
	public final void resetState(LayoutContext ctx) {
		FormatState formatState = ctx.parent.state;
		ctx.state = FormatState.FormatStateType_OK;
	}
}
