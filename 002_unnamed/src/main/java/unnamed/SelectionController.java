package unnamed;

import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;
import java.util.Vector;

public final class SelectionController {
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
    CommentInserter commentHelper;
    DocumentCursor activeRange;
    DocumentCursor savedRange;
    RangeQuery viewHelper;
    ShapeEditor2 listHelper;
    ShapeEditor formFields;
    TextEditor textEditor;
    PictureInserter pictureHelper;
    ShapeInserter2 tableHelper;
    PageBreakInserter pageBreaker;
    SelectionMode selectionMode;
    SelectionMode lastSelectionMode;
    TableEditor searchHelper;

    public SelectionController(TextEditor editor) {
        int index = 0;
        int count;
        DocumentView subDocument = editor.getDocument().getMainStory();
        while (true) {
            count = index;
            Item cellAt = TableUtils.getCellAt(subDocument, index);
            if (cellAt == null || cellAt.isHidden()) {
                break;
            }
            index++;
        }
        this.selectionMode = SelectionMode.NORMAL;
        this.pictureHelper = null;
        this.tableHelper = null;
        this.lastSelectionMode = SelectionMode.NORMAL;
        this.listHelper = null;
        this.viewHelper = null;
        this.activeRange = subDocument.getRange(count, count);
        this.savedRange = this.activeRange;
        this.searchHelper = subDocument.getRangeView(count, count);
        this.formFields = new ShapeEditor(subDocument, this.activeRange);
        this.commentHelper = new CommentInserter();
        this.textEditor = editor;

    }

    private void refreshRange(int doc_type, int cp_begin, int cp_end) {
        this.textEditor.getLayoutEngine().sendUpdateMessage(doc_type, cp_begin, cp_end);

    }

    private void applyRange(DocumentCursor range, int mode, int position, boolean animate, boolean notify) {
        int doc_type = range.getRange().getType();
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        int offset = position - 1;
        if (this.activeRange.getStart() != mode) {
            if (this.activeRange.getEnd() == position || mode == position) {
                offset = mode;
            }
        }
        int i = Math.max(mode, offset);
        this.activeRange.setRange(mode, position);
        if (notify) {
            notifyRangeChanges(doc_type, start, end, this.activeRange.getRange().getType(), this.activeRange.getStart(), this.activeRange.getEnd());
        }
        if (animate && i >= 0) {
            this.textEditor.scrollToCpVisible(this.activeRange.getRange(), i, false, false);
        }
        onChanged();

    }

    private void setSelection(SelectionMode mode, DocumentView story, int cp_begin, int cp_end, boolean animate, boolean notify) {
        boolean sameStory = story == this.activeRange.getRange();
        DocumentCursor oldRange = this.activeRange;
        switchStory(story);
        this.selectionMode = mode;
        int min = Math.min(cp_begin, cp_end);
        int max = Math.max(cp_begin, cp_end);
        int contentLength = getContentLength();
        if (contentLength <= 0) {
            contentLength = 1;
        }
        if (min == max && min >= contentLength) {
            min = contentLength - 1;
            max = min;
        } else {
            if (min >= contentLength) {
                min = contentLength - 1;
            }
            if (max > contentLength) {
                max = contentLength;
            }
        }
        if (!sameStory || min != this.activeRange.getStart() || max != this.activeRange.getEnd()) {
            if (min == 0 && max == this.activeRange.getRange().getLength()) {
                applyRange(oldRange, min, max, animate, notify);
                return;
            }
            if (min == max) {
                FieldLayer.FieldRange fieldAt = this.activeRange.getRange().getCommentModel().findFieldAt(min);
                if (fieldAt != null && fieldAt.begin.fieldType == FieldType.FieldShape.getCode()) {
                    min = fieldAt.begin.getOffset();
                    max = min;
                }
                if (this.textEditor.getInputHandler().isComposingActive()) {
                    this.textEditor.getInputHandler().clearComposingState();
                }
            } else if (min < max) {
                Span denormalize = this.activeRange.getRange().getCommentModel().computeRange(min, max);
                if (denormalize == null) {
                    denormalize = new Span(min, max);
                }
                Span findCellSpanLegacy = RangeUtil.findCellSpanLegacy(this.activeRange.getRange(), denormalize.start, denormalize.end);
                if (findCellSpanLegacy != null) {
                    denormalize.copyFrom(findCellSpanLegacy);
                }
                min = denormalize.start;
                max = denormalize.end;
            }
            applyRange(oldRange, min, max, animate, notify);
        }
    }

