package unnamed;

/**
 * Copies node ranges into a new NodeChain, and for placeholder shapes with text also writes the
 * source objects' resolved settings onto the copies.
 */
public final class PieceCopier {

    /**
     * internal method for setting the value of a property on an element
     *
     * @param element element in which to find the indicated property, or create it with the indicated value
     * @param key target property
     * @param value the value applied to the property, either as an update or when it is created
     * @param applyCreate indicate whether the value should be applied at all; if the property is empty it is created with the value
     * @return the resolved (or created) property
     */
    private static Property setAttribute(Node2 element, OoxmlPropertyTag key, Object value, boolean applyCreate)
    {
        Property property = element.getProperty(key);

        // With applyCreate false nothing is written, and the looked-up property is returned as
        // found, which may be empty.
        if (applyCreate)
        {
            if (property.empty())
            {
                element.setProperty(key, value);
                // The earlier reference is the empty property, so it is read again to return the
                // one just created.
                property = element.getProperty(key); // look again for the newly added property
            }
            else
            {
                property.setValue(value);
            }
        }

        return property;
    }

    /**
     * internal test to determine the placeholder shape embedded in a p:sp
     *
     * @param start node at which to search for the placeholder receptor (p:ph)
     * @return the first placeholder node, else null
     */
    private static Node2 findPlaceholder(Node2 start)
    {
        // Any node other than p:sp yields null without searching.
        if (start.getNodeType().equals(OfficeXmlElement.P2006_SP))
        {
            NodeIndex cursor = new NodeIndex(start);
            Node2 node = cursor.getNode();
            EndNode end = start.getEndNode();
            // The walk goes through nested descendants in document order, and stops at the shape's
            // own end node so that placeholders in following siblings are never returned.
            while (!cursor.isLast() && !node.equals(end))
            {
                switch (node.getNodeType())
                {
                    case P2006_PH:
                        return node;
                    default:
                        cursor.moveNextNode();
                        node = cursor.getNode();
                        break;
                }
            }
        }

        return null;
    }

    /**
     * internal method for making sure a target node is created if it did not exist
     *
     * @param parent node in which to search for child, or create with the indicated type
     * @param type the element type that we need to resolve (or create implicitly)
     * @return the existing or created child
     */
    private static Node2 ensureChild(Node2 parent, OfficeXmlElement type)
    {
        Node2 node = parent.getChild(type, 0);
        // An existing first child is reused, so repeated calls never add a second child of the
        // same type.
        if (node == null)
        {
            NodeIndex cursor = new NodeIndex(parent);
            cursor.moveNextNode(); // "append" to parent, effectively
            node = NodeFactory.acquireNode(cursor, type, null);
            // The end node is created right after its start node and refers to it, so the new
            // child is always empty.
            NodeFactory.acquireNode(cursor, OfficeXmlElement.ENDNODE, (ElementNode) node);
        }

        return node;
    }

