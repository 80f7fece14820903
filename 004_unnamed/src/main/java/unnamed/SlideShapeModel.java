/*
 * Wraps one shape subtree on a slide (a shape, connector or picture node plus its spPr child) and
 * both builds new shapes and edits existing ones. The static factories append a complete element
 * tree through a NodeIndex cursor: appending an element and then calling movePreviousNode puts the
 * next element inside it, and moveNextNode steps back out to its parent. Each factory takes the
 * new cNvPr id from the selected-index counter of the document's embedded-info record, so ids come
 * from one counter per document. Fill, line, offset and size edits go through getFillChild and
 * getOrCreateChild, which create missing children before property values are set. getPositionAt
 * and getTextOffset convert between a shape-wide character offset and a run-relative TextPosition,
 * walking paragraphs and runs in the same way.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SlideShapeModel extends RangeBuilder {

    /**
     * spNode is the wrapped shape element. spPr is looked up once in the constructor, and every
     * fill, line, offset and size edit below works on this cached node.
     */
    ElementNode spNode , spPr;

    /**
     * Shared by every call to addPicture in the process; the atomic increment gives concurrent
     * calls distinct numbers.
     */
    private static final AtomicInteger PIC_SEQUENCE = new AtomicInteger();

    public SlideShapeModel(ElementNode spNd) {
        // The assert only runs when assertions are enabled; otherwise a null argument fails on the
        // next line instead.
        assert spNd != null: "spNd is null";
        spNode = spNd;
        // Takes the first spPr child only; any later spPr children are not used.
        spPr = (ElementNode) spNode.getChild(OfficeXmlElement.P2006_SPPR, 0);
    }

    // Returns the shape's txBody node, or the shape's end node if it has none.
    private Node2 findTextStart(){
        // Jumps from each child to its end node before moving on, so only direct children of the
        // shape are tested, never nodes nested inside them.
        NodeIndex cursor = new NodeIndex(spNode);
        Node2 chid = cursor.moveNextNode().getNode();
        while(chid != spNode.getEndNode() && chid.getNodeType() != OfficeXmlElement.P2006_TXBODY){
            cursor.setNode(chid.getEndNode());
            chid = cursor.moveNextNode().getNode();
        }
        return chid;
    }

    /**
     * Splits runs and paragraphs at the two positions and hands the node span between them to
     * moveNode, whose target cursor sits on a fresh NodeChain that is then returned. Returns null
     * if either position is invalid.
     */
    public static NodeTree copyRange(TextPosition position , TextPosition position2){
        boolean refresh = false ;
        if(!position.isValid() || !position2.isValid()) return null ;
        ElementNode firstRun = (ElementNode) position.getNode().findPrevious(OfficeXmlElement.A2006_R);
        RunCursor runCursor = new RunCursor(firstRun);
        // This compares references, so only the identical object takes the one-character path; two
        // equal positions in separate objects fall through to the paragraph cases.
        if(position == position2){
            NodeTree context = runCursor.splitRange(position.getOffset() , position.getOffset() + 1).toRunStyle();
            return context ;
        }
        NodeChain runStyleBuilder = new NodeChain();
        ElementNode start = (ElementNode) position.getNode().findPrevious(OfficeXmlElement.A2006_P);
        ElementNode end = (ElementNode) position2.getNode().findPrevious(OfficeXmlElement.A2006_P);
        // Both positions lie in one paragraph, so the paragraph wrapper cuts the range itself and
        // no paragraph split is needed.
        if(start == end ){
            NodeTree context = new ParagraphWrapper(start).cutRange(position,position2);
            return context ;
        }
        ParagraphWrapper startCursor = new ParagraphWrapper(start) , endCursor = new ParagraphWrapper(end);
        // profix is the part produced by splitting the start paragraph at position. It equals
        // startCursor when the split leaves the start paragraph itself as the head of the range,
        // and it is null when nothing follows the split point.
        ParagraphWrapper profix = startCursor.split(position);

        // Only when the split returned the start paragraph itself and findParagraph finds nothing
        // are the start paragraph's properties copied.
        if(profix == startCursor){
            if(startCursor.findParagraph() == null){
                ParagraphWrapper.of(start).copyParagraphProps(start);
            }
        }

        Node2 fromNode ;
        Node2 toNode ;

        // When position2 is in the last run of the text and at its end, the end paragraph is taken
        // whole, up to the node after its end node, and it is not split.
        if(new RunCursor((TextNode) position2.getNode()).nextParagraph()==null && position2.isLast()){
            fromNode = profix != null ? profix.getNode() : start.getEndNode().getNext();
            toNode = end.getEndNode().getNext();
        }else {

            // A copy of position2 is adjusted, so the caller's position object is not changed by
            // fixRangeBackward.
            TextPosition newPosition = new TextPosition(position2.getNode() , position2.getOffset());
            endCursor.fixRangeBackward(newPosition);
            ParagraphWrapper postfix = endCursor.split(newPosition);
            Node2 fn , tn ;

            boolean needReset ;
            // needReset is false only when the start paragraph itself heads the range. With no
            // profix the range starts at the paragraph after start, and the runs must then be
            // reset.
            if(profix != null) {
                fn = profix.getNode();
                needReset = profix != startCursor ;
            } else {
                fn = start.getEndNode().getNext();
                needReset  = true ;
            }
            // refresh can only become true when the end paragraph was really split; without a
            // postfix the range runs to the node after the end paragraph.
            if(postfix != null) {
                tn = postfix.getNode();
                refresh = needReset ;
            } else {
                tn = end.getEndNode().getNext();
            }
            fromNode = fn ;
            toNode = tn ;
        }
        // fromNode is included and toNode is where the span stops.
        start.getRepository().moveNode(new NodeIndex(runStyleBuilder), fromNode , toNode);
        // The runs left in the start paragraph are rebuilt only after the move, once the nodes are
        // gone from it.
        if(refresh)
            startCursor.refreshRuns();
        return runStyleBuilder ;
    }

    /**
     * Builds sp > nvSpPr(cNvPr, cNvSpPr txBox=1, nvPr), spPr > (prstGeom rect > avLst, noFill),
     * txBody > (bodyPr > spAutoFit, lstStyle, p > endParaRPr) and wraps the new sp node.
     */
    public static SlideShapeModel createTextBox(SlideElement slideNameRef , ElementNode parent){
        NodeTree repo ;
        Node2 rootNode  ;
        // Without a parent the shape is appended before the end node of the first cSld/spTree,
        // making it the last shape in the tree. With a parent the cursor starts at the parent node
        // itself.
        if(parent == null){
            repo = slideNameRef.getRepository();
            rootNode = slideNameRef.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
            repo = parent.getRepository();
        }
        NodeIndex cursor = new NodeIndex(rootNode);
        // The cursor now sits after the new sp, so stepping back once puts the next append inside
        // it.
        ElementNode sp = repo.appendElement(cursor, OfficeXmlElement.P2006_SP);
        cursor.movePreviousNode();
        repo.appendElement(cursor , OfficeXmlElement.P2006_NVSPPR);
        cursor.movePreviousNode();
        ElementNode nvPr = repo.appendElement(cursor , OfficeXmlElement.P2006_CNVPR);
        // The id is one more than the stored selected index, and the counter is written back
        // first. For example, a stored 7 gives this shape id 8 and leaves 8 for the next shape.
        SelectionState2 slideEntry = repo.getRelations().getEmbeddedInfo().getRecord(repo.getDocument().getTarget());
        int index = slideEntry.getSelectedIndex() + 1 ;
        slideEntry.setSelectedIndex(index);
        nvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID , index);
        nvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME , "TextBox");
        // After each append at the same level the cursor moves past the new element, so cNvSpPr
        // and nvPr follow cNvPr as siblings.
        repo.appendElement(cursor , OfficeXmlElement.P2006_CNVSPPR).setProperty(OoxmlPropertyTag.PR_P2006_CNVSPPR_TXBOX , 1);
        repo.appendElement(cursor , OfficeXmlElement.P2006_NVPR);
        cursor.moveNextNode();
        repo.appendElement(cursor , OfficeXmlElement.P2006_SPPR);
        cursor.movePreviousNode();
        repo.appendElement(cursor , OfficeXmlElement.A2006_PRSTGEOM).setProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST , "rect");
        cursor.movePreviousNode();
        repo.appendElement(cursor, OfficeXmlElement.A2006_AVLST);
        cursor.moveNextNode();
        repo.appendElement(cursor, OfficeXmlElement.A2006_NOFILL);
        cursor.moveNextNode();
        repo.appendElement(cursor , OfficeXmlElement.P2006_TXBODY);
        cursor.movePreviousNode();
        ElementNode bodyNode = repo.appendElement(cursor , OfficeXmlElement.A2006_BODYPR);
        // bodyPr gets wrap and rtlCol here; spAutoFit is then nested inside it after one more step
        // back.
        bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP , Shadow.SQUARE);
        bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL , 0);
        cursor.movePreviousNode();
        repo.appendElement(cursor , OfficeXmlElement.A2006_SPAUTOFIT);
        cursor.moveNextNode();
        repo.appendElement(cursor , OfficeXmlElement.A2006_LSTSTYLE);
        repo.appendElement(cursor, OfficeXmlElement.A2006_P);
        cursor.movePreviousNode();
        ElementNode endParaPrNode = repo.appendElement(cursor, OfficeXmlElement.A2006_ENDPARARPR);
        // The last element created is an empty paragraph whose end-of-paragraph run properties
        // carry these language tags.
        endParaPrNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_LANG , "zh-CN");
        endParaPrNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_ALTLANG , "en-US");
        return new SlideShapeModel(sp);
    }

    /**
     * With isConn a cxnSp with no text body is built. Otherwise an sp is built whose single
     * paragraph is centred horizontally, and whose bodyPr anchors text at the centre. Either way
     * prstGeom gets preStType, and an ln element is added only if headEnd or tailEnd is non-null.
     */
    public static SlideShapeModel createGeoShape(SlideElement slide , ElementNode parent , String preStType
            , String headEnd , String tailEnd ,boolean isConn){
        ElementNode spNode ;
        NodeTree repo ;
        Node2 rootNode  ;
        if(parent == null){
            repo = slide.getRepository();
            rootNode = slide.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
            repo = parent.getRepository();
        }
        NodeIndex cursor = new NodeIndex(rootNode);
        // The connector branch uses nvCxnSpPr and cNvCxnSpPr in place of nvSpPr and cNvSpPr, and
        // it stops after noFill.
        if(isConn) {
            spNode = repo.appendElement(cursor, OfficeXmlElement.P2006_CXNSP);
            cursor.movePreviousNode();
            repo.appendElement(cursor, OfficeXmlElement.P2006_NVCXNSPPR);
            cursor.movePreviousNode();
            ElementNode cNvPr = repo.appendElement(cursor, OfficeXmlElement.P2006_CNVPR);
            SelectionState2 slideEntry = repo.getRelations().getEmbeddedInfo().getRecord(repo.getDocument().getTarget());
            int index = slideEntry.getSelectedIndex() + 1;
            slideEntry.setSelectedIndex(index);
            cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, index);
            cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "GeoShape");
            repo.appendElement(cursor, OfficeXmlElement.P2006_CNVCXNSPPR);
            repo.appendElement(cursor, OfficeXmlElement.P2006_NVPR);
            cursor.moveNextNode();
            repo.appendElement(cursor, OfficeXmlElement.P2006_SPPR);
            cursor.movePreviousNode();
            repo.appendElement(cursor, OfficeXmlElement.A2006_PRSTGEOM)
                    .setProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST, preStType);
            cursor.movePreviousNode();
            repo.appendElement(cursor, OfficeXmlElement.A2006_AVLST);
            cursor.moveNextNode();
            // Each end is written only when given, so passing just tailEnd yields an ln holding
            // one tailEnd child.
            if (headEnd != null || tailEnd != null) {
                repo.appendElement(cursor, OfficeXmlElement.A2006_LN);
                cursor.movePreviousNode();
                if (headEnd != null) {
                    repo.appendElement(cursor, OfficeXmlElement.A2006_HEADEND)
                            .setProperty(OoxmlPropertyTag.PR_A2006_HEADEND_TYPE, headEnd);
                }
                if (tailEnd != null) {
                    repo.appendElement(cursor, OfficeXmlElement.A2006_TAILEND)
                            .setProperty(OoxmlPropertyTag.PR_A2006_TAILEND_TYPE, tailEnd);
                }
                cursor.moveNextNode();
            }
            repo.appendElement(cursor, OfficeXmlElement.A2006_NOFILL);
        } else {
            // The sp branch repeats the connector's spPr steps and also marks cNvSpPr as a text
            // box.
            spNode = repo.appendElement(cursor, OfficeXmlElement.P2006_SP);
            cursor.movePreviousNode();
            repo.appendElement(cursor, OfficeXmlElement.P2006_NVSPPR);
            cursor.movePreviousNode();
            ElementNode NvPr = repo.appendElement(cursor, OfficeXmlElement.P2006_CNVPR);
            SelectionState2 slideEntry = repo.getRelations().getEmbeddedInfo().getRecord(repo.getDocument().getTarget());
            int index = slideEntry.getSelectedIndex() + 1;
            slideEntry.setSelectedIndex(index);
            NvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, index);
            NvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "GeoShape");
            repo.appendElement(cursor, OfficeXmlElement.P2006_CNVSPPR)
                    .setProperty(OoxmlPropertyTag.PR_P2006_CNVSPPR_TXBOX, 1);
            repo.appendElement(cursor, OfficeXmlElement.P2006_NVPR);
            cursor.moveNextNode();
            repo.appendElement(cursor, OfficeXmlElement.P2006_SPPR);
            cursor.movePreviousNode();
            repo.appendElement(cursor, OfficeXmlElement.A2006_PRSTGEOM)
                    .setProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST, preStType);
            cursor.movePreviousNode();
            repo.appendElement(cursor, OfficeXmlElement.A2006_AVLST);
            cursor.moveNextNode();
            if (headEnd != null || tailEnd != null) {
                repo.appendElement(cursor, OfficeXmlElement.A2006_LN);
                cursor.movePreviousNode();
                if (headEnd != null) {
                    repo.appendElement(cursor, OfficeXmlElement.A2006_HEADEND)
                            .setProperty(OoxmlPropertyTag.PR_A2006_HEADEND_TYPE, headEnd);
                }
                if (tailEnd != null) {
                    repo.appendElement(cursor, OfficeXmlElement.A2006_TAILEND)
                            .setProperty(OoxmlPropertyTag.PR_A2006_TAILEND_TYPE, tailEnd);
                }
                cursor.moveNextNode();
            }
            repo.appendElement(cursor, OfficeXmlElement.A2006_NOFILL);
            cursor.moveNextNode();
            // The cursor has left spPr, so txBody becomes the next child of sp.
            repo.appendElement(cursor, OfficeXmlElement.P2006_TXBODY);
            cursor.movePreviousNode();
            ElementNode bodyNode = repo.appendElement(cursor, OfficeXmlElement.A2006_BODYPR);
            bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, Shadow.SQUARE);
            bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL, 0);
            bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, VAlign.CTR);
            repo.appendElement(cursor, OfficeXmlElement.A2006_LSTSTYLE);
            repo.appendElement(cursor, OfficeXmlElement.A2006_P);
            cursor.movePreviousNode();
            // pPr goes inside the paragraph before endParaRPr, which follows it as a sibling.
            repo.appendElement(cursor, OfficeXmlElement.A2006_PPR)
                    .setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, TextAlign.CTR);
            ElementNode endParaPrNode = repo.appendElement(cursor, OfficeXmlElement.A2006_ENDPARARPR);
            endParaPrNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_LANG, "zh-CN");
            endParaPrNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_ALTLANG, "en-US");
        }
        return new SlideShapeModel(spNode);
    }

    /**
     * Registers the image file as a media part, adds an image relationship, then appends a pic
     * tree whose blip embeds that relationship id and whose xfrm uses x, y, cx and cy.
     */
    public static SlideShapeModel addPicture(SlideElement slide ,String filePath , ElementNode parent,
                                          int x , int y , int cx , int cy)
    {
        NodeTree repo ;
        Node2 rootNode  ;
        if(parent == null){
            repo = slide.getRepository();
            rootNode = slide.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
            repo = parent.getRepository();
        }
        NodeChain runStyleBuilder = new NodeChain();
        NodeIndex cursor = new NodeIndex(runStyleBuilder);
        // The extension keeps its dot, so "a/b.png" gives ".png". A path with no dot makes
        // lastIndexOf return -1, and substring then throws.
        String extension = filePath.substring(filePath.lastIndexOf("."));
        // The part name combines the time to the second with a running count, so pictures with the
        // same extension added within one second still get distinct URIs.
        SimpleDateFormat dateFormat =new SimpleDateFormat("yyMMddHHmmss");
        String format = dateFormat.format(new Date());
        String imagePartUri="/ppt/media/pic" + format + "_" + PIC_SEQUENCE.incrementAndGet() + extension;
        // The media part lives in its own NodeChain. A start node and a matching end node are
        // created at the chain's cursor, and the ImageFile is attached as the part's content.
        ExternalPartNode part = new ExternalPartNode(imagePartUri, cursor,OfficeXmlElement.MEDIANODE);
        NodeFactory.acquireNode(cursor.peekNext(), OfficeXmlElement.ENDNODE, part);
        ImageFile imageFile = new ImageFile(filePath);
        part.setPart(imageFile);
        // The chain is loaded into the slide's document under the part URI as media content and
        // marked loaded.
        slide.getDocument().loadPart(imagePartUri, runStyleBuilder, ContentType.MEDIA).setLoaded(true);
        Relationships relationships = repo.getDocument().getRelationships();
        // The id counts the existing relationships, so with four present the new id is "rIMGId5";
        // blip embed below refers to it.
        String rId = "rIMGId" + (relationships.size() + 1);
        relationships.add(new Relationship(ContentType.RELATIONSHIPS_IMAGE,
                imagePartUri, rId));

        // A second cursor starts the visible pic element at the same insertion point the other
        // factories use.
        NodeIndex nodeCursor = new NodeIndex(rootNode);
        ElementNode picNode = repo.appendElement(nodeCursor, OfficeXmlElement.P2006_PIC);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.P2006_NVPICPR);
        nodeCursor.movePreviousNode();
        ElementNode cNvPr = repo.appendElement(nodeCursor, OfficeXmlElement.P2006_CNVPR);
        SelectionState2 slideEntry = repo.getRelations().getEmbeddedInfo().getRecord(repo.getDocument().getTarget());
        int index = slideEntry.getSelectedIndex() + 1;
        slideEntry.setSelectedIndex(index);
        cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, index);
        cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "Picture");
        repo.appendElement(nodeCursor, OfficeXmlElement.P2006_CNVPICPR);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_PICLOCKS)
                .setProperty(OoxmlPropertyTag.PR_A2006_PICLOCKS_NOCHANGEASPECT, 1);
        nodeCursor.moveNextNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.P2006_NVPR);
        nodeCursor.moveNextNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.P2006_BLIPFILL);
        nodeCursor.movePreviousNode();
        // blip and stretch are siblings inside blipFill, and fillRect is nested in stretch on the
        // next step.
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_BLIP).setProperty(OoxmlPropertyTag.PR_A2006_BLIP_EMBED, rId);
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_STRETCH);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_FILLRECT);
        // Two steps out leave stretch and then blipFill, so spPr becomes a direct child of pic.
        nodeCursor.moveNextNode().moveNextNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.P2006_SPPR);
        nodeCursor.movePreviousNode();
        // off and ext are appended inside xfrm one after the other; the cursor then steps out so
        // prstGeom follows xfrm.
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_XFRM);
        nodeCursor.movePreviousNode();
        ElementNode off = repo.appendElement(nodeCursor, OfficeXmlElement.A2006_OFF);
        off.setProperty(OoxmlPropertyTag.PR_A2006_OFF_X , x);
        off.setProperty(OoxmlPropertyTag.PR_A2006_OFF_Y , y);
        ElementNode ext = repo.appendElement(nodeCursor, OfficeXmlElement.A2006_EXT);
        ext.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CX,cx);
        ext.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CY,cy);
        nodeCursor.moveNextNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_PRSTGEOM)
                .setProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST,"rect");
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, OfficeXmlElement.A2006_AVLST);
        SlideShapeModel reader = new SlideShapeModel(picNode);

        return reader ;
    }

    /**
     * Any fill already on the node is removed first, so the node ends up with exactly one fill, a
     * solidFill holding one srgbClr.
     */
    private void setSolidFill(Node2 lnNode , NodeTree repo , Color2 color) {
        removeFills(repo, lnNode);
        Node2 solidFillNode = getFillChild(lnNode, OfficeXmlElement.A2006_SOLIDFILL);
        // srgbClr is inserted before the solidFill's end node, making it the last child.
        ElementNode srgbClrNode = repo.appendElement(new NodeIndex(solidFillNode.getEndNode())
                , OfficeXmlElement.A2006_SRGBCLR);
        srgbClrNode.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL ,color.toString());
    }

    /**
     * An existing property object is updated in place; a new one is set only when the property is
     * empty.
     */
    private static void setProperty(Node2 node , OoxmlPropertyTag id , Object val){
        Property property = node.getProperty(id);
        if(property.empty()) {
            node.setProperty(id , val);
        } else
            property.setValue(val);
    }

    /**
     * Without a parent the target is the end of the first spTree directly under the given slide
     * element, which, unlike the factories, does not go through cSld.
     */
    public static void moveNodeTo(ElementNode slide , ElementNode parent , ElementNode slideNode){
        Node2 rootNode  ;
        if(parent == null){
            rootNode = slide.getChild(OfficeXmlElement.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
        }
        // The null end argument lets moveNode decide how far the move runs from slideNode.
        slideNode.getRepository().moveNode(new NodeIndex(rootNode), slideNode, null);
    }

    /**
     * Each fill kind is looked up once, so only the first child of each kind is removed; a second
     * solidFill, for example, would remain.
     */
    private void removeFills(NodeTree repo , Node2 lnNode){
        ElementNode child = (ElementNode) findChild(lnNode, OfficeXmlElement.A2006_NOFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ElementNode) findChild(lnNode , OfficeXmlElement.A2006_SOLIDFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ElementNode) findChild(lnNode ,OfficeXmlElement.A2006_GRADFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ElementNode) findChild(lnNode ,OfficeXmlElement.A2006_BLIPFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ElementNode) findChild(lnNode ,OfficeXmlElement.A2006_PATTFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ElementNode) findChild(lnNode ,OfficeXmlElement.A2006_GRPFILL);
        if(child!=null)
            repo.removeSubtree(child);
    }

    /**
     * A missing child is created as the first child of the parent, right after its start node,
     * rather than at its schema-ordered place. That fits xfrm in spPr and off in xfrm, which both
     * come first.
     */
    private static Node2 getOrCreateChild(Node2 parent , OfficeXmlElement type){
        Node2 child = parent.getChild(type, 0);
        if(child == null) {
            NodeIndex cursor = new NodeIndex(parent);
            cursor.moveNextNode();
            // Each element needs its start node and then an end node tied to it; the cursor
            // advances between the two calls.
            child = NodeFactory.acquireNode(cursor, type, null);
            NodeFactory.acquireNode(cursor, OfficeXmlElement.ENDNODE, (ElementNode) child);
        }
        return child;
    }

    /**
     * The children of spPr and of ln in their schema order. The shape parser reads them in this
     * order only, so a fill or line set on a shape goes in before the first child that follows it.
     */
    private static final List<OfficeXmlElement> PROPERTY_ORDER = Arrays.asList(OfficeXmlElement.A2006_XFRM,
            OfficeXmlElement.A2006_CUSTGEOM, OfficeXmlElement.A2006_PRSTGEOM, OfficeXmlElement.A2006_NOFILL,
            OfficeXmlElement.A2006_SOLIDFILL, OfficeXmlElement.A2006_GRADFILL, OfficeXmlElement.A2006_BLIPFILL,
            OfficeXmlElement.A2006_PATTFILL, OfficeXmlElement.A2006_GRPFILL, OfficeXmlElement.A2006_LN,
            OfficeXmlElement.A2006_PRSTDASH, OfficeXmlElement.A2006_CUSTDASH, OfficeXmlElement.A2006_ROUND,
            OfficeXmlElement.A2006_BEVEL, OfficeXmlElement.A2006_MITER, OfficeXmlElement.A2006_HEADEND,
            OfficeXmlElement.A2006_TAILEND, OfficeXmlElement.A2006_EFFECTLST, OfficeXmlElement.A2006_EFFECTDAG,
            OfficeXmlElement.A2006_SCENE3D, OfficeXmlElement.A2006_SP3D, OfficeXmlElement.A2006_EXTLST);

    // Only spPr and ln nodes are handled; any other parent yields null.
    private static ElementNode getFillChild(Node2 parent , OfficeXmlElement type){
        ElementNode child = null ;
        if(parent != null) {
            ElementNode root = null;
            boolean process = true;
            switch (parent.getNodeType()) {
                case P2006_SPPR:
                case A2006_LN:
                    root = (ElementNode) parent ;
                    break;
                default:
                    process = false ;
                    break;
            }
            if(process) {
                // An existing child of the requested type is returned as is, and none is created.
                child = (ElementNode) findChild(root, type);
                if(child == null) {
                    NodeIndex cursor = new NodeIndex(root);
                    NodeIndex end = new NodeIndex(root.getEndNode());
                    cursor.moveNextNode();
                    // The cursor skips children that come earlier in PROPERTY_ORDER and stops at
                    // the first one that does not. For spPr holding xfrm, prstGeom and ln, a
                    // solidFill (index 4) goes before ln (index 9). A child type not in the list
                    // has index -1 and is always skipped. A requested type not in the list also
                    // has index -1, so it goes first.
                    while(!cursor.isSameNode(end)
                            && PROPERTY_ORDER.indexOf(cursor.getNode().getNodeType()) < PROPERTY_ORDER.indexOf(type)) {
                        cursor.setNode(cursor.getNode().getEndNode());
                        cursor.moveNextNode();
                    }
                    child = (ElementNode) NodeFactory.acquireNode(cursor, type, null);
                    NodeFactory.acquireNode(cursor, OfficeXmlElement.ENDNODE, child);
                }
            }
        }
        return child;
    }

    /**
     * Returns the first direct child of the desired type, or the first child of any type when
     * desired is null; nested nodes are skipped by jumping to each child's end node.
     */
    private static Node2 findChild(Node2 parent , OfficeXmlElement desired){
        NodeIndex cursor = new NodeIndex(parent);
        NodeIndex end = new NodeIndex(parent.getEndNode());
        Node2 child = null ;
        cursor.moveNextNode();
        while(!cursor.isSameNode(end)){
            child = cursor.getNode();
            // A null desired matches the first child.
            if(desired == null || child.getNodeType() == desired)
                return child ;
            cursor.setNode(child.getEndNode());
            cursor.moveNextNode();
        }
        return null ;
    }

    /**
     * Adjusts the position forward within its enclosing paragraph; the assert runs only with
     * assertions enabled.
     */
    public static void resetRange(TextPosition position){
        assert position.isValid();
        ElementNode para = (ElementNode) position.getNode().findPrevious(OfficeXmlElement.A2006_P);
        new ParagraphWrapper(para).fixRangeForward(position);
    }

    /**
     * Adjusts the position backward within its enclosing paragraph, in the same way as resetRange.
     */
    public static void refreshRange(TextPosition position){
        assert position.isValid();
        ElementNode para = (ElementNode) position.getNode().findPrevious(OfficeXmlElement.A2006_P);
        new ParagraphWrapper(para).fixRangeBackward(position);
    }

    /**
     * An ln with no children, or one holding noFill, counts as drawing no line.
     */
    private boolean hasNoLine(Node2 lnNode){
        return lnNode.countAllChildren() == 0 || findChild(lnNode , OfficeXmlElement.A2006_NOFILL) != null ;
    }

    public final ElementNode getShape() {
        return spNode;
    }

    /**
     * Returns null when the shape has no txBody, or when the txBody has no paragraph.
     */
    public final ParagraphWrapper getFirstParagraph(){
        ParagraphWrapper paraCursor ;
        Node2 body = spNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
        if(body == null) return null ;
        Node2 para = body.getChild(OfficeXmlElement.A2006_P, 0);
        if(para != null) {
            paraCursor = new ParagraphWrapper((ElementNode) para);
        }else
            paraCursor = null ;
        return paraCursor ;
    }

    /**
     * Only a directly following sp sibling counts. A pic, cxnSp or any other element next in line
     * gives null, even if an sp comes after it.
     */
    public final SlideShapeModel getNextShape() {
        Node2 next = spNode.getEndNode().getNext();
        if (next != null && OfficeXmlElement.P2006_SP == next.getNodeType()) {
            return new SlideShapeModel((ElementNode) next);
        } else
            return null;
    }

    /**
     * The slide is taken from the repository root, not from the shape's ancestors.
     */
    public final PptSlide getParentSlide(){
        Node2 parent = spNode.getRepository().getRoot();
        if(parent != null && parent instanceof SlideElement){
            return new PptSlide((SlideElement) parent );
        } else
            return null ;
    }

    /**
     * The range runs from the shape's start node up to the node after its end node, so the whole
     * subtree goes into the returned chain.
     */
    public final NodeTree copyNode(){
        NodeChain runStyleBuilder = new NodeChain();
        Node2 from = spNode ;
        Node2 end = from.getEndNode().getNext();
        spNode.getRepository().moveNode(new NodeIndex(runStyleBuilder) , from , end );
        return runStyleBuilder ;
    }

    /**
     * Counts the paragraphs of the txBody in order, from 0. The third paragraph gives 2.
     */
    public final int indexOfParagraph(ParagraphElement para){
        Node2 firstChild = findTextStart() ;
        NodeIndex cursor = new NodeIndex(firstChild);
        Node2 end = firstChild.getEndNode();
        int index = -1 ;
        Node2 child = cursor.moveNextNode().getNode();
        while(cursor.getNode() != end){
            if(child.getNodeType() == OfficeXmlElement.A2006_P){
                index ++ ;
                // If para is never found, the result is the index of the last paragraph, or -1
                // when there are none.
                if(cursor.getNode() == para){
                    break;
                }
            }
            cursor.setNode(child.getEndNode());
            child = cursor.moveNextNode().getNode();
        }
        return index ;
    }

    /**
     * Sets the anchor and anchorCtr values on the shape's bodyPr, creating a bodyPr if it is
     * missing.
     */
    public final void setAnchor(VAlign anchor, Boolean anchorCtr){
        Node2 firstChild = findTextStart() ;
        // A shape without a txBody is left unchanged.
        if(firstChild == null || firstChild == spNode.getEndNode())
            return;
        Node2 bodyNode = firstChild.getChild(OfficeXmlElement.A2006_BODYPR, 0);

        if (bodyNode != null) {
            if(bodyNode.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR).empty())
                bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, anchor);
            else
                bodyNode.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR).setValue(anchor);
            if(bodyNode.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR).empty())
                bodyNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR , anchorCtr);
            else
                bodyNode.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR).setValue(anchorCtr);
        }else {
            // The new bodyPr is inserted at the node right after txBody's start node, which is
            // inside txBody ahead of its existing children.
            ElementNode anNode = this.spNode.getRepository().appendElement(new NodeIndex(firstChild.getNext()), OfficeXmlElement.A2006_BODYPR);
            anNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, anchor);
            anNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR , anchorCtr);
        }
    }
    /**
     * When bodyNode is null, the bodyPr of the shape's first txBody is used.
     */
    public final void setVertical(ElementNode bodyNode, TextDirection verticalType) {
        if(bodyNode == null){
            Node2 txBody = (ElementNode) findChild(this.spNode, OfficeXmlElement.P2006_TXBODY);
            bodyNode = (ElementNode) findChild(txBody, OfficeXmlElement.A2006_BODYPR);
        }
        setProperty(bodyNode, OoxmlPropertyTag.PR_A2006_BODYPR_VERT, verticalType);
    }

    /**
     * LineStyle_None replaces the contents of an existing ln with a single noFill; otherwise a
     * line is ensured and its dash style is set.
     */
    public final void setLineDash(LineDashStyle value) {
        if(LineDashStyle.LineStyle_None == value){
            Node2 line = findChild(this.spPr, OfficeXmlElement.A2006_LN);
            if(line!=null) {
                NodeChain runStyleBuilder = new NodeChain();
                // The span from the first node after ln's start up to its end node is moved into a
                // throwaway chain, which empties ln while keeping the ln element itself.
                line.getRepository().moveNode(new NodeIndex(runStyleBuilder), line.getNext() , line.getEndNode());
                line.getRepository().appendElement(new NodeIndex(line.getEndNode()), OfficeXmlElement.A2006_NOFILL);
            }
        } else {
            // ln is created in schema order if missing. If it draws no line, it first gets a
            // default solid colour so the dash becomes visible.
            ElementNode lnNode = getFillChild(this.spPr, OfficeXmlElement.A2006_LN);
            if (hasNoLine(lnNode)){
                NodeTree context = this.spNode.getRepository();
                setSolidFill(lnNode , context , Color2.defaultColor());
            }
            // prstDash is found or created inside ln in PROPERTY_ORDER position, and then its
            // value is set.
            setProperty(getFillChild(lnNode, OfficeXmlElement.A2006_PRSTDASH), OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL, value);
        }
    }

    /**
     * xfrm and off are created when missing, so the offset can be set on a shape that had no
     * transform.
     */
    public final void setOffset(int x, int y){
        Node2 xfrm = this.spPr ;
        xfrm = getOrCreateChild(xfrm, OfficeXmlElement.A2006_XFRM);
        xfrm = getOrCreateChild(xfrm, OfficeXmlElement.A2006_OFF);
        setProperty(xfrm, OoxmlPropertyTag.PR_A2006_OFF_X, x);
        setProperty(xfrm, OoxmlPropertyTag.PR_A2006_OFF_Y, y);
    }

    /**
     * Returns the paragraphs with indexes first through last, inclusive and counted from 0. With
     * four paragraphs, (1, 2) gives the second and third.
     */
    public final ArrayList<ParagraphElement> getParagraphRange(int first , int last){
        Node2 firstChild = findTextStart() ;
        ArrayList<ParagraphElement> paras = new ArrayList<>() ;
        NodeIndex cursor = new NodeIndex(firstChild);
        Node2 end = firstChild.getEndNode();
        int index = -1 ;
        Node2 child = cursor.moveNextNode().getNode();
        boolean access = false;
        while(cursor.getNode() != end){
            if(child.getNodeType() == OfficeXmlElement.A2006_P){
                index ++ ;
                // From the paragraph at first onward, each paragraph is collected until last is
                // reached.
                if(index == first)
                    access = true;
                if(access)
                    paras.add((ParagraphElement)child);
                // When last is below first, this returns before anything is collected, so (3, 1)
                // gives an empty list. A last past the end collects through the final paragraph.
                if(index == last){
                    return paras ;
                }
            }
            cursor.setNode(child.getEndNode());
            child = cursor.moveNextNode().getNode();
        }
        return paras ;
    }

    /**
     * The line width is written before the fill check; the float is cast to int, so 12700.9 is
     * stored as 12700.
     */
    public final void setLineWidth(float value) {
        ElementNode lnNode = getFillChild(this.spPr, OfficeXmlElement.A2006_LN);
        setProperty(lnNode, OoxmlPropertyTag.PR_A2006_LN_W, (int) value);
        // A width alone would not show a line with no fill, so a default solid fill is added.
        if (hasNoLine(lnNode)){
            NodeTree context = this.spNode.getRepository();
            setSolidFill(lnNode , context , Color2.defaultColor());
        }
    }

    /**
     * Creates ln in schema order if the shape has none, then replaces any line fill with the given
     * solid colour.
     */
    public final void setLineColor(Color2 color2) {
        Node2 lnNode = findChild(this.spPr, OfficeXmlElement.A2006_LN);
        NodeTree context = this.spNode.getRepository();
        if(lnNode == null)
            lnNode = getFillChild(this.spPr, OfficeXmlElement.A2006_LN);
        setSolidFill(lnNode , context , color2);
    }

    /**
     * Sets the shape's own fill in spPr: a transparent colour becomes noFill, and any other colour
     * a solid fill.
     */
    public final void setFillColor(Color2 color) {
        ElementNode fillParent ;
        NodeTree repo = this.spNode.getRepository();
        // Colours are compared by ARGB value, so any colour whose ARGB equals that of
        // Color2.transparent() clears the fill.
        if(Color2.transparent().getArgb() == color.getArgb()){
            fillParent = this.spPr ;
            removeFills(repo, fillParent);
            getFillChild(fillParent, OfficeXmlElement.A2006_NOFILL);
            return;
        }
        setSolidFill(this.spPr, repo, color);
    }

    /**
     * With mesureEmpty, a second paragraph or a line break in the first counts as text, even when
     * all runs are empty.
     */
    public final boolean hasText(boolean mesureEmpty) {
        Node2 txBody = findChild(spNode , OfficeXmlElement.P2006_TXBODY);
        ParagraphWrapper para = getFirstParagraph();
        if(mesureEmpty && (para.nextParagraph() != null
                || para.getNode().countChildren(OfficeXmlElement.A2006_BR) > 0))
            return true ;
        int total = 0 , paraCount = txBody.countChildren(OfficeXmlElement.A2006_P);
        // Walks at most as many paragraphs as the txBody holds, and returns true at the first run
        // with a non-zero length.
        for(int i = 0 ; i< paraCount && para != null ; i++ ) {
            RunCursor runCursor = para.getFirstRun();
            para = para.nextParagraph();
            while(runCursor!= null) {
                total+=runCursor.getTextLength();
                if(total > 0)
                    return true;
                // nextParagraph on a RunCursor moves to the next run here, and it is null after
                // the last run of the paragraph.
                runCursor = runCursor.nextParagraph();
            }
        }
        return false ;
    }

    /**
     * Maps a shape-wide character offset to a run and an offset in it. tt holds the index of the
     * last character covered so far. A paragraph with text adds only its run lengths, while an
     * empty paragraph adds one position. For runs "abc" and "de" and offset 4: tt starts at 2, the
     * second run brings it to 4, tt++ makes it 5, and the offset in the run is 4-(5-2)=1.
     */
    public final TextPosition getPositionAt(int offset){
        ParagraphWrapper paraCursor = getFirstParagraph();
        RunCursor runCursor = paraCursor.getRun(true);
        int tt = - 1 ;
        // tt stays -1 when the first run is empty but more runs follow, so the loop moves on to
        // find text.
        if(runCursor!= null && runCursor.getTextLength() > 0){
            tt = runCursor.getTextLength()-1 ;
        } else if(runCursor.nextParagraph() == null && runCursor.getTextLength()==0 )
            tt = 0 ;
        if(offset > 0) {
            // Offset 0 skips the loop and maps to the start of the first run.
            while (offset > tt ) {
                if(runCursor != null)
                    runCursor = runCursor.nextParagraph();
                // Past the last run of a paragraph the walk moves to the next paragraph; the loop
                // stops early when no paragraph is left.
                if (runCursor == null) {
                    paraCursor = paraCursor.nextParagraph();
                    if(paraCursor == null)
                        break;
                    if (paraCursor.hasText()) {
                        runCursor = paraCursor.getFirstRun();
                        tt += runCursor.getTextLength();
                    } else {
                        // An empty paragraph takes up one offset position, and its run becomes the
                        // target when the offset lands on it.
                        tt++ ;
                        if(tt == offset)
                            runCursor = paraCursor.getRun(true);
                    }
                    continue;
                }
                tt += runCursor.getTextLength();
            }
        }
        int endOffset = 0 ;
        // tt++ turns the inclusive last index into an end count, so tt minus the run length is
        // where the current run starts. A negative result is clamped to 0.
        if(offset!=0) {
            tt ++ ;
            endOffset = offset - (tt - runCursor.getTextLength());
        }
        return new TextPosition(runCursor.getTextElement() ,endOffset >= 0 ? endOffset : 0 );
    }

    /**
     * The inverse of getPositionAt: it adds the lengths of the runs before the position's run and
     * then the position's own offset. For runs "abc" and "de", offset 1 in "de" gives 3+1=4.
     */
    public final int getTextOffset(TextPosition position){
        Node2 node = new RunCursor((TextNode) position.getNode()).getNode();
        ParagraphWrapper paraCursor = getFirstParagraph();
        RunCursor run = paraCursor.getFirstRun();
        // A position in the first run needs no walk, and its offset is returned as is.
        if(run != null && run.getNode() == node)
            return position.getOffset();
        int offset ;
        Node2 ntnode = null ;
        // A lone empty first run counts as one position, matching the tt = 0 case in
        // getPositionAt.
        if(run != null && (run.nextParagraph() != null || run.getTextLength() != 0))
            offset = 0 ;
        else
            offset = 1;
        while (node != ntnode ) {
            if (run != null) {
                offset+= run.getTextLength();
                run = run.nextParagraph();
            }
            if(run != null) {
                ntnode = run.getNode() ;
                continue;
            }
            paraCursor = paraCursor.nextParagraph();
            // The next paragraph's first run becomes the candidate only when that paragraph has
            // text; an empty paragraph is checked directly below.
            if(paraCursor != null && paraCursor.hasText()) {
                run = paraCursor.getFirstRun();
                ntnode = run.getNode();
            } else {
                // An empty paragraph either holds the target run, which ends the walk, or adds one
                // position.
                run = paraCursor.getFirstRun();
                if((run != null) && run.getNode() == node) {
                    return offset + position.getOffset();
                }
                offset ++ ;
            }
        }
        return offset + position.getOffset();
    }

    /**
     * Writes cx and cy into spPr/xfrm/ext, creating xfrm and ext if missing.
     */
    public final void setSize( int cx, int cy){
        // If either value is -1, nothing is changed.
        if(cx != -1 && cy != -1) {
            Node2 xfrm = getOrCreateChild(this.spPr, OfficeXmlElement.A2006_XFRM);
            Node2 ext = xfrm.getChild(OfficeXmlElement.A2006_EXT, 0);
            if(ext == null){
                NodeIndex nodeCursor = new NodeIndex(xfrm.getEndNode());
                // A new ext is inserted before xfrm's end node, making it the last child of xfrm,
                // after any off element.
                ext = NodeFactory.acquireNode(nodeCursor, OfficeXmlElement.A2006_EXT, null);
                NodeFactory.acquireNode(nodeCursor, OfficeXmlElement.ENDNODE, (ElementNode) ext);
            }
            setProperty(ext, OoxmlPropertyTag.PR_A2006_EXT_CX, cx);
            setProperty(ext, OoxmlPropertyTag.PR_A2006_EXT_CY, cy);
        }
    }
}
