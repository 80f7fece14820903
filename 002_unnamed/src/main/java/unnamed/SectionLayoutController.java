/*
 * Prepares the shared TableLayoutState at the start of a layout step, by finding the marker whose
 * text range contains env.lastLineEnd. onStart chooses that marker and its character range,
 * derives several sub-ranges from the marker's linked positions, then reads spacing and column
 * settings from the marker's properties or from defaults. attributes stays set until onEnd clears
 * it, while getMaxColumns depends on the currentEntry and anchorNode that onStart leaves behind.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public class SectionLayoutController extends AbstractLayoutStep {

    public final int columnCount = 2;

    protected MarkerList.Marker currentEntry;
    protected CharPosition anchorNode;

    protected PropertySet2 attributes = null;
    protected TableLayoutState layoutState;

    /**
     * env must be a TableLayoutState or the cast fails; layoutState and env are then the same
     * object.
     */
    public SectionLayoutController(LayoutCoordinator coordinator) {
        super(coordinator);
        layoutState = (TableLayoutState) env;
    }

    @Override
    protected final void onRectChanged() {

    }

    /**
     * 2 when no marker was chosen or the chosen one is last; otherwise the next marker's int
     * property 356, defaulting to 2.
     */
    protected final int getMaxColumns() {
        return (currentEntry == null || anchorNode == currentEntry.getNext()) ? 2 : ((MarkerList.Marker) currentEntry.getNext()).properties.getInt(356, 2);
    }

    public void onLayoutChanged() {

    }

    @Override
    protected void onStart() {

        // With no revision model the section covers the whole main story with default attributes,
        // and widthA, widthB and flagA are left unchanged.
        MarkerList markerList = env.editor.getMainStory().getRevisionModel();
        currentEntry = null;
        if (markerList == null) {
            attributes = PageDefaults.getDefaultAttrs();
            layoutState.startY = 0;
            layoutState.endY = layoutState.editor.getMainStory().getLength();
        } else {
            // The head works as a sentinel in a circular list: walking getNext from it returns to
            // it after the last marker.
            anchorNode = markerList.getHead();
            CharPosition foundNode = anchorNode.getNext();
            CharPosition temp = foundNode.getNext();
            // Look for the marker whose range holds the last line end
            if (temp != anchorNode && env.lastLineEnd > temp.getOffset()) {
                int tmpEnd;
                // From the second marker on, each marker owns the offsets after its own up to the
                // next marker's, the last up to the story length. Example: markers at 10 and 50,
                // length 80 and lastLineEnd 60 pick the marker at 50. With no match the loop ends
                // on anchorNode.
                for (foundNode = foundNode.getNext(); foundNode != anchorNode; foundNode = temp) {
                    temp = foundNode.getNext();
                    tmpEnd = (temp == anchorNode) ? layoutState.editor.getMainStory().getLength() : temp.getOffset();
                    if (env.lastLineEnd > foundNode.getOffset() && env.lastLineEnd <= tmpEnd) {
                        break;
                    }
                }
            }
            // Reaching the sentinel falls back to the last marker, or to defaults when the list is
            // empty.
            if (anchorNode == foundNode) {
                if (foundNode.getPrev() != anchorNode) {
                    currentEntry = (MarkerList.Marker) foundNode.getPrev();
                    attributes = currentEntry.properties;
                    layoutState.startY = currentEntry.getOffset() + 1;
                    layoutState.endY = layoutState.editor.getMainStory().getLength();
                } else {
                    attributes = PageDefaults.getDefaultAttrs();
                    layoutState.startY = 0;
                    layoutState.endY = layoutState.editor.getMainStory().getLength();
                }
            } else {
                currentEntry = (MarkerList.Marker) foundNode;
                attributes = currentEntry.properties;
                // The first marker's section starts at 0, others one past their offset; the end is
                // one past the next marker's offset. Example: lastLineEnd 30 with markers at 10
                // and 50 picks 10 and gives 0 to 51.
                if (currentEntry == anchorNode.getNext()) {
                    layoutState.startY = 0;
                } else {
                    layoutState.startY = currentEntry.getOffset() + 1;
                }
                if (currentEntry.getNext() == anchorNode) {
                    layoutState.endY = layoutState.editor.getMainStory().getLength();
                } else {
                    layoutState.endY = currentEntry.getNext().getOffset() + 1;
                }
            }
            layoutState.widthA = attributes.getFloat(357, 36.0f);
            layoutState.widthB = attributes.getFloat(358, 36.0f);
            layoutState.flagA = attributes.getBoolean(359, false);
        }
        layoutState.inTable = env.editor.docProperties.getBoolean(346, false);
        // Runs once; break skips the remaining range setup when there is no marker or one of its
        // four links is null.
        do {
            if (currentEntry == null || currentEntry.getLeft() == null || currentEntry.getRight() == null || currentEntry.getParent() == null || currentEntry.getChild() == null) {
                break;
            }
            // Each range falls back to earlier markers while it is empty
            MarkerList.Marker entry = currentEntry;
            layoutState.prevLineRange.set(entry.getRight().getOffset(), entry.getParent().getOffset());
            while (layoutState.prevLineRange.start == layoutState.prevLineRange.end && entry.getPrev() != anchorNode) {
                entry = (MarkerList.Marker) entry.getPrev();
                layoutState.prevLineRange.set(entry.getRight().getOffset(), entry.getParent().getOffset());
            }
            entry = currentEntry;
            layoutState.pendingLineRange.set(entry.getLeft().getOffset(), entry.getRight().getOffset());
            while (layoutState.pendingLineRange.start == layoutState.pendingLineRange.end && entry.getPrev() != anchorNode) {
                entry = (MarkerList.Marker) entry.getPrev();
                layoutState.pendingLineRange.set(entry.getLeft().getOffset(), entry.getRight().getOffset());
            }
            if (!layoutState.inTable) {
                // Outside a table the pending range simply mirrors prevLineRange.
                layoutState.pendingLineRange.copyFrom(layoutState.prevLineRange);
            }
            entry = currentEntry;
            layoutState.cellCursor.set(entry.getChild().getOffset(), entry.getNext3().getOffset());
            while (layoutState.cellCursor.start == layoutState.cellCursor.end && entry.getPrev() != anchorNode) {
                entry = (MarkerList.Marker) entry.getPrev();
                layoutState.cellCursor.set(entry.getChild().getOffset(), entry.getNext3().getOffset());
            }
            entry = currentEntry;
            layoutState.cellRange.set(entry.getParent().getOffset(), entry.getChild().getOffset());
            while (layoutState.cellRange.start == layoutState.cellRange.end && entry.getPrev() != anchorNode) {
                entry = (MarkerList.Marker) entry.getPrev();
                layoutState.cellRange.set(entry.getParent().getOffset(), entry.getChild().getOffset());
            }
            if (!layoutState.inTable) {
                // Outside a table cellRange likewise mirrors cellCursor.
                layoutState.cellRange.copyFrom(layoutState.cellCursor);
            }
            // Without flagA the last two ranges are zeroed and not derived.
            if (!layoutState.flagA) {
                layoutState.tempRange.set(0, 0);
                layoutState.resultRange.set(0, 0);
                break;
            }
            entry = currentEntry;
            layoutState.tempRange.set(entry.getNext3().getOffset(), entry.getPrevious().getOffset());
            while (layoutState.tempRange.start == layoutState.tempRange.end && entry.getPrev() != anchorNode) {
                entry = (MarkerList.Marker) entry.getPrev();
                layoutState.tempRange.set(entry.getNext3().getOffset(), entry.getPrevious().getOffset());
            }
            entry = currentEntry;
            // The end is the next marker's left offset, or story 2's length after the last marker;
            // when falling back, the end becomes the current marker's left offset, so the range
            // stays just before it.
            int tmpEnd2 = entry.getNext() == anchorNode ? layoutState.editor.getStory(2).getLength() : ((MarkerList.Marker) entry.getNext()).getLeft().getOffset();
            while (true) {
                layoutState.resultRange.set(entry.getPrevious().getOffset(), tmpEnd2);
                if (layoutState.resultRange.start != layoutState.resultRange.end || entry.getPrev() == anchorNode) {
                    break;
                }
                tmpEnd2 = entry.getLeft().getOffset();
                entry = (MarkerList.Marker) entry.getPrev();
            }
        } while (false);
        env.gutterOffset = env.editor.docProperties.getFloat(332, 21.0f);
        env.anchorType = attributes.getInt(352, 0);
        env.spaceBefore = attributes.getFloat(353, 15.6f);
        env.spaceAfter = attributes.getFloat(354, 10.5f);
        if (1 == env.anchorType) {
            // Never negative: spaceAfter 15 and a default font value of 10.5 give 4.5, and any
            // spaceAfter up to 10.5 gives 0.
            env.indentLeft = Math.max(0f, env.spaceAfter - env.text.getCharModel().getDefaultFontProps().getFloat(10, 10.5f));
        }
        // Subclass hook, run after spacing is set and before the column settings are read.
        applyExtraSettings();
        // colCount changes only when the section starts exactly at lastLineEnd and flag 366 is
        // set.
        if (layoutState.startY == layoutState.lastLineEnd && attributes.getBoolean(366, false)) {
            layoutState.colCount = attributes.getInt(365, 0);
        }
        layoutState.columnIndex2 = attributes.getInt(362, LayoutConfig.getRtlLocaleFlag());
    }

    protected void applyExtraSettings() {

    }

    @Override
    protected final void onEnd() {
        // Only attributes is dropped here; getMaxColumns keeps working from currentEntry and
        // anchorNode.
        attributes = null;
    }

    @Override
    public final void dispose() {
        attributes = null;
        currentEntry = null;
        anchorNode = null;
        layoutState = null;
        super.dispose();
    }
}
