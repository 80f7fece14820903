/*
 * Performs edits on a document's text, its character runs and its paragraphs, which the
 * two-argument constructor takes from a DocumentView whose lock is expected to be held. Each edit
 * marks the document modified, changes the text buffer and then brings the run list into line.
 * insertString and insertSpecialChar insert characters and push attributes over the new range
 * through applyAttributeMapping. That method splits runs at the range edges, rewrites them and
 * merges them with equal neighbours, while fixParagraphEnd keeps a run boundary on a paragraph's
 * last character. Static helpers split attribute sets by the keep and drop key lists of
 * AttributeKeys, and clearMarkerFlag takes the marker flag off a single character.
 */
package unnamed;

import java.util.HashSet;

import unnamed.ParagraphCollection.ParagraphCursor;
import unnamed.RunCollection.RunCursor;

/**
 * This class is used to perform common edit operations on the model.
 */
public final class AttributeEditor {

    ConcatenatedText textView;
    DocumentView context = null;
    TextModel textBuffer;
    RunManager runs;
    ParagraphList2 paragraphs;
    int pendingFlags = 0;

    /**
     * Leaves every model reference null, so methods that use context or the models fail on an
     * instance built this way.
     */
    public AttributeEditor() {
    }

    /**
     * Calls assertLocked on the document lock before anything else, so the caller is expected to
     * hold it; the text, run and paragraph models are fetched once here and reused by every edit.
     */
    public AttributeEditor(DocumentView context, ConcatenatedText textView) {
        context.getDocumentLock().assertLocked();
        this.context = context;
        this.textView = textView;
        textBuffer = context.getHeaderModel();
        runs = context.getColumnModel();
        paragraphs = context.getLineModel();
    }

    /**
     * Removes marker flag 28 from exactly the one character at position by giving it a run of its
     * own. For a flagged run starting at 5 and position 7, a run is inserted at 8 with the flagged
     * attributes, then a run at 7 with the flag removed, leaving 5..6 and 8 onward flagged. When a
     * run already starts at position, its attributes are replaced in place instead; a character
     * whose run lacks the flag is left alone.
     */
    public static void clearMarkerFlag(RunCollection runs, int position) {
        RunCursor markerFind = runs.runAt(position);

        // Attribute 28 is the marker flag
        PropertySet2 attrs = markerFind.getAttrs();
        if (attrs.getBoolean(28, false)) {
            PropertyBuilder markerProps = new PropertyBuilder(markerFind.getAttrs());
            markerProps.remove(28);

            // The boundary after position is made first, with the still-flagged attributes, so the
            // unflagged run inserted next covers only one character.
            RunCursor followingFind = runs.runAt(position + 1);
            if (followingFind.position() != position + 1) {
                runs.insertRun(position + 1, followingFind.getAttrs());
            }

            if (markerFind.position() != position) {
                runs.insertRun(position, markerProps.build());
            } else {
                markerFind.setAttrs(markerProps.build());
            }
        } // else already no flag
    }

    public final void insertText(char ch, int offset, PropertySet2 attrs) {
        insertString("" + ch, offset, attrs);
    }

    /**
     * Inserts ch with attrs plus the marker flag forced on, keeps a run boundary on the
     * paragraph's last character, adds item to the base layout and, when the paragraph model
     * exists, records a cell marker at offset with the item's alignment.
     */
    public final void insertSpecialChar(int offset, char ch, Item item, PropertySet2 attrs) {
        markModified();
        textBuffer.insertChar(offset, ch);
        PropertySet2 markerProps = PropertySet2.overlay(attrs, new PropertySet2(28, true));
        applyAttributes(offset, offset + 1, markerProps, 1);
        fixParagraphEnd(offset + 1);
        context.getBaseLayout().addItem(item);
        CellMarkerList markers = context.getParagraphModel();
        if (context.getType() != 0) {
            context.getType();
        }
        if (markers != null) {
            markers.addCellMarker(offset, item.getAlignment());
        }
    }

