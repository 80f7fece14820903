package unnamed;

/**
 * Lays out the characters of a newly inserted range into the run that ends at the range,
 * moving words that no longer fit into the following runs.
 */
public final class TextRangeLayout extends LineLayout4 {
    char[] lineChars;
    float[] charWidths;
    CircularList.Cursor2<TextRun4> itemCursor;
    CircularList.Cursor2<TextRun4> newCharCursor;
    CircularList<TextRun4> newChars;
    BidiResolver charProperties;
    TextMeasurer2 textShaper;

    /**
     * Initialize the line model.
     */
    public TextRangeLayout(LayoutDocument doc) {
        super(doc);
        this.lineChars = new char[LineBreaker.maxSpanLength];
        this.charWidths = new float[LineBreaker.maxSpanLength];
        this.itemCursor = null;
        this.newCharCursor = null;
        this.newChars = new CircularList<TextRun4>();
        this.charProperties = BidiResolver.getInstance();
        this.textShaper = TextMeasurer2.getInstance();
        this.newCharCursor = newChars.iterator();
    }

    /**
     * Merge the first new textNode node into an existing word run, if they are adjacent and
     * compatible, and insert the remaining new nodes before the given cursor position.
     *
     * @param currNode the node to extend, or null to start at the cursor's node
     * @param cursor   the insertion position
     * @return the right edge reached by the inserted nodes
     */
    private float mergeNewCharsAfter(TextRun4 currNode, CircularList.Cursor2<TextRun4> cursor) {
        float currAccumMargin = 0F;
        TextRun4 addedChars = null;

        // check for possible node merge
        if (currNode != null) {
            currAccumMargin = currNode.getRight();
            addedChars = newChars.first();
            if ((currNode.getEndIndex() + 1 == addedChars.getPrimaryIndex()) &&
                    (currNode.flags == addedChars.flags)) {
                currNode.setEndIndex(addedChars.getEndIndex());
                float oldWidth = currNode.width();
                currNode.setWidth(addedChars.width() + oldWidth);
                currAccumMargin = currNode.getRight();
                ElementPools.recycleElement(newChars
                        .removeFirst());
            }
        } else {
            currAccumMargin = cursor.value().getLeft();
        }

        while (!newChars.isEmpty()) {
            addedChars = newChars.removeFirst();
            addedChars.offsetTo(currAccumMargin, addedChars.getTop());
            cursor.insertBefore(addedChars);
            cursor.next();
            currAccumMargin = addedChars.getRight();
        }
        return currAccumMargin;
    }

    // find the next (or previous) normal run with properties that is not underlined, space-like or shaded
    private static TextRun4 findTextNode(CircularList.Cursor2<TextRun4> it, boolean next) {
        TextRun4 textNode;

        if (next) {
            while (!it.isEnd()) {
                textNode = it.next();
                if (!textNode.isNormalRun() ||
                        textNode.props == null ||
                        textNode.isUnderlined() ||
                        textNode.isSpaceLike() ||
                        textNode.isShaded()) 
                {
                    continue;
                }
                return textNode;
            }
        } else {
            while (!it.isEnd()) {
                textNode = it.previous();
                if (!textNode.isNormalRun() ||
                        textNode.props == null ||
                        textNode.isUnderlined() ||
                        textNode.isSpaceLike() ||
                        textNode.isShaded()) 
                {
                    continue;
                }
                return textNode;
            }
        }
        return null;
    }

    private static void shiftNodes(CircularList.Cursor2<TextRun4> words, float currAccumMargin) {
        while (!words.isEnd()) {
            TextRun4 shiftNode = words.next();
            shiftNode.offsetTo(currAccumMargin, shiftNode.getTop());
            currAccumMargin = shiftNode.getRight();
        }
    }

