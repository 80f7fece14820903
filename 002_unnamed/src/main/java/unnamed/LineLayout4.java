package unnamed;

public class LineLayout4 {

    /**
     * The parent line container.
     */
    LayoutContainer line;

    /**
     * The inline node to layout.
     */
    BlockNode run;

    /**
     * The beginning character offset of the range being laid out.
     */
    int startOffset;

    /**
     * The number of characters in the range being laid out.
     */
    int mLength;

    /**
     * The document view supplying the characters and paragraphs.
     */
    DocumentView paragraph;

    /**
     * The layout document containing this line.
     */
    LayoutDocument context;

    /**
     * Words that did not fit and still have to be placed.
     */
    CircularList<TextRun4> pendingWords;

    /**
     * The node property helper for this line.
     */
    PropertyResolver styles;

    /**
     * Float position calculator.
     */
    FloatingLayoutPlacer.ExclusionZones floatManager;

    /**
     * The mMargins for split lines.
     */
    CircularList<FloatRect> floats;

    /**
     * Cursor over the float margins.
     */
    CircularList.Cursor2<FloatRect> floatCursor;

    public LineLayout4(LayoutDocument context) {
        line = null;
        run = null;
        // -1 means no range has been set yet.
        startOffset = -1;
        mLength = 0;
        paragraph = null;
        pendingWords = new CircularList<TextRun4>();
        styles = null;
        floatManager = new FloatingLayoutPlacer.ExclusionZones();
        floats = new CircularList<FloatRect>();
        // floats must stay the same list object, because this cursor is created over it only once.
        floatCursor = floats.iterator();
        this.context = context;
        this.styles = new PropertyResolver(this.context.getDocument().getMainStory());
    }

    /**
     * Sets the element's width to fit its words.  If the words do not fit between the margins,
     * the overflowing words are moved to the pending words, splitting a word where allowed.
     * The element is then positioned according to the alignment.
     */
    private void fitAndAlignWords(LayoutElement element, CircularList<TextRun4> words, float leftMargin, float rightMargin, boolean keepTogether, int align) {
        // Alignment below uses the element's bounds from before resizing, not the left and right
        // margins.
        float oldLeft = element.getLeft();
        float oldRight = element.getRight();
        TextRun4 lastWord = words.last();
        element.setWidth(lastWord.getRight());
        if (element.width() > rightMargin - leftMargin) {
            float available = rightMargin - leftMargin;
            CircularList.Cursor2<TextRun4> wordIt = words.iterator();

            // Walk back from the last word to the last one whose right edge is still inside the
            // available width.
            wordIt.resetToLast();
            while (!wordIt.isEnd() &&
                    wordIt.value().getRight() >= available) {
                wordIt.previous();
            }
            // The cursor ran past the first word, so not even the first word ends inside the
            // margins.
            if (wordIt.isEnd()) {    // no word fits
                wordIt.resetToFirst();
                TextRun4 firstWord = wordIt.value();
                
                // Words kept together are never split; they all go to the pending words.
                if (keepTogether) {
                    pendingWords.appendAll(words);
                } else if (firstWord.getLength() > mLength) {
                    TextRun4 leftOver = splitWord(firstWord, firstWord.getLength() - mLength);
                    element.setWidth(firstWord.getRight());    // shrink the line around the text
                    pendingWords.addLast(leftOver);
                    wordIt.next();
                    while (!wordIt.isEnd()) {
                        pendingWords.addLast(wordIt.remove());
                    }
                }
            } else {
                // skip runs of type 2 after the last fitting word, then move the rest to the pending words
                wordIt.next();
                while (!wordIt.isEnd() && wordIt.value().getRunType() == 2) {
                    wordIt.next();
                }
                if (!wordIt.isEnd()) {
                    TextRun4 latestWord = wordIt.remove();
                    // Only a wide word that starts inside the margins and is longer than mLength
                    // is split; any other overflowing word moves whole.
                    if (latestWord.isLocalAsia() && latestWord.getLeft() < available && latestWord.getLength() > mLength) {
                        TextRun4 leftOver = splitWord(latestWord, latestWord.getLength() - mLength);
                        element.setWidth(latestWord.getRight());    // shrink the line around the text
                        wordIt.insertBefore(latestWord);
                        wordIt.next();
                        pendingWords.addLast(leftOver);
                    } else {
                        pendingWords.addLast(latestWord);
                    }
                }

                while (!wordIt.isEnd()) {
                    pendingWords.addLast(wordIt.remove());
                }
                // The width is taken again from the word now last, replacing any width set above.
                element.setWidth(words.last().getRight());
            }
        }
        switch (align) {
            case 1: {    // align: center
                // For example, old bounds 0..400 and width 300 give a left edge of 50.
                element.offsetTo((oldRight + oldLeft) / 2f - element.width() / 2f, element.getTop());
                break;
            }
            case 2: {    // align: right
                element.offsetTo(oldRight - element.width(), element.getTop());
                break;
            }
            default: {    // align: left
                element.offsetTo(oldLeft, element.getTop());
                break;
            }
        }
    }