    private RangeQuery getViewHelper() {
        if (this.viewHelper == null) {
            this.viewHelper = new RangeQuery(this);
        }
        return this.viewHelper;
    }

    private void refreshView() {
        this.textEditor.getLayoutEngine().requestRefresh();
    }

    private void switchStory(DocumentView story) {
        if (this.activeRange.getRange() != story) {
            if (story.getType() == 0) {
                this.activeRange = this.savedRange;
            } else {
                if (this.activeRange.getRange().getType() == 0) {
                    this.savedRange = this.activeRange;
                    this.lastSelectionMode = this.selectionMode;
                }
                this.activeRange = story.getRange(0, 0);
            }
            if (this.searchHelper != null) {
                this.searchHelper.setRange(this.activeRange.getRange());
            }
            if (this.formFields != null) {
                this.formFields.setRange(this.activeRange.getRange());
            }
        }
    }

    public final void updateRange(int doc_type, int cp_begin, int cp_end) {
        refreshRange(doc_type, cp_begin, cp_end);
    }

    /**
     * Inserts a rows by cols table of the given style at the active range through the table
     * editor.
     */
    public final void insertTable(int rows, int cols, int styleId) {
        this.searchHelper.setRange(this.activeRange.getRange2());
        this.searchHelper.insertTable(rows, cols, styleId);
    }

    /** True when the active range lies in a table block of its story. */
    public final boolean isInTable() {
        return this.activeRange.getRange().getFieldSet().findParent(getStart(), getEnd()) != null;
    }

    public final void moveInTable(int type, int row, int column) {
        this.searchHelper.setRange(this.activeRange.getRange2());
        this.searchHelper.moveTo(type, row, column);
        setRangeWithMode(this.activeRange.getRange(), this.searchHelper.getStart(), this.searchHelper.getStart(), SelectionMode.NORMAL);
    }

    private void notifyRangeChanges(int fromType, int fromStart, int fromEnd, int toType, int toStart, int toEnd) {
        if (fromType == toType) {
            refreshRange(fromType, fromStart, fromEnd);
            refreshRange(toType, toStart, toEnd);
            return;
        }
        refreshView();
    }

    public final void selectRange(DocumentView story, int cp_begin, int cp_end) {
        selectRangeNotify(story, cp_begin, cp_end, true);
    }

    public final void selectRangeNotify(DocumentView story, int cp_begin, int cp_end, boolean animate) {
        setSelection(SelectionMode.NORMAL, story, cp_begin, cp_end, animate, true);
    }

    public final void selectRangeWithFlags(DocumentView story, int cp_begin, int cp_end, boolean animate, boolean notify) {
        setSelection(SelectionMode.NORMAL, story, cp_begin, cp_end, animate, notify);
    }

