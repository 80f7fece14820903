/*
 * Creates, copies, removes and reorders slides of a presentation package, and switches a slide to
 * another layout, by editing the in-memory node trees of package parts. A new slide gets a part
 * named from the slide list's capacity plus one. The part is filled by one of two tree copiers
 * while the memory monitor holds it locked: a filtered copy of a layout or a full copy of a slide.
 * The part's target is then entered into the slide list. A PptSlide wraps one slide's root
 * element, and its instance methods reach the slide list, the slide's part and its shapes through
 * that element. changeLayout matches the slide's text placeholders against the target layout's
 * placeholder entries in two passes, then retargets the layout relationship and clears caches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds one slide's root element and offers static builders for new slide parts, plus instance
 * operations that reach the slide list, the slide's package part and its shape tree through that
 * element.
 */
public final class PptSlide extends RangeBuilder {
    /**
     * Root element of this slide's part tree. getRepository().getDocument() on it yields the
     * slide's package part and getDocument() yields the presentation, and every instance method
     * depends on both.
     */
    private ElementNode element;

    /**
     * 构造函数
     *
     * @param slideElement 幻灯片
     */
    public PptSlide(SlideElement slideElement) {
        // The SlideElement is stored as its ElementNode supertype without any copy, so later edits
        // made through this field change the slide tree itself.
        element = slideElement;
    }

    /**
     * Builds a new slide from a layout part. It returns null when slidePart is null. Otherwise it
     * registers a new slide part, fills it with a filtered copy of the layout's shapes, links it
     * to the layout and inserts it into the slide list. The record fetched for the new target ends
     * up holding the largest cNvPr id seen during the copy.
     */
    public static PptSlide addSlide(ElementNode documentElement, PackagePart slidePart) {
        PptSlide slide = null;
        if (slidePart != null) {
            // The new slide number is the list capacity plus one, so a capacity of 5 gives the
            // part /ppt/slides/slide6.xml. getEntry is called with that number before the part is
            // created.
            int slideId = documentElement.getDocument().getEmbeddedInfo().getCapacity() + 1;
            documentElement.getDocument().getEmbeddedInfo().getEntry(slideId);
            String newSlideTarget = "/ppt/slides/slide" + slideId + ".xml";
            // The part is created with a null second argument and the slide content type. It stays
            // locked in the memory monitor until the tree copy and the relationship edits below
            // are finished.
            PackagePart newSlidePart = documentElement.getDocument().loadPart(newSlideTarget, null, ContentType.SLIDE);
            ((SlideDocument) documentElement.getDocument()).getMemoryMonitor().lockPart(newSlidePart);

            // putRecord must run before getRecord so that a record exists for the new target.
            // copySlideShapes then raises that record's selected index to the largest shape id it
            // copies.
            DataSet manager = ((SlideDocument) documentElement.getDocument()).getEmbeddedInfo();
            manager.putRecord(newSlideTarget);
            SelectionState2 record = manager.getRecord(newSlideTarget);

            // 根据版式生成新幻灯片的内容
            copySlideShapes(slidePart, newSlidePart, record);

            // 设置新幻灯片的相对关系
            if (newSlidePart.getSource() != null) {
                // copySlideShapes copied the layout's relationships verbatim, including the
                // layout's own master link. That entry is turned into the slide's layout link
                // here.
                Relationships relationships = newSlidePart.getRelationships();
                Collection<Relationship> relationshipEnumerator = relationships.getByKind(ContentType.RELATIONSHIPS_SLIDEMASTER);

                // When a master relationship was copied, its id (for example rId1) is removed and
                // a slide-layout relationship built from the layout part's content type is added
                // under the same id, so the number of relationships and their ids stay the same.
                // When none was copied, the layout link is added as rId1.
                if (relationshipEnumerator != null && relationshipEnumerator.size() > 0) {
                    String slideRelId = ((Relationship) relationshipEnumerator.toArray()[0]).getId();
                    relationships.removeById(slideRelId);
                    relationships.add(new Relationship(ContentType.RELATIONSHIPS_SLIDELAYOUT, slidePart.getContentType(), slideRelId));
                } else {
                    relationships.add(new Relationship(ContentType.RELATIONSHIPS_SLIDELAYOUT, slidePart.getContentType(), "rId1"));
                }

                // The new slide is placed right after the entry whose name equals the content type
                // of documentElement's own part: indexOfName finds that entry and addAt inserts at
                // the following position.
                String docContentType = documentElement.getRepository().getDocument().getContentType();
                int docSlideIndex = documentElement.getDocument().getEmbeddedInfo().indexOfName(docContentType);
                documentElement.getDocument().getEmbeddedInfo().addAt(docSlideIndex + 1, newSlideTarget);
            }

            ((SlideDocument) documentElement.getDocument()).getMemoryMonitor().unlockPart(newSlidePart);
            // The returned wrapper uses the root of the freshly built tree, which is read after
            // the part lock is released.
            slide = new PptSlide((SlideElement) newSlidePart.getSource().getRoot());
        }
        return slide;
    }

