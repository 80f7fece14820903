package unnamed;

public final class LineLayout5 {
    boolean needsRelayout = false;

    float[] widthBuffer = new float[128];

    // reused to read the bounds of a run
    MutableRectF scratchBounds = new MutableRectF();

    /**
     * Builds a new item for a position inside one run. Wrapped runs are measured leftward from
     * their right edge, others rightward from their left edge.
     */
    private TextLayoutItem layoutItem(final TextRun4 run, int offset, final boolean atEnd) {
        run.layoutWithinLine(scratchBounds);
        // atEnd moves the offset one past the given position
        if (atEnd) ++offset;
        TextLayoutItem positionState;
        // A position at or before the run start adds no advances, so x is the run's starting edge.
        if (offset - run.getStartOffset() <= 0) {
            positionState = new TextLayoutItem();
            // Run type 8 also fills rect and takes lineOffset as yOffset alone, without the top
            // added. It does not set needsRelayout.
            if (run.getRunType() == 8) {
                FloatRect bounds = ElementPools.obtainRect();
                run.layoutWithinLine(bounds);
                positionState.x = run.isWrapped() ? bounds.getRight() : bounds.getLeft();
                positionState.y = bounds.getTop();
                positionState.rect = new BoundsRect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
                positionState.bottom = bounds.getBottom();
                positionState.height = bounds.height();
                positionState.lineOffset = run.yOffset;
                // The pooled rect goes back to the pool once its values are copied out.
                ElementPools.recycleRect(bounds);
            }
            else {
                if (run.isWrapped()) {
                    positionState.x = scratchBounds.getRight();
                }
                else {
                    positionState.x = scratchBounds.getLeft();
                }

                fillVertical(run, positionState);
                needsRelayout = true;

                if (run.getRunType() == 6) {
                    applyMargins(positionState, run, offset);
                }
            }
        }
        else {
            // grow the buffer so it can hold an advance for every character of the run
            if (widthBuffer.length < run.getLength()) widthBuffer = new float[run.getLength()];

            positionState = new TextLayoutItem();
            float[] widths;
            // These runs count as one width, so any offset past the start adds the whole run
            // width.
            if (!run.isNormalRun() || run.isSpaceLike()) {
                widths = new float[] {run.width()};
            }
            else {
                // per-character advances of the whole run
                run.fillAllAdvances(widthBuffer);
                widths = widthBuffer;
            }

            // the number of widths we use is the number of characters we walk forward into the run
            // so that we know the correct x position that the position will be located at
            int advances = offset - run.getStartOffset();
            // never read past the available widths
            advances = Math.min(widths == widthBuffer ? run.getLength() : widths.length, advances);

            // Example: start 2, offset 5 gives 3 advances. Widths 4, 5 and 6 sum to 15, so x is
            // left + 15, or right - 15 when wrapped.
            float widthSum = 0f;
            for (int w = 0; w < advances; w++) {
                widthSum += widths[w];
            }

            if (run.isWrapped()) {
                positionState.x = scratchBounds.getRight() - widthSum;
            }
            else {
                positionState.x = scratchBounds.getLeft() + widthSum;
            }

            fillVertical(run, positionState);

            if (run.getRunType() == 6) {
                applyMargins(positionState, run, offset);
            }

            if (positionState.height == 0) {
                // without a height the vertical metrics have to be taken from an earlier run
                needsRelayout = true;
            }
        }

        return positionState;
    }

    private void fillVertical(TextRun4 run, TextLayoutItem positionState) {
        run.layoutWithinLine(scratchBounds);
        positionState.y = scratchBounds.getTop();
        positionState.bottom = scratchBounds.getBottom();
        positionState.height = scratchBounds.height();
        // lineOffset is the run top plus its yOffset.
        positionState.lineOffset = scratchBounds.getTop() + run.yOffset;
    }

    /**
     * Only the exact start or end offset of a run moves x. Any other offset leaves out unchanged.
     */
    private static void applyMargins(TextLayoutItem out, final TextRun4 run, final int offset) {
        if (run.getRunType() == 6) {
            if (offset == run.getStartOffset()) {
                // the first run of a block is indented by the left margin of its container
                if (run.getParent() instanceof BlockNode) {
                    BlockNode block = (BlockNode) run.getParent();
                    if (block.getFirstChild() == run) {
                        LayoutContainer container = block.getContainer();
                        FloatRect scratchRect = ElementPools.obtainRect();
                        container.layoutWithinLine(scratchRect);
                        float left = scratchRect.getLeft();
                        out.x = left + container.getMarginLeft();
                        ElementPools.recycleRect(scratchRect);
                    }

                }

            }
            else if (offset == run.getEndOffset()) {
                // at the end of the run the position is moved to the right edge of the container
                LayoutContainer container = run.getContainer();
                // Example: right 300, margins 10 and 20, parent left 50 gives x = 220.
                out.x = container.getRight() - container.getMarginRight() - container.getMarginLeft() - run.getParent().getLeft();
            }
        }
    }

    public final TextLayoutItem layout(BlockNode block, LocateParams locate) {
        if (block.hasContent()) {
            CircularList.Cursor2<TextRun4> cursor = block.getChildCursor();
            // Reset here because layoutItem only ever sets it to true.
            needsRelayout = false;

            TextLayoutItem inRunLayout = null;
            TextRun4 targetRun = null;
            while(!cursor.isEnd()) {
                targetRun = cursor.next();
                if (!targetRun.isUnderlined() && !targetRun.isSpaceLike()) {
                    // The comparison is strict, so a position equal to a run's end offset falls to
                    // a later run.
                    if (locate.position < targetRun.getEndOffset()) {
                        // the first run that ends after the position contains it
                        inRunLayout = layoutItem(targetRun, locate.position, locate.atEnd);
                        break;
                    }
                }
            }

            TextLayoutItem layoutPosition = inRunLayout;
            if (layoutPosition == null) {
                // the position lies after all matching runs, so use the last run
                layoutPosition = layoutItem(block.getLastChild(), locate.position, locate.atEnd);
            }

            if (needsRelayout) {
                // take the vertical metrics from the nearest earlier run that has a height
                cursor.moveTo(targetRun);
                cursor.previous();
                // If no earlier run has a height, the item keeps its own vertical metrics.
                while (!cursor.isEnd()) {
                    TextRun4 run = cursor.previous();
                    if (run.height() > 0) {
                        fillVertical(run, layoutPosition);
                        break;
                    }
                }
            }

            return layoutPosition;
        }

        // A block without runs places the position at its left edge, below its top padding.
        TextLayoutItem layoutPosition = new TextLayoutItem();
        FloatRect bounds =  ElementPools.obtainRect();
        block.layoutWithinLine(bounds);
        layoutPosition.x = bounds.getLeft();
        layoutPosition.y = bounds.getTop() + block.paddingTop;
        ElementPools.recycleRect(bounds);

        return layoutPosition;
    }
}