    public final void restoreState(SelectionState3 state) {
        if (state != null) {
            ShapeEditor overlay = this.formFields;
            boolean isClip = overlay.getEditType() == ShapeTransformType.type_clip;
            ClipShape selectedShape;
            Item targetItem = isClip && (selectedShape = overlay.getSelectedShape()) != null ? selectedShape.getShape() : null;
            overlay.clear();
            boolean restored = false;
            if (state.formFields != null) {
                int count = state.formFields.size();
                for (int i = 0; count > i; i++) {
                    ClipShape shape = state.formFields.elementAt(i);
                    overlay.addShape(shape);
                    restored = restored || (targetItem != null && isClip && shape.getShape() == targetItem);
                }
            }
            if (isClip && !restored) {
                overlay.getOverlay().clearClip();
            }
            DocumentView story = this.activeRange.getModel().getStory(state.docType);
            if (SelectionMode.isTableLike(state.selectionMode)) {
                setRangeWithMode(story, state.range.start, state.range.end, state.selectionMode);
            } else if (SelectionMode.isShapeLike(state.selectionMode)) {
                setSelectionDefault(state.selectionMode, story, state.range.start, state.range.end);
            } else {
                setSelection(state.selectionMode, story, state.range.start, state.range.end, true, true);
            }
        }
    }

    public final void setRangeWithMode(DocumentView story, int cp_begin, int cp_end, SelectionMode mode) {
        int doc_type = this.activeRange.getRange().getType();
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        switchStory(story);
        this.selectionMode = mode;
        this.activeRange.setRange(cp_begin, cp_end);
        refreshView();
        this.textEditor.refreshSurface();
        onChanged();
    }

    public final void setSelectionDefault(SelectionMode mode, DocumentView story, int cp_begin, int cp_end) {
        setSelectionNotify(mode, story, cp_begin, cp_end, true);
    }

    public final void setSelectionNotify(SelectionMode mode, DocumentView story, int cp_begin, int cp_end, boolean update) {
        int doc_type = this.activeRange.getRange().getType();
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        switchStory(story);
        this.selectionMode = mode;
        this.activeRange.setRange(cp_begin, cp_end);
        if (update) {
            refreshView();
        }
        onChanged();
    }

    public final int applyFormat(TextUnit textUnit, int count) {
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        int offset = this.activeRange.moveByUnit(textUnit, count);
        this.textEditor.scrollToPosition(this.activeRange.getRange(), this.activeRange.getStart());
        int type = this.activeRange.getRange().getType();
        notifyRangeChanges(type, start, end, type, this.activeRange.getStart(), this.activeRange.getEnd());
        return offset;

    }

    public final void applyAttribute(PropertySet2 map, int type) {
        this.activeRange.applyFormat(map, type);

    }

    public final void typeSequence(CharSequence sequence, boolean notify) {
        if (!notify) {
            typeText(sequence.toString());
            return;
        }
        int position = this.activeRange.getStart();
        this.activeRange.typeText(sequence.toString());
        setSelection(SelectionMode.NORMAL, this.activeRange.getRange(), position, position + sequence.length(), false, false);
        this.textEditor.setScrollCpLater();

    }

    public interface ChangeListener {
        void onSelectionChanged();
    }

    public final void addChangeListener(ChangeListener changeListener) {
        if (changeListener != null) {
            this.listeners.add(changeListener);
        }

    }

    public final void removeChangeListener(ChangeListener changeListener) {
        this.listeners.remove(changeListener);

    }

    public final SelectionMode getSelectionMode() {
        return this.selectionMode;
    }

    public final ShapeEditor getFormFields() {
        return this.formFields;
    }

    public final ShapeEditor2 getListHelper() {
        if (this.listHelper == null) {
            this.listHelper = new ShapeEditor2(this, this.formFields);
        }
        return this.listHelper;
    }

    public final SelectionMode getLastSelectionMode() {
        return this.lastSelectionMode;
    }

    public final DocumentCursor getSavedRange() {
        return this.savedRange;
    }

    public final int getDocType() {
        return this.activeRange.getRange().getType();
    }

    public final boolean isSpecialType() {
        return getDocType() == 2;
    }

    public final String getStyleName() {
        int style = this.activeRange.getStyle();
        Style2 styleDefinition = this.activeRange.getRange().getCharModel().getStyleByIdOrDefault(style);
        return styleDefinition != null ? styleDefinition.getDisplayName() : "";
    }

