package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SlideShapeModel extends ModelBase {

    ContainerNode2 spNode , spPr;

    public SlideShapeModel(ContainerNode2 spNd) {
        assert spNd != null: "spNd is null";
        spNode = spNd;
        // spPr is looked up once here; the line, fill, offset and size setters all work on this
        // cached node.
        spPr = (ContainerNode2) spNode.getChild(ElementType.P2006_SPPR, 0);
    }

    // Returns the shape's txBody node, or the shape's end node if it has none.
    private Node2 findTextStart(){
        NodeCursor cursor = new NodeCursor(spNode);
        Node2 chid = cursor.moveNextNode().getNode();
        while(chid != spNode.getEndNode() && chid.getNodeType() != ElementType.P2006_TXBODY){
            cursor.setNode(chid.getEndNode());
            chid = cursor.moveNextNode().getNode();
        }
        return chid;
    }

    public static ConversionContext copyRange(Position position , Position position2){
        boolean refresh = false ;
        // Null is returned when either end is invalid.
        if(!position.isValid() || !position2.isValid()) return null ;
        ContainerNode2 firstRun = (ContainerNode2) position.getNode().findPrevious(ElementType.A2006_R);
        RunCursor runCursor = new RunCursor(firstRun);
        // This is an identity test: only the same Position object takes this branch, and it yields
        // the single character at its offset. Equal but distinct positions continue below.
        if(position == position2){
            ConversionContext context = runCursor.splitRange(position.getOffset() , position.getOffset() + 1).toRunStyle();
            return context ;
        }
        RunStyleBuilder runStyleBuilder = new RunStyleBuilder();
        ContainerNode2 start = (ContainerNode2) position.getNode().findPrevious(ElementType.A2006_P);
        ContainerNode2 end = (ContainerNode2) position2.getNode().findPrevious(ElementType.A2006_P);
        // Both ends lie in one paragraph, so the paragraph cursor handles the range itself.
        if(start == end ){
            ConversionContext context = new ParagraphCursor(start).replaceRange(position,position2);
            return context ;
        }
        ParagraphCursor startCursor = new ParagraphCursor(start) , endCursor = new ParagraphCursor(end);
        ParagraphCursor profix = startCursor.split(position);

        if(profix == startCursor){
            if(startCursor.findParagraph() == null){
                ParagraphCursor.of(start).copyParagraphProps(start);
            }
        }

        Node2 fromNode ;
        Node2 toNode ;

        // Here the run holding position2 has no following run and position2 is last. In that case
        // the whole end paragraph is taken unsplit, up to the node after its end node.
        if(new RunCursor((TextNode) position2.getNode()).nextParagraph()==null && position2.isLast()){
            fromNode = profix.getNode();
            toNode = end.getEndNode().getNext();
        }else {

            // A fresh Position is built so that fixRangeBackward and the split work on it rather
            // than on the caller's position2.
            Position newPosition = new Position(position2.getNode() , position2.getOffset());
            endCursor.fixRangeBackward(newPosition);
            ParagraphCursor postfix = endCursor.split(newPosition);
            Node2 fn , tn ;

            boolean needReset ;
            // When the start split returns null, the range begins after the whole start paragraph,
            // and the remaining runs still need a refresh.
            if(profix != null) {
                fn = profix.getNode();
                needReset = profix != startCursor ;
            } else {
                fn = start.getEndNode().getNext();
                needReset  = true ;
            }
            if(postfix != null) {
                tn = postfix.getNode();
                // Runs are refreshed only when the end paragraph was split and the start side
                // needs a reset.
                refresh = needReset ;
            } else {
                tn = end.getEndNode().getNext();
            }
            fromNode = fn ;
            toNode = tn ;
        }
        // toNode is exclusive: it is always the node after the last node taken, e.g.
        // end.getEndNode().getNext(). The range is handed to moveNode with the new builder as
        // target.
        start.getRepository().moveNode(new NodeCursor(runStyleBuilder), fromNode , toNode);
        if(refresh)
            startCursor.refreshRuns();
        return runStyleBuilder ;
    }

    public static SlideShapeModel createTextBox(SlideNameRef slideNameRef , ContainerNode2 parent){
        ConversionContext repo ;
        Node2 rootNode  ;
        if(parent == null){
            repo = slideNameRef.getRepository();
            rootNode = slideNameRef.getChild(ElementType.P2006_CSLD, 0).getChild(ElementType.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
            repo = parent.getRepository();
        }
        // The cursor marks an insertion point before a node. Starting on spTree's end node, each
        // append becomes spTree's last child. movePreviousNode then steps onto the new element's
        // end node, so following appends go inside it, and moveNextNode steps back out. The same
        // stepping builds every subtree below.
        NodeCursor cursor = new NodeCursor(rootNode);
        ContainerNode2 sp = repo.appendElement(cursor, ElementType.P2006_SP);
        cursor.movePreviousNode();
        repo.appendElement(cursor , ElementType.P2006_NVSPPR);
        cursor.movePreviousNode();
        ContainerNode2 nvPr = repo.appendElement(cursor , ElementType.P2006_CNVPR);
        // The slide entry's selected index serves as a counter for shape ids, e.g. a stored 4
        // gives this shape id 5 and leaves 5 stored. The entry must exist, since it is
        // dereferenced unchecked.
        SlideEntry slideEntry = repo.getRelations().getSlideEntries().findEntry(repo.getDocument().getPartName());
        int index = slideEntry.getSelectedIndex() + 1 ;
        slideEntry.setSelectedIndex(index);
        nvPr.setProperty(PropertyId.PR_P2006_CNVPR_ID , index);
        nvPr.setProperty(PropertyId.PR_P2006_CNVPR_NAME , "TextBox");
        repo.appendElement(cursor , ElementType.P2006_CNVSPPR).setProperty(PropertyId.PR_P2006_CNVSPPR_TXBOX , 1);
        repo.appendElement(cursor , ElementType.P2006_NVPR);
        cursor.moveNextNode();
        repo.appendElement(cursor , ElementType.P2006_SPPR);
        cursor.movePreviousNode();
        repo.appendElement(cursor , ElementType.A2006_PRSTGEOM).setProperty(PropertyId.PR_A2006_PRSTGEOM_PRST , "rect");
        cursor.movePreviousNode();
        repo.appendElement(cursor, ElementType.A2006_AVLST);
        cursor.moveNextNode();
        repo.appendElement(cursor, ElementType.A2006_NOFILL);
        cursor.moveNextNode();
        repo.appendElement(cursor , ElementType.P2006_TXBODY);
        cursor.movePreviousNode();
        ContainerNode2 bodyNode = repo.appendElement(cursor , ElementType.A2006_BODYPR);
        bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_WRAP , TextWrapMode.SQUARE);
        bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_RTLCOL , 0);
        cursor.movePreviousNode();
        repo.appendElement(cursor , ElementType.A2006_SPAUTOFIT);
        cursor.moveNextNode();
        repo.appendElement(cursor , ElementType.A2006_LSTSTYLE);
        repo.appendElement(cursor, ElementType.A2006_P);
        cursor.movePreviousNode();
        ContainerNode2 endParaPrNode = repo.appendElement(cursor, ElementType.A2006_ENDPARARPR);
        endParaPrNode.setProperty(PropertyId.PR_A2006_ENDPARARPR_LANG , "zh-CN");
        endParaPrNode.setProperty(PropertyId.PR_A2006_ENDPARARPR_ALTLANG , "en-US");
        return new SlideShapeModel(sp);
    }

    public static SlideShapeModel createGeoShape(SlideNameRef slide , ContainerNode2 parent , String preStType
            , String headEnd , String tailEnd ,boolean isConn){
        ContainerNode2 spNode ;
        ConversionContext repo ;
        Node2 rootNode  ;
        if(parent == null){
            repo = slide.getRepository();
            rootNode = slide.getChild(ElementType.P2006_CSLD, 0).getChild(ElementType.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
            repo = parent.getRepository();
        }
        NodeCursor cursor = new NodeCursor(rootNode);
        // Connectors get a cxnSp with no text body. Other shapes get an sp whose text is anchored
        // and aligned at the centre.
        if(isConn) {
            spNode = repo.appendElement(cursor, ElementType.P2006_CXNSP);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.P2006_NVCXNSPPR);
            cursor.movePreviousNode();
            ContainerNode2 cNvPr = repo.appendElement(cursor, ElementType.P2006_CNVPR);
            SlideEntry slideEntry = repo.getRelations().getSlideEntries().findEntry(repo.getDocument().getPartName());
            int index = slideEntry.getSelectedIndex() + 1;
            slideEntry.setSelectedIndex(index);
            cNvPr.setProperty(PropertyId.PR_P2006_CNVPR_ID, index);
            cNvPr.setProperty(PropertyId.PR_P2006_CNVPR_NAME, "GeoShape");
            repo.appendElement(cursor, ElementType.P2006_CNVCXNSPPR);
            repo.appendElement(cursor, ElementType.P2006_NVPR);
            cursor.moveNextNode();
            repo.appendElement(cursor, ElementType.P2006_SPPR);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.A2006_PRSTGEOM)
                    .setProperty(PropertyId.PR_A2006_PRSTGEOM_PRST, preStType);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.A2006_AVLST);
            cursor.moveNextNode();
            // An ln element is created only when at least one arrow end is given. The head end is
            // always placed before the tail end.
            if (headEnd != null || tailEnd != null) {
                repo.appendElement(cursor, ElementType.A2006_LN);
                cursor.movePreviousNode();
                if (headEnd != null) {
                    repo.appendElement(cursor, ElementType.A2006_HEADEND)
                            .setProperty(PropertyId.PR_A2006_HEADEND_TYPE, headEnd);
                }
                if (tailEnd != null) {
                    repo.appendElement(cursor, ElementType.A2006_TAILEND)
                            .setProperty(PropertyId.PR_A2006_TAILEND_TYPE, tailEnd);
                }
                cursor.moveNextNode();
            }
            repo.appendElement(cursor, ElementType.A2006_NOFILL);
        } else {
            spNode = repo.appendElement(cursor, ElementType.P2006_SP);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.P2006_NVSPPR);
            cursor.movePreviousNode();
            ContainerNode2 NvPr = repo.appendElement(cursor, ElementType.P2006_CNVPR);
            SlideEntry slideEntry = repo.getRelations().getSlideEntries().findEntry(repo.getDocument().getPartName());
            int index = slideEntry.getSelectedIndex() + 1;
            slideEntry.setSelectedIndex(index);
            NvPr.setProperty(PropertyId.PR_P2006_CNVPR_ID, index);
            NvPr.setProperty(PropertyId.PR_P2006_CNVPR_NAME, "GeoShape");
            repo.appendElement(cursor, ElementType.P2006_CNVSPPR)
                    .setProperty(PropertyId.PR_P2006_CNVSPPR_TXBOX, 1);
            repo.appendElement(cursor, ElementType.P2006_NVPR);
            cursor.moveNextNode();
            repo.appendElement(cursor, ElementType.P2006_SPPR);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.A2006_PRSTGEOM)
                    .setProperty(PropertyId.PR_A2006_PRSTGEOM_PRST, preStType);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.A2006_AVLST);
            cursor.moveNextNode();
            if (headEnd != null || tailEnd != null) {
                repo.appendElement(cursor, ElementType.A2006_LN);
                cursor.movePreviousNode();
                if (headEnd != null) {
                    repo.appendElement(cursor, ElementType.A2006_HEADEND)
                            .setProperty(PropertyId.PR_A2006_HEADEND_TYPE, headEnd);
                }
                if (tailEnd != null) {
                    repo.appendElement(cursor, ElementType.A2006_TAILEND)
                            .setProperty(PropertyId.PR_A2006_TAILEND_TYPE, tailEnd);
                }
                cursor.moveNextNode();
            }
            repo.appendElement(cursor, ElementType.A2006_NOFILL);
            cursor.moveNextNode();
            repo.appendElement(cursor, ElementType.P2006_TXBODY);
            cursor.movePreviousNode();
            ContainerNode2 bodyNode = repo.appendElement(cursor, ElementType.A2006_BODYPR);
            bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_WRAP, TextWrapMode.SQUARE);
            bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_RTLCOL, 0);
            bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_ANCHOR, TextAnchor.CTR);
            repo.appendElement(cursor, ElementType.A2006_LSTSTYLE);
            repo.appendElement(cursor, ElementType.A2006_P);
            cursor.movePreviousNode();
            repo.appendElement(cursor, ElementType.A2006_PPR)
                    .setProperty(PropertyId.PR_A2006_TXPPR_ALGN, TextAlignment.CTR);
            ContainerNode2 endParaPrNode = repo.appendElement(cursor, ElementType.A2006_ENDPARARPR);
            endParaPrNode.setProperty(PropertyId.PR_A2006_ENDPARARPR_LANG, "zh-CN");
            endParaPrNode.setProperty(PropertyId.PR_A2006_ENDPARARPR_ALTLANG, "en-US");
        }
        return new SlideShapeModel(spNode);
    }

    public static SlideShapeModel addPicture(SlideNameRef slide ,String filePath , ContainerNode2 parent,
                                          int x , int y , int cx , int cy)
    {
        ConversionContext repo ;
        Node2 rootNode  ;
        if(parent == null){
            repo = slide.getRepository();
            rootNode = slide.getChild(ElementType.P2006_CSLD, 0).getChild(ElementType.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
            repo = parent.getRepository();
        }
        RunStyleBuilder runStyleBuilder = new RunStyleBuilder();
        NodeCursor cursor = new NodeCursor(runStyleBuilder);
        // filePath must contain a '.', or substring(-1) throws StringIndexOutOfBoundsException.
        // The extension keeps the dot, e.g. "a/photo.png" gives ".png".
        String extension = filePath.substring(filePath.lastIndexOf("."));
        // The part name is made unique only to the second, so two pictures with the same extension
        // added within one second get the same URI.
        SimpleDateFormat dateFormat =new SimpleDateFormat("yyMMddHHmmss");
        String format = dateFormat.format(new Date());
        String imagePartUri="/ppt/media/pic" + format + extension;
        ExternalPartNode part = new ExternalPartNode(imagePartUri, cursor,ElementType.MEDIANODE);
        NodeFactory.acquireNode(cursor.peekNext(), ElementType.ENDNODE, part);
        ImageFile imageFile = new ImageFile(filePath);
        part.setPart(imageFile);
        slide.getRelations().addPart(imagePartUri, runStyleBuilder, RelationshipType.MEDIA).setDirty(true);
        Relationships relationships = repo.getDocument().getRelationships();
        // The id is one more than the current relationship count, e.g. 3 existing gives "rIMGId4".
        // The same rId is written into the blip embed below, so the two must stay in step.
        String rId = "rIMGId" + (relationships.size() + 1);
        relationships.add(new Relationship(RelationshipType.RELATIONSHIPS_IMAGE,
                imagePartUri, rId));

        NodeCursor nodeCursor = new NodeCursor(rootNode);
        ContainerNode2 picNode = repo.appendElement(nodeCursor, ElementType.P2006_PIC);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, ElementType.P2006_NVPICPR);
        nodeCursor.movePreviousNode();
        ContainerNode2 cNvPr = repo.appendElement(nodeCursor, ElementType.P2006_CNVPR);
        SlideEntry slideEntry = repo.getRelations().getSlideEntries().findEntry(repo.getDocument().getPartName());
        int index = slideEntry.getSelectedIndex() + 1;
        slideEntry.setSelectedIndex(index);
        cNvPr.setProperty(PropertyId.PR_P2006_CNVPR_ID, index);
        cNvPr.setProperty(PropertyId.PR_P2006_CNVPR_NAME, "Picture");
        repo.appendElement(nodeCursor, ElementType.P2006_CNVPICPR);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, ElementType.A2006_PICLOCKS)
                .setProperty(PropertyId.PR_A2006_PICLOCKS_NOCHANGEASPECT, 1);
        nodeCursor.moveNextNode();
        repo.appendElement(nodeCursor, ElementType.P2006_NVPR);
        nodeCursor.moveNextNode();
        repo.appendElement(nodeCursor, ElementType.P2006_BLIPFILL);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, ElementType.A2006_BLIP).setProperty(PropertyId.PR_A2006_BLIP_EMBED, rId);
        repo.appendElement(nodeCursor, ElementType.A2006_STRETCH);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, ElementType.A2006_FILLRECT);
        // Two steps out, past the end of stretch and then of blipFill, so spPr becomes the next
        // child of pic.
        nodeCursor.moveNextNode().moveNextNode();
        repo.appendElement(nodeCursor, ElementType.P2006_SPPR);
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, ElementType.A2006_XFRM);
        nodeCursor.movePreviousNode();
        ContainerNode2 off = repo.appendElement(nodeCursor, ElementType.A2006_OFF);
        off.setProperty(PropertyId.PR_A2006_OFF_X , x);
        off.setProperty(PropertyId.PR_A2006_OFF_Y , y);
        ContainerNode2 ext = repo.appendElement(nodeCursor, ElementType.A2006_EXT);
        ext.setProperty(PropertyId.PR_A2006_EXT_CX,cx);
        ext.setProperty(PropertyId.PR_A2006_EXT_CY,cy);
        nodeCursor.moveNextNode();
        repo.appendElement(nodeCursor, ElementType.A2006_PRSTGEOM)
                .setProperty(PropertyId.PR_A2006_PRSTGEOM_PRST,"rect");
        nodeCursor.movePreviousNode();
        repo.appendElement(nodeCursor, ElementType.A2006_AVLST);
        SlideShapeModel reader = new SlideShapeModel(picNode);

        return reader ;
    }

    private void setSolidFill(Node2 lnNode , ConversionContext repo , Color2 color) {
        // All fill kinds are removed first, so the new solid fill is the only fill child. lnNode
        // must be an spPr or ln node, or getFillChild yields null.
        removeFills(repo, lnNode);
        Node2 solidFillNode = getFillChild(lnNode, ElementType.A2006_SOLIDFILL);
        // The colour is appended just before solidFill's end node, i.e. as its last child.
        ContainerNode2 srgbClrNode = repo.appendElement(new NodeCursor(solidFillNode.getEndNode())
                , ElementType.A2006_SRGBCLR);
        srgbClrNode.setProperty(PropertyId.PR_A2006_SRGBCLR_VAL ,color.toString());
    }

    /**
     * An existing value is updated in place; an empty one is set on the node.
     */
    private static void setProperty(Node2 node , PropertyId id , Object val){
        PropertyValue property = node.getProperty(id);
        if(property.empty()) {
            node.setProperty(id , val);
        } else
            property.setValue(val);
    }

    /**
     * Without a parent, slide must directly contain spTree, unlike the factories, which reach
     * spTree through cSld.
     */
    public static void moveNodeTo(ContainerNode2 slide , ContainerNode2 parent , ContainerNode2 slideNode){
        Node2 rootNode  ;
        if(parent == null){
            rootNode = slide.getChild(ElementType.P2006_SPTREE, 0).getEndNode();
        }else {
            rootNode = parent ;
        }
        slideNode.getRepository().moveNode(new NodeCursor(rootNode), slideNode, null);
    }

    /**
     * Only the first child of each fill kind is removed, because findChild stops at the first
     * match.
     */
    private void removeFills(ConversionContext repo , Node2 lnNode){
        ContainerNode2 child = (ContainerNode2) findChild(lnNode, ElementType.A2006_NOFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ContainerNode2) findChild(lnNode , ElementType.A2006_SOLIDFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ContainerNode2) findChild(lnNode ,ElementType.A2006_GRADFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ContainerNode2) findChild(lnNode ,ElementType.A2006_BLIPFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ContainerNode2) findChild(lnNode ,ElementType.A2006_PATTFILL);
        if(child!=null)
            repo.removeSubtree(child);
        child = (ContainerNode2) findChild(lnNode ,ElementType.A2006_GRPFILL);
        if(child!=null)
            repo.removeSubtree(child);
    }

    /**
     * A missing child is inserted as the first child of parent, together with its end node.
     */
    private static Node2 getOrCreateChild(Node2 parent , ElementType type){
        Node2 child = parent.getChild(type, 0);
        if(child == null) {
            NodeCursor cursor = new NodeCursor(parent);
            cursor.moveNextNode();
            child = NodeFactory.acquireNode(cursor, type, null);
            NodeFactory.acquireNode(cursor, ElementType.ENDNODE, (ContainerNode2) child);
        }
        return child;
    }

    // Only spPr and ln nodes are handled; any other parent yields null.
    private static ContainerNode2 getFillChild(Node2 parent , ElementType type){
        ContainerNode2 child = null ;
        if(parent != null) {
            ContainerNode2 root = null;
            boolean process = true;
            switch (parent.getNodeType()) {
                case P2006_SPPR:
                case A2006_LN:
                    root = (ContainerNode2) parent ;
                    break;
                default:
                    process = false ;
                    break;
            }
            if(process) {
                child = NodeUtil.obtainChild(root, type);
            }
        }
        return child;
    }

    /**
     * Only direct children are visited: each child is skipped whole by jumping to its end node. A
     * null desired type matches the first child. Null is returned when nothing matches.
     */
    private static Node2 findChild(Node2 parent , ElementType desired){
        NodeCursor cursor = new NodeCursor(parent);
        NodeCursor end = new NodeCursor(parent.getEndNode());
        Node2 child = null ;
        cursor.moveNextNode();
        while(!cursor.isSameNode(end)){
            child = cursor.getNode();
            if(desired == null || child.getNodeType() == desired)
                return child ;
            cursor.setNode(child.getEndNode());
            cursor.moveNextNode();
        }
        return null ;
    }

    public static void resetRange(Position position){
        assert position.isValid();
        ContainerNode2 para = (ContainerNode2) position.getNode().findPrevious(ElementType.A2006_P);
        new ParagraphCursor(para).fixRangeForward(position);
    }

    public static void refreshRange(Position position){
        assert position.isValid();
        ContainerNode2 para = (ContainerNode2) position.getNode().findPrevious(ElementType.A2006_P);
        new ParagraphCursor(para).fixRangeBackward(position);
    }

    private boolean hasNoLine(Node2 lnNode){
        return lnNode.countAllChildren() == 0 || findChild(lnNode , ElementType.A2006_NOFILL) != null ;
    }

    public final ContainerNode2 getShape() {
        return spNode;
    }

    public final ParagraphCursor getFirstParagraph(){
        ParagraphCursor paraCursor ;
        Node2 body = spNode.getChild(ElementType.P2006_TXBODY, 0);
        if(body == null) return null ;
        Node2 para = body.getChild(ElementType.A2006_P, 0);
        if(para != null) {
            paraCursor = new ParagraphCursor((ContainerNode2) para);
        }else
            paraCursor = null ;
        return paraCursor ;
    }

    /**
     * Only an sp sibling counts, so a following picture or connector ends the walk with null.
     */
    public final SlideShapeModel getNextShape() {
        Node2 next = spNode.getEndNode().getNext();
        if (next != null && ElementType.P2006_SP == next.getNodeType()) {
            return new SlideShapeModel((ContainerNode2) next);
        } else
            return null;
    }

    /**
     * Null is returned unless the repository's node is a SlideNameRef.
     */
    public final PptSlide getParentSlide(){
        Node2 parent = spNode.getRepository().getNode();
        if(parent != null && parent instanceof SlideNameRef){
            return new PptSlide((SlideNameRef) parent );
        } else
            return null ;
    }

    public final ConversionContext copyNode(){
        RunStyleBuilder runStyleBuilder = new RunStyleBuilder();
        // The whole shape subtree is taken, from spNode up to but not including the node after its
        // end node.
        Node2 from = spNode ;
        Node2 end = from.getEndNode().getNext();
        spNode.getRepository().moveNode(new NodeCursor(runStyleBuilder) , from , end );
        return runStyleBuilder ;
    }

    /**
     * The index is zero-based among the txBody's paragraphs. If para is not found, the last
     * paragraph's index results, so -1 only means there are no paragraphs.
     */
    public final int indexOfParagraph(ParagraphElement para){
        Node2 firstChild = findTextStart() ;
        NodeCursor cursor = new NodeCursor(firstChild);
        Node2 end = firstChild.getEndNode();
        int index = -1 ;
        Node2 child = cursor.moveNextNode().getNode();
        while(cursor.getNode() != end){
            if(child.getNodeType() == ElementType.A2006_P){
                index ++ ;
                if(cursor.getNode() == para){
                    break;
                }
            }
            cursor.setNode(child.getEndNode());
            child = cursor.moveNextNode().getNode();
        }
        return index ;
    }

    public final void setAnchor(TextAnchor anchor, Boolean anchorCtr){
        Node2 firstChild = findTextStart() ;
        if(firstChild == null)
            return;
        Node2 bodyNode = firstChild.getChild(ElementType.A2006_BODYPR, 0);

        if (bodyNode != null) {
            if(bodyNode.getProperty(PropertyId.PR_A2006_BODYPR_ANCHOR).empty())
                bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_ANCHOR, anchor);
            else
                bodyNode.getProperty(PropertyId.PR_A2006_BODYPR_ANCHOR).setValue(anchor);
            if(bodyNode.getProperty(PropertyId.PR_A2006_BODYPR_ANCHORCTR).empty())
                bodyNode.setProperty(PropertyId.PR_A2006_BODYPR_ANCHORCTR , anchorCtr);
            else
                bodyNode.getProperty(PropertyId.PR_A2006_BODYPR_ANCHORCTR).setValue(anchorCtr);
        }else {
            ContainerNode2 anNode = this.spNode.getRepository().appendElement(new NodeCursor(this.spNode.getNext()), ElementType.A2006_BODYPR);
            anNode.setProperty(PropertyId.PR_A2006_BODYPR_ANCHOR, anchor);
            anNode.setProperty(PropertyId.PR_A2006_BODYPR_ANCHORCTR , anchorCtr);
        }
    }
    /**
     * Without a bodyNode, the bodyPr inside the shape's txBody is used.
     */
    public final void setVertical(ContainerNode2 bodyNode, TextVerticalType verticalType) {
        if(bodyNode == null){
            Node2 txBody = (ContainerNode2) findChild(this.spNode, ElementType.P2006_TXBODY);
            bodyNode = (ContainerNode2) findChild(txBody, ElementType.A2006_BODYPR);
        }
        setProperty(bodyNode, PropertyId.PR_A2006_BODYPR_VERT, verticalType);
    }

    public final void setLineDash(DashStyle value) {
        // For no line, the ln's children are moved out into a throwaway builder, which empties ln,
        // and a noFill is then added.
        if(DashStyle.LineStyle_None == value){
            Node2 line = findChild(this.spPr, ElementType.A2006_LN);
            if(line!=null) {
                RunStyleBuilder runStyleBuilder = new RunStyleBuilder();
                line.getRepository().moveNode(new NodeCursor(runStyleBuilder), line.getNext() , line.getEndNode());
                line.getRepository().appendElement(new NodeCursor(line.getEndNode()), ElementType.A2006_NOFILL);
            }
        } else {
            ContainerNode2 lnNode = getFillChild(this.spPr, ElementType.A2006_LN);
            // A dash on an ln with no children or with noFill would draw nothing, so a default
            // solid fill is given first.
            if (hasNoLine(lnNode)){
                ConversionContext context = this.spNode.getRepository();
                setSolidFill(lnNode , context , Color2.defaultColor());
            }
            setProperty(getFillChild(lnNode, ElementType.A2006_PRSTDASH), PropertyId.PR_A2006_PRSTDASH_VAL, value);
        }
    }

    /**
     * Missing xfrm and off elements are created before the offset is set.
     */
    public final void setOffset(int x, int y){
        Node2 xfrm = this.spPr ;
        xfrm = getOrCreateChild(xfrm, ElementType.A2006_XFRM);
        xfrm = getOrCreateChild(xfrm, ElementType.A2006_OFF);
        setProperty(xfrm, PropertyId.PR_A2006_OFF_X, x);
        setProperty(xfrm, PropertyId.PR_A2006_OFF_Y, y);
    }

    /**
     * Both bounds are zero-based and inclusive, e.g. first=1, last=2 returns the second and third
     * paragraphs. If last is never reached, collection runs to the final paragraph; if first is
     * past the end, the list is empty.
     */
    public final ArrayList<ParagraphElement> getParagraphRange(int first , int last){
        Node2 firstChild = findTextStart() ;
        ArrayList<ParagraphElement> paras = new ArrayList<>() ;
        NodeCursor cursor = new NodeCursor(firstChild);
        Node2 end = firstChild.getEndNode();
        int index = -1 ;
        Node2 child = cursor.moveNextNode().getNode();
        boolean access = false;
        while(cursor.getNode() != end){
            if(child.getNodeType() == ElementType.A2006_P){
                index ++ ;
                if(index == first)
                    access = true;
                if(access)
                    paras.add((ParagraphElement)child);
                if(index == last){
                    return paras ;
                }
            }
            cursor.setNode(child.getEndNode());
            child = cursor.moveNextNode().getNode();
        }
        return paras ;
    }

    public final void setLineWidth(float value) {
        ContainerNode2 lnNode = getFillChild(this.spPr, ElementType.A2006_LN);
        // The width is truncated, e.g. 1.9f becomes 1.
        setProperty(lnNode, PropertyId.PR_A2006_LN_W, (int) value);
        if (hasNoLine(lnNode)){
            ConversionContext context = this.spNode.getRepository();
            setSolidFill(lnNode , context , Color2.defaultColor());
        }
    }

    public final void setLineColor(Color2 color2) {
        Node2 lnNode = findChild(this.spPr, ElementType.A2006_LN);
        ConversionContext context = this.spNode.getRepository();
        if(lnNode == null)
            lnNode = getFillChild(this.spPr, ElementType.A2006_LN);
        setSolidFill(lnNode , context , color2);
    }

    public final void setFillColor(Color2 color) {
        ContainerNode2 fillParent ;
        ConversionContext repo = this.spNode.getRepository();
        // Transparency is matched by ARGB value and stored as noFill in place of any fill.
        if(Color2.transparent().getArgb() == color.getArgb()){
            fillParent = this.spPr ;
            removeFills(repo, fillParent);
            getFillChild(fillParent, ElementType.A2006_NOFILL);
            return;
        }
        setSolidFill(this.spPr, repo, color);
    }

    public final boolean hasText(boolean mesureEmpty) {
        Node2 txBody = findChild(spNode , ElementType.P2006_TXBODY);
        ParagraphCursor para = getFirstParagraph();
        // When empty content counts, a second paragraph or any line break is already treated as
        // text.
        if(mesureEmpty && (para.nextParagraph() != null
                || para.getNode().countChildren(ElementType.A2006_BR) > 0))
            return true ;
        int total = 0 , paraCount = txBody.countChildren(ElementType.A2006_P);
        for(int i = 0 ; i< paraCount && para != null ; i++ ) {
            RunCursor runCursor = para.getFirstRun();
            para = para.nextParagraph();
            // The scan returns at the first run with non-zero length.
            while(runCursor!= null) {
                total+=runCursor.getTextLength();
                if(total > 0)
                    return true;
                runCursor = runCursor.nextParagraph();
            }
        }
        return false ;
    }

    /**
     * Offsets run across all paragraphs, and each paragraph without text counts as one unit. tt
     * holds the offset of the current run's last character. For example, with runs "abc" then
     * "de", offset 2 stays in "abc" at 2, while offset 3 moves to "de" at 0.
     */
    public final Position getPositionAt(int offset){
        ParagraphCursor paraCursor = getFirstParagraph();
        RunCursor runCursor = paraCursor.getRun(true);
        int tt = - 1 ;
        if(runCursor!= null && runCursor.getTextLength() > 0){
            tt = runCursor.getTextLength()-1 ;
        } else if(runCursor.nextParagraph() == null && runCursor.getTextLength()==0 )
            tt = 0 ;
        if(offset > 0) {
            while (offset > tt ) {
                if(runCursor != null)
                    runCursor = runCursor.nextParagraph();
                if (runCursor == null) {
                    paraCursor = paraCursor.nextParagraph();
                    if(paraCursor == null)
                        break;
                    if (paraCursor.hasText()) {
                        runCursor = paraCursor.getFirstRun();
                        tt += runCursor.getTextLength();
                    } else {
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
        if(offset!=0) {
            tt ++ ;
            endOffset = offset - (tt - runCursor.getTextLength());
        }
        // A negative in-run offset is clamped to 0.
        return new Position(runCursor.getText5() ,endOffset >= 0 ? endOffset : 0 );
    }

    public final int getTextOffset(Position position){
        Node2 node = new RunCursor((TextNode) position.getNode()).getNode();
        ParagraphCursor paraCursor = getFirstParagraph();
        RunCursor run = paraCursor.getFirstRun();
        // A position in the first run needs no counting: its own offset is the answer.
        if(run != null && run.getNode() == node)
            return position.getOffset();
        int offset ;
        Node2 ntnode = null ;
        // Counting starts at 1 when the first paragraph holds only a single empty run or none,
        // matching how getPositionAt counts empty paragraphs.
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
            if(paraCursor != null && paraCursor.hasText()) {
                run = paraCursor.getFirstRun();
                ntnode = run.getNode();
            } else {
                run = paraCursor.getFirstRun();
                if((run != null) && run.getNode() == node) {
                    return offset + position.getOffset();
                }
                // A paragraph without text adds one unit, as in getPositionAt.
                offset ++ ;
            }
        }
        return offset + position.getOffset();
    }

    public final void setSize( int cx, int cy){
        // A -1 in either dimension leaves the size unchanged.
        if(cx != -1 && cy != -1) {
            Node2 xfrm = getOrCreateChild(this.spPr, ElementType.A2006_XFRM);
            Node2 ext = xfrm.getChild(ElementType.A2006_EXT, 0);
            if(ext == null){
                // ext is appended as xfrm's last child so it follows any off. getOrCreateChild
                // would put it first instead.
                NodeCursor nodeCursor = new NodeCursor(xfrm.getEndNode());
                ext = NodeFactory.acquireNode(nodeCursor, ElementType.A2006_EXT, null);
                NodeFactory.acquireNode(nodeCursor, ElementType.ENDNODE, (ContainerNode2) ext);
            }
            setProperty(ext, PropertyId.PR_A2006_EXT_CX, cx);
            setProperty(ext, PropertyId.PR_A2006_EXT_CY, cy);
        }
    }
}