    /**
     * 复制幻灯片的所有内容，没有源幻灯片时生成默认的标题幻灯片
     *
     * @param sourceSlidePart 源幻灯片的Part视图
     * @param slidePart       目标幻灯片的Part视图
     * @param shapeIndex      记录最大的形状编号
     */
    private static void copyAllShapes(PackagePart sourceSlidePart, PackagePart slidePart, SelectionState2 shapeIndex) {
        // Full copy used by duplicateSlide. Every element, attribute and text of the source tree
        // goes into a new NodeChain, relationships are copied with their ids, and shapeIndex keeps
        // the largest cNvPr id seen. With no source part, a fixed title slide is built instead. In
        // both cases the new tree becomes the target part's in-memory source.
        Node2 rootNode;
        NodeIndex sourceLoc;
        ElementNode previousRoot;

        // 打开NodeTree
        NodeTree nodeTree = new NodeChain();
        // Cursor convention used by every tree builder in this class: appendElement adds an
        // element at the cursor, a following movePreviousNode steps inside that element so later
        // appends become its children, and each moveNextNode climbs back out one level.
        NodeIndex cursor = new NodeIndex(nodeTree);
        // The copy runs only when the target part has no tree yet. The source tree is walked node
        // by node from its root until the last node.
        if ((sourceSlidePart != null) && (slidePart.getSource() == null)) {
            // 打开源幻灯片的NodeTree
            NodeTree sourceNodeTree = sourceSlidePart.getSource();
            sourceLoc = new NodeIndex(sourceNodeTree.getRoot());
            while (!sourceLoc.isLast()) {
                rootNode = sourceLoc.getNode();
                // Start nodes are mirrored with all their attributes and the cursor steps inside
                // them. End nodes only move the cursor out, which keeps the cursor depth equal to
                // the source depth.
                if (rootNode.getNodeType().getNodeKind() == NodeKind.START) {
                    previousRoot = nodeTree.appendElement(cursor, rootNode.getNodeType());
                    int sourcePropertyCount = rootNode.getAttributeCount();
                    for (int i = 0; i < sourcePropertyCount; i++) {
                        Property sourceProp = rootNode.getPropertyAt(i);
                        previousRoot.setProperty(sourceProp.getKey(), sourceProp.getValue());
                    }

                    // Text-bearing elements take their text from the next source node. If that
                    // node is an atom, its text is copied into a TextNode inside the new element.
                    // If it is not, as for an empty element, the cursor never stepped inside and
                    // the extra source step consumes the end node, so the depths still match.
                    if (OfficeXmlElement.A2006_T.equals(rootNode.getNodeType()) || OfficeXmlElement.A2006_TABLESTYLEID.equals(rootNode.getNodeType())) {
                        sourceLoc.moveNextNode();
                        if (sourceLoc.getNode().isAtom()) {
                            TextNode textNode = new TextNode(cursor.movePreviousNode());
                            textNode.setText(((TextNode) sourceLoc.getNode()).getText());
                        }
                    } else {
                        // Shape ids only ever raise the record: with ids 1, 2050 and 2051 in the
                        // source and a starting index of 0, the selected index ends at 2051.
                        if (OfficeXmlElement.P2006_CNVPR.equals(rootNode.getNodeType())) {
                            int currentShapeId = (Integer) rootNode.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue();
                            if (currentShapeId > shapeIndex.getSelectedIndex()) shapeIndex.setSelectedIndex(currentShapeId);
                        }
                        cursor.movePreviousNode();
                    }
                } else if (rootNode.getNodeType().getNodeKind() == NodeKind.END) {
                    cursor.moveNextNode();
                }
                sourceLoc.moveNextNode();
            }
            // Each source relationship is recreated with the same type, target and id, so rIds
            // referenced inside the copied tree keep pointing at the same targets in the new part.
            Relationships relationships = slidePart.getRelationships();
            for (Relationship relationship : sourceSlidePart.getRelationships().getRelationships()) {
                relationships.add(new Relationship(relationship.getType(), relationship.getTarget(), relationship.getId()));
            }
        } else if (sourceSlidePart == null) {
            // Builds sld, cSld and spTree, stepping into each one, then nvGrpSpPr holding cNvPr,
            // cNvGrpSpPr and nvPr as siblings.
            Node2 parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SLD);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CSLD);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SPTREE);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_NVGRPSPPR);
            cursor.movePreviousNode();

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CNVPR);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, 1);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "");

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CNVGRPSPPR);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_NVPR);

            // Stepping out of nvGrpSpPr makes grpSpPr, with an empty xfrm inside, its sibling
            // under spTree.
            cursor.moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_GRPSPPR);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_XFRM);

            // section for slide title
            cursor.moveNextNode();
            // Title shape: sp, then nvSpPr holding cNvPr and cNvSpPr, then spLocks with grouping
            // and arrowhead changes locked, then nvPr holding ph of type ctrTitle.
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SP);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_NVSPPR);
            cursor.movePreviousNode();

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CNVPR);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, 2050);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "Rectangle 2");
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CNVSPPR);
            cursor.movePreviousNode();

            rootNode = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_SPLOCKS);
            rootNode.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, 1);
            rootNode.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, 1);

            cursor.moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_NVPR);

            cursor.movePreviousNode();

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_PH);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, PlaceholderType.ctrTitle);

            // Two steps out, leaving nvPr and then nvSpPr, bring the cursor back to the sp level
            // for spPr and txBody.
            cursor.moveNextNode().moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SPPR);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_TXBODY);
            cursor.movePreviousNode();

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_BODYPR);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_LSTSTYLE);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_P);
            cursor.movePreviousNode();

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_R);
            cursor.movePreviousNode();
            // The run properties set zh-CN as the language with en-US as the alternate, and set
            // the dirty and smtClean flags to 0.
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_RPR);
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_LANG, "zh-CN");
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_ALTLANG, "en-US");
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_DIRTY, 0);
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SMTCLEAN, 0);

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_T);
            TextNode textNode = new TextNode(cursor.movePreviousNode());
            textNode.setText("单击此处添加标题");

            // Climbing out of t and then r makes endParaRPr the paragraph's last child, after the
            // run.
            cursor.moveNextNode().moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_ENDPARARPR);
            parent.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_LANG, "zh-CN");
            parent.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_ALTLANG, "zh-CN");

            //section for slide sub-title
            cursor.moveNextNode().moveNextNode().moveNextNode();
            // Three steps out, leaving p, txBody and sp, put the cursor back in spTree, so the
            // subtitle shape becomes a sibling of the title. It repeats the title's structure with
            // id 2051, placeholder type subTitle and idx 1.
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SP);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_NVSPPR);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CNVPR);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, 2051);
            parent.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "Rectangle 3");

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CNVSPPR);
            cursor.movePreviousNode();
            rootNode = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_SPLOCKS);
            rootNode.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, 1);
            rootNode.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, 1);

            cursor.moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_NVPR);
            cursor.movePreviousNode();

            rootNode = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_PH);
            rootNode.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, PlaceholderType.subTitle);
            // idx is stored as a long parsed from "1", the same type changeLayout writes into idx
            // from placeholder entries.
            rootNode.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, Long.parseLong("1"));

            cursor.moveNextNode().moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SPPR);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_TXBODY);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_BODYPR);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_LSTSTYLE);
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_P);
            cursor.movePreviousNode();

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_R);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_RPR);
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_LANG, "zh-CN");
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_ALTLANG, "en-US");
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_DIRTY, 0);
            parent.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SMTCLEAN, 0);

            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_T);
            textNode = new TextNode(cursor.movePreviousNode());
            textNode.setText("单击此处添加副标题");

            cursor.moveNextNode().moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_ENDPARARPR);
            parent.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_LANG, "zh-CN");
            parent.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_ALTLANG, "zh-CN");

            // Five steps out, leaving p, txBody, sp, spTree and cSld, leave the cursor in sld, so
            // clrMapOvr with masterClrMapping follows cSld as its sibling.
            cursor.moveNextNode().moveNextNode().moveNextNode().moveNextNode().moveNextNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_CLRMAPOVR);
            cursor.movePreviousNode();
            parent = nodeTree.appendElement(cursor, OfficeXmlElement.A2006_MASTERCLRMAPPING);
        }
        // Whichever branch ran, the target part receives the new tree and is marked as in memory
        // and loaded.
        slidePart.setSource(nodeTree);
        slidePart.setLoadState(LoadState.IN_MEM);
        slidePart.setLoaded(true);
    }

    /**
     * 复制版式的内容，跳过页眉页脚占位符、图片、文字和多余的段落
     *
     * @param sourceSlidePart 源幻灯片的Part视图
     * @param slidePart       目标幻灯片的Part视图
     * @param shapeIndex      记录最大的形状编号
     */
    private static void copySlideShapes(PackagePart sourceSlidePart, PackagePart slidePart, SelectionState2 shapeIndex) {
        // Layout-to-slide copy used by addSlide. Like copyAllShapes it mirrors the source tree
        // into a new NodeChain. It differs in that it renames the root to sld and drops sldNum, dt
        // and ftr placeholder shapes, pictures, text runs, the contents of bodyPr and lstStyle,
        // extra paragraphs and the leading xfrm of spPr. Relationships are copied verbatim, and
        // the largest cNvPr id among kept sp shapes is recorded.
        Node2 rootNode;
        NodeIndex sourceLoc;
        // Paragraph counter for the current p:txBody. It is reset to 0 at each txBody and
        // pre-incremented for each a:p, so only the first paragraph of a body passes. Because it
        // starts at -1, two paragraphs pass before the first txBody is seen.
        int theOnlyParaLeft = -1;
        ElementNode previousRoot;

        // 打开NodeTree
        NodeTree nodeTree = new NodeChain();
        NodeIndex cursor = new NodeIndex(nodeTree);
        if ((sourceSlidePart != null) && (slidePart.getSource() == null)) {
            // 打开源幻灯片的NodeTree
            NodeTree sourceNodeTree = sourceSlidePart.getSource();
            sourceLoc = new NodeIndex(sourceNodeTree.getRoot());
            // The slide root is always sld. It is appended and entered here, and the source root's
            // own start node is skipped just below, so the layout's root element and its
            // attributes are not copied. The source root's end node later moves the cursor back
            // out of sld.
            previousRoot = nodeTree.appendElement(cursor, OfficeXmlElement.P2006_SLD);
            cursor.movePreviousNode();
            sourceLoc.moveNextNode();
            while (!sourceLoc.isLast()) {
                rootNode = sourceLoc.getNode();
                if (rootNode.getNodeType().getNodeKind() == NodeKind.START) {
                    String sourceNodePath = "";
                    // For each sp, the ph type is read as a string when the placeholder has a
                    // non-empty type. It stays empty for shapes with no ph or with no type.
                    if (rootNode.getNodeType().equals(OfficeXmlElement.P2006_SP)) {
                        Node2 phNode = rootNode.getChild(OfficeXmlElement.P2006_PH, 0);
                        if (phNode != null) {
                            Property phTypeProp = phNode.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
                            if ((phTypeProp != null) && !Property.EMPTY.equals(phTypeProp)) {
                                sourceNodePath = phTypeProp.getValue().toString();
                            }
                        }

                        // Shapes whose placeholder type occurs in "sldNum,dt,ftr" are skipped
                        // whole by jumping past their end node. The test is a substring match, so
                        // dt gives 7 and is dropped while title gives -1 and is kept. The continue
                        // bypasses the shared step at the bottom of the loop.
                        if (sourceNodePath != ("") && "sldNum,dt,ftr".indexOf(sourceNodePath) >= 0) {
                            sourceLoc = new NodeIndex(rootNode.getEndNode());
                            sourceLoc.moveNextNode();
                            continue;
                        } else {
                            // Each kept sp raises the record to its cNvPr id, read from the
                            // shape's first cNvPr child and cast to Integer.
                            int currentShapeId = (Integer) rootNode.getChild(OfficeXmlElement.P2006_CNVPR, 0).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue();
                            if (currentShapeId > shapeIndex.getSelectedIndex()) shapeIndex.setSelectedIndex(currentShapeId);
                        }
                    }

                    if (rootNode.getNodeType().equals(OfficeXmlElement.P2006_TXBODY)) {
                        theOnlyParaLeft = 0;
                    }

                    // bodyPr and lstStyle are added as empty elements: no attributes are copied,
                    // the cursor does not step inside, and the source jumps past their subtrees.
                    // previousRoot is still updated, so the xfrm test below sees them.
                    if (rootNode.getNodeType().equals(OfficeXmlElement.A2006_BODYPR)) {
                        previousRoot = nodeTree.appendElement(cursor, rootNode.getNodeType());
                        sourceLoc = new NodeIndex(rootNode.getEndNode());
                        sourceLoc.moveNextNode();
                        continue;
                    }
                    if (rootNode.getNodeType().equals(OfficeXmlElement.A2006_LSTSTYLE)) {
                        previousRoot = nodeTree.appendElement(cursor, rootNode.getNodeType());
                        sourceLoc = new NodeIndex(rootNode.getEndNode());
                        sourceLoc.moveNextNode();
                        continue;
                    }
                    // Pictures and text runs are dropped together with their whole subtree.
                    // Nothing is appended for them, so the cursor stays where it was.
                    if (rootNode.getNodeType().equals(OfficeXmlElement.P2006_PIC)) {
                        sourceLoc = new NodeIndex(rootNode.getEndNode());
                        sourceLoc.moveNextNode();
                        continue;
                    }
                    if (rootNode.getNodeType().equals(OfficeXmlElement.A2006_R)) {
                        sourceLoc = new NodeIndex(rootNode.getEndNode());
                        sourceLoc.moveNextNode();
                        continue;
                    }
                    // 每个文本框只保留第一个段落
                    if (rootNode.getNodeType().equals(OfficeXmlElement.A2006_P) && ++theOnlyParaLeft > 1) {
                        // A second or later paragraph in the same body is skipped with its
                        // subtree, so neither its start node nor its end node reaches the cursor.
                        sourceLoc = new NodeIndex(rootNode.getEndNode());
                        sourceLoc.moveNextNode();
                        continue;
                    }
                    // An xfrm is skipped only when the element appended last is spPr, that is,
                    // when xfrm is spPr's first kept child. previousRoot is the last element
                    // appended at any depth, so an xfrm that follows other spPr children is still
                    // copied.
                    if ((rootNode.getNodeType().equals(OfficeXmlElement.A2006_XFRM)) && (previousRoot != null) && previousRoot.getNodeType().equals(OfficeXmlElement.P2006_SPPR)) {
                        sourceLoc = new NodeIndex(rootNode.getEndNode());
                        sourceLoc.moveNextNode();
                        continue;
                    }

                    previousRoot = nodeTree.appendElement(cursor, rootNode.getNodeType());
                    // cSld is appended without its attributes. Every other kept element carries
                    // over all of its source attributes.
                    if (!rootNode.getNodeType().equals(OfficeXmlElement.P2006_CSLD)) {
                        int sourcePropertyCount = rootNode.getAttributeCount();
                        for (int i = 0; i < sourcePropertyCount; i++) {
                            Property sourceProp = rootNode.getPropertyAt(i);
                            previousRoot.setProperty(sourceProp.getKey(), sourceProp.getValue());
                        }
                    }

                    // Text handling matches copyAllShapes: the text of t and tableStyleId moves
                    // into a TextNode, and when no atom follows, the end node is consumed so
                    // cursor and source depth stay aligned.
                    if (OfficeXmlElement.A2006_T.equals(rootNode.getNodeType()) || OfficeXmlElement.A2006_TABLESTYLEID.equals(rootNode.getNodeType())) {
                        sourceLoc.moveNextNode();
                        if (sourceLoc.getNode().isAtom()) {
                            TextNode textNode = new TextNode(cursor.movePreviousNode());
                            textNode.setText(((TextNode) sourceLoc.getNode()).getText());
                        }
                    } else cursor.movePreviousNode();
                } else if (rootNode.getNodeType().getNodeKind() == NodeKind.END) {
                    cursor.moveNextNode();
                }
                sourceLoc.moveNextNode();
            }
            // All layout relationships, including the master link, are copied with their ids.
            // addSlide afterwards turns the master link into the layout link.
            Relationships relationships = slidePart.getRelationships();
            for (Relationship relationship : sourceSlidePart.getRelationships().getRelationships()) {
                relationships.add(new Relationship(relationship.getType(), relationship.getTarget(), relationship.getId()));
            }
        }
        // With a null sourceSlidePart nothing is appended, so the part receives an empty tree.
        slidePart.setSource(nodeTree);
        slidePart.setLoadState(LoadState.IN_MEM);
        slidePart.setLoaded(true);
    }

    public final ElementNode getElement() {
        return element;
    }

    /**
     * 删除幻灯片
     */
    public final ElementNode deleteSlide() {
        // Finds this slide's part target in the slide list and clears that position. The part and
        // its tree are not touched, and the same element is returned.
        String target = element.getRepository().getDocument().getTarget();
        int index = element.getDocument().getEmbeddedInfo().indexOfName(target);
        element.getDocument().getEmbeddedInfo().clearAt(index);
        return element;
    }

    /**
     * 移动幻灯片
     *
     * @param n 移动到新的位置
     */
    public final void moveSlide(int n) {
        // Finds the slide's current position by its part target and moves it to n only when the
        // document reports a slide at that position; otherwise the call does nothing.
        String target = element.getRepository().getDocument().getTarget();
        int index = element.getDocument().getEmbeddedInfo().indexOfName(target);
        if (element.getDocument().getSlideAt(index) != null) {
            element.getDocument().getEmbeddedInfo().place(index, n);
        }
    }

    /**
     * 复制幻灯片
     *
     * @param index 指定要放置副本的位置
     */
    public final PptSlide duplicateSlide(int index) {
        // Copies this slide, with all shapes, text and relationships, into a new part that is
        // inserted at index in the slide list, and returns a wrapper for the copy.
        int n;

        SlideDocument document = (SlideDocument) element.getDocument();
        ((SlideDocument) document).getMemoryMonitor().lockPart(element.getRepository().getDocument());

        // Both the source part and the new part are locked while copying and are unlocked in
        // reverse order. The new slide number is the capacity plus one, as in addSlide, so a
        // capacity of 12 gives slide13.xml.
        n = element.getDocument()
                .getEmbeddedInfo().getCapacity() + 1;
        document.getEmbeddedInfo().getEntry(n);

        String newSlideTarget = "/ppt/slides/slide" + n + ".xml";
        PackagePart newSlidePart = element.getDocument().loadPart(newSlideTarget, null, ContentType.SLIDE);
        ((SlideDocument) document).getMemoryMonitor().lockPart(newSlidePart);

        // Unlike addSlide, the new target goes to the caller's index through insertAt, and this
        // happens before its record is created.
        document.getEmbeddedInfo().insertAt(index, newSlideTarget);

        // The record for the new target ends up holding the largest cNvPr id found in the copied
        // shapes.
        DataSet dataSet = ((SlideDocument) document)
                .getEmbeddedInfo();
        dataSet.putRecord(newSlideTarget);
        SelectionState2 record = dataSet.getRecord(newSlideTarget);

        // copyAllShapes copies the tree of this slide's own part. Relationships, including the
        // layout link, keep their ids, so the copy refers to the same layout.
        copyAllShapes(element.getRepository().getDocument(), newSlidePart, record);

        ((SlideDocument) document).getMemoryMonitor().unlockPart(newSlidePart);
        ((SlideDocument) document).getMemoryMonitor().unlockPart(element.getRepository().getDocument());

        return new PptSlide((SlideElement) newSlidePart.getSource().getRoot());
    }

    /**
     * 更换幻灯片的版式
     *
     * @param layoutPart 目标版式的Part视图
     */
    @SuppressWarnings("unchecked")
    public final void changeLayout(PackagePart layoutPart) {
        // Switches the slide to layoutPart in stages. Empty placeholders are deleted, and text
        // placeholders are matched to the layout's entries first by exact type, then by fallback.
        // Unmatched entries get new empty shapes, and leftover shapes are adjusted or deleted.
        // Finally the layout relationship is retargeted and caches are reset. A null layoutPart
        // does nothing.
        if (layoutPart != null) {
            // 获取当前版式的关系
            Collection<Relationship> relationshipEnumerator = element.getRepository().getDocument()
                    .getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDELAYOUT);
            // The first slide-layout relationship is taken as the current one. If there is none,
            // toArray()[0] throws ArrayIndexOutOfBoundsException.
            Relationship relationship = (Relationship) relationshipEnumerator.toArray()[0];
            String currentLayoutPartTarget = relationship.getTarget();

            // The work is skipped only when the target layout is already the current one and the
            // slide part is not loaded.
            if ((!currentLayoutPartTarget.equals(layoutPart.getTarget())) || (element.getRepository().getDocument().isLoaded())) {
                NodeIndex sourceLoc;
                NodeIndex sourceEndLoc;
                Node2 rootNode;

                Node2 node2 = element;
                // Only the slide root's first spTree child is edited. The placeholder entries for
                // the target layout come from the slide list, looked up by the layout's target.
                Node2 node = node2.getChild(OfficeXmlElement.P2006_SPTREE, 0);

                // 打开布局跟踪器
                PlaceholderList layoutSelector = element.getDocument()
                        .getEmbeddedInfo().findItem(layoutPart.getTarget());

                // phShapes collects the sp placeholders that carry text; these are the only shapes
                // the matching passes below work through.
                List<Node2> phShapes = new ArrayList<>();
                List<Node2> phShapes2 = new ArrayList<>();
                Node2 grppr = null;
                // Walks the direct children of spTree: each step jumps to the child's end node and
                // then one node further, so nested shapes are not visited. The loop stops at
                // spTree's own end node.
                sourceLoc = new NodeIndex(node);
                sourceEndLoc = new NodeIndex(node.getEndNode());
                sourceLoc.moveNextNode();

                Property cnvprid = null;
                List<Integer> cnvprIds = new ArrayList<>();
                while (!sourceLoc.isSameNode(sourceEndLoc)) {
                    boolean needToRemove = false;
                    Node2 n2 = sourceLoc.getNode();
                    EndNode endNode = n2.getEndNode();
                    OfficeXmlElement elementType = n2.getNodeType();
                    // For sp, pic, graphicFrame and cxnSp, the ph child and the cNvPr id are read.
                    // An sp whose ph has attributes is kept when hasText(true) holds and is marked
                    // for removal otherwise. Other shape kinds with a ph are neither kept nor
                    // removed.
                    if ((n2.getNodeType() == OfficeXmlElement.P2006_SP) || (n2.getNodeType() == OfficeXmlElement.P2006_PIC) || (n2.getNodeType() == OfficeXmlElement.P2006_GRAPHICFRAME) || (n2.getNodeType() == OfficeXmlElement.P2006_CXNSP)) {
                        Node2 node3 = n2.getChild(OfficeXmlElement.P2006_PH, 0);

                        Node2 node4 = n2.getChild(OfficeXmlElement.P2006_CNVPR);
                        cnvprid = null;
                        if (node4 != null) {
                            cnvprid = node4.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                        }

                        if ((node3 != null) && (node3.getAttributeCount() > 0) && (elementType == OfficeXmlElement.P2006_SP)) {
                            // 判断形状是否为有内容的占位符
                            SlideShapeModel shape = new SlideShapeModel((ElementNode) n2);
                            if (shape.hasText(true)) phShapes.add(n2);
                            else needToRemove = true;
                        }
                    } else if (n2.getNodeType() == OfficeXmlElement.P2006_GRPSPPR) {
                        // grppr holds the end node of grpSpPr. New placeholder shapes are later
                        // inserted right after it, so an spTree without grpSpPr leaves it null.
                        grppr = n2.getEndNode();
                    }
                    // The cursor moves past the shape before its subtree is removed, so it never
                    // rests on a removed node.
                    sourceLoc.setNode(endNode);
                    sourceLoc.moveNextNode();

                    // Ids of removed empty placeholders are collected so that new shapes built
                    // below can reuse them.
                    if (needToRemove) {
                        n2.getRepository().removeSubtree((ElementNode) n2);
                        if (cnvprid != null) cnvprIds.add((Integer) cnvprid.getValue());
                    }
                }

                // entryList is a separate list holding the layout's placeholder entries. Matched
                // entries are removed from it without changing the layout tracker.
                List<PlaceholderList.Entry> entryList = new ArrayList<>();
                List<PlaceholderList.Entry> Enumerator = (List<PlaceholderList.Entry>) layoutSelector.getEntries();
                for (PlaceholderList.Entry n2 : Enumerator) {
                    entryList.add(n2);
                }
                Node2 node2Tmp;

                // 先匹配类型相同的占位符
                int count = phShapes.size();
                // First pass, exact match. pic placeholders use findIndex with type and size, and
                // all other types use indexOfType. Shapes without a ph type are left for the
                // second pass. On a match, the shape and the entry leave their lists and i is
                // decremented, so with [A, B, C] and A matched, B is read next at index 0.
                for (int i = 0; i < count; i++) {
                    Node2 node2Tmp2;
                    node2Tmp = phShapes.get(i);
                    SlideShapeModel shape = new SlideShapeModel((ElementNode) node2Tmp);
                    node2Tmp2 = node2Tmp.getChild(OfficeXmlElement.A2006_BODYPR);
                    if (!shape.hasText(true)) {
                        node2Tmp2.removeProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
                    }
                    Node2 node2Tmp3 = node2Tmp.getChild(OfficeXmlElement.P2006_PH);
                    Property p3 = node2Tmp3.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
                    Property p4 = node2Tmp3.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
                    if (!p4.empty()) {
                        p4.getValue();
                    }
                    Property p5 = node2Tmp3.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
                    String str = (String) (p5.empty() ? null : p5.getValue());
                    if (!p4.empty()) {
                        int n3;
                        PlaceholderType placeholderType = (PlaceholderType) p4.getValue();
                        if (placeholderType == PlaceholderType.pic) {
                            n3 = layoutSelector.findIndex(placeholderType, str, entryList);
                        } else {
                            n3 = PlaceholderList.indexOfType(placeholderType, entryList);
                        }

                        if (n3 != -1) {
                            PlaceholderList.Entry entry = entryList.get(n3);
                            long type = entry.getPosition();
                            String size = entry.getSize();
                            // idx follows the entry's position: a set position overwrites idx or
                            // adds it (position 1 on a shape without idx adds idx 1), and position
                            // -1 removes any idx the shape had.
                            if (type != -1L && !p3.empty()) {
                                node2Tmp3.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX).setValue(type);
                            } else if (type != -1L && p3.empty()) {
                                node2Tmp3.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, type);
                            } else {
                                if (!p3.empty()) {
                                    node2Tmp3.removeProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
                                }
                            }

                            // sz follows the entry's size the same way: a non-null size overwrites
                            // sz or adds it, and a null size removes an existing sz.
                            if (size != null && !p5.empty()) {
                                node2Tmp3.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ).setValue(size);
                            } else if (size != null && p5.empty()) {
                                node2Tmp3.setProperty(OoxmlPropertyTag.PR_P2006_PH_SZ, size);
                            } else {
                                if (size == null && !p5.empty()) {
                                    node2Tmp3.removeProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
                                }
                            }

                            // 图形忽略Xfrm元素
                            if ((node2Tmp.getNodeType() != OfficeXmlElement.P2006_GRAPHICFRAME) && (node2Tmp.getNodeType() != OfficeXmlElement.P2006_PIC)) {
                                // For shapes other than graphicFrame and pic, the search finds the
                                // first direct spPr child by skipping whole sibling subtrees and
                                // removes that spPr's first xfrm child. The search stops at that
                                // spPr whether or not an xfrm was found.
                                sourceLoc = new NodeIndex(node2Tmp);
                                sourceLoc.moveNextNode();
                                while (sourceLoc.getNode() != node2Tmp.getEndNode()) {
                                    rootNode = sourceLoc.getNode();
                                    if (rootNode.getNodeType() == OfficeXmlElement.P2006_SPPR) {
                                        Node2 node2Tmp4 = rootNode.getChild(OfficeXmlElement.A2006_XFRM, 0);
                                        if (node2Tmp4 != null) {
                                            element.getRepository().removeSubtree((ElementNode) node2Tmp4);
                                        }
                                        break;
                                    }
                                    sourceLoc.setNode(rootNode.getEndNode());
                                    sourceLoc.moveNextNode();
                                }
                            }

                            // 从列表中移除已匹配的占位符和形状
                            entryList.remove(n3);
                            // Removing the shape by object and rereading count keeps the loop
                            // bound in step with the shrinking list.
                            phShapes.remove(node2Tmp);
                            count = phShapes.size();
                            i--;
                        }
                    }
                }

                // 再次通过占位符类型或继承依赖关系匹配占位符
                count = phShapes.size();
                // Second pass, fallback match. Shapes still unmatched are looked up with
                // findFallbackIndex. On a match, the shape takes the entry's type, idx and sz,
                // each set, added or removed as in the first pass, and a null entry type removes
                // the shape's type attribute.
                for (int i = 0; i < count; i++) {
                    node2Tmp = phShapes.get(i);
                    SlideShapeModel shape = new SlideShapeModel((ElementNode) node2Tmp);
                    Node2 node2Tmp5 = node2Tmp.getChild(OfficeXmlElement.A2006_BODYPR);
                    if (!shape.hasText(true)) {
                        node2Tmp5.removeProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
                    }
                    Node2 node2Tmp6 = node2Tmp.getChild(OfficeXmlElement.P2006_PH);
                    Property p6 = node2Tmp6.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
                    Property p7 = node2Tmp6.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
                    Property p9 = node2Tmp6.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
                    String str = (String) (p9.empty() ? null : p9.getValue());

                    PlaceholderType type = null;
                    type = p7.empty() ? null : (PlaceholderType) p7.getValue();
                    // A pic without a type attribute is searched as pic; any other untyped shape
                    // is searched with a null type.
                    if (type == null && node2Tmp.getNodeType() == OfficeXmlElement.P2006_PIC) {
                        type = PlaceholderType.pic;
                    }
                    int n4 = layoutSelector.findFallbackIndex(type, str, entryList);

                    if (n4 != -1) {
                        PlaceholderList.Entry entry = entryList.get(n4);
                        PlaceholderType type2 = entry.getType();
                        long type3 = entry.getPosition();
                        String type4 = entry.getSize();
                        // 设置占位符类型
                        if (type2 != null) {
                            if (p7.empty()) {
                                node2Tmp6.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, type2);
                            } else node2Tmp6.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).setValue(type2);
                        } else if (!p7.empty()) node2Tmp6.removeProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);

                        // 设置占位符索引
                        if (type3 != -1L && !p6.empty()) {
                            node2Tmp6.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX).setValue(type3);
                        } else if (type3 != -1L && p6.empty()) {
                            node2Tmp6.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, type3);
                        } else {
                            if (!p6.empty()) {
                                node2Tmp6.removeProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
                            }
                        }
                        // 设置占位符尺寸
                        if (type4 != null && !p9.empty()) {
                            node2Tmp6.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ).setValue(type4);
                        } else if (type4 != null && p9.empty()) {
                            node2Tmp6.setProperty(OoxmlPropertyTag.PR_P2006_PH_SZ, type4);
                        } else {
                            if (type4 == null && !p9.empty()) {
                                node2Tmp6.removeProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
                            }
                        }

                        // 图形忽略Xfrm元素
                        if ((node2Tmp.getNodeType() != OfficeXmlElement.P2006_GRAPHICFRAME) && (node2Tmp.getNodeType() != OfficeXmlElement.P2006_PIC)) {
                            // The walk stops at the first direct spPr child, and an xfrm child of
                            // the shape is removed there if one exists.
                            sourceLoc = new NodeIndex(node2Tmp);
                            sourceLoc.moveNextNode();
                            while (sourceLoc.getNode() != node2Tmp.getEndNode()) {
                                rootNode = sourceLoc.getNode();
                                if (rootNode.getNodeType() == OfficeXmlElement.P2006_SPPR) {
                                    Node2 node2Tmp7 = node2Tmp.getChild(OfficeXmlElement.A2006_XFRM, 0);
                                    if (node2Tmp7 != null) {
                                        element.getRepository().removeSubtree((ElementNode) node2Tmp7);
                                    }
                                    break;
                                }
                                sourceLoc.setNode(rootNode.getEndNode());
                                sourceLoc.moveNextNode();
                            }
                        }

                        // 从列表中移除已匹配的占位符和形状
                        entryList.remove(n4);
                        // As in the first pass, the matched shape and entry leave their lists and
                        // i is decremented before the loop increments it.
                        phShapes.remove(node2Tmp);
                        count = phShapes.size();
                        i--;
                    }
                }

                // 根据布局跟踪器中的条目为未匹配的布局占位符创建新形状
                Collections.sort(cnvprIds);
                int k1 = 0;
                for (PlaceholderList.Entry entry : entryList) {
                    PlaceholderType type = entry.getType();

                    int cnvprId = 2050 + k1;
                    if (cnvprIds.size() > 0) {
                        cnvprId = cnvprIds.get(0);
                        cnvprIds.remove(0);
                    }
                    k1++;

                    // 不创建页眉页脚等不显示的占位符
                    if ((type == PlaceholderType.sldNum) || (type == PlaceholderType.dt) || (type == PlaceholderType.ftr))
                        continue;

                    long type2 = entry.getPosition();
                    String size = entry.getSize();

                    ElementNode resultNode;
                    // Each new shape is built at the node after grpSpPr's end. It holds nvSpPr
                    // with a cNvPr named "Rectangle 2", cNvSpPr with spLocks and nvPr with ph,
                    // then spPr, then a txBody with empty bodyPr and lstStyle and one paragraph
                    // holding only endParaRPr.
                    sourceLoc = new NodeIndex(grppr.getNext());
                    NodeTree nodeTree = element.getRepository();
                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_SP);
                    sourceLoc.movePreviousNode();

                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_NVSPPR);
                    sourceLoc.movePreviousNode();

                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_CNVPR);
                    resultNode.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, cnvprId);
                    resultNode.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "Rectangle 2");

                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_CNVSPPR);
                    sourceLoc.movePreviousNode();

                    rootNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.A2006_SPLOCKS);
                    rootNode.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, 1);
                    rootNode.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, 1);

                    sourceLoc.moveNextNode();
                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_NVPR);
                    sourceLoc.movePreviousNode();
                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_PH);
                    // ph gets only the attributes the entry defines: a null type, a position of -1
                    // or a null size leaves that attribute out.
                    if (type != null) resultNode.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, type);
                    if (type2 != -1L) resultNode.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, type2);
                    if (size != null) resultNode.setProperty(OoxmlPropertyTag.PR_P2006_PH_SZ, size);

                    sourceLoc.moveNextNode().moveNextNode();
                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_SPPR);

                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.P2006_TXBODY);
                    sourceLoc.movePreviousNode();

                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.A2006_BODYPR);
                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.A2006_LSTSTYLE);
                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.A2006_P);
                    sourceLoc.movePreviousNode();

                    resultNode = nodeTree.appendElement(sourceLoc, OfficeXmlElement.A2006_ENDPARARPR);
                    resultNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_LANG, "zh-CN");
                    resultNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_ALTLANG, "zh-CN");
                }

                // 处理未匹配的占位符形状
                for (Node2 n : phShapes) {
                    // Handles shapes left after both passes. graphicFrame shapes are kept
                    // unchanged, and pic shapes get off x set to 0 when spPr has an xfrm. An sp
                    // whose first paragraph has a run is kept and repositioned, and any other
                    // shape is deleted.
                    node2Tmp = n;
                    if (node2Tmp.getNodeType() == OfficeXmlElement.P2006_GRAPHICFRAME) {
                        continue;
                    } else {
                        Node2 resultNode = null;
                        OfficeXmlElement elementType = node2Tmp.getNodeType();

                        if (elementType == OfficeXmlElement.P2006_SP) {
                            Node2 tempNodeT = node2Tmp.getChild(OfficeXmlElement.P2006_TXBODY);
                            if (tempNodeT != null) {
                                // resultNode is the first run of the first paragraph of txBody; it
                                // stays null for an sp without a txBody.
                                resultNode = tempNodeT.getChild(OfficeXmlElement.A2006_P).getChild(OfficeXmlElement.A2006_R);
                            }
                        }

                        if (elementType == OfficeXmlElement.P2006_PIC) {
                            Node2 tempNodeT = node2Tmp.getChild(OfficeXmlElement.P2006_SPPR).getChild(OfficeXmlElement.A2006_XFRM);
                            if (tempNodeT != null)
                                tempNodeT.getChild(OfficeXmlElement.A2006_OFF).getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).setValue(0);
                            continue;
                        } else if (resultNode != null && elementType == OfficeXmlElement.P2006_SP) {
                            // p11 keeps the shape's idx property object so it can be compared with
                            // the layout and then overwritten after the search.
                            Node2 tempNodeT3 = node2Tmp.getChild(OfficeXmlElement.P2006_PH);
                            Property p11 = tempNodeT3.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
                            tempNodeT3.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
                            Node2 tempNodeT2 = node2Tmp.getChild(OfficeXmlElement.P2006_SPPR);
                            Node2 tempNodeT4 = tempNodeT2.getChild(OfficeXmlElement.A2006_XFRM);
                            Node2 tempNodeT5 = null;
                            Node2 tempNodeT6 = null;
                            if (tempNodeT4 != null) {
                                tempNodeT5 = tempNodeT4.getChild(OfficeXmlElement.A2006_OFF);
                                tempNodeT6 = tempNodeT4.getChild(OfficeXmlElement.A2006_EXT);
                            }

                            // 在原版式中查找索引相同的占位符，补全位置和尺寸
                            Node2 tempNodeT4_2 = this.element.getDocument().getSlideLayout(currentLayoutPartTarget).getSourceTarget().getChild(OfficeXmlElement.P2006_SPTREE);
                            sourceLoc = new NodeIndex(tempNodeT4_2);
                            sourceLoc.moveNextNode();
                            // Scans the old layout's spTree children and skips nvGrpSpPr, shapes
                            // without an attributed ph, and shapes whose idx value differs;
                            // Objects.equals treats two null values as equal. Only the first match
                            // is used because of the break.
                            while (sourceLoc.getNode() != tempNodeT4_2.getEndNode()) {
                                Node2 layoutShape = sourceLoc.getNode();
                                if (layoutShape.getNodeType() == OfficeXmlElement.P2006_NVGRPSPPR) {
                                    sourceLoc.setNode(layoutShape.getEndNode());
                                    sourceLoc.moveNextNode();
                                    continue;
                                }

                                Node2 tempNodeT5_2 = layoutShape.getChild(OfficeXmlElement.P2006_PH);
                                if (tempNodeT5_2 == null || tempNodeT5_2.getAttributeCount() <= 0) {
                                    sourceLoc.setNode(layoutShape.getEndNode());
                                    sourceLoc.moveNextNode();
                                    continue;
                                }
                                if (!Objects.equals(tempNodeT5_2.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX).getValue(), p11.getValue())) {
                                    sourceLoc.setNode(layoutShape.getEndNode());
                                    sourceLoc.moveNextNode();
                                    continue;
                                }

                                Node2 tempNodeT6_2 = layoutShape.getChild(OfficeXmlElement.P2006_SPPR);
                                Node2 tempNodeT4_3 = tempNodeT6_2.getChild(OfficeXmlElement.A2006_XFRM);
                                if (tempNodeT4_3 != null) {
                                    Node2 tempNodeT5_3 = tempNodeT4_3.getChild(OfficeXmlElement.A2006_OFF);
                                    Node2 tempNodeT6_3 = tempNodeT4_3.getChild(OfficeXmlElement.A2006_EXT);
                                    // When both the slide and the layout have an off, the slide's
                                    // off x is set to 0 and its y is left unchanged. When only the
                                    // layout has one, an off with x 0 and the layout's y is added
                                    // to the existing xfrm, or a new xfrm holding that off is
                                    // created at the start of spPr.
                                    if (tempNodeT5 != null && tempNodeT5_3 != null) {
                                        tempNodeT5.getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).setValue(0);
                                    } else if (tempNodeT5 == null && tempNodeT5_3 != null) {
                                        if (tempNodeT4 != null) {
                                            Node2 newNode = tempNodeT4.getRepository().appendElement(new NodeIndex(tempNodeT4.getEndNode()), OfficeXmlElement.A2006_OFF);
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_OFF_X, 0);
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_OFF_Y, tempNodeT5_3.getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue());
                                        } else {
                                            sourceLoc = new NodeIndex(tempNodeT2.getNext());
                                            tempNodeT4 = tempNodeT2.getRepository().appendElement(sourceLoc, OfficeXmlElement.A2006_XFRM);
                                            Node2 newNode = tempNodeT4.getRepository().appendElement(sourceLoc.movePreviousNode(), OfficeXmlElement.A2006_OFF);
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_OFF_X, 0);
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_OFF_Y, tempNodeT5_3.getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue());
                                        }
                                    }
                                    // A missing ext is copied from the layout's cx and cy. It goes
                                    // into the slide's xfrm when there is one; tempNodeT4 may have
                                    // just been created above, so off and ext then share one xfrm.
                                    // Otherwise it goes into a new xfrm at the end of spPr.
                                    if (tempNodeT6 == null && tempNodeT6_3 != null) {
                                        if (tempNodeT4 != null) {
                                            Node2 newNode = tempNodeT4.getRepository().appendElement(new NodeIndex(tempNodeT4.getEndNode()), OfficeXmlElement.A2006_EXT);
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CX, tempNodeT6_3.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CX).getValue());
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CY, tempNodeT6_3.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY).getValue());
                                        } else {
                                            sourceLoc = new NodeIndex(tempNodeT2.getEndNode());
                                            Node2 newNode = tempNodeT2.getRepository().appendElement(sourceLoc, OfficeXmlElement.A2006_XFRM).getRepository()
                                                    .appendElement(sourceLoc.movePreviousNode(), OfficeXmlElement.A2006_EXT);
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CX, tempNodeT6_3.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CX).getValue());
                                            newNode.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CY, tempNodeT6_3.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY).getValue());
                                        }
                                    }
                                }
                                break;
                            }
                            // Whether or not a layout match was found, the shape keeps its content
                            // and its idx is set to 4294967295, either overwriting the existing
                            // value or adding the attribute.
                            if (!p11.empty()) {
                                p11.setValue(4294967295L);
                            } else tempNodeT3.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, 4294967295L);
                            continue;
                        } else {
                            // Shapes that have no run to keep are deleted together with their
                            // subtree.
                            node2Tmp.getRepository().removeSubtree((ElementNode) node2Tmp);
                        }
                    }
                }

                // 更改幻灯片的版式
                relationship.setTarget(layoutPart.getTarget());
                // Once the relationship points at the new layout, the slide part is marked loaded,
                // which pairs with the isLoaded() check in the guard above.
                element.getRepository().getDocument().setLoaded(true);
                Node2 container = element;
                // Cached tree data is cleared on the slide element and on every node up to its end
                // node. endLoc is one node past the end node, so the end node itself is cleared
                // too.
                container.setTreeCache((Frame) null);
                NodeIndex loc = new NodeIndex(container);
                NodeIndex endLoc = new NodeIndex(container.getEndNode()).moveNextNode();
                while (!loc.isSameNode(endLoc)) {
                    loc.getNode().setTreeCache((Frame) null);
                    loc.moveNextNode();
                }

                // The layout tracker is looked up again by target, and its modified flag is
                // cleared when it is set.
                layoutSelector = element.getDocument().getEmbeddedInfo().findItem(layoutPart.getTarget());
                if (layoutSelector.isModified()) layoutSelector.setModified(false);

                // The new layout's master is its first slide-master relationship, and a layout
                // without one makes toArray()[0] throw. The master's index entry has its bad flag
                // cleared, and releaseUnusedParts runs after the relationship change.
                Relationship relationship2 = (Relationship) layoutPart.getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDEMASTER)
                        .toArray()[0];
                String masterTarget = relationship2.getTarget();

                SlideIndex slideIndex;
                slideIndex = element.getDocument().getEmbeddedInfo().itemFor(masterTarget);
                if (slideIndex.isBad()) {
                    slideIndex.setBad(false);
                }
                ((SlideDocument) element.getDocument()).releaseUnusedParts();
            }
        }
    }
}
