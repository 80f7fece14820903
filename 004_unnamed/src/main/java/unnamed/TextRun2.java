/*
 * Mutable description of a run of text: a slice of a backing string given by start and count, plus
 * measured values such as advance, padding and bounds, a style point, a map of span effects, an
 * optional line decoration and an optional warp effect. Values are stored and returned by
 * reference.
 */
package unnamed;

public final class TextRun2 {
    private LineFormat2 decoration;
    private String text;
    private int start;
    private int count;
    private EffectMap spans;
    private float padding;
    private float advance;
    private TextWarp effect;
    private FloatPoint style;
    private FloatRectangle bounds;

    public final void setBounds(FloatRectangle bounds) {
        this.bounds = bounds;
    }

    public final LineFormat2 getDecoration() {
        return this.decoration;
    }

    public final EffectMap getSpans() {
        return this.spans;
    }

    public final void setDecoration(LineFormat2 decoration) {
        this.decoration = decoration;
    }

    public final void setSpans(EffectMap spans) {
        this.spans = spans;
    }

    public final void setEffect(TextWarp effect) {
        this.effect = effect;
    }

    public final FloatPoint getStyle() {
        return this.style;
    }

    public final float getAdvance() {
        return this.advance;
    }

    /**
     * A run counts as empty only when it has no spans (null or an empty map) and also has no
     * decoration and no effect. Any non-empty span map makes it non-empty, and the text length
     * plays no part.
     */
    public final boolean isEmpty() {
        return this.spans == null || this.spans.isEmpty() ? this.decoration == null && this.effect == null : false;
    }

    /**
     * Requires text to be set and start + count to stay within its length. For example, text
     * "Hello" with start 1 and count 3 gives "ell", and a count of 0 gives an empty string.
     */
    public final String getSlice() {
        return this.text.substring(this.start, this.start + this.count);
    }

    public final TextWarp getEffect() {
        return this.effect;
    }

    public final FloatRectangle getBounds() {
        return this.bounds;
    }

    public final void setPadding(float padding) {
        this.padding = padding;
    }

    public final void setAdvance(float advance) {
        this.advance = advance;
    }

    /**
     * start and count are kept separately, so changing one does not adjust the other.
     */
    public final void setStart(int start) {
        this.start = start;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getStart() {
        return this.start;
    }

    public final String getText() {
        return this.text;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setStyle(FloatPoint style) {
        this.style = style;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
