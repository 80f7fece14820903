package unnamed;

// Keeps track of a `PageBorders` object and exposes its fields.
public final class PageSetting2 extends FloatingObject {

    // Keeps track of the `PageBorders` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private PageBorders source;

    // Constructor for `PageSetting2` that sets which `PageBorders` object this wrapper exposes the fields of.
    // The constructor also registers the codes of its `enum`s if they aren't already registered.
    PageSetting2(PageBorders source) {
        // Each enum's code table is set up at most once: the isInitialized() check keeps later
        // instances from calling initLookup() and registering the same codes again. The getters
        // below depend on these registrations having run first.
        if (!FloatingObject.Visibility.isInitialized()) {
            FloatingObject.Visibility.initLookup();
            // Codes per constant: ALLPAGES 1, FIRSTPAGE 2, NOTFIRSTPAGE 3. getAllowed() maps
            // display codes back through fromInt.
            FloatingObject.Visibility.FIRSTPAGE.register(2);
            FloatingObject.Visibility.ALLPAGES.register(1);
            FloatingObject.Visibility.NOTFIRSTPAGE.register(3);
        }
        if(!FloatingObject.AnchorTo.isInitialized()) {
            FloatingObject.AnchorTo.initLookup();
            // PAGE takes code 1 and TEXT code 2, for getVisibility().
            FloatingObject.AnchorTo.PAGE.register(1);
            FloatingObject.AnchorTo.TEXT.register(2);
        }
        if(!FloatingObject.WrapSide.isInitialized()) {
            FloatingObject.WrapSide.initLookup();
            // FRONT is 1 and BACK 2, for zOrder codes in getWrapSide().
            FloatingObject.WrapSide.FRONT.register(1);
            FloatingObject.WrapSide.BACK.register(2);
        }
        this.source = source;
    }

    // Get the 'Display' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final Visibility getAllowed() {
        NamedValue5 display = this.source.getDisplay();
        return display == null ? null : Visibility.fromInt(display.code);
    }

    // Get the 'OffsetFrom' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final AnchorTo getVisibility() {
        NamedValue5 offsetFrom = this.source.getOffsetFrom();
        return offsetFrom == null ? null : AnchorTo.fromInt(offsetFrom.code);
    }

    // Get the 'ZOrder' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final WrapSide getWrapSide() {
        NamedValue5 zOrder = this.source.getZOrder();
        return zOrder == null ? null : WrapSide.fromInt(zOrder.code);
    }

    // Get the 'PageBorderTop' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final ParagraphFormatBase getAnchorFrame() {
        TopBorderPadding top = this.source.getTop();
        return top == null ? null : new DelegatingStyleWrapper(top);
    }

    // Get the 'PageBorderLeft' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final FrameBase getLeftBox() {
        PageBorderSide left = this.source.getLeft();
        return left == null ? null : new ViewAdapter(left);
    }

    // Get the 'PageBorderBottom' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final StyleGroup getFrameStyle() {
        BottomBorder bottom = this.source.getBottom();
        return bottom == null ? null : new ShadingFormat(bottom);
    }

    // Get the 'PageBorderRight' property of the `PageBorders` that this wrapper exposes the fields of.
    @Override
    public final FrameBase getRightBox() {
        PageBorderSide right = this.source.getRight();
        return right == null ? null : new ViewAdapter(right);
    }

}