    /**
     * Places pending words in a new column fitted to the given float margins.
     *
     * @param rect    margins for the new column
     * @param itCol   column cursor; the new column is inserted before its position
     * @param newLine the run that owns the new column
     */
    private void layoutNewLine(FloatRect rect, CircularList.Cursor2<ChildNode2> itCol, BlockNode newLine, int align) {
        ChildNode2 ctrColumn = ElementPools.obtainCharRun();

        positionLineWords(ctrColumn);
        fitLineToFloat(rect, ctrColumn, align);

        // A column left empty is returned to the pool instead of being inserted.
        if (!ctrColumn.getChildren().isEmpty()) {
            ctrColumn.setParent(newLine);
            itCol.insertBefore(ctrColumn);
        } else {
            ElementPools.recycleElement(ctrColumn);
        }
    }

    /**
     * Fit the textNode nodes of this column between the margins of the placement rectangle.
     *
     * @param rect  Area containing the text nodes of this item
     * @param elem  the owner of the textNode nodes
     * @param align layout procedure for words on a line
     */
    private void fitLineToFloat(FloatRect rect, ChildNode2 elem, int align) {
        // Words fitted to a float range are never split.
        fitAndAlignWords(elem, elem.getChildren(), rect.getLeft(), rect.getRight(), true, align);
    }

    /**
     * Lay out pending textNode nodes in this column.
     *
     * @param ctrColumn the column receiving the pending words
     */
    private void positionLineWords(ChildNode2 ctrColumn) {
        positionWords(ctrColumn.getChildren(), ctrColumn);
    }

    /**
     * Sets the run's index range from its first and last visible text runs.
     */
    static void updateRunBounds(BlockNode runBlock) {
        TextRun4 finalTextRun;
        if (runBlock.getColumns().isEmpty()) {
            finalTextRun = (TextRun4) runBlock.getChildren().last();
        } else {
            finalTextRun = runBlock.getColumns().last().getChildren().last();
        }
        // An underlined last run gives the run no index range (-1, -1).
        if (finalTextRun.isUnderlined()) {
            runBlock.setPrimaryIndex(-1);
            runBlock.setEndIndex(-1);
        } else {
            runBlock.setEndIndex(finalTextRun.getEndIndex());
            CircularList.Cursor2<TextRun4> it = runBlock.getChildCursor();
            it.resetToFirst();
            TextRun4 elem = it.value();
            // Leading underlined runs are skipped, so the primary index comes from the first
            // visible run.
            while (elem.isUnderlined()) {
                it.next();
                elem = it.value();
            }
            runBlock.setPrimaryIndex(elem.getPrimaryIndex());
        }
    }

