/*
 * Positions the runs of one line horizontally and vertically around a baseline y. layout stores
 * the line context, the y value and the centering flag in fields, and the private helpers read
 * those fields. It then picks a behavior from config.anchorType and config.lineHeightRule. Center
 * and right alignment shift the whole item group by the slack between content width and the right
 * boundary. Justify and distribute count stretch points, store a per-point extra width in the line
 * context, then walk the runs to widen them and chain each run to its predecessor's right edge.
 * Once a line has items, each branch also vertically aligns its runs, through alignRemaining or
 * inside that walk.
 */
package unnamed;

/*** Class LineLayouter2 - to compose single line into virtual coordinate */

public final class LineLayouter2 {

    /* The layout environment */
    protected LayoutEnv config = null;

    /* The state for current line */

    protected LineContext2 layoutState = null;

    protected boolean pending = false;

    /* The base row y for this line */
    protected float baseY = 0F;

    /* Forces vertical centering of every run */
    protected boolean centered = false;

    /*** Public Constructor */

    public LineLayouter2(LayoutEnv cfg)
    {
        // The environment must be non-null before layout is called with a non-empty line, because
        // layout reads anchorType, lineHeightRule and verticalAlign from it.
        this.config = cfg;
    }

    /**
     * Keeps the run's left edge and sets its y to ty plus the run's baseline, minus an amount
     * chosen by the alignment code: nothing for 0, half the scaled height for 1, the scaled offset
     * for 2 and 4, the full scaled height for 3. Example: ty 100, scaled height 20, baseline 15
     * and code 1 give 100 - 10 + 15 = 105. Any other code leaves the position unchanged, but the
     * typography shifts below still apply.
     */
    private static void alignVertically(TextRun4 run, int vertalign, float ty, boolean centered) {
        // The centering flag overrides the configured code by selecting case 1.
        switch (centered? 1 : vertalign) {
            case 0: {
                run.offsetTo(run.getLeft(), run.getBaseline() + ty);
                break;
            }
            case 1: {
                run.offsetTo(run.getLeft(), ty - run.getScaledHeight() / 2F + run.getBaseline());
                break;
            }
            case 2:
            case 4: {
                run.offsetTo(run.getLeft(), ty - run.getScaledOffset() + run.getBaseline());
                break;
            }
            case 3: {
                run.offsetTo(run.getLeft(), ty - run.getScaledHeight() + run.getBaseline());
                break;
            }
        }
        // process script typography
        if (run.props != null) {
            if (run.props.isStrikethrough()) {
                // A strikethrough run is moved further by 0.54 of its scaled height after the
                // alignment above; a scaled height of 20 moves it by 10.8.
                run.offset(0, 0.540F * run.getScaledHeight());
            }
            if (run.props.isUnderline()) {
                run.offset(0, -0.000F * run.getScaledHeight());
            }
        }
    }

    /**
     * Walks every child of the line's item group in list order and only sets its y. It reads
     * layoutState, baseY and centered, so it is valid only after layout has assigned them.
     */
    private void alignRemaining() {
        CircularList.Cursor2<TextRun4> cursor = layoutState.items.getChildren().iterator();
        while (!cursor.isEnd()) {
            alignVertically(cursor.next(), config.verticalAlign, baseY, centered);
        }
    }

    /*** Locate the last content run and the width of the line's content. */

    private void locateFirstContent() {
        // Scans from the last child backward and skips runs of types 2, 4 and 5 and space-like
        // runs. The first other run found becomes lastRun.
        CircularList.Cursor2<TextRun4> cursor = layoutState.items.getChildren().iterator();
        cursor.resetToLast();
        while (!cursor.isEnd()) {
            TextRun4 run = cursor.previous();
            int type = run.getRunType();
            if (2 != type && 4 != type && 5 != type &&
                !run.isSpaceLike()) {
                layoutState.lastRun = run;
                // Example: an item group whose left is 10 and a last content run whose right is
                // 180 give pendingWidth 190. This value is compared with layoutState.right to find
                // the slack.
                layoutState.pendingWidth = layoutState.lastRun.getRight() + layoutState.items.getLeft();
                return;
            }
        }
        // If no content run exists, lastRun is cleared and the width falls back to the group's
        // left edge, so the whole line counts as slack.
        layoutState.lastRun = null;
        layoutState.pendingWidth = layoutState.items.getLeft();
    }

    /*** Replace the layout environment. */

