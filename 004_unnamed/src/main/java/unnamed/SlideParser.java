/*
 * Builds and reads a slide frame. readContent links the slide to its layout by the part's layout
 * target, copies the presentation slide size, then reads the colour mapping, attributes, common
 * slide data, transition and timing in element order. resolveMaster inherits the background fill
 * from layout, then master. applyInBounds sets bounds from offset and page size.
 */
package unnamed;

public final class SlideParser extends BaseSlideParser {
    @Override
    public final Frame createFrame() {
        return new SlideBase();
    }

    @Override
    protected final void parseSlideAttributes(LayoutContext context) {
        // showMasterSp changes the frame only when the attribute is present; otherwise the frame
        // keeps its current value.
        Property showMasterSp = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SLD_SHOWMASTERSP);
        if (!showMasterSp.empty()) {
            ((SlideBase) context.frame).setVisible2((Boolean) showMasterSp.getValue());
        }
    }

    @Override
    protected final void resolveMaster(LayoutContext context) {
        // The fill search goes slide, then layout, then master. A layout is assumed to exist, but
        // the master may be null, in which case null is stored.
        SlideBase slide = (SlideBase) context.frame;
        Fill fill = slide.getOutline();
        if (fill == null) {
            LayoutSlide layout = (LayoutSlide) slide.getParentSlide();
            fill = layout.getOutline();
            if (fill == null) {
                MasterSlideBase master = (MasterSlideBase) layout.getParentSlide();
                if (master != null) {
                    fill = master.getOutline();
                }
            }
            slide.setOutline(fill);
        }
    }

    @Override
    public final void readContent(LayoutContext context) {
        SlideBase slide = (SlideBase) context.frame;
        SlideElement element = (SlideElement) slide.getPartRef().getRepository().getRoot();
        String partName = element.getLayoutTarget();
        slide.setParentSlide(context.presentation.getLayoutHolder(partName));
        slide.setId(context.reader.getNode().getRepository().getDocument().getId());

        SlideSizeNode presentation = context.presentation.getSlideSize();
        slide.setPageSize(presentation.getSlideSize());

        parseColorMapping(context);
        parseSlideAttributes(context);
        context.reader.moveNextNode();
        parseCommonSlide(context);
        // clrMapOvr is stepped over unread, so the colour mapping from parseColorMapping stays in
        // effect.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CLRMAPOVR) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        parseAlternateContent(context);
        parseTransition(context);
        parseTiming(context);
        skipPresentationExtLst(context);
        context.reader.moveNextNode();
    }


    @Override
    public final void applyInBounds(LayoutContext context) {
        super.applyInBounds(context);
        SlideBase slide = (SlideBase) context.frame;
        // Runs after the base class's work, so these bounds override any it set, and the same
        // rectangle becomes the context's in-bounds for children.
        FloatRectangle rectangle = new FloatRectangle(
                slide.getOffsetX(),
                slide.getOffsetY(),
                slide.getPageSize().getWidth(),
                slide.getPageSize().getHeight()
        );
        slide.setBoundsFrom(rectangle);
        context.setInBounds(rectangle);
    }

    @Override
    public final void resetState(LayoutContext context) {
        FormatState formatState = context.parent.state;
        FormatState state = FormatState.FormatStateType_OK;
        // Only context.state is written; the parent's state is read but does not affect the
        // result.
        context.state = FormatState.FormatStateType_OK;
    }
}
