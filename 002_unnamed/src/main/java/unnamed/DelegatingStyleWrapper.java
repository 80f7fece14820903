package unnamed;

import unnamed.BorderEdge.LineStyle;

/**
 * Adapter that exposes a TopBorderPadding style element via
 * ParagraphFormatBase. This class delegates all
 * formatting accessors to the underlying ViewAdapter instance.
 */
public final class DelegatingStyleWrapper extends ParagraphFormatBase {

    private FrameBase delegate = null;
    private TopBorderPadding source = null;

    /**
     * Construct an adapter backed by the supplied TopBorderPadding
     * element. The supplied element is wrapped in a ViewAdapter
     * to provide concrete formatting accessors; the delegate is
     * initialised eagerly.
     */
    public DelegatingStyleWrapper(TopBorderPadding padding) {
        super();
        source = padding;
        // The ViewAdapter is built once per wrapper, so every accessor below reads through the
        // same delegate instance.
        delegate = new ViewAdapter(padding);
    }

    // All formatting accessors simply forward to the delegate.

    @Override
    public final Long getOffset() {
        // Each accessor returns exactly what the delegate returns, nulls included, with no
        // conversion or caching at this level.
        return delegate.getOffset();
    }

    @Override
    public final LineStyle getLineStyle() {
        return delegate.getLineStyle();
    }

    @Override
    public final DroppedCap getColor() {
        return delegate.getColor();
    }

    @Override
    public final Long getSpacing() {
        return delegate.getSpacing();
    }

    @Override
    public final Boolean isShadow() {
        return delegate.isShadow();
    }

    @Override
    public final Boolean isOutline() {
        return delegate.isOutline();
    }
}
