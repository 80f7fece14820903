/*
 * Typed view over an integer-keyed property store. Each getter or setter reads or writes one key,
 * casting stored objects to the expected type and supplying defaults for missing keys. copy gives
 * the clone the result of properties.copy instead of the shared store.
 */
package unnamed;

public final class VectorNode extends PropertyItem implements Cloneable {
    public final VectorNode copy() throws CloneNotSupportedException {
        VectorNode clone = (VectorNode) super.clone();
        // A null store stays null in the clone.
        clone.properties = this.properties != null ? this.properties.copy() : null;
        return clone;
    }

    public final BoundsRect getViewBox() {
        BoundsRect viewBox = (BoundsRect) this.properties.get(25);
        // A missing view box yields a new 0, 0, 21600, 21600 rectangle on each call, and that
        // default is not stored.
        return viewBox == null ? new BoundsRect(0.0f, 0.0f, 21600.0f, 21600.0f) : viewBox;
    }

    public final CommandArgs getCommandArgs() {
        // Returns the stored object itself, so PathLayout.rebuildPath sees and clears the same
        // modified flag that putArg raised.
        return (CommandArgs) this.properties.get(27);
    }

    public final int[] getClipIndices() {
        // PathLayout.isEmptyShape checks this for elements of depth 100.
        return (int[]) this.properties.get(29);
    }

    public final int getPrecision() {
        // Defaults to 8 when unset.
        return this.properties.getInt(38, 8);
    }

    public final ShortPair[] getCoordPairs() {
        return (ShortPair[]) this.properties.get(30);
    }

    public final PaintInfo getPaintInfo() {
        return (PaintInfo) this.properties.get(37);
    }

    public final ElementTag[] getElementTags() {
        return (ElementTag[]) this.properties.get(36);
    }

    public final boolean isOptionA() {
        // When unset, the option flags default to true for A, B, C and F and to false for D and E.
        return this.properties.getBoolean(39, true);
    }

    public final boolean isOptionB() {
        return this.properties.getBoolean(40, true);
    }

    public final boolean isOptionC() {
        return this.properties.getBoolean(41, true);
    }

    public final boolean isOptionD() {
        return this.properties.getBoolean(42, false);
    }

    public final boolean isOptionE() {
        return this.properties.getBoolean(43, false);
    }

    public final boolean isOptionF() {
        return this.properties.getBoolean(44, true);
    }

    public final void setCommandArgs(CommandArgs commandArgs) {
        this.properties.set(27, commandArgs);
    }

    public final void setPaintInfo(PaintInfo paintInfo) {
        this.properties.set(37, paintInfo);
    }

    public final void setElementTags(ElementTag[] tags) {
        this.properties.set(36, tags);
    }

    public final void setCoordPairs(ShortPair[] coordPairs) {
        this.properties.set(30, coordPairs);
    }

    public final void setOptionA(boolean enabled) {
        this.properties.setBoolean(39, enabled);
    }

    public final void setOptionB(boolean enabled) {
        this.properties.setBoolean(40, enabled);
    }

    public final void setOptionC(boolean enabled) {
        this.properties.setBoolean(41, enabled);
    }

    public final void setOptionD(boolean enabled) {
        this.properties.setBoolean(42, enabled);
    }

    public final void setOptionE(boolean enabled) {
        this.properties.setBoolean(43, enabled);
    }

    @Override // java.lang.Object
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final void setClipIndices(int[] clipIndices) {
        this.properties.set(29, clipIndices);
    }

    public final void setPrecision(int precision) {
        this.properties.setInt(38, precision);
    }

    public final void setOptionF(boolean enabled) {
        this.properties.setBoolean(44, enabled);
    }

    public final void setViewBox(BoundsRect boundsRect) {
        this.properties.set(25, boundsRect);
    }
}