    /**
     * Inserts ch at offset through insertChar (no character is removed here), clears its marker
     * flag, gives it run boundaries at offset and offset + 1 using the attributes of the run found
     * at offset, and inserts a paragraph carrying attrs at offset + 1.
     */
    public final void overwriteChar(int offset, char ch, PropertySet2 attrs) {
        markModified();
        textBuffer.insertChar(offset, ch);

        RunManager runs_ = runs;
        clearMarkerFlag(runs_, offset);

        // Insert runs
        RunCursor find1 = runs_.runAt2(offset);
        if (find1.position() != offset) {
            runs_.insertRun(offset, find1.getAttrs());
        }

        if (runs_.runAt2(offset + 1).position() != offset + 1) {
            runs_.insertRun(offset + 1, find1.getAttrs());
        }

        paragraphs.insertParagraph(offset + 1, attrs);
    }

    private void markModified() {
        context.getDocumentLock().setModified(true);
    }

    /**
     * Uses a DeltaMapping, so keep-listed keys of each run survive the merge; mode is passed
     * unchanged to PropertySet2.merge.
     */
    public final void applyAttributes(int offset, int end, PropertySet2 attrs, int mode) {
        markModified();
        applyAttributeMapping(offset, end, new DeltaMapping(attrs, mode));
    }

    /**
     * Computes the new attribute set for one run; applyAttributeMapping treats a result with the
     * same values as the run's current attributes as no change.
     */
    public interface AttributeMapping {
        PropertySet2 map(Run find);
    }

    /**
     * The result is simply PropertySet2.merge of the run's attributes with attrs in the given
     * mode; insertString uses it with mode 1.
     */
    static final class ConstantMapping implements AttributeMapping {
        public ConstantMapping(PropertySet2 attrs, int mode) {
            this.attrs = attrs;
            this.mode = mode;
        }

        @Override
        public final PropertySet2 map(Run find) {
            return PropertySet2.merge(find.getAttrs(), attrs, mode);
        }

        PropertySet2 attrs;
        int mode;
    }

    static final class DeltaMapping implements AttributeMapping {
        public DeltaMapping(PropertySet2 attrs, int mode) {
            this.attrs = attrs;
            this.mode = mode;
        }

        @Override
        public final PropertySet2 map(Run find) {
            PropertySet2 result = null;

            // Starts from only the keep-listed keys of the run's current attributes and lays the
            // merged set over them, so a keep-listed key the merge leaves out is restored from the
            // run. filterKeep returns null only when the run has no attribute set, and then the
            // plain merge is used.
            PropertyBuilder filtered = filterKeep(find.getAttrs());
            if (filtered == null) {
                result = PropertySet2.merge(find.getAttrs(), attrs, mode);
            } else {
                filtered.putAll(PropertySet2.merge(find.getAttrs(), attrs, mode));
                result = filtered.build();
            }

            return result;
        }

        PropertySet2 attrs;
        int mode;
    }