    public final ParagraphFormatter getParagraphFormat() {
        return this.activeRange.getParaStyles();
    }

    public final FontFormatter getCharacterFormat() {
        return this.activeRange.getCharStyles();
    }

    public final HyperlinkList getFieldContainer() {
        return this.activeRange.getHyperlinks();
    }

    public final void resetFormat() {
        this.activeRange.setReadingOrderLtr();
        refreshView();
    }

    public final void toggleFormat() {
        this.activeRange.setReadingOrderRtl();
        refreshView();
    }

    public final int getEnd() {
        return this.activeRange.getEnd();
    }

    public final DocumentView getDocument() {
        return this.activeRange.getRange();
    }

    public final DocumentView getContent() {
        return this.activeRange.getRange();
    }

    public final int getContentLength() {
        return this.activeRange.getRange().getLength();
    }

    public final PictureInserter getPictureHelper() {
        if (this.pictureHelper == null) {
            this.pictureHelper = new PictureInserter();
        }
        return this.pictureHelper;
    }

    public final ShapeInserter2 getTableHelper() {
        if (this.tableHelper == null) {
            this.tableHelper = new ShapeInserter2(this.formFields);
        }
        return this.tableHelper;
    }

    public final TablesBase getShapeHelper() {
        return getViewHelper().buildFirstRun();
    }

    public final RowsBase getCellHelper() {
        return getViewHelper().buildWordRuns();
    }

    public final TableColumns getRowHelper() {
        return getViewHelper().buildSentenceRuns();
    }

    public final TableCells getNoteHelper() {
        return getViewHelper().buildParagraphRuns();
    }

    public final void removeHyperlink() {
        HyperlinkList hyperlinks = this.activeRange.getHyperlinks();
        if (1 == hyperlinks.count()) {
            HyperlinkField hyperlink = hyperlinks.getHyperlink(0);
            if (hyperlink.isValid()) {
                DocumentCursor resultRange = hyperlink.getResultRange();
                int resultLength = resultRange.getEnd() - resultRange.getStart() + 0;
                DocumentCursor beginMarkerRange = hyperlink.getBeginMarkerRange();
                int length = resultLength + (beginMarkerRange.getEnd() - beginMarkerRange.getStart());
                DocumentCursor separatorRange = hyperlink.getSeparatorRange();
                int removedLength = length + (separatorRange.getEnd() - separatorRange.getStart());
                this.activeRange.getModel().start();
                hyperlink.delete();
                if (this.activeRange.getStart() <= beginMarkerRange.getStart()) {
                    if (this.activeRange.getStart() == this.activeRange.getEnd()) {
                        this.activeRange.setRange(this.activeRange.getStart(), this.activeRange.getEnd());
                    } else {
                        this.activeRange.setRange(this.activeRange.getStart(), this.activeRange.getEnd() - removedLength);
                    }
                } else {
                    this.activeRange.setRange(this.activeRange.getStart() - removedLength, this.activeRange.getEnd() - removedLength);
                }
                onChanged();
                this.activeRange.getModel().commitAction("cancelHyperlink");
            }
        }
    }

    public final SelectionState3 saveState() {
        SelectionState3 selectionState = new SelectionState3();
        int docType = getDocType();
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        selectionState.docType = docType;
        selectionState.range = new Span(start, end);
        selectionState.selectionMode = this.selectionMode;
        ShapeEditor overlay = this.formFields;
        int i = 0;
        int count = overlay.getShapeCount();
        while (count > i) {
            ClipShape anchoredShape = overlay.getShape(i);
            if (anchoredShape != null) {
                if (selectionState.formFields == null) {
                    selectionState.formFields = new Vector<ClipShape>();
                }
                selectionState.formFields.add(anchoredShape);
            }
            i++;
        }
        return selectionState;
    }