    /**
     * copies the range from indexStart to indexEnd; if the source is a placeholder shape with text,
     * the run, body, paragraph and shape settings of the source objects are written onto the copy
     *
     * @param indexStart element at which the copy operation will start
     * @param indexEnd element at which the range will end
     * @return the generated span
     */
    public final NodeTree copyRangeAdjusted(Node2 indexStart, Node2 indexEnd)
    {
        boolean hasPlaceholder = false;

        // see if the source object is a placeholder containing text before the end of the range
        Node2 placeholder = findPlaceholder(indexStart);
        // Settings are copied only when the shape is a placeholder and a non-empty text piece lies
        // before indexEnd; indexEnd itself is not examined.
        if (placeholder != null)
        {
            NodeIndex cursor = new NodeIndex(indexStart);
            boolean hasTextNode;
            while (true)
            {
                if (cursor.getNode().equals(indexEnd))
                {
                    hasTextNode = false;
                    break;
                }
                Node2 node = cursor.getNode();
                if (node.getNodeType().equals(OfficeXmlElement.P2006_PIECE))
                {
                    String text = ((TextNode) node).getText();
                    if (text != null && !text.equals(""))
                    {
                        hasTextNode = true;
                        break;
                    }
                }
                cursor.moveNextNode();
            }

            if (hasTextNode)
            {
                hasPlaceholder = true;
            }
        }

        // Each *Node is a source node and each *Mirror its copy. Both are recorded when the start
        // node is copied and read when the matching end node is copied.
        Node2 liveRunNode = null, liveRunMirror = null, liveParagraphNode = null, liveParagraphMirror = null, liveBodyNode = null, liveBodyMirror = null, liveShapeMirror = null;
        // These hold the end nodes of the latest run, paragraph and body opened. A nested element
        // of the same type replaces the earlier one, so only the latest is matched.
        EndNode runEnd = null, paragraphEnd = null, bodyEnd = null;

        NodeTree result = new NodeChain();
        NodeIndex cursor = new NodeIndex(indexStart);
        NodeIndex append = new NodeIndex(result);
        Node2 node = cursor.getNode();
        // A fontSize of 0 means no size has been cached for the current body yet. A default
        // fontColor means no color is written.
        int fontSize = 0;
        Color2 fontColor = Color2.defaultColor();
        while (!cursor.isLast())
        {
            OfficeXmlElement type = node.getNodeType();

            if (OfficeXmlElement.P2006_PIECE.equals(type))
            {
                String value = ((TextNode) node).getText();
                TextNode textNode = new TextNode(append);
                textNode.setText(value);
            }
            else if (OfficeXmlElement.ENDNODE.equals(type))
            {
                // The copied end node must refer to the copied start node, not the source one, so
                // the element it closes is found from the last node written to the output.
                Node2 previous = append.movePreviousNode().getNode();
                // Without stepping back, the end node would be inserted in front of the last
                // copied node.
                append.moveNextNode(); // restore the position of this cursor
                if (previous.isEnd()) // find the element that this end node closes
                {
                    previous = previous.getStartNode().getStartNode();
                }
                else if (previous.isAtom())
                {
                    previous = previous.getStartNode();
                }

                NodeFactory.acquireNode(append, type, (ElementNode) previous);

                // copy the settings of the source objects onto their copies
                if (hasPlaceholder)
                {
                    // Settings are applied at the end node because all children of the copy exist
                    // by then. ensureChild then finds copied children instead of inserting
                    // duplicates.
                    if (OfficeXmlElement.A2006_R.equals(previous.getNodeType()) && node.equals(runEnd))
                    {
                        Frame pred = liveRunNode.getTreeCache();
                        if (pred instanceof TextRun)
                        {
                            RunCursor mirror = new RunCursor((ElementNode) liveRunMirror);
                            if (mirror.getFontSize() == null && fontSize == 0) // cache first font, sync rest of run with it
                            {
                                fontSize = ((TextRun) pred).getFontSize();
                                Fill fill = ((TextRun) pred).getRunProps().getFill();
                                if (fill instanceof FillShape)
                                {
                                    fontColor = ((FillShape) fill).getColor();
                                }
                            }
                            // copy run properties from predicate object
                            mirror.setBold(((TextRun) pred).getFontWeight());
                            mirror.setItalic(((TextRun) pred).getFontStyle());
                            mirror.setFontSize(((TextRun) pred).getFontSize());
                            Fill fill = ((TextRun) pred).getRunProps().getFill();
                            if (fill instanceof FillShape)
                            {
                                mirror.setColor(((FillShape) fill).getColor());
                            }
                            else
                            {
                                mirror.setColor(Color2.defaultColor());
                            }
                        }
                    }
                    // Each copied body gets a bodyPr with a normAutofit child, whether or not the
                    // source object resolves to BodyProperties.
                    if (OfficeXmlElement.P2006_TXBODY.equals(previous.getNodeType()) && node.equals(bodyEnd))
                    {
                        Node2 bodyPr = ensureChild(liveBodyMirror, OfficeXmlElement.A2006_BODYPR);
                        ensureChild(bodyPr, OfficeXmlElement.A2006_NORMAUTOFIT);

                        Frame pred = liveBodyNode.getTreeCache();
                        if (pred instanceof BodyProperties)
                        {
                            // copy the body properties from predicate object
                            VAlign anchor = ((BodyProperties) pred).getAnchor();
                            if (anchor != null)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, anchor, true);
                            }
                            setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, ((BodyProperties) pred).getWrapText(), true);
                            TextDirection vert = ((BodyProperties) pred).getDirection();
                            if (vert != null)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_VERT, vert, true);
                            }
                            int lins = ((BodyProperties) pred).getLeftInset();
                            if (lins > 0)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_LINS, lins, true);
                            }
                            int rins = ((BodyProperties) pred).getRightInset();
                            if (rins > 0)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_RINS, rins, true);
                            }
                            int tins = ((BodyProperties) pred).getTopInset();
                            if (tins > 0)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_TINS, tins, true);
                            }
                            int bins = ((BodyProperties) pred).getBottomInset();
                            if (bins > 0)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_BINS, bins, true);
                            }
                            int rotCol = ((BodyProperties) pred).getRotation();
                            if (rotCol != 0)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL, rotCol, true);
                            }
                            Shadow wrap = ((BodyProperties) pred).getAutoFit();
                            if (wrap != null)
                            {
                                setAttribute(bodyPr, OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, wrap, true);
                            }

                            // force the cached font size (and color) onto the list style of the copied body
                            if (fontSize > 0)
                            {
                                Node2 lstStyle = liveBodyMirror.getChild(OfficeXmlElement.A2006_LSTSTYLE, 0);
                                if (lstStyle == null)
                                {
                                    NodeIndex cursor1 = new NodeIndex(bodyPr.getEndNode());
                                    // The list style is placed directly after bodyPr, ahead of the
                                    // paragraphs.
                                    cursor1.moveNextNode(); // insert right after bodyPr
                                    lstStyle = NodeFactory.acquireNode(cursor1, OfficeXmlElement.A2006_LSTSTYLE, null);
                                    NodeFactory.acquireNode(cursor1, OfficeXmlElement.ENDNODE, (ElementNode) lstStyle);
                                }
                                Node2 lvl1pPr = lstStyle.getChild(OfficeXmlElement.A2006_LVL1PPR, 0);
                                if (lvl1pPr == null)
                                {
                                    NodeIndex cursor1 = new NodeIndex(lstStyle);
                                    cursor1.moveNextNode(); // "append" to parent, effectively
                                    lvl1pPr = NodeFactory.acquireNode(cursor1, OfficeXmlElement.A2006_LVL1PPR, null);
                                    NodeFactory.acquireNode(cursor1, OfficeXmlElement.ENDNODE, (ElementNode) lvl1pPr);
                                }
                                Node2 preproc = lvl1pPr.getChild(OfficeXmlElement.A2006_DEFRPR, 0);
                                if (preproc == null)
                                {
                                    NodeIndex cursor1 = new NodeIndex(lvl1pPr);
                                    cursor1.moveNextNode(); // "append" to parent, effectively
                                    preproc = NodeFactory.acquireNode(cursor1, OfficeXmlElement.A2006_DEFRPR, null);
                                    NodeFactory.acquireNode(cursor1, OfficeXmlElement.ENDNODE, (ElementNode) preproc);
                                }
                                setAttribute(preproc, OoxmlPropertyTag.PR_A2006_TXCPR_SZ, fontSize, true);
                                setAttribute(preproc, OoxmlPropertyTag.PR_A2006_TXCPR_KERN, 1200, true);

                                // No solidFill is created unless a non-default color was cached
                                // from the first run.
                                if (!fontColor.equals(Color2.defaultColor()))
                                {
                                    Node2 node1 = ensureChild(preproc, OfficeXmlElement.A2006_SOLIDFILL);
                                    node1 = ensureChild(node1, OfficeXmlElement.A2006_SRGBCLR);
                                    setAttribute(node1, OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, fontColor.toString(), true);
                                }
                            }
                        }
                    }
                    if (OfficeXmlElement.A2006_P.equals(previous.getNodeType()) && node.equals(paragraphEnd))
                    {
                        // pPr is ensured even when no alignment is found, so every copied
                        // paragraph ends up with one.
                        Node2 ppr = ensureChild(liveParagraphMirror, OfficeXmlElement.A2006_PPR);

                        // apply paragraph horizontal alignment
                        Frame pred = liveParagraphNode.getTreeCache();
                        if (pred instanceof TextBodyNode)
                        {
                            TextAlign align = ((TextBodyNode) pred).getTextBody().getFont();
                            if (align != null)
                            {
                                setAttribute(ppr, OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, align, true);
                            }
                        }
                    }

                    // Shape settings apply at every p:sp end node, without comparing it to a
                    // recorded end node.
                    if (OfficeXmlElement.P2006_SP.equals(previous.getNodeType()))
                    {
                        // The copy is searched for the placeholder, because its attributes and
                        // children have already been copied.
                        placeholder = findPlaceholder(liveShapeMirror);
                        if (placeholder != null)
                        {
                            Frame parent = indexStart.getTreeCache();
                            if (parent != null)
                            {
                                SlideShapeModel shape = new SlideShapeModel((ElementNode) liveShapeMirror);
                                // Position and size come from the frame of indexStart, not from
                                // the current shape. The int casts truncate, so for example 10.7
                                // becomes 10.
                                shape.setOffset((int) parent.getOffsetX(), (int) parent.getOffsetY());
                                shape.setSize((int) parent.getWidth(), (int) parent.getHeight());
                            }
                        }

                        // set p:cNvSpPr/@txBox to 1 if the element exists
                        Node2 pred = liveShapeMirror.getChild(OfficeXmlElement.P2006_CNVSPPR, 0);
                        // txBox is set only when the copy already has cNvSpPr; that element is
                        // never created here.
                        if (pred != null)
                        {
                            setAttribute(pred, OoxmlPropertyTag.PR_P2006_CNVSPPR_TXBOX, 1, true);
                        }
                    }
                }
            }
            else
            {
                // Every other node is copied as an element, and its source attributes are copied
                // after it.
                Node2 live = NodeFactory.acquireNode(append, type, null);

                // update state variables for deferred ops if matching node found
                if (hasPlaceholder)
                {
                    if (OfficeXmlElement.A2006_R.equals(type))
                    {
                        runEnd = node.getEndNode();
                        liveRunMirror = live;
                        liveRunNode = node;
                    }
                    if (OfficeXmlElement.P2006_TXBODY.equals(type))
                    {
                        bodyEnd = node.getEndNode();
                        // Resets the cache so that each body takes its size and color from its own
                        // first run.
                        fontSize = 0; // prepare for next body that will come in content
                        fontColor = Color2.defaultColor();
                        liveBodyMirror = live;
                        liveBodyNode = node;
                    }
                    if (OfficeXmlElement.A2006_P.equals(type))
                    {
                        paragraphEnd = node.getEndNode();
                        liveParagraphMirror = live;
                        liveParagraphNode = node;
                    }
                    if (OfficeXmlElement.P2006_SP.equals(type))
                    {
                        liveShapeMirror = live;
                    }
                }

                int count = node.getAttributeCount();
                if (count > 0)
                {
                    for (int i = 0; i < count; i++)
                    {
                        Property property = node.getPropertyAt(i);
                        live.setProperty(property.getKey(), property.getValue());
                    }
                }
            }

            // indexEnd is copied before the loop stops, so the range includes it. Without
            // indexEnd, copying runs to the end of the chain.
            if (node.equals(indexEnd))
            {
                break;
            }

            cursor.moveNextNode();
            node = cursor.getNode();
        }

        return result;
    }

    /**
     * copies the indicated shape with its whole subtree, if it contains a placeholder
     *
     * @param start shape node to copy
     * @return the generated span, or null if the node holds no placeholder
     */
    public final NodeTree copyParagraphs(Node2 start)
    {
        // Null is returned for anything that is not a p:sp containing a p:ph.
        if (findPlaceholder(start) != null)
        {
            NodeTree result = new NodeChain();
            NodeIndex cursor = new NodeIndex(start);
            NodeIndex append = new NodeIndex(result);
            Node2 node = cursor.getNode();
            EndNode end = start.getEndNode();
            while (!cursor.isLast())
            {
                OfficeXmlElement type = node.getNodeType();

                if (OfficeXmlElement.P2006_PIECE.equals(type))
                {
                    String value = ((TextNode) node).getText();
                    TextNode textNode = new TextNode(append);
                    textNode.setText(value);
                }
                else if (OfficeXmlElement.ENDNODE.equals(type))
                {
                    Node2 previous = append.movePreviousNode().getNode();
                    append.moveNextNode(); // restore the position of this cursor
                    if (previous.isEnd()) // find the element that this end node closes
                    {
                        previous = previous.getStartNode().getStartNode();
                    }
                    else if (previous.isAtom())
                    {
                        previous = previous.getStartNode();
                    }

                    NodeFactory.acquireNode(append, type, (ElementNode) previous);
                }
                else
                {
                    Node2 live = NodeFactory.acquireNode(append, type, null);

                    int count = node.getAttributeCount();
                    if (count > 0)
                    {
                        for (int i = 0; i < count; i++)
                        {
                            Property property = node.getPropertyAt(i);
                            live.setProperty(property.getKey(), property.getValue());
                        }
                    }
                }

                // The shape's end node is copied before stopping, so the whole subtree is copied
                // and nothing after it is.
                if (node.equals(end))
                {
                    break;
                }

                cursor.moveNextNode();
                node = cursor.getNode();
            }

            return result;
        }

        return null;
    }
}
