/*
 * Collects the line settings of one element into a LineStyle3 and hands it to a ThemeRoot through
 * addStyleItem in onEnd. onElement maps four child values onto that object. onChild routes three
 * child tokens to nested handlers, and each of them writes into the same LineStyle3. Dash, fill
 * and level data therefore reach the sink only through the one object that onEnd passes on.
 */
package unnamed;

public final class BorderHandler extends NoOpElementHandler {
    /**
     * One LineStyle3 per handler, shared by onElement, every child handler and onEnd.
     */
    private LineStyle3 borderProps;
    private ThemeRoot borderSink;

    public BorderHandler(final ThemeRoot borderSink) {
        this.borderProps = new LineStyle3();
        this.borderSink = borderSink;
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        // Enum.valueOf needs the exact constant name, so any other text throws
        // IllegalArgumentException. An absent child leaves the setting as it was.
        XmlNode val = xml.getChild(16600);
        if (null != val)
            this.borderProps.setAlign(LineStyle3.LineAlign.valueOf(val.toString()));

        val = xml.getChild(16713);
        if (null != val)
            this.borderProps.setCap(LineStyle3.CapType.valueOf(val.toString()));

        val = xml.getChild(16714);
        if (null != val)
            this.borderProps.setCompound(LineStyle3.CompoundType.valueOf(val.toString()));

        val = xml.getChild(16576);
        if (null != val)
            this.borderProps.setHeadEnd(val.toString());
    }

    @Override
    public void onEnd(final int token) {
        // Passes the shared LineStyle3 to the sink, together with whatever the inner handlers
        // wrote into it.
        this.borderSink.addStyleItem(this.borderProps);
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        // Tokens not listed return null, and no handler is built for them.
        switch (token) {
        case 16709:
            listener = new BorderDashHandler();
            break;
        case 16643:
            listener = new SolidFillHandler(this.borderProps);
            break;
        case 16644:
            listener = new LevelStyleWriter(this.borderProps);
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    final class BorderDashHandler extends NoOpElementHandler {
        public BorderDashHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // Writes dashType straight into the enclosing handler's borderProps and keeps no state
            // of its own.
            final XmlNode val = xml.getChild(16430);
            if (null != val)
                BorderHandler.this.borderProps.dashType = LineStyle3.DashType.valueOf(val.toString());
        }
    }
}