    public final void onChanged() {
        int count = this.listeners.size();
        for (int i = 0; count > i; i++) {
            this.listeners.get(i).onSelectionChanged();
        }
    }

    public final boolean insertPageBreak() {
        if (this.pageBreaker == null) {
            this.pageBreaker = new PageBreakInserter();
        }
        this.activeRange.getModel().start();
        boolean insertPageBreak = this.pageBreaker.insertPageBreak(this.selectionMode, this.activeRange, this.formFields);
        if (insertPageBreak) {
            this.selectionMode = SelectionMode.NORMAL;
        }
        this.activeRange.getModel().commitAction("addPageBreak");
        if (insertPageBreak) {
            onChanged();
        }
        return insertPageBreak;

    }

    public final Comment addComment(String initials, String text) {
        Comment insertComment = this.commentHelper.insertComment(this.selectionMode, this.activeRange, text, initials);
        if (insertComment != null) {
            onChanged();
        }
        return insertComment;

    }

    public final TextEditor getTextEditor() {
        return this.textEditor;
    }

    public final DocumentView getActiveDocument() {
        return this.activeRange.getRange();
    }

    public final void refreshFields() {
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        this.activeRange.expandToWord();
        int type = this.activeRange.getRange().getType();
        notifyRangeChanges(type, start, end, type, this.activeRange.getStart(), this.activeRange.getEnd());
        onChanged();
    }

    public final DocumentCursor getRangeCopy() {
        return this.activeRange.getRange().getRange(this.activeRange.getStart(), this.activeRange.getEnd());
    }

    public final int getStart() {
        return this.activeRange.getStart();
    }

    public final int removeFormat(TextUnit textUnit, int by) {
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        int remove = this.activeRange.moveEndByUnit(textUnit, by);
        int type = this.activeRange.getRange().getType();
        notifyRangeChanges(type, start, end, type, this.activeRange.getStart(), this.activeRange.getEnd());
        return remove;

    }

    public final int getStyle() {
        return this.activeRange.getStyle();
    }

    public final String getText() {
        return this.activeRange.getText();
    }

    public final void scrollToPosition(int doc_type, int cp) {
        WriterDocument documentLock = this.activeRange.getRange().getDocumentLock();
        this.textEditor.scrollToPosition(documentLock.getStory(doc_type), cp);

    }

    public final boolean deleteComment(int start, int end) {
        this.activeRange.getModel().start();
        if (SelectionMode.isTableLike(this.selectionMode)) {
            selectRange(this.activeRange.getRange(), start, start);
        }
        CommentInserter commentInserter = this.commentHelper;
        DocumentCursor documentCursor = this.activeRange;
        DocumentView documentView = documentCursor.getRange();
        Comment comment = CommentInserter.createComment(documentCursor.getModel(), start, end);
        boolean hasComment;
        if (comment == null) {
            hasComment = false;
        } else {
            int startPos = comment.getStartPos();
            DocumentCursor documentRange = documentView.getRange(startPos, startPos + 1);
            DocumentCursor.disableHooks();
            documentRange.deleteSelection();
            DocumentCursor.enableHooks();
            if (documentCursor.getRange().getType() == 0) {
                if (documentCursor.getStart() > startPos) {
                    documentCursor.setRange(documentCursor.getStart() - 1, documentCursor.getEnd());
                }
                if (documentCursor.getEnd() >= startPos) {
                    documentCursor.setRange(documentCursor.getStart(), documentCursor.getEnd() - 1);
                    if (documentCursor.getEnd() < documentCursor.getStart()) {
                        documentCursor.setRange(documentCursor.getStart(), documentCursor.getStart());
                    }
                }
            }
            ChangeDispatcher notifier = documentView.getChangeDispatcher();
            notifier.onChange(new DocumentChange(documentView, new Span(comment.getStartPos(), comment.getStartPos() + 1), 3));
            hasComment = true;
        }
        this.activeRange.getModel().commitAction("deleteComment");
        if (hasComment) {
            onChanged();
        }
        return hasComment;

    }

