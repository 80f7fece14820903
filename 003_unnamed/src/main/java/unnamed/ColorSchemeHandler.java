/*
 * Fills one PageProps from an element and its children, then gives it to an ElementGroup through
 * addGraphic when the element ends. onElement sets title and subject. onChild passes the same
 * PageProps on to nested handlers: an inner handler builds a LabelBox that becomes the footer,
 * ColorSchemeSpecHandler sets its header, and TextBodyWriter receives it for token 16637.
 */
package unnamed;

public final class ColorSchemeHandler extends NoOpElementHandler {
    /**
     * Created in the constructor, so every child handler that onChild builds receives a non-null
     * object.
     */
    private PageProps colorScheme;
    private ElementGroup schemeSink;

    public ColorSchemeHandler(final ElementGroup schemeSink) {
        this.schemeSink = schemeSink;
        this.colorScheme = new PageProps();
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        // Missing children leave title and subject unchanged.
        XmlNode val = xml.getChild(16639);
        if (null != val)
            this.colorScheme.title = val.toString();

        val = xml.getChild(16601);
        if (null != val)
            this.colorScheme.subject = val.toString();
    }

    @Override
    public void onEnd(final int token) {
        // Hands over the same PageProps that the child handlers were given.
        this.schemeSink.addGraphic(this.colorScheme);
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        // Unlisted tokens return null.
        switch (token) {
        case 16620:
            listener = new ColorSchemeEntryHandler();
            break;
        case 16621:
            listener = new ColorSchemeSpecHandler(this.colorScheme);
            break;
        case 16637:
            listener = new TextBodyWriter(this.colorScheme);
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    final class ColorSchemeEntryHandler extends NoOpElementHandler {
        /**
         * Created in the constructor, when onChild builds this handler, as an inner object of the
         * enclosing colorScheme.
         */
        private PageProps.LabelBox schemeEntry;

        public ColorSchemeEntryHandler() {
            this.schemeEntry = ColorSchemeHandler.this.colorScheme.new LabelBox();
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // Each value present overwrites one field. labelAlign and axisMode use Enum.valueOf,
            // so text that is not an exact constant name throws IllegalArgumentException.
            XmlNode val = xml.getChild(16600);
            if (null != val)
                this.schemeEntry.labelAlign = TextLabel.LabelAlign.valueOf(val.toString());

            val = xml.getChild(16618);
            if (null != val)
                this.schemeEntry.axisMode = LayoutSpec.LayoutAxisMode.valueOf(val.toString());

            val = xml.getChild(16470);
            if (null != val)
                this.schemeEntry.prefix = val.toString();

            val = xml.getChild(16471);
            if (null != val)
                this.schemeEntry.suffix = val.toString();

            val = xml.getChild(16607);
            if (null != val)
                this.schemeEntry.format = val.toString();

            val = xml.getChild(16608);
            if (null != val)
                this.schemeEntry.separator = val.toString();
        }

        @Override
        public void onEnd(final int token) {
            // Assigns rather than adds, so with two 16620 children the later LabelBox replaces the
            // earlier footer.
            ColorSchemeHandler.this.colorScheme.footer = this.schemeEntry;
        }
    }
}
