/*
 * Reads the values of one element straight into a caller-owned ColorScheme3 and collects its two
 * edges from children. onElement writes primary and secondary colors, material and scheme name as
 * they arrive. Children 16579 and 16578 create a TopEdge and a BottomEdge held in this handler's
 * fields. Child 16581 feeds color choices to the sink's left entry. onEnd copies both edge fields
 * onto the sink.
 */
package unnamed;

public final class PatternFillHandler extends NoOpElementHandler {
    /**
     * Set only by PatternForegroundHandler; stays null if no 16579 child appears.
     */
    private ColorScheme3.TopEdge foreground;
    /**
     * Set only by PatternBackgroundHandler; stays null without a 16578 child.
     */
    private ColorScheme3.BottomEdge background;
    private ColorScheme3 patternSink;

    public PatternFillHandler(final ColorScheme3 patternSink) {
        this.patternSink = patternSink;
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        // Unlike the edges, these values reach patternSink at once, not in onEnd.
        XmlNode val = xml.getChild(16583);
        if (null != val)
            this.patternSink.setPrimaryColor(val.toString());

        val = xml.getChild(16582);
        if (null != val)
            this.patternSink.setSecondaryColor(val.toString());

        val = xml.getChild(16584);
        // Material text must match a MaterialType constant name, or valueOf throws
        // IllegalArgumentException.
        if (null != val)
            this.patternSink.material = ColorScheme3.MaterialType.valueOf(val.toString());

        val = xml.getChild(16478);
        if (null != val)
            this.patternSink.setSchemeName(val.toString());
    }

    @Override
    public void onEnd(final int token) {
        // Both edges are assigned even when null, so a missing child clears whatever edge the sink
        // held before.
        this.patternSink.topEdge = this.foreground;
        this.patternSink.bottomEdge = this.background;
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        // Unlisted tokens return null.
        case 16581:
            listener = new PatternChildHandler();
            break;
        case 16579:
            listener = new PatternForegroundHandler();
            break;
        case 16578:
            listener = new PatternBackgroundHandler();
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    /**
     * Builds a new BottomEdge on every onElement call and replaces background, so only the last
     * call's values survive.
     */
    final class PatternBackgroundHandler extends NoOpElementHandler {
        public PatternBackgroundHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            PatternFillHandler.this.background = PatternFillHandler.this.patternSink.new BottomEdge();

            XmlNode val = xml.getChild(16577);
            if (null != val)
                PatternFillHandler.this.background.value = val.toString();

            // Same value tokens as the foreground handler, but the result goes to background.
            val = xml.getChild(16565);
            if (null != val)
                PatternFillHandler.this.background.bevelType = ColorScheme3.BevelType.valueOf(val.toString());

            val = xml.getChild(16576);
            if (null != val)
                PatternFillHandler.this.background.label = val.toString();
        }
    }
    /**
     * Only forwards 16491 children. Each one becomes a ColorModifierHandler with stopIndex 1,
     * which ColorModifierHandler.onEnd routes to addLeftEntry.
     */
    final class PatternChildHandler extends NoOpElementHandler {
        public PatternChildHandler() {
        }

        @Override
        public ElementListener onChild(final int token) {
            final ElementListener listener;
            switch (token) {
            case 16491:
                listener = new ColorModifierHandler(PatternFillHandler.this.patternSink, 1);
                break;
            default:
                listener = null;
                break;
            }
            return listener;
        }
    }
    final class PatternForegroundHandler extends NoOpElementHandler {
        public PatternForegroundHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // A new TopEdge per call replaces foreground, so only the last call's values survive.
            PatternFillHandler.this.foreground = PatternFillHandler.this.patternSink.new TopEdge();

            XmlNode val = xml.getChild(16577);
            if (null != val)
                PatternFillHandler.this.foreground.value = val.toString();

            // valueOf throws IllegalArgumentException on any text that is not a BevelType constant
            // name.
            val = xml.getChild(16565);
            if (null != val)
                PatternFillHandler.this.foreground.bevelType = ColorScheme3.BevelType.valueOf(val.toString());

            val = xml.getChild(16576);
            if (null != val)
                PatternFillHandler.this.foreground.label = val.toString();
        }
    }
}
