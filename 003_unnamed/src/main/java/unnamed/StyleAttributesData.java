/*
 * One undo state of sheet style attributes with its default values. snapshot builds a new
 * instance, copies the five primitive fields and gives it clones of shadow, borderStyle and
 * fontData instead of the same references.
 */
package unnamed;

final class StyleAttributesData extends UndoAtom {
    public SelectionHandle2 fontData = new SelectionHandle2();
    public boolean bold = false;
    public boolean italic = false;
    public boolean underlined = false;
    public boolean strikethrough = false;
    public int fontSize = -1;
    public int borderWidth = 8;
    public int color = 285;
    public AutoFilterState shadow = new AutoFilterState();
    public ProtectionState borderStyle = new ProtectionState();

    @Override
    public final UndoAtom snapshot() {
        // The new instance's own default objects are created first and then replaced by the
        // clones.
        StyleAttributesData newAtom = new StyleAttributesData();
        newAtom.italic = this.italic;
        newAtom.underlined = this.underlined;
        newAtom.strikethrough = this.strikethrough;
        newAtom.bold = this.bold;
        newAtom.fontSize = this.fontSize;
        newAtom.borderWidth = this.borderWidth;
        newAtom.color = this.color;
        newAtom.shadow = (AutoFilterState) this.shadow.clone();
        newAtom.borderStyle = (ProtectionState) this.borderStyle.clone();
        newAtom.fontData = (SelectionHandle2) this.fontData.clone();
        return newAtom;
    }
}
