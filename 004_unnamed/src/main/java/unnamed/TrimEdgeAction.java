/*
 * Copies the selected text of the edited shape into the document's clipboard helper as a node
 * fragment cut to the selection edges. It copies from the run holding the selection start through
 * the end of the run holding the selection end. It then trims the copy's last run after the end
 * offset and its first run before the start offset. The runCount guard lets execute do this once
 * per instance, and the action is unrecorded and offers neither undo nor redo.
 */
package unnamed;

public final class TrimEdgeAction extends ShapeCommandBase {
    /**
     * Counts calls to execute; only the first call copies anything.
     */
    private int runCount = 0;

    public TrimEdgeAction(BaseController controller) {
        super(controller, (ElementNode) controller.getState().getPartRef());
    }

    // Removes the run text before the position when leading is set, else the text after it.
    private static void trimSegment(ElementNode run, TextPosition position, boolean leading) {
        // The leading trim deletes offset characters from index 0, but only when offset is
        // positive and the run holds at least that many characters. An offset of 3 in a
        // 10-character run keeps indices 3 to 9.
        if (leading) {
            RunCursor cursor = new RunCursor(run);
            int offset = position.getOffset();
            if (offset > 0 && cursor.getTextLength() >= offset) {
                cursor.deleteRange(0, offset);
            }
        } else {
            RunCursor cursor = new RunCursor(run);
            // The trailing trim keeps characters up to and including the offset. A length of 10
            // and an offset of 3 give a count of 6, deleted from index 4, which leaves indices 0
            // to 3. A negative count, which happens when the offset is at or past the last
            // character, deletes nothing.
            int count = cursor.getTextLength() - (position.getOffset() + 1);
            if (count >= 0) {
                cursor.deleteRange(position.getOffset() + 1, count);
            }
        }
    }

    private static Node2 findRun(TextPosition position) {
        // Steps backwards through nodes from the position's node until it reaches a run element,
        // so a position inside a run's child nodes resolves to that run.
        NodeIndex index = new NodeIndex(position.getNode());
        while (!index.getNode().getNodeType().equals(OfficeXmlElement.A2006_R)) {
            index.movePreviousNode();
        }
        return index.getNode();
    }

    @Override
    public final boolean canUndo() {
        return false;
    }

    @Override
    public final boolean canRedo() {
        return false;
    }

    @Override
    public final boolean isRecorded() {
        return false;
    }

    @Override
    public final void execute() {
        ElementNode firstRun = null;
        if (runCount == 0) {
            runCount++;
            TextSelectionTool tool = (TextSelectionTool) getContext();
            if (tool != null) {
                TextRange selection = tool.getTextSelection();
                if (selection != null) {
                    ElementNode node = (ElementNode) tool.getState().getPartRef();
                    if (node != null) {
                        ClipboardHelper clipboard = ((SlideDocument) node.getDocument()).getEmbeddedInfo().getOptions();
                        TextPosition start = selection.getStart();
                        TextPosition end = selection.getEnd();
                        NodeTree fragment = new PieceCopier().copyRangeAdjusted(findRun(start), findRun(end).getEndNode());
                        ElementNode lastRun;
                        if (fragment != null && fragment.getCount() > 0) {
                            // The fragment's last run is found by walking backwards from its tail;
                            // its first run is found further down by walking forwards from its
                            // root.
                            NodeIndex index = new NodeIndex(fragment.getTail());
                            while (!index.getNode().getNodeType().equals(OfficeXmlElement.A2006_R)) {
                                index.movePreviousNode();
                            }
                            lastRun = (ElementNode) index.getNode();
                        } else {
                            lastRun = null;
                        }
                        // The tail is trimmed before the head. When both positions fall in one
                        // run, cutting the head first would shift the characters the end offset
                        // points to. For "abcdefgh" with start 2 and end 5, the tail trim leaves
                        // "abcdef" and the head trim then leaves "cdef".
                        trimSegment(lastRun, end, false);
                        if (fragment != null && fragment.getCount() > 0) {
                            NodeIndex index = new NodeIndex(fragment.getRoot());
                            while (!index.getNode().getNodeType().equals(OfficeXmlElement.A2006_R)) {
                                index.moveNextNode();
                            }
                            firstRun = (ElementNode) index.getNode();
                        }
                        trimSegment(firstRun, start, true);
                        clipboard.setCopiedFragment(fragment);
                    }
                }
            }
        }
    }

    @Override
    public final void undo() {
    }
}
