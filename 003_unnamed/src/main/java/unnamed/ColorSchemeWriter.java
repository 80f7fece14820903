/*
 * Builds one ThemeColor for a given slot from child elements and adds it to a ThemeColorPalette
 * when the element ends. The color object is created in the constructor and passed to each child
 * handler, which writes into it. onEnd then adds it to the palette as a custom color, once per
 * writer.
 */
package unnamed;

public final class ColorSchemeWriter extends NoOpElementHandler {
    private ThemeColorPalette owner;
    private ThemeColor colorScheme;

    public ColorSchemeWriter(ThemeColorPalette owner, ThemeColor.ThemeColorSlot slot) {
        this.owner = owner;
        this.colorScheme = new ThemeColor(slot);
    }

    @Override
    public final void onEnd(int id) {
        ThemeColorPalette owner = this.owner;
        owner.addCustomColor(this.colorScheme);
    }

    @Override
    public final ElementListener onChild(int id){
        NoOpElementHandler child = null;
        switch (id) {
            case 0x4068:
                child = new ColorHandler(this.colorScheme);
                break;
            case 0x406a:
                child = new ColorValueWriter(this.colorScheme);
                break;
            default:
                break;
        }
        return child;
    }

    /**
     * Gathers a raw value and a system color name into its own SystemColorValue. When its element
     * ends, it stores the color that object derives into the shared ThemeColor. Either attribute
     * may be missing, in which case that setter is simply not called.
     */
    final class ColorValueWriter extends NoOpElementHandler {
        private SystemColorValue colorSpec;
        private ThemeColor colorScheme;

        public ColorValueWriter(ThemeColor colorScheme) {
            this.colorSpec = new SystemColorValue();
            this.colorScheme = colorScheme;
        }

        @Override
        public final void onElement(int id, XmlNode node) {
            XmlNode child = node.getChild(0x4054);
            if (child != null) {
                this.colorSpec.setRawValue(child.toString());
            }
            child = node.getChild(0x402e);
            if (child != null) {
                this.colorSpec.setSystemColorName(child.toString());
            }
        }

        @Override
        public final void onEnd(int id) {
            this.colorScheme.setColor(this.colorSpec.getColor());
        }
    }
}
