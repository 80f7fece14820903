/*
 * Builds a HeaderFooterRef for a PageProps it is given and stores it as the header in onEnd. Its
 * only child handler, for token 16619, fills a DocMeta from four string values and stores it as
 * the headingRef of that HeaderFooterRef.
 */
package unnamed;

public final class ColorSchemeSpecHandler extends NoOpElementHandler {
    private PageProps colorScheme;
    /**
     * Created in the constructor, so the entry handler always has a target.
     */
    private PageProps.HeaderFooterRef luminance;

    public ColorSchemeSpecHandler(final PageProps colorScheme) {
        this.colorScheme = colorScheme;
        this.luminance = colorScheme.new HeaderFooterRef();
    }

    @Override
    public void onEnd(final int token) {
        // Overwrites any earlier header on the same PageProps.
        this.colorScheme.header = this.luminance;
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        case 16619:
            listener = new ColorSchemeSpecEntryHandler();
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    final class ColorSchemeSpecEntryHandler extends NoOpElementHandler {
        /**
         * Stays null until onElement runs; if onElement never runs, onEnd stores null in
         * headingRef.
         */
        private PageProps.DocMeta luminanceEntry;

        public ColorSchemeSpecEntryHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // A fresh DocMeta per onElement call, so fields from an earlier call are discarded,
            // not merged.
            this.luminanceEntry = ColorSchemeSpecHandler.this.colorScheme.new DocMeta();

            XmlNode val = xml.getChild(16467);
            if (null != val)
                this.luminanceEntry.author = val.toString();

            val = xml.getChild(16485);
            if (null != val)
                this.luminanceEntry.comments = val.toString();

            val = xml.getChild(16465);
            if (null != val)
                this.luminanceEntry.company = val.toString();

            val = xml.getChild(16486);
            if (null != val)
                this.luminanceEntry.manager = val.toString();
        }

        @Override
        public void onEnd(final int token) {
            // With several 16619 children, the last one to end sets headingRef.
            ColorSchemeSpecHandler.this.luminance.headingRef = this.luminanceEntry;
        }
    }
}
