/*
 * Emits an animScale timing element for a TimingContainer whose shape box is a FormatContainerBox.
 * It sets the zoom-contents flag first, then hands the shared behavior child to BehaviorWriter,
 * then appends optional by, from and to children. Each of those three pairs is stored as raw int
 * bits in the ExtendedStyleBox, reinterpreted as floats and scaled by 1000 into integers. The
 * cursor is reset to the animScale end node before each optional child, so all of them become its
 * children in the order behavior, by, from, to.
 */
package unnamed;

/**
 * The Class AnimScaleWriter.
 */
public final class AnimScaleWriter extends NodeWriter {

    /**
     * Instantiates a new anim scale writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    AnimScaleWriter(final NodeTree root, final ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }

    @Override
    public final void write(final PptRecord handler, final NodeIndex current) {
        // Any other record type produces no output at all, not even an empty animScale element.
        if (!(handler instanceof TimingContainer)) {
            return;
        }
        ElementNode root = this.shape.appendElement(current, OfficeXmlElement.P2006_ANIMSCALE);
        
        TimingContainer container = (TimingContainer) handler;
        // The cast expects the container's shape box to be a FormatContainerBox; a box of another
        // type throws ClassCastException here.
        FormatContainerBox shape = (FormatContainerBox) container.getShapeBox();
        ExtendedStyleBox style = shape.getFormatBox();
        
        if (style.isPinned()) {
            // Zoom contents is true for any non-zero mode, and the attribute is written only when
            // the pinned flag is set.
            root.setProperty(OoxmlPropertyTag.PR_P2006_ANIMSCALE_ZOOMCONTENTS, style.getMode() != 0);
        }

        // Stepping the cursor back places the behavior element inside animScale before any of the
        // by, from or to children.
        current.movePreviousNode();
        
        BehaviorWriter bhvr = new BehaviorWriter(this.shape, context);
        bhvr.writeBehavior(container, shape.getHeader(), current);

        //Scale
        if (style.isEnabled()) {
            // Each optional child is gated by its own flag (enabled for by, visible for from,
            // selected for to), so any subset of the three may appear.
            current.setNode(root.getEndNode());
            ElementNode by    = this.shape.appendElement(current, OfficeXmlElement.P2006_BY);
            
            // The getters hold 32-bit float bit patterns, so they are reinterpreted rather than
            // converted; bits of 1.5f give 1500, and the int cast truncates toward zero, so
            // 0.12345f gives 123.
            float horizontal  = Float.intBitsToFloat(style.getFirst());
            float vertical    = Float.intBitsToFloat(style.getSecond());
   
            by.setProperty(OoxmlPropertyTag.PR_P2006_BY_X, (int) (horizontal * 1000));         
            by.setProperty(OoxmlPropertyTag.PR_P2006_BY_Y, (int) (vertical * 1000));
        }

        if (style.isVisible()) {
            current.setNode(root.getEndNode());
            ElementNode from        = this.shape.appendElement(current, OfficeXmlElement.P2006_FROM);

            float start_horizontal  = Float.intBitsToFloat(style.getThird());
            float start_vertical    = Float.intBitsToFloat(style.getFourth());
   
            from.setProperty(OoxmlPropertyTag.PR_P2006_FROM_X, (int) (start_horizontal * 1000));
            from.setProperty(OoxmlPropertyTag.PR_P2006_FROM_Y, (int) (start_vertical * 1000));
        }

        if (style.isSelected()) {
            current.setNode(root.getEndNode());
            ElementNode to      = this.shape.appendElement(current, OfficeXmlElement.P2006_TO);

            float  end_horizontal  = Float.intBitsToFloat(style.getFifth()); 
            float  end_vertical    = Float.intBitsToFloat(style.getSixth());          
            
            to.setProperty(OoxmlPropertyTag.PR_P2006_TO_X, (int) (end_horizontal * 1000));
            to.setProperty(OoxmlPropertyTag.PR_P2006_TO_Y, (int) (end_vertical * 1000));
        }
    }
}
