package unnamed;

/**
 * Reads the title and the style list of a theme into a ThemeDocument.
 */
public final class ThemeRecordParser extends NoOpElementHandler {

    private PresentationLoader3 loader;
    private PresentationResources resources;
    private ThemeDocument themeTarget;

    public ThemeRecordParser(PresentationLoader3 loader, PresentationResources resources, ThemeDocument themeDocument) {
        this.loader = loader;
        this.resources = resources;
        this.themeTarget = themeDocument;
    }

    /**
     * Copies the text of child 16408 into the title. When that child is absent the title keeps
     * whatever value it already had.
     */
    @Override
    public final void onElement(int id, XmlNode args) {
        XmlNode theme = args.getChild(16408);
        if (theme != null) {
            themeTarget.title = theme.toString();
        }
    }

    /**
     * Only child 16733 gets a listener. Any other id returns null, so that subtree gets no
     * listener.
     */
    @Override
    public final ElementListener onChild(int id) {
        switch (id) {
            case 16733:
                return new ThemeStyleListParser();
        }
        return null;
    }

    /**
     * Collects colors, fonts and formats, and hands all three to the theme document when the
     * element ends, even if a list was never filled. The scheme's colors also go to the
     * resources, where charts look up scheme color names.
     */
    final class ThemeStyleListParser extends NoOpElementHandler {
        ThemeColorPalette colorList = new ThemeColorPalette();
        FontScheme fontList = new FontScheme();
        ThemeRoot effectList = new ThemeRoot();

        @Override
        public final void onEnd(int id) {
            themeTarget.setPalette(colorList);
            themeTarget.setFontScheme(fontList);
            themeTarget.setFormatScheme(effectList);
            for (ThemeColor color : ThemeColorPalette.getCustomColors()) {
                resources.putSchemeColor(color.getSlot().name(), String.format("%06x", color.getValue() & 0xFFFFFF));
            }
        }

        @Override
        public final ElementListener onChild(int id) {
            switch (id) {
                case 16426:
                    // The palette is emptied on every 16426 child. The font and format lists get
                    // no such reset.
                    colorList.clear();
                    return new ThemeColorWriter(colorList);
                case 16427:
                    return new MajorMinorFontWriter(fontList);
                case 16428:
                    return new ThemeFormatWriter(effectList);
            }
            return null;
        }
    }

}
