package unnamed;

public final class RangeCopier {

    private ElementNode source; // our range starts at this point

    private ElementNode target;

    public RangeCopier(ElementNode start, ElementNode end) {
        source = start;
        target = end;
    }

    /**
     * pass a log string through to the PresentationEngine logger
     *
     * @param entryKey key of the log entry
     * @param text text to log
     * @return always null
     */
    public static RangeCopier log(int entryKey, String text) {
        OfficeDocumentManager presentation = SlideManager.getPresentationEngine();
        presentation.getLogger().write(entryKey, text);
        return null;
    }

    public final NodeTree copyContents() {
        NodeTree result = new NodeChain(); // create a tree to receive content from the source
        // The bound is the node after the source's end node, so the source element, its whole
        // subtree and its end node are all copied.
        source.getRepository().moveNode(new NodeIndex(result), source, source.getEndNode().getNext()); // copy the source element and its subtree into the output chain
        return result;
    }
}
