/*
 * Builds a LayoutShape for a given LayoutSpec, sets its kind from value 16612, and in onEnd stores
 * it as that spec's shape. A 16611 child goes to an inner handler, which creates a LayoutRef from
 * four string values and sets it as the shape's ref when that child ends.
 */
package unnamed;

public final class GradientFillHandler extends NoOpElementHandler {
    private LayoutSpec.LayoutShape gradientFill;
    private LayoutSpec gradientSink;

    public GradientFillHandler(final LayoutSpec gradientSink) {
        this.gradientSink = gradientSink;
        // Created in the constructor, so it exists even without a 16612 value or a 16611 child.
        this.gradientFill = gradientSink.new LayoutShape();
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        final XmlNode val = xml.getChild(16612);
        if (null != val)
            this.gradientFill.kind = LayoutSpec.ShapeKind.valueOf(val.toString());
    }

    @Override
    public void onEnd(final int token) {
        // Replaces any shape already on the spec.
        this.gradientSink.shape = this.gradientFill;
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        case 16611:
            listener = new GradientStopHandler();
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    final class GradientStopHandler extends NoOpElementHandler {
        /**
         * Null until onElement runs, so a child with no onElement call sets ref to null in onEnd.
         */
        private LayoutSpec.LayoutRef gradientStop;

        public GradientStopHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // A new LayoutRef each call, so values from a previous call are dropped.
            this.gradientStop = GradientFillHandler.this.gradientSink.new LayoutRef();

            XmlNode val = xml.getChild(16467);
            if (null != val)
                this.gradientStop.value = val.toString();

            val = xml.getChild(16485);
            if (null != val)
                this.gradientStop.format = val.toString();

            val = xml.getChild(16465);
            if (null != val)
                this.gradientStop.label = val.toString();

            val = xml.getChild(16486);
            if (null != val)
                this.gradientStop.unit = val.toString();
        }

        @Override
        public void onEnd(final int token) {
            // With several 16611 children, the last one to end wins.
            GradientFillHandler.this.gradientFill.ref = this.gradientStop;
        }
    }
}
