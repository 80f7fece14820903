/*
 * Snaps run widths to a grid whose step is ctx.spaceAfter when anchorType is 3, and adds a fixed
 * trailing space from ctx.indentLeft when it is 1. items holds the runs collected since onStart,
 * with null standing for a run that takes no part. Each accepted run makes justifyRun re-space the
 * group of items reaching back from the end to the nearest null or local-Asian non-text item. Each
 * collect call resets overflowed first.
 */
package unnamed;

import java.util.ArrayList;

public final class JustifyState {
    protected ArrayList<TextRun4> items = new ArrayList<>();
    private boolean overflowed = false;

    /**
     * Adds step from zero until the total is no longer below width. Width 25 with step 10 gives
     * 30, width 20 gives 20, and width 0 or less gives 0. A positive width needs a positive step
     * for the loop to end.
     */
    public static float ceilToStep(float width, float step) {
        float total;
        for (total = 0.0F; total < width; total += step) ;
        return total;
    }

    private static void addTrailingSpace(TextRun4 run, LayoutEnv ctx) {
        if (run != null) {
            // Type 2 runs only move their right edge. Local-Asian runs stretch by the full
            // indentLeft and other runs by half, e.g. 5 when indentLeft is 10.
            if (2 == run.getRunType()) {
                run.setRight(run.getRight() + ctx.indentLeft);
            } else if (run.isLocalAsia()) {
                run.stretchTo(ctx.indentLeft, false, ctx.document);
            } else {
                run.stretchTo(ctx.indentLeft / 2.0F, false, ctx.document);
            }
        }
    }

    private void justifyRun(TextRun4 run, LayoutEnv ctx) {
        if (run != null) {
            if (!run.isLocalAsia()) {
                float runWidth = 0.0F;
                int runCount = 0;
                int breakIdx = items.size() - 1;
                // Walks back from the last item, refreshing each width from cellBounds, until it
                // reaches a null or a local-Asian non-text item. runCount ends as the group's
                // first index, or stays 0 when the last item itself stops the walk.
                while (breakIdx >= 0) {
                    TextRun4 trailingRun = items.get(breakIdx);
                    if (trailingRun != null && !trailingRun.isTextRun() && trailingRun.isLocalAsia()) {
                        break;
                    }
                    if (trailingRun == null) {
                        break;
                    }
                    trailingRun.setWidth(ctx.document.cellBounds.sum(trailingRun.getStartIndex(), trailingRun.getEndIndex() + 1));
                    runWidth += trailingRun.width();
                    runCount = breakIdx;
                    breakIdx--;
                }

                if (runCount < items.size() - 1) {
                    overflowed = true;
                }
                // The padding up to the next grid step is split between the group's first and last
                // item. The items are then laid end to end from the first one's left edge; width
                // 25 with step 10 gives 5, so 2.5 at each end.
                float extraWidth = ceilToStep(runWidth, ctx.spaceAfter) - runWidth;
                float startX = 0.0F;
                float curX = 0.0F;
                for (int breakIdx2 = runCount; breakIdx2 < items.size(); breakIdx2++) {
                    TextRun4 trailingRun2 = items.get(breakIdx2);
                    if (breakIdx2 == runCount) {
                        curX = trailingRun2.getLeft();
                        trailingRun2.setRight(trailingRun2.getRight() + extraWidth / 2.0F);
                        if (!trailingRun2.isTextRun()) {
                            trailingRun2.spacing = extraWidth / 2.0F;
                        }
                        startX = curX;
                    }
                    if (breakIdx2 == items.size() - 1) {
                        trailingRun2.setRight(trailingRun2.getRight() + extraWidth / 2.0F);
                    }
                    trailingRun2.offsetTo(curX, 0.0F);
                    curX = trailingRun2.getRight();
                }

                float availWidth = curX - startX;
                // The new run's right edge is rounded to a whole number of steps, measured from
                // the group's start.
                run.setRight(startX + (Math.round(availWidth / ctx.spaceAfter) * ctx.spaceAfter));
            } else {
                // For local-Asian runs, the width of the first cell is rounded up to a step, never
                // below one step, and every cell of the run is set to that width. Step 10 and a
                // 7-wide cell give pad 3 and spacing 1.5, and with 4 letters the right edge moves
                // 12 further out.
                float fillerWidth = ctx.spaceAfter;
                float textWidth = ctx.document.cellBounds.get(run.getStartIndex());
                while (fillerWidth < textWidth) {
                    fillerWidth += ctx.spaceAfter;
                }
                int letterCount = run.getLength();
                float pad = fillerWidth - textWidth;
                run.spacing = pad / 2.0F;
                ctx.document.cellBounds.fill(run.getStartIndex(), run.getEndIndex() + 1, fillerWidth);
                run.setRight(run.getRight() + pad * letterCount);
            }
        }
    }

    public final boolean hasOverflowed() {
        return overflowed;
    }

    public final void collectForJustify(TextRun4 run, LayoutEnv ctx) {
        overflowed = false;
        if (3 == ctx.anchorType) {
            int runType = run.getRunType();
            // Type 1 local-Asian runs are stored as null here, while collectJustified accepts
            // them.
            if ((2 == runType || 1 == runType && !run.isLocalAsia()) && run.isVisible()) {
                items.add(run);
                justifyRun(run, ctx);
            } else {
                items.add(null);
            }
        }
    }

    public final void collectJustified(TextRun4 run, LayoutEnv ctx) {
        overflowed = false;
        int runType = run.getRunType();
        if (3 == ctx.anchorType) {
            if ((1 == runType || 2 == runType) && run.isVisible()) {
                items.add(run);
                justifyRun(run, ctx);
            } else {
                items.add(null);
            }
        } else if (1 == ctx.anchorType && (1 == runType || 2 == runType) && run.isVisible()) {
            addTrailingSpace(run, ctx);
        }
    }

    public final void applyInlineSpacing(TextRun4 run, LayoutEnv ctx) {
        if (1 == ctx.anchorType) {
            int runType = run.getRunType();
            if ((1 == runType || 2 == runType) && run.isVisible()) {
                addTrailingSpace(run, ctx);
            }
        }
    }

    public final void dispose() {
        items.clear();
    }

    public final void onStart() {
        items.clear();
    }
}