    private void relayoutLine(ChildNode2 minLine, TextRun4 aNode) {
        CircularList.Cursor2<TextRun4> it = minLine.getChildren().iterator();
        TextRun4 currNode;
        if (aNode == null) {
            currNode = minLine.getChildren().last();
            it.resetToLast();
            it.next();
        } else {
            it.moveTo(aNode);
            currNode = null;
        }
        int runType = newChars.first().getRunType();

        if (aNode != null && aNode != minLine.getChildren().first()) {
            it.previous();
            currNode = it.next();
        }
        float currAccumMargin = mergeNewCharsAfter(currNode, it);

        switch (runType) {
            case 4:
            case 5: {        // break: move the remaining nodes and following columns to the pending words
                while (!it.isEnd()) {
                    pendingWords.addLast(it.remove());
                }

                CircularList.Cursor2<ChildNode2> it1 = run.getColumns().iterator();
                it1.moveTo(minLine);
                it1.next();

                while (!it1.isEnd()) {
                    ChildNode2 aCol = it1.remove();
                    pendingWords.appendAll(aCol.getChildren());
                    ElementPools.recycleElement(aCol);
                }
                break;
            }
            default: {
                shiftNodes(it, currAccumMargin);
                break;
            }
        }
    }

    private void addContinuationRun(CircularList.Cursor2<ChildNode> it2) {
        float currBottom;
        if (it2.isEnd()) {
            currBottom = line.getChildren().last().getBottom();
        } else {
            it2.previous();
            ChildNode afterNode = it2.next();

            currBottom = afterNode.getBottom();
        }
        BlockNode newLine = ElementPools.obtainInline();
        newLine.copyFrom(run);
        
        newLine.paddingTop = run.paddingTop;
        newLine.contentHeight = run.contentHeight;
        newLine.setWidth(run.width());
        newLine.flags = run.flags;
        newLine.setFlagFive(false);
        newLine.owner = run.owner;

        newLine.setParent(line);
        newLine.offsetTo(newLine.getLeft(), currBottom);

        placeRun(newLine);
        it2.insertBefore(newLine);
    }

    private void placeRun(BlockNode newLine) {
        if (line.hasActiveStartItem()) {
            updateFloats(newLine.getTop(), newLine.getBottom());
            if (floats.size() > 1) {
                ParagraphCollection.ParagraphCursor r = paragraph.getLineModel().paragraphAt(startOffset);
                if (r != null) {
                    PropertySet2 paraProps = styles.buildProperties(r);
                    int align = (Integer) paraProps.get(153, Integer.valueOf(0));
                    placeLinesAroundFloats(newLine, align);
                    updateRunBounds(newLine);
                }
            } else {
                positionWords(newLine.getChildren(), newLine);
                layoutRun(newLine);
            }
        } else {
            positionWords(newLine.getChildren(), newLine);
            layoutRun(newLine);
        }
    }