    public final Comment getCommentAt(int start, int end) {
        CommentInserter commentInserter = this.commentHelper;
        return CommentInserter.createComment(this.activeRange.getModel(), start, end);

    }

    public final int replaceFormat(TextUnit textUnit, int times) {
        int start = this.activeRange.getStart();
        int end = this.activeRange.getEnd();
        int i = this.activeRange.moveByUnit(textUnit, times);
        selectRangeNotify(this.activeRange.getRange(), this.activeRange.getStart(), this.activeRange.getStart(), true);
        refreshRange(this.activeRange.getRange().getType(), start, end);
        return i;
    }

    public final void editComment(int start, int end, String text) {
        DocumentCursor range = new DocumentCursor(this.activeRange.getRange(), start, end);
        CommentInserter commentInserter = this.commentHelper;
        CommentList2 annotations = range.getAnnotations();
        Comment comment = annotations.findComment(end);
        boolean ret;
        if (comment == null) {
            ret = false;
        } else {
            DocumentView document = range.getRange();
            document.getDocumentLock().start();
            DocumentCursor range2 = comment.getRange();
            int length = range2.getEnd() - range2.getStart();
            range2.setRange(range2.getStart(), range2.getStart());
            range2.appendText(text);
            range2.setRange(range2.getEnd(), length + range2.getEnd());
            range2.deleteSelection();
            document.getDocumentLock().commitAction("editComment");
            ret = true;
        }
        if (ret) {
            onChanged();
        }

    }

    public final void clearCache() {
        this.activeRange.clearPendingAttrs();
    }

    public final void copy() {
        if (this.activeRange.hasSelection()) {
            this.activeRange.copy();

        }
    }

    public final void cut() {
        if (this.activeRange.hasSelection()) {
            this.activeRange.cut();
            onChanged();
            this.textEditor.setScrollCpLater();
        }
    }

    public final void dispose() {
        if (this.activeRange != null) {
            this.activeRange.dispose();
            this.activeRange = null;
        }
        if (this.listHelper != null) {
            this.listHelper = null;
        }
        if (this.formFields != null) {
            this.formFields = null;
        }
        if (this.viewHelper != null) {
            this.viewHelper = null;
        }
        this.textEditor = null;
    }

    public final boolean hasSelection() {
        return this.activeRange.hasSelection();
    }

