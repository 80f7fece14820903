/*
 * Reads a theme's name and four kinds of children into a ThemeRoot. Two ids create fresh
 * ElementGroups filled by StyleListWriter, while the other two handlers receive the sheet itself.
 * onEnd attaches the groups, the 0x4026 group as major and the 0x4029 group as minor, passing null
 * for any that did not appear.
 */
package unnamed;

public final class ThemeFormatWriter extends NoOpElementHandler {
    private ElementGroup firstHolder;
    private ElementGroup secondHolder;
    private ThemeRoot sheet;

    public ThemeFormatWriter(ThemeRoot sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        XmlNode child = node.getChild(0x4018);
        if (child != null) {
           this.sheet.name = child.toString();
        }
    }

    @Override
    public final void onEnd(int id) {
        this.sheet.setMinorGroup(this.secondHolder);
        this.sheet.setMajorGroup(this.firstHolder);
    }

    @Override
    public final ElementListener onChild(int id) {
        NoOpElementHandler child;
        switch (id) {
            case 0x4026:
                // A repeated 0x4026 child replaces the group, so only the last one reaches
                // setMajorGroup.
                this.firstHolder = new ElementGroup();
                child = new StyleListWriter(this.firstHolder);
                break;
            case 0x4027:
                child = new OutlineHandler(this.sheet);
                break;
            case 0x4028:
                child = new SheetFormatWriter(this.sheet);
                break;
            case 0x4029:
                this.secondHolder = new ElementGroup();
                child = new StyleListWriter(this.secondHolder);
                break;
            default:
                child = null;
                break;
        }
        return child;
    }
}
