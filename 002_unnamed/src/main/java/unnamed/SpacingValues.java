/*
 * Holds five nullable Integers behind the PageMargins getters. Top, bottom, left, right and gutter
 * return the values given to the constructor in that order, or whatever the matching setter stored
 * last. ParagraphWrapper3 fills them from a paragraph's rsid attributes.
 */
package unnamed;

public final class SpacingValues extends PageMargins {
    private Integer beforeSpacing;

    private Integer afterSpacing;

    private Integer leftIndent;

    private Integer rightIndent;

    private Integer firstLineIndent;

    public SpacingValues(Integer beforeSpacing, Integer afterSpacing, Integer leftIndent, Integer rightIndent, Integer firstLineIndent) {
        this.beforeSpacing = beforeSpacing;
        this.afterSpacing = afterSpacing;
        this.leftIndent = leftIndent;
        this.rightIndent = rightIndent;
        this.firstLineIndent = firstLineIndent;
    }

    @Override
    public final Integer getTop() { return this.beforeSpacing; }

    @Override
    public final Integer getBottom() { return this.afterSpacing; }

    @Override
    public final Integer getLeft() { return this.leftIndent; }

    @Override
    public final Integer getRight() { return this.rightIndent; }

    @Override
    public final Integer getGutter() { return this.firstLineIndent; }

    /**
     * Each setter replaces only its own field and accepts null, so the matching getter can then
     * report an unset value.
     */
    public final void setBeforeSpacing(Integer beforeSpacing) { this.beforeSpacing = beforeSpacing; }

    public final void setAfterSpacing(Integer afterSpacing) { this.afterSpacing = afterSpacing; }

    public final void setLeftIndent(Integer leftIndent) { this.leftIndent = leftIndent; }

    public final void setRightIndent(Integer rightIndent) { this.rightIndent = rightIndent; }

    public final void setFirstLineIndent(Integer firstLineIndent) { this.firstLineIndent = firstLineIndent; }
}
