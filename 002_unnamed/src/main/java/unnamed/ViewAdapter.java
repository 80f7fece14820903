package unnamed;

// Keeps track of a `PageBorderSide` object and exposes its fields.
public final class ViewAdapter extends FrameBase {

    // Keeps track of the `PageBorderSide` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private PageBorderSide source;

    // Keeps track of the `BorderStyleFormat` wrapper that wraps the 'PageBorderSide' source object that this wrapper exposes the fields of.
    // This wrapper is used to get values from some of the 'PageBorderSide' fields.
    private BorderEdge borderStyleFormat;

    // Constructor for `ViewAdapter` that sets which `PageBorderSide` object this wrapper exposes the fields of.
    // Then uses the `PageBorderSide` object to make a `BorderStyleFormat` wrapper.
    public ViewAdapter(PageBorderSide source) {
        this.borderStyleFormat = null;
        this.source = null;
        // The BorderStyleFormat is built from the same source once, here. The getters read only
        // through it, so it must exist before any getter runs.
        this.source = source;
        this.borderStyleFormat = new BorderStyleFormat(source);
    }

    // Get the 'Offset' property of the `PageBorderSide` that this wrapper exposes the fields of.
    @Override
    public final Long getOffset() {
        BorderEdge borderStyleFormat = this.borderStyleFormat;
        // borderStyleFormat is never null after construction, so these getters cannot fail on it.
        // What comes back for a missing attribute is decided by BorderStyleFormat.
        return this.borderStyleFormat.getOffset();
    }

    // Get the 'Val' property of the `PageBorderSide` that this wrapper exposes the fields of.
    @Override
    public final BorderEdge.LineStyle getLineStyle() {
        BorderEdge borderStyleFormat = this.borderStyleFormat;
        return this.borderStyleFormat.getLineStyle();
    }

    // Get the 'Color' property of the `PageBorderSide` that this wrapper exposes the fields of.
    @Override
    public final DroppedCap getColor() {
        BorderEdge borderStyleFormat = this.borderStyleFormat;
        return this.borderStyleFormat.getColor();
    }

    // Get the 'Spacing' property of the `PageBorderSide` that this wrapper exposes the fields of.
    @Override
    public final Long getSpacing() {
        BorderEdge borderStyleFormat = this.borderStyleFormat;
        return this.borderStyleFormat.getSpacing();
    }

    // Get the 'Shadow' property of the `PageBorderSide` that this wrapper exposes the fields of.
    @Override
    public final Boolean isShadow() {
        BorderEdge borderStyleFormat = this.borderStyleFormat;
        // isShadow and isOutline return Boolean, so null can reach the caller.
        return this.borderStyleFormat.isShadow();
    }

    // Get the 'Frame' property of the `PageBorderSide` that this wrapper exposes the fields of.
    @Override
    public final Boolean isOutline() {
        BorderEdge borderStyleFormat = this.borderStyleFormat;
        return this.borderStyleFormat.isOutline();
    }

}
