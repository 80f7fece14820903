/*
 * A text run renderer whose computePositions sets the run fields without calling the superclass:
 * text for normal runs or run type 10, right-to-left always on, the offset and the length.
 */
package unnamed;

public final class ParagraphLayoutParams extends TextRunRenderer {
    public ParagraphLayoutParams(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected final void computePositions(int glyphOffset) {
        this.hasText = this.layoutRun.isNormalRun() || 10 == this.layoutRun.getRunType();
        this.isEmptyRun = this.layoutRun.isSpaceLike();
        this.isRtl = true;
        this.glyphOffset = glyphOffset;
        this.runLength = layoutRun.getLength();
    }
}
