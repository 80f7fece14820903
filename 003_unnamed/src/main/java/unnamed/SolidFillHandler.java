/*
 * Collects color choices into one ColorStyleRef through ColorModifierHandler children. In onEnd it
 * gives that ColorStyleRef to whichever sink the constructor set.
 */
package unnamed;

public final class SolidFillHandler extends NoOpElementHandler {
    private ColorStyleRef solidFill;
    private ElementGroup schemeSink;
    private LineStyle3 borderProps;

    public SolidFillHandler(final ElementGroup schemeSink) {
        this.schemeSink = schemeSink;
        this.solidFill = new ColorStyleRef();
    }

    public SolidFillHandler(final LineStyle3 borderProps) {
        this.borderProps = borderProps;
        this.solidFill = new ColorStyleRef();
    }

    @Override
    public void onEnd(final int token) {
        // An ElementGroup sink gets addSection, and a LineStyle3 gets setColorRef. If the
        // constructor argument was null, the ColorStyleRef is dropped.
        if (null != this.schemeSink)
            this.schemeSink.addSection(this.solidFill);
        else if (null != this.borderProps)
            this.borderProps.setColorRef(this.solidFill);
    }

    @Override
    public ElementListener onChild(final int token) {
        // Declared as ColorModifierHandler, the only listener type this method returns besides
        // null.
        final ColorModifierHandler listener;
        switch (token) {
        case 16491:
            listener = new ColorModifierHandler(this.solidFill);
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
}
