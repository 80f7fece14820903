/*
 * Routes three child element ids to handlers that all fill the same ElementGroup; other ids get
 * null. The LevelStyleWriter is built with the group, so its finished layout is added through
 * addLayout.
 */
package unnamed;

public final class StyleListWriter extends NoOpElementHandler {
    private ElementGroup holder;

    public StyleListWriter(ElementGroup holder) {
        this.holder = holder;
    }

    @Override
    public final ElementListener onChild(int id) {
        NoOpElementHandler child = null;
        switch (id) {
            case 0x40aa:
                child = new ColorSchemeHandler(this.holder);
                break;
            case 0x4103:
                child = new SolidFillHandler(this.holder);
                break;
            case 0x4104:
                child = new LevelStyleWriter(this.holder);
                break;
            default:
                break;
        }
        return child;
    }
}