    /**
     * Updates the container's index range from its children.
     *
     * @param layoutItem element to update
     * @return true if the container is missing or empty, its last child reaches below its
     * content height, or (for type 4) its first child starts at or before it; false once the
     * index range has been taken from the children
     */
    static boolean tryExtendLine(LayoutContainer layoutItem) {
        // A missing container counts the same as one that still needs work.
        if (layoutItem == null) return true;

        if (!layoutItem.hasChildren()) {
            layoutItem.setPrimaryIndex(-1);
            layoutItem.setEndIndex(-1);
            return true;
        } else {
            ChildNode firstLineNode = layoutItem.getChildren().first();
            ChildNode lastLineNode = layoutItem.getChildren().last();

            // The last child reaches below the content height, so the range is not taken from the
            // children.
            if (lastLineNode.getBottom() > layoutItem.getContentHeight()) {
                return true;
            } else {
                if (layoutItem.getType() == 4) {
                    // Type 4 only reports whether its first child starts at or before it; its
                    // index range is left unchanged.
                    return firstLineNode.getStartOffset() <= layoutItem.getStartOffset();
                } else {
                    layoutItem.setPrimaryIndex(firstLineNode.getPrimaryIndex());
                    layoutItem.setEndIndex(lastLineNode.getEndIndex());
                    return false;
                }
            }
        }
    }

    /**
     * Split a single word into several words to allow layout on multiple lines.
     *
     * @param targetWord the word that is to be split.
     * @param splitAt    the index to split the word at.
     * @return the second word fragment
     */
    final TextRun4 splitWord(TextRun4 targetWord, int splitAt) {
        TextRun4 overflow = ElementPools.obtainSpan();
        overflow.copyFields(targetWord);

        // The target keeps splitAt characters; e.g. primary index 40 and splitAt 3 give 40..42,
        // and the overflow starts at 43 while keeping the copied end index.
        targetWord.setEndIndex(targetWord.getPrimaryIndex() + splitAt - 1);
        // The sum range is end-exclusive, hence the + 1.
        targetWord.setWidth(context.cellBounds.sum(targetWord.getPrimaryIndex(), targetWord.getEndIndex() + 1));

        overflow.setPrimaryIndex(overflow.getPrimaryIndex() + splitAt);
        // The overflow starts at the shortened word's new right edge.
        overflow.setLeft(targetWord.getRight());

        return overflow;
    }

    /**
     * Inserts the pending words at the start of the given words and lines up all of them
     * from left to right.
     *
     * @param words     nodes to position
     * @param lineOwner the line that owns the nodes
     */
    final void positionWords(CircularList<TextRun4> words, LayoutElement lineOwner) {
        // Words start at the first existing word's left edge, or at 0 when the list is empty.
        float currAccumMargin = (!words.isEmpty()) ? words.first().getLeft() : 0F;
        CircularList.Cursor2<TextRun4> it = words.iterator();

        // Pending words are inserted ahead of the existing words, and the pending list ends up
        // empty.
        while (!pendingWords.isEmpty()) {
            TextRun4 lastWord = pendingWords.removeFirst();

            lastWord.offsetTo(currAccumMargin, lastWord.getTop());
            it.insertBefore(lastWord);
            it.next();
            currAccumMargin = lastWord.getRight();
            lastWord.setParent(lineOwner);
        }

        // The existing words are shifted to follow them; vertical positions are kept.
        while (!it.isEnd()) {
            TextRun4 lastWord = it.next();

            lastWord.offsetTo(currAccumMargin, lastWord.getTop());
            currAccumMargin = lastWord.getRight();
        }
    }