    /**
     * Creates text nodes for the characters of the given range, inserts them into the run
     * at the end of the range and lays out the affected runs again.
     *
     * @return true if there is nothing to lay out, otherwise the result of tryExtendLine
     */
    public final boolean reflowRange(DocumentView paragraph, int start, int length) {
        int charOffset;

        this.paragraph = paragraph;
        this.startOffset = start;
        this.mLength = length;
        run = ItemLocator.locate(context, paragraph, start + length);

        if (run == null || run.hasOnlyStyledColumns() || run.isFlagFive()) {
            return true;
        }

        itemCursor = run.getChildCursor();
        line = run.getContainer();
        line.getPage().setFlagSix(true);


        int rangeEnd = this.startOffset + this.mLength;
        TextRun4 prevFt = null;

        if (run.getStartOffset() == rangeEnd) {
            ParagraphCollection.ParagraphCursor r = this.paragraph.getLineModel().paragraphAt(this.startOffset);
            if (r == null || r.getRange().start == this.startOffset) {
                prevFt = findTextNode(run.getChildCursor(), true);
            } else {
                BlockNode prevLine;
                if (line.getChildren().first() == run) {
                    prevLine = ItemLocator.locate(context, this.paragraph, this.startOffset - 1);
                } else {
                    CircularList.Cursor2<ChildNode> it0 = line.getChildren().iterator();
                    it0.moveTo(run);
                    it0.previous();
                    prevLine = (BlockNode) it0.value();
                }
                if (prevLine != null) {
                    prevFt = findTextNode(prevLine.getChildCursor(), false);
                } else {
                    prevFt = findTextNode(run.getChildCursor(), true);
                }
            }
        } else {    // find a node to copy, splitting it if the range starts inside of it
            charOffset = this.startOffset;
            int currOffset = this.startOffset;
            int endOffset = currOffset + this.mLength;
            int firstOffset, lastOfset;

            while (true) {
                if (itemCursor.isEnd()) {
                    prevFt = findTextNode(run.getChildren().iterator(), false);
                    break;
                }
                TextRun4 textNode = itemCursor.next();
                firstOffset = textNode.getStartOffset();
                lastOfset = textNode.getEndOffset();
                if (lastOfset == charOffset) {
                    CircularList.Cursor2<TextRun4> it2 = itemCursor.copy();
                    it2.moveTo(textNode);
                    prevFt = findTextNode(it2, false);
                    break;
                }
                if (lastOfset > endOffset) {    // range starts inside of this node
                    prevFt = textNode;
                    TextRun4 rightPart = splitWord(textNode, charOffset - firstOffset);
                    if (textNode.getParent().getType() == 2) {
                        CircularList.Cursor2<TextRun4> it2 = ((ChildNode2) textNode.getParent()).getChildren().iterator();
                        it2.moveTo(textNode);
                        it2.next();
                        it2.insertBefore(rightPart);
                    } else {
                        itemCursor.insertBefore(rightPart);
                    }
                    break;
                }
            }
        }
        if (prevFt == null) {    // no text node to copy
            return true;
        }
        // the new characters take the look of the node they copy: text that looks otherwise (a
        // revision mark, a format set for the typing) is laid out anew
        RunManager runs = this.paragraph.getColumnModel();
        if (!PropertySet2.sameValues(runs.runAt(this.startOffset).getAttrs(), runs.runAt(prevFt.getStartOffset()).getAttrs())) {
            return true;
        }

        this.paragraph.readChars(this.startOffset, this.startOffset + this.mLength, lineChars, 0);
        charOffset = this.paragraph.getPageModel().toIndex(this.startOffset);
        int runType;
        TextRun4 currNode = null, lastNode = null;

        for (int i = 0; i < this.mLength; i++) {
            char aChar = lineChars[i];
            int currIndex = charOffset + i;

            currNode = ElementPools.obtainSpan();
            currNode.copyFields(prevFt);
            currNode.setPrimaryIndex(currIndex);
            currNode.setEndIndex(currIndex);

            switch (aChar) {
                case '\u0001':
                    runType = 8;
                    break;
                case '\u0002':
                case '\u0003':
                case '\u0004':
                    runType = 2;
                    break;
                case '\u0005':
                    runType = 11;
                    break;
                case '\u0007':
                case '\r':
                    runType = 5;
                    break;
                case '\b':
                    runType = 9;
                    break;
                case '\t':
                    runType = 3;
                    break;
                case '\n':
                case '\u000b':
                    runType = 4;
                    break;
                case '\f':
                    runType = 6;
                    break;
                case ' ':
                case '\u3000': // Ideographic Space
                    runType = 2;
                    break;
                case '\u200e':
                case '\u200f':
                case '\u202a':
                case '\u202b':
                case '\u202c':
                case '\u202d':
                case '\u202e': {    // bidi marks and embeddings
                    runType = 12;
                    break;
                }
                default: {
                    runType = 1;
                    break;
                }
            }

            currNode.setRunType(runType);
            currNode.setLocalAsia(charProperties.isWide(aChar));
            currNode.setNumber(BidiResolver.isAsciiDigit(aChar));
            currNode.setStruck(BidiResolver.isRightToLeft(aChar));
            currNode.setParent(run);

            if (lastNode != null) {
                boolean compatible = lastNode.flags == currNode.flags;
                if (compatible) {
                    lastNode.setEndIndex(currNode.getEndIndex());
                }
                if (compatible) {
                    ElementPools.recycleElement(currNode);
                } else {
                    newChars.addLast(currNode);
                    lastNode = currNode;
                }
            } else {
                newChars.addLast(currNode);
                lastNode = currNode;
            }
        }

        FloatTrack columnModel = context.cellBounds;
        float width;
        newCharCursor.resetToFirst();
        while (!newCharCursor.isEnd()) {
            TextRun4 newChar = newCharCursor.next();
            if (newChar.props == null) {
                continue;
            }
            textShaper.measureInto(lineChars, newChar.getPrimaryIndex() - charOffset, newChar.getLength(), newChar.getFontName(), newChar.getFontSize(),
                    newChar.props.getBold(), newChar.props.getItalic(), charWidths);
            columnModel.write(newChar.getPrimaryIndex(), charWidths, 0, newChar.getLength());
            width = columnModel.sum(newChar.getPrimaryIndex(), newChar.getEndIndex() + 1);
            newChar.setWidth(width);
        }
        if (newChars.isEmpty()) {
            return true;
        }
        ElementPools.recycleList(this.pendingWords);
        this.itemCursor.resetToFirst();
        rangeEnd = this.startOffset + this.mLength;
        prevFt = null;
        while (!this.itemCursor.isEnd()) {
            charOffset = this.itemCursor.value().getStartOffset();
            if (charOffset == rangeEnd) {
                break;
            }
            prevFt = this.itemCursor.next();
        }

        do {
            if (this.itemCursor.isEnd()) {
                if (!run.getColumns().isEmpty()) {
                    relayoutLine(run.getColumns().last(), null);
                    break;
                }
            } else {
                LayoutElement la = this.itemCursor.value().getParent();
                if (2 == la.getType()) {
                    relayoutLine((ChildNode2) la, this.itemCursor.value());
                    break;
                }
            }
            runType = newChars.first().getRunType();
            float currAccumMargin = mergeNewCharsAfter(prevFt, this.itemCursor);
            switch (runType) {
                case 4:
                case 5: {
                    while (!this.itemCursor.isEnd()) {
                        pendingWords.addLast(this.itemCursor.remove());
                    }
                    break;
                }
                default: {
                    shiftNodes(this.itemCursor, currAccumMargin);
                    break;
                }
            }
        } while (false);

        layoutRun(this.run);
        if (!pendingWords.isEmpty()) {
            CircularList.Cursor2<ChildNode> it2 = line.getChildren().iterator();
            it2.moveTo(this.run);
            it2.next();
            while (!pendingWords.isEmpty()) {
                if (!it2.isEnd()) {
                    ChildNode futureNode = it2.value();
                    if (1 == futureNode.getType()) {
                        BlockNode newLine = (BlockNode) futureNode;
                        if (!newLine.isFlagZero()) {
                            placeRun(newLine);
                        } else {
                            addContinuationRun(it2);
                        }
                    } else {
                        addContinuationRun(it2);
                    }
                } else {
                    addContinuationRun(it2);
                }
                it2.next();
            }
            if (!it2.isEnd()) {        // move the remaining nodes below the last placed one
                it2.previous();
                ChildNode beforeNode = it2.next();
                float currBottom = beforeNode.getBottom();
                while (!it2.isEnd()) {
                    ChildNode afterNode = it2.next();
                    afterNode.offsetTo(afterNode.getLeft(), currBottom);
                    currBottom = afterNode.getBottom();
                }
            }
        }

        return tryExtendLine(line);
    }
}
