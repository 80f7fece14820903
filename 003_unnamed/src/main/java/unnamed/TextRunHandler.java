/*
 * Turns each 16615 child into a StyleColorGroup added to a LayoutSpec. The inner handler creates
 * the group in onElement and sets its style name. It lets 16491 children add color choices to it
 * and passes it to addItem in onEnd.
 */
package unnamed;

public final class TextRunHandler extends NoOpElementHandler {
    private LayoutSpec shapeSink;

    public TextRunHandler(final LayoutSpec shapeSink) {
        this.shapeSink = shapeSink;
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        case 16615:
            listener = new TextRunBodyHandler();
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    final class TextRunBodyHandler extends NoOpElementHandler {
        private StyleColorGroup textRun;

        public TextRunBodyHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // Created here rather than in the constructor, so onElement must run before onChild. A
            // 16491 child started earlier would get a null StyleColorGroup, and without any
            // onElement call onEnd passes null to addItem.
            this.textRun = new StyleColorGroup();

            final XmlNode val = xml.getChild(16614);
            if (null != val)
                this.textRun.styleName = val.toString();
        }

        @Override
        public void onEnd(final int token) {
            // One addItem call per 16615 child.
            TextRunHandler.this.shapeSink.addItem(this.textRun);
        }

        @Override
        public ElementListener onChild(final int token) {
            final ElementListener listener;
            switch (token) {
            case 16491:
                listener = new ColorModifierHandler(this.textRun);
                break;
            default:
                listener = null;
                break;
            }
            return listener;
        }
    }
}