    /**
     * Runs are walked from the one holding offset; a run whose mapped attributes differ is split
     * at offset and at end where it reaches past them, updated, and merged with an equal previous
     * or next run where allowed. Example: one run over [0,10) with attributes A and a range [3,6)
     * yields [0,3) A, [3,6) mapped and [6,10) A; the split at 3 rules out a left merge and the
     * split at 6 ends the loop.
     */
    public final void applyAttributeMapping(int offset, int end, AttributeMapping mapping) {
        // Ignore apply to empty range
        if (offset >= end) {
            return;
        }

        // Marked only after the empty-range check, so a call that changes nothing leaves the
        // modified flag alone.
        markModified();
        RunManager runs_ = runs;

        Run find1 = runs_.runAt2(offset);

        for (; !find1.isEnd(); find1 = find1.next3()) {

            // The range is taken before any split, so the checks below see the run's original
            // bounds: a run split at its start never merges left, and a run split at its end stops
            // the loop without a right merge.
            Span range = runs_.rangeOf(find1);
            PropertySet2 mapped = mapping.map(find1);

            // An unchanged run is neither split nor rewritten, though the loop still checks
            // whether it reaches end.
            if (PropertySet2.sameValues(mapped, find1.getAttrs())) {

            } else {

                // Needs split at start
                if (range.start < offset) {
                    // Use the find on the right side
                    find1 = runs_.insertRun2(offset, find1.getAttrs());
                }

                // Needs split at end
                if (range.end > end) {
                    runs_.insertRun2(end, find1.getAttrs()); // use the left side
                }

                runs_.applyAttributes(find1, mapped);

                // Merge left (our left or the previous find's right side)
                if (offset <= range.start && offset != 0) {
                    Run previousFind = find1.previous();
                    previousFind.isEnd();
                    // The previous run is merged only when it lacks the marker flag, already holds
                    // the same values, has text directly before this run in the text store, and
                    // neither run starts on its paragraph's last character; the walk then
                    // continues from the previous run so the right-merge check below uses the
                    // combined run.
                    if (!isFlagged(previousFind)
                            && PropertySet2.sameValues(previousFind.getAttrs(), mapped)
                            && isMergeableWithPrevious(find1)
                            && canMerge(previousFind, find1))
                    {
                        runs_.addCursor(find1);
                        find1 = previousFind;
                    }
                }
            }

            // The run reaching or passing end is the last one visited; a right merge is tried only
            // when it ends exactly at end, so the next run starts right after the range.
            if (end <= range.end) {
                // Merge right if possible
                if (end == range.end) {
                    Run nextFind = find1.next3();
                    if (!nextFind.isEnd() && !isFlagged(nextFind)
                            && PropertySet2.sameValues(nextFind.getAttrs(), mapped)
                            && isMergeableWithPrevious(nextFind)
                            && canMerge(find1, nextFind))
                    {
                        runs_.addCursor(nextFind);
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs never merge when either one starts on a paragraph's final character, the boundary that
     * fixParagraphEnd keeps.
     */
    private boolean canMerge(Run left, Run right) {
        return !(isLastInParagraph(left) || isLastInParagraph(right));
    }

    /**
     * True when the characters at pos - 1 and pos have consecutive text-store offsets
     * (toStoreOffset, reached through paragraphStart), e.g. 40 and 41; runs whose text is not
     * contiguous in the store are not merged.
     */
    private boolean isMergeableWithPrevious(Run find) {
        int pos = find.position();
        int start = paragraphStart(pos);
        int previousParagraphStart = paragraphStart(pos - 1);

        return previousParagraphStart + 1 == start;
    }

    /**
     * True when the run starts at the last character of its paragraph, e.g. position 9 in a
     * paragraph whose range ends at 10.
     */
    private boolean isLastInParagraph(Run find) {
        int pos = find.position();
        return (pos + 1 == paragraphs.rangeEnd(paragraphs.paragraphAt(pos)));
    }

    private static boolean isFlagged(Run find) {
        return find.getAttrs().getBoolean(28, false);
    }

    /**
     * Each paragraph from the one holding offset through those starting before end gets attrs
     * merged in with mode, and the ParagraphFormatter-supported subset of its old attributes is
     * then merged with that result in mode 2. The do-while always updates the paragraph at offset,
     * even when end <= offset.
     */
    public final void applyAttributesToParagraphs(int offset, int end, PropertySet2 attrs, int mode) {
        markModified();
        ParagraphList2 paragraphs_ = paragraphs;
        ParagraphCursor paragraph = paragraphs_.paragraphAt(offset);
        PropertySet2 newAttrs = null;
        do { 
            newAttrs = PropertySet2.merge(ParagraphFormatter.keepSupportedProperties(paragraph.getAttrs()),
                PropertySet2.merge(paragraph.getAttrs(), attrs, mode), 2);
            paragraphs_.applyAttributes(paragraph, newAttrs);
            paragraph = paragraph.nextParagraph();
        } while (!paragraph.isEnd() && paragraph.position() < end);
    }

    /**
     * Only the text buffer is changed here; this method does not adjust runs or paragraphs.
     */
    public final void deleteRange(int start, int end) {
        markModified();
        textBuffer.deleteRange(start, end);
    }

    /**
     * When end is the last character of the paragraph holding it, makes sure a run starts exactly
     * there. Example: paragraph [0,6) and inserted text ending at 5; 5 equals 6 - 1, so if the run
     * at 5 began earlier, a run with its attributes is inserted at 5.
     */
    private void fixParagraphEnd(int end) {
        ParagraphList2 paragraphs_ = paragraphs;
        ParagraphCursor paragraph = paragraphs_.paragraphAt(end);
        int pos = paragraphs_.rangeEnd(paragraph) - 1;
        if (pos == end) {
            Run find1 = runs.runAt2(pos);
            if (find1.position() != end) {
                runs.insertRun2(pos, find1.getAttrs());
            }
        }
    }

    /**
     * Stamps attrs over exactly the inserted characters with a ConstantMapping in mode 1; an empty
     * string changes no runs because applyAttributeMapping returns early, though fixParagraphEnd
     * still runs at offset.
     */
    public final void insertString(String text, int offset, PropertySet2 attrs) {
        markModified();
        textBuffer.insertAt(offset, text, 0, text.length());
        int end = offset + text.length();
        markModified();
        applyAttributeMapping(offset, end, new ConstantMapping(attrs, 1));
        fixParagraphEnd(offset + text.length());
    }

    /**
     * Both sets are built on first use from the AttributeKeys key arrays and then reused by every
     * later call.
     */
    static HashSet<Integer> keysToKeep = null;
    static HashSet<Integer> keysToDrop = null;

    private static HashSet<Integer> getKeepKeys() {
        if (keysToKeep == null) {
            keysToKeep = new HashSet<Integer>();
            for (int key : AttributeKeys.keepKeys) {
                keysToKeep.add(Integer.valueOf(key));
            }
        }
        return keysToKeep;
    }

    /**
     * Returns a builder holding only the keep-listed entries of attrs, or null when attrs is null;
     * an empty builder means no keep-listed key was present.
     */
    public static PropertyBuilder filterKeep(PropertySet2 attrs) {
        PropertyBuilder result = null;
        if (attrs != null) {
            HashSet<Integer> keep = getKeepKeys();
            result = new PropertyBuilder();
            int[] ids = new int[attrs.size()];
            Object[] values = new Object[attrs.size()];
            attrs.fillEntries(ids, values);
            for (int i = 0; i < ids.length; i++) {
                if (keep.contains(ids[i])) {
                    result.put(ids[i], values[i]);
                }
            }
        }
        return result;
    }

    /**
     * Returns attrs without any key from the keep or drop lists, then merges in, with mode 2, the
     * kind of a Bookmark2 stored under key 48 of the original attrs. Null attrs give null.
     */
    public static PropertySet2 filterDrop(PropertySet2 attrs) {
        PropertySet2 result = null;
        if (attrs != null) {
            HashSet<Integer> keep = getKeepKeys();
            if (keysToDrop == null) {
                keysToDrop = new HashSet<Integer>();
                for (int key : AttributeKeys.dropKeys) {
                    keysToDrop.add(Integer.valueOf(key));
                }
            }
            HashSet<Integer> drop = keysToDrop;
            HashSet<Integer> toRemove = new HashSet<Integer>();
            toRemove.addAll(keep);
            toRemove.addAll(drop);
            int[] ids = new int[attrs.size()];
            Object[] values = new Object[attrs.size()];
            attrs.fillEntries(ids, values);
            PropertyBuilder builder = new PropertyBuilder();
            for (int i = 0; i < ids.length; i++) {
                if (!toRemove.contains(ids[i])) {
                    builder.put(ids[i], values[i]);
                }
            }
            result = builder.build();
        }
        Bookmark2 bookmark = attrs != null ? (Bookmark2) attrs.getProperty(48) : null;
        if (bookmark != null) {
            result = PropertySet2.merge(result, bookmark.getKind(), 2);
        }
        return result;
    }

    public final boolean isFieldChar(Run find) {
        boolean result = false;
        PropertySet2 attrs = find.getAttrs();
        if (attrs.getBoolean(28, false)
            && !attrs.getBoolean(29, false)
            && !attrs.getBoolean(30, false)
            && !attrs.getBoolean(31, false)) {
            int pos = find.position();
            char ch = charAt(pos);
            if (ch == '\b' || ch == 1) {
                CellMarkerList markers = context.getParagraphModel();
                if (markers != null) {
                    if (markers.findCellMarker(pos) != null) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * If relativeOffset is given, its first slot receives position's distance from the run start:
     * position 12 in a run starting at 10 stores 2.
     */
    public final Run findRunAt(int position, int[] relativeOffset) {
        Run find1 = runs.runAt2(position);
        if (relativeOffset != null) {
            relativeOffset[0] = position - find1.position();
        }
        return find1;
    }

    /**
     * Widens offset..end to whole paragraphs. The range runs from the start of the paragraph
     * holding offset to the start of the paragraph after the one holding end, or to end itself
     * when end is already a paragraph start, and to the text length past the last paragraph. With
     * paragraphs starting at 0, 5 and 9, offset 2 and end 7 give [0,9).
     */
    public final Span getRange(int offset, int end) {
        ParagraphList2 paragraphs_ = paragraphs;
        ParagraphCursor start = paragraphs_.paragraphAt(offset);
        ParagraphCursor end1 = paragraphs_.paragraphAt(end);
        start.isEnd();
        if (end1.isEnd() || end1.position() == end) {
            // use it
        } else {
            end1 = end1.nextParagraph();
        }
        if (end1 == start) {
            end1 = end1.nextParagraph();
        }
        int endPos = end1.isEnd() ? textBuffer.length() : end1.position();
        return new Span(start.position(), endPos);
    }

    public final void getChars(int start, int end, char[] array, int offset) {
        textBuffer.copyChars(start, end, array, offset);
    }

    public final char charAt(int position) {
        return textBuffer.charAt(position);
    }

    /**
     * Drops the model references; edit methods called afterwards fail on the nulls.
     */
    public final void dispose() {
        context = null;
        textView = null;
        textBuffer = null;
        runs = null;
    }

    /**
     * Returns textBuffer.toStoreOffset, the same value as toIndex; paragraphEnd likewise returns
     * the same value as toPosition.
     */
    public final int paragraphStart(int position) {
        return textBuffer.toStoreOffset(position);
    }

    public final int paragraphEnd(int position) {
        return textBuffer.getPieceOffset(position);
    }

    @Deprecated
    public final int paragraphStartAt(int position) {
        return textBuffer.toStoreOffset(position);
    }

    @Deprecated
    public final int paragraphEndAt(int position) {
        return textBuffer.getPieceOffset(position);
    }

    @Deprecated
    public final ParagraphCursor paragraphAt(int position) {
        return paragraphs.paragraphAt(position);
    }

    public final void setFlags(int value) {
        pendingFlags = value;
    }

    public final int getFlags() {
        return pendingFlags;
    }

    /**
     * The stable index of the character at position: its offset in the text store, which edits
     * elsewhere leave alone (the layout keeps these). -1 when position is outside the text.
     */
    public final int toIndex(int position) {
        return textBuffer.toStoreOffset(position);
    }

    /**
     * The position of the character with this stable index, or -1 once it has been deleted.
     */
    public final int toPosition(int index) {
        return textBuffer.getPieceOffset(index);
    }

    public final TextModel getTextBuffer() {
        return textBuffer;
    }

    public final RunManager getRuns() {
        return runs;
    }

    public final ParagraphList2 getParagraphs() {
        return paragraphs;
    }

} // AttributeEditor