    /**
     * Lays out the words of the run between the margins given by the paragraph indents
     * and any floating drawings, then updates the run's index range.
     */
    final void layoutRun(BlockNode theRun) {
        float leftMargin = 0f;
        float rightMargin = line.getContentWidth();
        float leadingIndent = 0f;
        float hangingIndent = 0f;
        float trailingIndent = 0f;

        // With no paragraph at startOffset nothing is laid out and the run's index range is not
        // updated.
        ParagraphCollection.ParagraphCursor pgRange = paragraph.getLineModel().paragraphAt(startOffset);
        if (pgRange != null) {
            PropertySet2 pMap = styles.buildProperties(pgRange);
            int align = (Integer) pMap.get(153, Integer.valueOf(0));
            int pos = pgRange.position();
            RunCollection.RunCursor textRun = paragraph.getColumnModel().runAt(pos);
            PropertySet2 rMap = styles.computeNodeProperties(textRun);
            float mFontSize = rMap.getFloat(10, 10.5F);
            int trailingChars = pMap.getInt(173, 0);

            // The character counts are in hundredths; the trailing count uses a fixed 10.5 size,
            // e.g. 200 gives 2 × 10.5 = 21.
            if (trailingChars != 0)
                trailingIndent = (float) (trailingChars * 10.5F * 0.01);
            else
                trailingIndent = pMap.getFloat(172, 0F);

            int leadingChars = pMap.getInt(169, 0);

            // The leading count uses the run's font size, e.g. 150 at 12 points gives 18.
            if (leadingChars != 0)
                leadingIndent = (float) (leadingChars * mFontSize * 0.01);
            else
                leadingIndent = pMap.getFloat(168, 0F);

            int hangingChars = pMap.getInt(171, 0);

            // With a non-positive leading indent its magnitude is added, e.g. hanging count 200
            // and leading -10 give 21 + 10 = 31.
            if (hangingChars != 0 || leadingChars < 0) {
                if (leadingIndent > 0) {
                    hangingIndent = (float) (hangingChars * 10.5F * 0.01);
                } else {
                    hangingIndent = (float) (hangingChars * 10.5F * 0.01) - leadingIndent;
                }
            }
            else
                hangingIndent = pMap.getFloat(170, 0F);


            if (line.hasActiveStartItem()) {
                updateFloats(theRun.getTop(), theRun.getBottom());
                // A run already split into columns is placed column by column and returns before
                // the single-line fit.
                if (!theRun.getColumns().isEmpty()) {
                    placeLinesAroundFloats(theRun, align);
                    updateRunBounds(theRun);
                    return;
                } else {
                    if (!floats.isEmpty()) {
                        // Only the first free range is used for a run without columns.
                        FloatRect minMax = floats.first();
                        leftMargin = minMax.getLeft();
                        rightMargin = minMax.getRight();
                        // The leading indent applies only to runs with flag zero set.
                        if (theRun.isFlagZero())
                            hangingIndent += leadingIndent;
                        // The margins are the intersection of the free range and the indents.
                        leftMargin = Math.max(leftMargin, hangingIndent);
                        rightMargin = Math.min(rightMargin, line.getContentWidth() - trailingIndent);
                    } else {
                        // With no free range the right margin stays at the full content width.
                        leftMargin = 0;
                    }
                }
            } else {
                if (theRun.isFlagZero())
                    hangingIndent += leadingIndent;
                leftMargin = hangingIndent;
                rightMargin = line.getContentWidth() - trailingIndent;

            }
            fitAndAlignWords(theRun, theRun.getChildren(), leftMargin, rightMargin, false, align);
            updateRunBounds(theRun);
        }
    }

    /**
     * Fits the run's columns, and new columns for pending words, into the float margins.
     */
    final void placeLinesAroundFloats(BlockNode theRun, int align) {
        CircularList.Cursor2<ChildNode2> itCols = theRun.getColumns().iterator();
        FloatRect nextFloat;

        floatCursor.resetToFirst();
        while (!floatCursor.isEnd()) {
            nextFloat = floatCursor.next();
            // More float ranges than columns: new columns are made only while words are pending.
            if (itCols.isEnd()) {
                if (!pendingWords.isEmpty()) {
                    layoutNewLine(nextFloat, itCols, theRun, align);
                    itCols.next();
                }
            } else {
                ChildNode2 column = itCols.value();
                if (column.getLeft() > nextFloat.getRight()) {
                    if (!pendingWords.isEmpty())
                        layoutNewLine(nextFloat, itCols, theRun, align);
                    itCols.next();
                } else {
                    if (!pendingWords.isEmpty()) {
                        positionLineWords(column);
                    }
                    fitLineToFloat(nextFloat, column, align);
                    // Columns left empty after fitting are removed and returned to the pool.
                    if (column.getChildren().isEmpty()) {
                        ElementPools.recycleElement(itCols.remove());
                    } else {
                        itCols.next();
                    }
                }
            }
        }
    }

