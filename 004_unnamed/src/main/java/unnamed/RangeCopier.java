package unnamed;

public final class RangeCopier {

    private ElementNode source; // our range starts at this point

    private ElementNode target;

    public RangeCopier(ElementNode start, ElementNode end) {
        source = start;
        target = end;
    }

    /**
     * Writes a slide's notes text: the first run of the body placeholder on the slide's notes
     * slide gets the whole text and the placeholder's other runs are emptied. A slide without a
     * notes slide gets one holding the text (SlideDocument.createNotesSlide); a notes slide
     * without a body run is left as it is.
     *
     * @param entryKey index of the slide
     * @param text the notes text
     * @return always null
     */
    public static RangeCopier log(int entryKey, String text) {
        OfficeDocumentManager presentation = SlideManager.getPresentationEngine();
        try {
            SlideDocument document = presentation.getDocument();
            PackagePart slidePart = document.getSlide(document.getSlideNameAt(entryKey));
            java.util.Collection<?> rels = slidePart.getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);
            if (rels == null || rels.isEmpty()) {
                document.createNotesSlide(entryKey, text);
                return null;
            }
            Relationship rel = (Relationship) rels.toArray()[0];
            PackagePart notesPart = document.getNotesSlide(rel.getTarget());
            Node2 notes = notesPart.getSourceTarget();
            Node2 spTree = notes.getChild(OfficeXmlElement.P2006_SPTREE, 0);
            boolean written = false;
            for (Node2 shape = spTree.getChild(OfficeXmlElement.P2006_SP, 0);
                    shape != null && shape != spTree.getEndNode(); shape = shape.getEndNode().getNext()) {
                if (shape.getNodeType() != OfficeXmlElement.P2006_SP) {
                    continue;
                }
                Node2 ph = shape.getChild(OfficeXmlElement.P2006_PH, 0);
                Property type = ph == null ? null : ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
                if (type == null || type.empty() || type.getValue() != PlaceholderType.body) {
                    continue;
                }
                Node2 body = shape.getChild(OfficeXmlElement.P2006_TXBODY, 0);
                for (Node2 node = body; node != null && node != body.getEndNode(); node = node.getNext()) {
                    if (node instanceof TextNode) {
                        ((TextNode) node).setText(written ? "" : text);
                        written = true;
                    }
                }
                break;
            }
            if (written) {
                // Both parts are flagged changed for the save.
                notesPart.setLoaded(true);
                slidePart.setLoaded(true);
            } else {
                LogFacade.debug("Notes", "slide " + entryKey + " notes have no body text run; notes not written");
            }
        } catch (RuntimeException e) {
            LogFacade.debug("Notes", "notes of slide " + entryKey + " not written: " + e);
        }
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
