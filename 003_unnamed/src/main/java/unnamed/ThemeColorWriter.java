/*
 * Reads a color scheme into a ThemeColorPalette: its name from the element itself and one
 * ThemeColorSlot per child. onChild maps each of twelve consecutive ids to a slot. It hands that
 * slot, with the shared palette, to a new ColorSchemeWriter, which adds the finished color to the
 * palette.
 */
package unnamed;

public final class ThemeColorWriter extends NoOpElementHandler {
    /**
     * Holds only the slot of the most recent child. Each ColorSchemeWriter receives the slot at
     * construction, so later children do not change earlier ones.
     */
    private ThemeColor.ThemeColorSlot schemeColor;
    private ThemeColorPalette owner;

    public ThemeColorWriter(ThemeColorPalette owner) {
        this.owner = owner;
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        XmlNode child = node.getChild(0x4018);
        if (child != null) {
            this.owner.name = child.toString();
        }
    }

    @Override
    public final ElementListener onChild(int id) {
        ColorSchemeWriter child;
        switch (id) {
            // Ids 0x400c to 0x4017 follow the slot order dk1, lt1, dk2, lt2, accent1 to accent6,
            // hlink, folHlink. For example, 0x4012 is the seventh id and maps to accent3.
            case 0x400c:
                this.schemeColor = ThemeColor.ThemeColorSlot.dk1;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x400d:
                this.schemeColor = ThemeColor.ThemeColorSlot.lt1;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x400e:
                this.schemeColor = ThemeColor.ThemeColorSlot.dk2;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x400f:
                this.schemeColor = ThemeColor.ThemeColorSlot.lt2;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4010:
                this.schemeColor = ThemeColor.ThemeColorSlot.accent1;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4011:
                this.schemeColor = ThemeColor.ThemeColorSlot.accent2;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4012:
                this.schemeColor = ThemeColor.ThemeColorSlot.accent3;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4013:
                this.schemeColor = ThemeColor.ThemeColorSlot.accent4;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4014:
                this.schemeColor = ThemeColor.ThemeColorSlot.accent5;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4015:
                this.schemeColor = ThemeColor.ThemeColorSlot.accent6;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4016:
                this.schemeColor = ThemeColor.ThemeColorSlot.hlink;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            case 0x4017:
                this.schemeColor = ThemeColor.ThemeColorSlot.folHlink;
                child = new ColorSchemeWriter(owner, this.schemeColor);
                break;
            // Any id outside that range returns null and leaves schemeColor unchanged.
            default:
                child = null;
                break;
        }
        return child;
    }
}
