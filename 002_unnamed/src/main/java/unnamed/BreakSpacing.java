/*
 * Adjusts the per-character widths in the document's cellBounds table one run at a time. When
 * anchorType is not 3 and the context's isFooter or isHeader flag is set, it also widens a run by
 * a quarter of its font size where the run meets local-Asian text. spaceCharacter is called per
 * run with its neighbours and stores the end index of each run widened this way in breakPositions.
 * getBreakExtra later matches runs against those indices, and clearBreaks forgets them.
 */
package unnamed;

import java.util.ArrayList;

public final class BreakSpacing {
    protected ArrayList<Integer> breakPositions = new ArrayList<>();
    protected LayoutEnv renderContext = null;

    /**
     * A null neighbour makes this false; otherwise both neighbours must be neither text runs nor
     * local-Asian.
     */
    private static boolean isPlainPair(TextRun4 a, TextRun4 b) {
        return a != null && !a.isTextRun() && !a.isLocalAsia() && b != null && !b.isTextRun() && !b.isLocalAsia();
    }

    public final void clearBreaks() {
        breakPositions.clear();
    }

    public final void spaceCharacter(TextRun4 prev, TextRun4 curr, TextRun4 next, LayoutEnv ctx) {
        boolean isBreak = false;
        renderContext = ctx;
        int typeA = curr != null ? curr.getRunType() : 0;
        if (curr != null && !curr.isSpaceLike() && (1 == typeA || 2 == typeA)) {
            if (2 == typeA && !curr.isLocalAsia()) {
                // Half the font size goes on the run's first cell unless keepNext is set and both
                // neighbours are plain, e.g. 6 for a 12-point run. The right edge then becomes the
                // sum of the run's cell widths.
                if (!renderContext.keepNext || !isPlainPair(prev, next)) {
                    renderContext.document.cellBounds.add(curr.getStartIndex(), curr.getStartIndex() + 1, curr.getFontSize() / 2.0F);
                }
                float right = renderContext.document.cellBounds.sum(curr.getStartIndex(), curr.getEndIndex() + 1);
                curr.setRight(right);
            }
            // The indent is doubled for local-Asian non-text runs, and for text runs whose
            // neighbours are not a plain pair. The width is summed again afterwards so that it
            // includes the added indent.
            if (curr.props.indent != 0.0F) {
                float metric;
                if (!curr.isTextRun()) {
                    if (!curr.isLocalAsia()) {
                        metric = curr.props.indent;
                    } else {
                        metric = curr.props.indent * 2.0F;
                    }
                } else if (isPlainPair(prev, next)) {
                    metric = curr.props.indent;
                } else {
                    metric = curr.props.indent * 2.0F;
                }
                renderContext.document.cellBounds.add(curr.getStartIndex(), curr.getEndIndex() + 1, metric);
                float width = renderContext.document.cellBounds.sum(curr.getStartIndex(), curr.getEndIndex() + 1);
                curr.setWidth(width);
            }
            if (3 != ctx.anchorType) {
                if (ctx.isFooter) {
                    // Footer rule: next must exist, neither run may be hidden, and one side must
                    // be a number while the other is local-Asian. The header rule below instead
                    // pairs a plain type-1 non-number run with a local-Asian one.
                    if (next != null && !curr.isHidden() && !next.isHidden() && (curr.isNumber() && next.isLocalAsia() || curr.isLocalAsia() && next.isNumber())) {
                        renderContext.document.cellBounds.add(curr.getEndIndex(), curr.getEndIndex() + 1, curr.getFontSize() / 4.0F);
                        curr.setRight(curr.getRight() + curr.getFontSize() / 4.0F);
                        isBreak = true;
                    }
                }
                // Skipped once the footer rule has fired, so a run never gets two quarter gaps.
                if (ctx.isHeader && !isBreak) {
                    if (next != null && !curr.isHidden() && !next.isHidden() && (!curr.isTextRun() && !curr.isLocalAsia() && !curr.isNumber() && (curr.getRunType() == 1) && next.isLocalAsia() || !next.isTextRun() && !next.isLocalAsia() && !next.isNumber() && (next.getRunType() == 1) && curr.isLocalAsia())) {
                        renderContext.document.cellBounds.add(curr.getEndIndex(), curr.getEndIndex() + 1, curr.getFontSize() / 4.0F);
                        curr.setRight(curr.getRight() + curr.getFontSize() / 4.0F);
                        isBreak = true;
                    }
                }
                if (isBreak) {
                    breakPositions.add(curr.getEndIndex());
                    curr.setBoldRun(true);
                }
            }
        }
    }

    public final void dispose() {
        if (breakPositions != null) {
            breakPositions.clear();
            breakPositions = null;
        }
        renderContext = null;
    }

    /**
     * Checks the recorded end indices, newest first. A match returns a quarter of the run's font
     * size (3.0 at 12 points); any other run gets 0.
     */
    public final float getBreakExtra(TextRun4 run) {
        for (int idx = breakPositions.size() - 1; idx >= 0; idx--) {
            if (breakPositions.get(idx).intValue() == run.getEndIndex()) {
                return run.getFontSize() / 4.0F;
            }
        }

        return 0.0F;
    }
}