    /**
     * Recomputes the float margins for the vertical span from top to bottom.
     */
    public final void updateFloats(float top, float bottom) {
        ItemGeometry pos;
        float contentWidth;

        // The previous ranges go back to the pool before they are recomputed.
        ElementPools.recycleRectList(floats);
        // The search area is the full content width between top and bottom.
        floatManager.setRange(0F, top, line.getContentWidth(), bottom);
        FloatingLayoutPlacer.ExclusionZones xClusionZones = floatManager;
        LayoutContainer line = this.line;
        if (line != null) {
            // find drawables intersecting the current line
            FloatRect bounds = ElementPools.obtainRect();
            CircularList.Cursor2<DrawingObject> itFloat = line.getStartItems().iterator();
            while (true) {
                if (itFloat.isEnd()) {
                    ElementPools.recycleRect(bounds);
                    break;
                }
                DrawingObject aDrawing = itFloat.next();

                // Drawings for which isLocked is false never affect wrapping.
                if (!aDrawing.isLocked()) {
                    continue;
                }
                // Once no free space is left, later drawings cannot change the result.
                if (xClusionZones.isEmpty()) {
                    ElementPools.recycleRect(bounds);
                    break;
                }

                aDrawing.copyBoundsTo(bounds);
                // Drawings that only touch the span's top or bottom edge are skipped.
                if (bounds.getTop() >= bottom || bounds.getBottom() <= top)    // reject if not in range
                {
                    continue;
                }

                pos = aDrawing.getFill();
                FloatRect floatZone = ElementPools.obtainRect();
                floatZone.copyFrom(bounds);
                contentWidth = line.getContentWidth();
                // Count 2 always extends the zone to the left edge; count 1 and count 3 extend it
                // to one side, by left position or by centre against half the width.
                switch (pos.getCount()) {
                    case 1: {
                        if (floatZone.getLeft() < 18.4f) {    // -> left
                            floatZone.setLeft(0);
                        } else {    // -> right
                            floatZone.setRight(contentWidth);
                        }
                        break;
                    }
                    case 2: {
                        floatZone.setLeft(0);
                        break;
                    }
                    case 3: {
                        boolean inDiscard = (bounds.centerX() > contentWidth / 2);
                        if (inDiscard) {    // -> right
                            floatZone.setRight(contentWidth);
                        } else {    // -> left
                            floatZone.setLeft(0);
                        }
                        break;
                    }
                }
                switch (pos.getIndex()) {
                    case 2:
                    case 0: {
                        if (aDrawing.isWrapTopBottom())
                            xClusionZones.reserve(floatZone, 3);
                        else if (aDrawing.isWrapThrough())
                            xClusionZones.reserve(floatZone, 4);
                        else
                            xClusionZones.reserve(floatZone, 1);
                        break;
                    }

                    case 1: {
                        boolean onScreenRight = bounds.getLeft() >= contentWidth + 9
                                || bounds.getRight() <= -9;

                        // A drawing of index 1 clears all free space unless it lies wholly more
                        // than 9 outside the content width.
                        if (!onScreenRight)
                            xClusionZones.clear();
                        break;
                    }

                    case 4:
                    case 5: {
                        if (aDrawing.isWrapThrough())
                            xClusionZones.reserve(floatZone, 4);
                        else
                            xClusionZones.reserve(floatZone, 2);
                    }
                }
                // The zone goes back to the pool right after reserving, so reserve must not keep
                // it.
                ElementPools.recycleRect(floatZone);
            }
        }
        // The free ranges end up in floats, which floatCursor walks.
        floatManager.collectRanges(floats);
    }
}
