/*
 * Builds slide layout parts from two kinds of source records. Both methods append a layout root,
 * register it as a part named from the context's current id, add a slide data element inside it
 * and pass the source's group shape to GroupShapeWriter. writeLayout always links the layout to
 * the master with the same current id. writeSlide links only when the record's color mapping names
 * a nonzero master, and it logs rather than throws any failure.
 */
package unnamed;

public final class SlideLayoutWriter
extends PresetShapeBase {
    public SlideLayoutWriter(NodeTree nodeTree) {
        super(nodeTree);
    }

    public SlideLayoutWriter(NodeTree nodeTree, PptContext pptContext) {
        super(nodeTree);
        this.geometry = pptContext;
    }

    /**
     * Returns null for a null holder. Current id 3 gives part "slideLayoutmaster3.xml" with
     * relationship "rId3" to "slideMaster3.xml". The id is taken as unsigned 16-bit.
     */
    public final PackagePart writeLayout(ColorMapHolder colorMapHolder) {
        PackagePart packagePart = null;
        if (colorMapHolder != null) {
            int slideIndex = this.geometry.getCurrentId() & 65535;
            String partName = "/ppt/slideLayouts/slideLayout" + "master" + slideIndex + ".xml";
            NodeIndex nodeIndex = new NodeIndex(this.shape);
            ElementNode layoutNode = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_SLDLAYOUT);
            packagePart = this.geometry.getPresentation().loadPart(partName, this.shape, ContentType.SLIDE_LAYOUT);
            // The cast requires appendElement to return a SlideLayoutElement for the layout
            // element type.
            SlideLayoutElement slideLayoutElement = (SlideLayoutElement)layoutNode;
            String relationshipId = "rId" + slideIndex;
            String masterPath = "/ppt/slideMasters/slideMaster" + slideIndex + ".xml";
            Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_SLIDEMASTER, masterPath, relationshipId);
            NodeTree repository = slideLayoutElement.getRepository();
            PackagePart document = repository.getDocument();
            Relationships relationships = document.getRelationships();
            relationships.add(relationship);
            // Slide data goes inside the layout root, and the group shape is written inside the
            // slide data.
            NodeIndex slideDataIndex = new NodeIndex(layoutNode.getEndNode());
            EndNode slideDataNode = this.shape.appendElement(slideDataIndex, OfficeXmlElement.P2006_CSLD).getEndNode();
            GroupShapeRecord groupShapeRecord = colorMapHolder.getGroupShape();
            GroupShapeWriter groupShapeWriter = new GroupShapeWriter(this.shape, this.getGeometry());
            groupShapeWriter.writeGroupShape(groupShapeRecord, slideDataNode);
        }
        return packagePart;
    }

    /**
     * Returns null for a null record. With current id 2 and master id 5 the part is
     * "slideLayouttitle2.xml", linked by "rId5" to "slideMaster5.xml". Any exception is logged and
     * swallowed, and a part loaded before the failure is still returned.
     */
    public final PackagePart writeSlide(MasterSlideRecord masterSlideRecord) {
        PackagePart packagePart = null;
        if (masterSlideRecord != null) {
            try {
                String partName = "/ppt/slideLayouts/slideLayout" + "title" + (this.geometry.getCurrentId() & 65535) + ".xml";
                NodeIndex nodeIndex = new NodeIndex(this.shape);
                ElementNode layoutNode = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_SLDLAYOUT);
                packagePart = this.geometry.getPresentation().loadPart(partName, this.shape, ContentType.SLIDE_LAYOUT);
                LogFacade.debug("jdoe", "slidelayout self target:" + partName);
                EndNode layoutEndNode = layoutNode.getEndNode();
                ColorMapping colorMapping = masterSlideRecord.getColorMapping();
                // Master id 0 adds no master relationship and no showMasterSp attribute.
                if (colorMapping != null && colorMapping.getMasterId() != 0) {
                    int masterId = -1;
                    if (colorMapping != null) {
                        masterId = colorMapping.getMasterId() & 65535;
                    }
                    String relationshipId = "rId" + masterId;
                    String masterPath = "/ppt/slideMasters/slideMaster" + masterId + ".xml";
                    Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_SLIDEMASTER, masterPath, relationshipId);
                    SlideLayoutElement slideLayoutElement = (SlideLayoutElement)layoutNode;
                    NodeTree repository = slideLayoutElement.getRepository();
                    PackagePart document = repository.getDocument();
                    Relationships relationships = document.getRelationships();
                    relationships.add(relationship);
                    boolean showMasterShapes = colorMapping.isShowMasterShapes();
                    // showMasterSp is written only when false; an absent attribute leaves the
                    // standard default of true.
                    if (!showMasterShapes) {
                        layoutNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDLAYOUT_SHOWMASTERSP, Boolean.valueOf(showMasterShapes));
                    }
                }
                NodeIndex slideDataIndex = new NodeIndex(layoutEndNode);
                EndNode slideDataNode = this.shape.appendElement(slideDataIndex, OfficeXmlElement.P2006_CSLD).getEndNode();
                GroupShapeRecord groupShapeRecord = masterSlideRecord.getGroupShape();
                GroupShapeWriter groupShapeWriter = new GroupShapeWriter(this.shape, this.getGeometry());
                groupShapeWriter.writeGroupShape(groupShapeRecord, slideDataNode);
            } catch (Exception exception) {
                LogFacade.error("SLDLoader", "SLDLoader has exception: " + exception.toString());
            }
        }
        return packagePart;
    }
}
