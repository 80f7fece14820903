/*
 * Writes the slide id list under a presentation node and registers every slide in the shared
 * context. For each table entry it appends a slide id element and, when the presentation part is
 * reachable, adds a slide relationship to it. It also records the slide's id, zero-based index and
 * part path in the package slide table, the names list and the slide index map.
 */
package unnamed;

public final class SlideIdListWriter
extends PresetShapeBase {
    public SlideIdListWriter(NodeTree nodeTree) {
        super(nodeTree);
    }

    /**
     * Keeps the given context, whose package, names list and index map are written once per slide.
     */
    public SlideIdListWriter(NodeTree nodeTree, PptContext pptContext) {
        super(nodeTree);
        this.geometry = pptContext;
    }

    /**
     * The slide id list element is always created, and stays empty unless slideSource is a
     * slide list.
     */
    public final void writeSlideIdList(SlideLayoutTable slideSource, EndNode parentNode) {
        NodeIndex nodeIndex = new NodeIndex(parentNode);
        ElementNode slideIdListNode = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_SLDIDLST);
        if (slideSource == null || !(slideSource instanceof SlideLayoutTable)) {
            return;
        }
        SlideLayoutTable.SlideIndexEntry[] slideIndexEntries = ((SlideLayoutTable)slideSource).getEntries();
        // The parent's start node must be a PresentationElement or null, or the cast fails.
        PresentationElement presentationElement = (PresentationElement)parentNode.getStartNode();
        Relationships relationships = null;
        if (presentationElement != null) {
            NodeTree repository = presentationElement.getRepository();
            PackagePart document = repository.getDocument();
            relationships = document.getRelationships();
        }
        // Numbers start at 0, so a first entry with id 256 gets relationship id "rIds256" and path
        // "/ppt/slides/slide0.xml".
        int slideNumber = 0;
        for (SlideLayoutTable.SlideIndexEntry slideIndexEntry : slideIndexEntries) {
            int slideId = slideIndexEntry.getAtom().getSlideId();
            String relationshipId = "rIds" + slideId;
            // A new cursor at the list's end node for each entry places every slide id inside the
            // list, in table order.
            NodeIndex slideIdIndex = new NodeIndex(slideIdListNode.getEndNode());
            ElementNode slideIdNode = this.shape.appendElement(slideIdIndex, OfficeXmlElement.P2006_SLDID);
            slideIdNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID, Integer.valueOf(slideId));
            slideIdNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID, relationshipId);
            String slidePath = "/ppt/slides/slide" + String.valueOf(slideNumber) + ".xml";
            // Without a presentation element the slide id is still written and registered, but no
            // relationship is added.
            if (relationships != null) {
                Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_SLIDE, "/ppt/slides/slide" + String.valueOf(slideNumber) + ".xml", String.valueOf(relationshipId));
                relationships.add(relationship);
            }
            this.geometry.getPackage().getSlideTable().addSlideId(slideId);
            this.geometry.getPackage().getSlideTable().addSlideIndex(slideNumber);
            this.geometry.getNames().add(slidePath);
            this.geometry.getSlideIndexMap().put(slidePath, slideNumber);
            ++slideNumber;
        }
    }
}
