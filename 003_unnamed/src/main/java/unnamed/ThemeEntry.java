/*
 * Links one ShapeElement3, one ThemeEffectSet and one ColorScheme3 variant into an entry; each
 * starts null, and ThemeRoot keeps entries in insertion order for reading by index.
 */
package unnamed;

public final class ThemeEntry {
    private ShapeElement3 element;
    private ThemeEffectSet effectSet;
    private ColorScheme3 variant;

    public final void setElement(ShapeElement3 element) {
        this.element = element;
    }

    public final void setEffectSet(ThemeEffectSet effectSet) {
        this.effectSet = effectSet;
    }

    public final void setVariant(ColorScheme3 variant) {
        this.variant = variant;
    }

    public final ThemeEffectSet getEffectSet() {
        return this.effectSet;
    }

    public final ColorScheme3 getVariant() {
        return this.variant;
    }

    public final ShapeElement3 getElement() {
        return this.element;
    }
}