    public final void setConfig(LayoutEnv cfg) {
        // Takes effect on the next layout call. The line context stored by the previous call is
        // kept.
        config = cfg;
    }

    /*** Position the runs of a line, applying paragraph alignment and vertical alignment. */

    public final void layout(LineContext2 currState, float ty, boolean centered) {
        // A null or empty line is left untouched, and the fields keep the values from the previous
        // call.
        if (currState == null || !currState.hasItems()) {
            return;
        }

        // These are stored in fields rather than passed along, because alignRemaining and
        // locateFirstContent read them.
        this.layoutState = currState;
        this.baseY = ty;
        this.centered = centered;

        // Only vertical alignment for this anchoring
        if (3 == config.anchorType) {
            // With this anchor type, runs keep their horizontal positions and only their y is set.
            alignRemaining();
            return;
        }
        // Horizontal paragraph alignment
        switch (config.lineHeightRule) {
            // Center to boundary
            case 1: {
                // Center: locateFirstContent must run first so that pendingWidth reflects this
                // line.
                this.locateFirstContent();
                if (layoutState.pendingWidth < layoutState.right) {
                    // Moves the whole group by half the slack; with right 300 and pendingWidth 200
                    // the shift is 50. Content that reaches or passes the boundary is not moved.
                    layoutState.items.offset((layoutState.right - layoutState.pendingWidth) / 2, 0);
                }
                // Vertical alignment
                alignRemaining();
                break;
            }
            // Right aligned to boundary
            case 2: {
                this.locateFirstContent();
                if (layoutState.pendingWidth < layoutState.right) {
                    // Right alignment moves the group by the full slack, 100 in the same example.
                    layoutState.items.offset(layoutState.right - layoutState.pendingWidth, 0);
                }
                // Vertical alignment
                alignRemaining();
                break;
            }
            // Justified to boundary
            case 3: {
                // Justify: pendingWidth and lastRun from this call feed both the stop test and the
                // counting pass below.
                this.locateFirstContent();
                // Need to do justification?
                TextRun4 last = layoutState.items.getChildren().last();
                int type = last.getRunType();

                // A line whose last child is of type 4, 5 or 6, or whose content already reaches
                // the boundary, is not stretched and only gets vertical alignment.
                boolean auto = 4 == type || 5 == type || 6 == type;
                if (auto || layoutState.pendingWidth >= layoutState.right) {
                    alignRemaining();
                    break;
                }
                // Counting pass: spaceNum collects the number of stretch points from startRun up
                // to lastRun.
                if (layoutState.lastRun != null && layoutState.pendingWidth < layoutState.right)
                {
                    // Locate the line runs
                    int spaceNum = 0;
                    TextRun4 startRun = null;
                    VisibleRunCursor cursor = new VisibleRunCursor(layoutState.items.getChildren());
                    // Leading underlined runs are passed over, and so are hidden ones, before the
                    // count starts.
                    while(cursor.currentItem().isUnderlined()) {
                        cursor.nextItem();
                    }
                    cursor.skipHidden();
                    if (!cursor.isEnd()) {

                        // When the first visible run is lastRun itself, that run is the start, and
                        // only the trailing step below can add points.
                        if (cursor.currentItem() == layoutState.lastRun) {
                            startRun = cursor.currentItem();
                        } else {
                            // Rules: a local-Asian type 1 run adds its inclusive index span
                            // (indices 4..7 add 4). Another type 1 run adds one point only when
                            // the next visible run is local-Asian type 1. Type 2 counts only after
                            // content has been seen. Type 8 always counts. Type 3 resets the count
                            // and start, so only runs after the last type 3 run are stretched.
                            boolean needSpace = true; // Leading spaces are not counted
                            while (cursor.currentItem() != layoutState.lastRun) {
                                TextRun4 curr = cursor.currentItem();
                                switch (curr.getRunType()) {

                                    case 1: {
                                        if (startRun == null) {
                                            startRun = curr;
                                        }
                                        if (cursor.currentItem().isLocalAsia()) {
                                            spaceNum += curr.getEndIndex() - curr.getStartIndex() + 1;
                                        } else {
                                            // This looks ahead one visible run; subCursor(curr)
                                            // then puts the cursor back on curr so the outer
                                            // loop's nextVisible is not skipped twice.
                                            cursor.nextVisible();
                                            if (!cursor.isEnd()) {
                                                TextRun4 next = cursor.currentItem();
                                                if (1 == next.getRunType()) {
                                                    if(next.isLocalAsia()) {
                                                        spaceNum++;
                                                    }
                                                }
                                            }
                                            // Restore
                                            cursor.subCursor(curr);
                                        }
                                        needSpace = false;
                                        break;
                                    }

                                    case 2: {
                                        if (!needSpace) {
                                            if (startRun == null)
                                                startRun = curr;
                                            spaceNum++;
                                        }
                                        break;
                                    }

                                    case 8: {
                                        if (startRun == null) {
                                            startRun = curr;
                                        }
                                        spaceNum++;
                                        needSpace = false;
                                        break;
                                    }

                                    case 3: {
                                        startRun = null;
                                        spaceNum = 0;
                                        needSpace = false;
                                        break;
                                    }
                                }
                                cursor.nextVisible();   // next run
                            }
                        }

                        // The cursor now rests on lastRun. A local-Asian, non-space run adds end
                        // minus start, one fewer than the inclusive count used for earlier runs.
                        if (!cursor.isEnd()) {
                            TextRun4 curr = cursor.currentItem();
                            if (curr.isLocalAsia() && !curr.isSpaceLike()) {
                                spaceNum += (curr.getEndIndex() - curr.getStartIndex());
                            }
                        }

                        // Need justification
                        if (spaceNum != 0 && startRun != null) {
                            // These values are written into the line context, and the stretch pass
                            // reads them back. Example: right 300, pendingWidth 260 and spaceNum 8
                            // give breakWidth 5.
                            layoutState.hasBreakRun = true;
                            layoutState.lastBreakIndex = startRun.getStartIndex();
                            layoutState.lastSpaceIndex = layoutState.lastRun.getEndIndex();
                            layoutState.breakWidth = (layoutState.right - layoutState.pendingWidth) / spaceNum;
                        }
                    }
                }
                // Adjust line runs' width
                layoutState.items.setRight(layoutState.right);
                // The flag is read from the context, so a value already true before this call also
                // starts stretching, using the indices stored there.
                if (layoutState.hasBreakRun) {
                    if (layoutState.hasBreakRun) {

                        int startIndex = layoutState.lastBreakIndex;
                        int endIndex = layoutState.lastSpaceIndex;
                        float breakWidth = layoutState.breakWidth;

                        // Stretch pass: a fresh cursor restarts at the first child.
                        VisibleRunCursor cursor = new VisibleRunCursor(layoutState.items.getChildren());

                        // Align the leading runs that are skipped
                        while(cursor.currentItem().isUnderlined()) {
                            // Leading underlined runs only get vertical alignment and keep their
                            // horizontal positions.
                            alignVertically(cursor.nextItem(), config.verticalAlign, baseY, centered);
                        }

                        // started turns on at the run whose start index equals lastBreakIndex and
                        // off after the run whose end index equals lastSpaceIndex. Only runs in
                        // that range are widened.
                        boolean started = false;
                        TextRun4 prevVisibleRun = null;
                        while (!cursor.isEnd()) {

                            TextRun4 curr = cursor.currentItem();
                            // Process current run, adjust coordinate
                            alignVertically(curr, config.verticalAlign, baseY, centered);
                            int type1 = curr.getRunType();

                            // Process run from break point
                            if (curr.getStartIndex() == startIndex) {
                                started = true;
                            }
                            if (prevVisibleRun != null) {
                                // Each run after the first is placed at the previous visible run's
                                // right edge, keeping the top just set by alignVertically.
                                // Widening one run therefore pushes every later run right.
                                curr.offsetTo(prevVisibleRun.getRight(), curr.getTop());
                            }
                            if (started) {
                                // Process run to break point
                                if (curr.getEndIndex() == endIndex) {
                                    if (curr.isLocalAsia()) {
                                        // The closing run is stretched with the true flag, and
                                        // only when it is local-Asian text.
                                        curr.stretchTo(breakWidth, true, config.document);
                                    }
                                    // Stop after the last run to stretch
                                    started = false;
                                } else {
                                    // Widen the run horizontally
                                    switch (type1) {
                                        // Stretch the run, or widen it when a local-Asian text run follows
                                        case 1: {
                                            // Local-Asian text is stretched as a whole. Other type
                                            // 1 runs gain one breakWidth only when a local-Asian
                                            // type 1 run follows, matching the single point
                                            // counted for them.
                                            if (curr.isLocalAsia() && !curr.isSpaceLike()) {
                                                curr.stretchTo(breakWidth, false, config.document);
                                                break;
                                            }
                                            cursor.nextVisible();
                                            TextRun4 next = cursor.currentItem();
                                            if (1 == next.getRunType() && next.isLocalAsia() && !curr.isSpaceLike()) {
                                                curr.setRight(curr.getRight() + breakWidth);
                                            }
                                            // This restores the cursor after the look-ahead so the
                                            // nextItem below advances from curr.
                                            cursor.subCursor(curr);      // restore
                                            break;
                                        }
                                        case 2:
                                        case 8:
                                            // Type 2 and 8 runs grow by one breakWidth unless they
                                            // are space-like.
                                            if (!curr.isSpaceLike()) {
                                                curr.setRight(curr.getRight() + breakWidth);
                                            }
                                            break;
                                    }
                                }
                            }
                            // Finished processing this run
                            cursor.nextItem();
                            // Remembered so the next run can be placed at this run's right edge.
                            prevVisibleRun = curr;
                        }
                    }
                    break;
                }
                // No justification: vertical alignment only
                alignRemaining();
                break;
            }

            // Distribute justified to boundary
            case 4: {
                // Distribute: the last visible run, found by skipping hidden runs backward from
                // the end, becomes lastRun.
                VisibleRunCursor cursor = new VisibleRunCursor(layoutState.items.getChildren());
                cursor.resetToLast();
                cursor.skipHiddenBackward();
                if (!cursor.isEnd()) {
                    layoutState.lastRun = cursor.currentItem();
                    int type = layoutState.lastRun.getRunType();
                    // When that run is of type 4 or 5, a second cursor skips the trailing type 2,
                    // 4 and 5 runs and space-like runs, then counts the units before them.
                    if (4 == type || 5 == type) {
                        // Skip trailing marker and space runs
                        CircularList.Cursor2<TextRun4> cursorAlt = layoutState.items.getChildren().iterator();
                        cursorAlt.resetToLast();
                        while (!cursorAlt.isEnd()) {
                            TextRun4 run = cursorAlt.value();
                            type = run.getRunType();
                            if (2 == type || 4 == type ||
                                type == 5 || run.isSpaceLike()) {
                                cursorAlt.previous();
                            } else {
                                break;
                            }
                        }
                        // Each embed counts as one unit, and normal, tab and text runs add their
                        // length. Space-like runs add nothing.
                        int nQuatum = 0;
                        while (!cursorAlt.isEnd()) {
                            TextRun4 run = cursorAlt.previous();
                            if (run.isSpaceLike()) {
                                continue;
                            }
                            if (run.isEmbed()) {
                                ++nQuatum;
                            } else if (run.isNormalRun() || run.isTab() || run.isTextRun()) {
                                nQuatum += run.getLength();
                            }
                        }
                        if (nQuatum == 1) {
                            // With exactly one unit, lastRun stays on the trailing type 4 or 5 run
                            // and pendingWidth is measured to its right edge. Otherwise
                            // locateFirstContent recomputes both values.
                            layoutState.pendingWidth = layoutState.lastRun.getRight() + layoutState.items.getLeft();
                        } else {
                            this.locateFirstContent();
                        }
                    } else {
                        this.locateFirstContent();
                    }
                }

                // Content that already fills the line only gets vertical alignment.
                if (layoutState.pendingWidth >= layoutState.right) {
                    alignRemaining();
                    break;
                }

                if (layoutState.lastRun != null && layoutState.pendingWidth < layoutState.right)
                {
                    // Locate the line runs
                    int spaceNum = 0;
                    TextRun4 startRun = null;
                    // Counting for distribute differs from justify: every type 1 run adds its
                    // inclusive index span whether or not it is local-Asian text.
                    cursor = new VisibleRunCursor(layoutState.items.getChildren());
                    while(cursor.currentItem().isUnderlined()) {
                        cursor.nextItem();
                    }
                    cursor.skipHidden();
                    if (!cursor.isEnd()) {

                        boolean needSpace = true; // Leading spaces are not counted
                        while (cursor.currentItem() != layoutState.lastRun) {
                            TextRun4 curr = cursor.currentItem();
                            switch (curr.getRunType()) {

                                case 1: {
                                    if (startRun == null) {
                                        startRun = curr;
                                    }
                                    spaceNum += curr.getEndIndex() - curr.getStartIndex() + 1;
                                    needSpace = false;
                                    break;
                                }

                                case 2: {
                                    if (!needSpace) {
                                        if (startRun == null)
                                            startRun = curr;
                                        spaceNum++;
                                    }
                                    break;
                                }

                                case 8: {
                                    if (startRun == null) {
                                        startRun = curr;
                                    }
                                    spaceNum++;
                                    needSpace = false;
                                    break;
                                }

                                case 3: {
                                    startRun = null;
                                    spaceNum = 0;
                                    needSpace = false;
                                    break;
                                }
                            }
                            cursor.nextVisible();   // next run
                        }

                        // A non-space lastRun adds end minus start and becomes the start when
                        // nothing earlier qualified. A single run with indices 0..4 thus gives
                        // spaceNum 4.
                        if (!cursor.isEnd()) {
                            TextRun4 curr = cursor.currentItem();
                            if (!curr.isSpaceLike()) {
                                spaceNum += (curr.getEndIndex() - curr.getStartIndex());
                                if (startRun == null) {
                                    startRun = cursor.currentItem();
                                }
                            }
                        }

                        // Need justification
                        if (spaceNum != 0 && startRun != null) {
                            layoutState.hasBreakRun = true;
                            layoutState.lastBreakIndex = startRun.getStartIndex();
                            layoutState.lastSpaceIndex = layoutState.lastRun.getEndIndex();
                            layoutState.breakWidth = (layoutState.right - layoutState.pendingWidth) / spaceNum;
                        }
                    }
                }

                // Adjust line runs' width
                layoutState.items.setRight(layoutState.right);
                if (layoutState.hasBreakRun) {
                    if (layoutState.hasBreakRun) {

                        int startIndex = layoutState.lastBreakIndex;
                        int endIndex = layoutState.lastSpaceIndex;
                        float breakWidth = layoutState.breakWidth;

                        // Unlike justify, this loop takes each run with nextItem at the top. The
                        // closing run is stretched with the true flag whether or not it is
                        // local-Asian text.
                        cursor = new VisibleRunCursor(layoutState.items.getChildren());
                        // Align the leading runs that are skipped
                        while(cursor.currentItem().isUnderlined()) {
                            alignVertically(cursor.nextItem(), config.verticalAlign, baseY, centered);
                        }

                        boolean started = false;
                        TextRun4 prevVisibleRun = null;
                        while (!cursor.isEnd()) {
                            TextRun4 curr = cursor.nextItem();
                            // Process current run, adjust coordinate
                            alignVertically(curr, config.verticalAlign, baseY, centered);
                            int runType = curr.getRunType();

                            // Process run from break point
                            if (curr.getStartIndex() == startIndex) {
                                started = true;
                            }
                            if (prevVisibleRun != null) {
                                curr.offsetTo(prevVisibleRun.getRight(), curr.getTop());
                            }
                            if (started) {
                                // Process run to break point
                                if (curr.getEndIndex() == endIndex) {
                                    curr.stretchTo(breakWidth, true, config.document);
                                    // Stop after the last run to stretch
                                    started = false;
                                } else if (!curr.isSpaceLike()) {
                                    // Widen the run horizontally
                                    switch (runType) {
                                        // Need to adjust Distribute size
                                        case 1:
                                            // Every non-space type 1 run in range is stretched,
                                            // not just local-Asian text.
                                            curr.stretchTo(breakWidth, false, config.document);
                                            break;
                                        case 2:
                                        case 8:
                                            // Type 2 and 8 runs in range grow by one breakWidth,
                                            // matching the single point each adds to the count.
                                            curr.setRight(curr.getRight() + breakWidth);
                                            break;
                                    }
                                }
                            }
                            // Finished processing this run
                            prevVisibleRun = curr;
                        }
                    }
                    break;
                }
                // Nothing to distribute: center the line
                layoutState.items.offset((layoutState.right - layoutState.pendingWidth) / 2, 0);
                alignRemaining();
                break;
            }

            // No horizontal alignment
            default : {
                // Vertical alignment
                alignRemaining();
                // Any other rule value leaves horizontal positions as they are.
                break;
            }
        }
    }

    /*** Release the references. */

    public final void dispose() {
        // After this, setConfig must be called before layout is used again on a non-empty line,
        // because layout reads config fields.
        config = null;
        layoutState = null;
    }
}