    public final int deleteBackward(boolean backspace) {
        int start;
        this.activeRange.getModel().lock();
        if (!backspace || this.activeRange.getStart() != this.activeRange.getEnd() || this.activeRange.getStart() == 0) {
            start = this.activeRange.deleteChars(backspace);
        } else {
            FieldLayer.FieldRange findFieldAt = this.activeRange.getRange().getCommentModel().findFieldAt(this.activeRange.getStart() - 1);
            if (findFieldAt == null || (this.activeRange.getStart() != findFieldAt.getEnd() && this.activeRange.getStart() != findFieldAt.getSeparatorOffset() + 1 && this.activeRange.getStart() != findFieldAt.begin.getOffset() + 1 && (this.activeRange.getStart() <= findFieldAt.begin.getOffset() || this.activeRange.getStart() > findFieldAt.getSeparatorOffset()))) {
                char[] chars = {0};
                this.activeRange.getRange().readChars(this.activeRange.getStart() - 1, this.activeRange.getStart(), chars, 0);
                if (chars[0] == 5) {
                    int bookmarkCp = this.activeRange.getStart() - 1;
                    HyperlinkLayer bookmarkModel = this.activeRange.getRange().getBookmarkModel();
                    if (bookmarkModel != null) {
                        HyperlinkLayer.HyperlinkNode findHyperlinkAt = bookmarkModel.findHyperlinkAt(bookmarkCp);
                        if (findHyperlinkAt != bookmarkModel.getHead()) {
                            StyleLayer.StyleNode style = findHyperlinkAt.getStyle();
                            ParagraphLayer.ParagraphNode paragraph = findHyperlinkAt.getParagraph();
                            if (!(style == null || paragraph == null)) {
                                selectRange(this.activeRange.getRange(), style.getOffset(), paragraph.getOffset() + 1);
                                this.activeRange.getModel().releaseLock();
                                return 0;
                            }
                        }
                    }
                    this.activeRange.getModel().releaseLock();
                    return 0;
                }
                ParagraphCollection.ParagraphCursor paragraphAt = this.activeRange.getRange().getLineModel().paragraphAt(this.activeRange.getStart());
                if (paragraphAt.position() != this.activeRange.getStart()) {
                    start = this.activeRange.deleteChars(backspace);
                } else {
                    ParagraphCollection.ParagraphCursor previousParagraph = paragraphAt.previousParagraph();
                    previousParagraph.isEnd();
                    if (!previousParagraph.getAttrs().getBoolean(183, false)) {
                        if (paragraphAt.getAttrs().getBoolean(183, false)) {
                            this.activeRange.clearDirectFormat();
                            this.activeRange.getModel().releaseLock();
                            return 0;
                        }
                        start = this.activeRange.deleteChars(backspace);
                    } else {
                        boolean atCellBoundary = (previousParagraph.getAttrs().getBoolean(186, false) && previousParagraph.getAttrs().getBoolean(185, false)) || '\u0007' == this.activeRange.getRange().charAt(paragraphAt.position() - 1);
                        if (atCellBoundary) {
                            this.activeRange.clearDirectFormat();
                            this.activeRange.getModel().releaseLock();
                            return 0;
                        }
                        start = this.activeRange.deleteChars(backspace);
                    }
                }
            } else {
                selectRange(this.activeRange.getRange(), findFieldAt.begin.getOffset(), findFieldAt.end.getOffset() + 1);
                this.activeRange.getModel().releaseLock();
                return 0;
            }
        }
        if (start > 0) {
            // the caret follows the previous character unless a space sits at the deletion point
            int cp = this.activeRange.getStart() - 1;
            if (cp >= 0) {
                if (!CharUtils.isSpaceChar(this.activeRange.getRange().charAt(cp))) {
                    DocumentView document = this.activeRange.getRange();
                    cp++;
                    if (!CharUtils.isSpaceChar(document.charAt(cp))) {
                        this.textEditor.setCaretFollowPrevCp(true);
                    } else {
                        this.textEditor.setCaretFollowPrevCp(false);
                    }
                } else {
                    this.textEditor.setCaretFollowPrevCp(false);
                }
            } else {
                this.textEditor.setCaretFollowPrevCp(true);
            }
        }
        onChanged();
        this.textEditor.setScrollCpLater();
        this.activeRange.getModel().releaseLock();
        return start;
    }

    public final void insertParagraph() {
        this.activeRange.insertParagraph();
        this.textEditor.setCaretFollowPrevCp(false);
        onChanged();
        this.textEditor.setScrollCpLater();

    }

    public final void insertString(String text) {
        this.activeRange.appendText(text);
        this.textEditor.setCaretFollowPrevCp(true);
        onChanged();

    }

    public final void insertStringRaw(String text) {
        this.activeRange.replaceWith(text);

    }

    public final void notifyDataSetChanged() {
        onChanged();
        this.textEditor.setScrollCpLater();

    }

    public final void paste() {
        this.activeRange.paste();
        onChanged();
        this.textEditor.setScrollCpLater();

    }

    public final void setStyle(int styleIndex) {
        this.activeRange.setStyle(styleIndex);
        onChanged();
    }

    public final void typeText(String text) {
        this.activeRange.typeText(text);
        this.textEditor.setCaretFollowPrevCp(true);
        onChanged();
        this.textEditor.setScrollCpLater();

    }

}
