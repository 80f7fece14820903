/*
 * Turns one XML part, read through SAX events, into a node chain. Elements whose type has text
 * content become nodes with parsed properties. Any other element, with its whole subtree, is
 * captured as an escaped XML string in a placeholder node. startDocument must run first, since it
 * builds the chain, the index and the buffer that the other callbacks use. Together, depth and
 * rawDepth decide when a raw subtree closes. endDocument registers the finished chain with the
 * document under the part's name and copies the part's relationships onto it.
 */
package unnamed;

import org.xml.sax.Attributes;

public class GenericPartHandler extends SaxPartLoader
{
    protected XmlTagMapper tagMapper;
    protected int depth;
    protected NodeIndex nodeTree;
    /**
     * True while inside an element captured raw; every event then goes to rawBuffer instead of the
     * node chain.
     */
    protected boolean rawMode;
    /**
     * Depth at which the current raw subtree opened, or -1 when there is none; endElement flushes
     * the buffer when depth falls back to this value.
     */
    protected int rawDepth;
    /**
     * Colon-separated namespace prefixes, seeded in startDocument; writeRawOpenTag appends each
     * prefix it has to declare.
     */
    protected String prefixes;
    TextNode textRun;
    OfficeXmlElement currentType;
    /**
     * Used both for the unknown attributes of a modeled element and for raw capture; it is emptied
     * after each use, so leftovers from one never reach the other.
     */
    StringBuffer rawBuffer;
    protected NodeTree model;
    ContentType partType;


    public GenericPartHandler(ContentType partType)
    {
        this.partType = partType;
    }

    /**
     * Enters raw mode at the current depth, before startElement increments it. The prefix is found
     * by deleting localName and colons from qName: for example, qName "x:foo" with localName "foo"
     * gives "x". An xmlns declaration is written only when the URI maps to Namespace.NONE. Returns
     * an UNKNOWN placeholder node that endElement later fills with the finished fragment.
     */
    private Node2 writeRawOpenTag(String uri, String qName, String localName, Attributes atts)
    {
        rawMode = true;
        rawDepth = depth;
        rawBuffer.append("<" + qName + " ");

        Namespace ns = Namespace.fromUri(uri);
        String prefix = qName.replaceAll(localName, "").replaceAll(":", "");

        if (ns.equals(Namespace.NONE))
        {
            rawBuffer.append((prefix.length() > 0 ? "xmlns:" + prefix : "xmlns") + "=\"" + uri + "\" ");
            prefixes += prefix + ":";
        }

        for (int i = 0; i < atts.getLength(); i++)
        {
            String fullName = atts.getQName(i);
            if (fullName.length() == 0)
            {
                String prefix2 = Namespace.fromUri(atts.getURI(i)).getSimpleName();

                if (prefix2.length() > 0)
                    fullName = prefix2 + ":" + atts.getLocalName(i);
                else
                    fullName = atts.getLocalName(i);
            }
            rawBuffer.append(fullName);
            rawBuffer.append("=\"");
            rawBuffer.append(XmlUtils.escapeXml(atts.getValue(i)));
            rawBuffer.append("\" ");
        }
        rawBuffer.append(">");
        return NodeFactory.acquireNode(nodeTree, OfficeXmlElement.UNKNOWN, null);
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Text is kept only for the four listed types. SAX may split one text run across several
        // calls, so the first chunk creates the TextNode and later chunks append to it until
        // endElement resets textRun.
        boolean collect = false;
        if (rawMode == false)
        {
            if (currentType != null)
            {
                switch (currentType)
                {
                    case A2006_T:
                    case A2006_TABLESTYLEID:
                    case C2006_V:
                    case P2006_ATTRNAME:
                        collect = true;
                        break;
                }
            }
            if (collect)
            {
                if (textRun == null)
                {
                    textRun = new TextNode(nodeTree);
                    textRun.setText(ch, start, length);
                }
                else
                    textRun.appendChars(ch, start, length);
            }
        }
        else
        {
            // Inside raw mode all text is written to the fragment, escaped again.
            rawBuffer.append(XmlUtils.escapeXml(new String(ch, start, length)));
        }
    }

    @Override
    public void endDocument()
    {
        // model.getDocument() is both the part stored in the document and the result handed to the
        // loader.
        this.document.loadPart(this.part.getPartName(), model, partType);
        copyRelationships(model.getDocument(), this.part);
        loader.setResult(model.getDocument());
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Clearing currentType and textRun stops text that follows a child's end tag from being
        // added to the parent's text.
        this.currentType = null;
        depth--;
        textRun = null;
        textRun = null;
        if (rawMode == false)
        {
            // Peeks at the node just before the cursor by stepping back and then forward again. An
            // end node is resolved through getStartNode twice and an atom once, and the new
            // ENDNODE is linked to the element found that way.
            Node2 node = nodeTree.movePreviousNode().getNode();
            nodeTree.moveNextNode();
            if (node.isEnd())
            {
                node = node.getStartNode().getStartNode();
            }
            else if (node.isAtom())
            {
                node = node.getStartNode();
            }
            NodeFactory.acquireNode(nodeTree, OfficeXmlElement.ENDNODE, (ElementNode)node);
        }
        else
        {
            if (qName.length() == 0)
            {
                String prefix = Namespace.fromUri(uri).getSimpleName();

                if (prefix.length() > 0)
                    qName = prefix + ":" + localName;
                else
                    qName = localName;
            }

            // depth has already been decremented, so it equals rawDepth only for the element that
            // started raw mode. For example, raw mode opened at depth 2 sets rawDepth to 2 and
            // depth to 3. A nested child moves depth from 3 to 4 and back to 3, and only the
            // opening element's end brings it back to 2 and flushes the buffer.
            if (rawDepth == depth)
            {
                rawBuffer.append("</" + qName + ">");
                // No nodes are added while in raw mode, so the node before the cursor is still the
                // placeholder from writeRawOpenTag.
                TextContentNode contentNode = (TextContentNode)nodeTree.movePreviousNode().getNode();
                contentNode.setText(rawBuffer.toString());
                nodeTree.moveNextNode();
                rawBuffer.setLength(0);
                rawMode = false;
                rawDepth = -1;
            }
            else
            {
                rawBuffer.append("</" + qName + ">");
            }
        }
    }

    @Override
    public void startDocument()
    {
        // Resets all parse state, so one instance can load many parts in turn. loader.setModel
        // hands the new chain to the loader before any element is read.
        tagMapper = XmlTagMapper.getInstance();
        depth = 0;
        rawDepth = -1;
        model = new NodeChain();
        nodeTree = new NodeIndex(model);
        rawMode = false;
        rawBuffer = new StringBuffer();
        prefixes = ":p:r:a:a14:p14:c:v:mc:";
        loader.setModel(model);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        currentType = tagMapper.getElementType(uri, localName);

        // Only types that report text content are modeled as nodes; every other type, mapped or
        // not, is treated as UNKNOWN and captured raw.
        if (!currentType.hasTextContent())
            currentType = OfficeXmlElement.UNKNOWN;

        // SAX may pass an empty qName when prefixes are not reported. The name is then rebuilt
        // from the URI's simple name, or left bare if that name is empty.
        String fullName = qName;
        if (qName.length() == 0)
        {
            String prefix = Namespace.fromUri(uri).getSimpleName();

            if (prefix.length() > 0)
                fullName = prefix + ":" + localName;
            else
                fullName = localName;
        }

        // raw mode stuff
        if (rawMode == false)
        {
            // element open tag
            if (!currentType.equals(OfficeXmlElement.UNKNOWN))
            {
                Node2 node = NodeFactory.acquireNode(nodeTree, currentType, null);

                for (int i = 0; i < attributes.getLength(); i++)
                {
                    fullName = attributes.getQName(i);
                    if (fullName.length() == 0)
                    {
                        String prefix = Namespace.fromUri(attributes.getURI(i)).getSimpleName();

                        if (prefix.length() > 0)
                            fullName = prefix + ":" + attributes.getLocalName(i);
                        else
                            fullName = attributes.getLocalName(i);
                    }
                    // Attributes with a mapped property tag become typed node properties. The rest
                    // are gathered as name="value" text and stored together under PR_UNKNOWNS, for
                    // example foo="1" bar="2" .
                    OoxmlPropertyTag propertyTag = XmlTagMapper.getPropertyTag(currentType, fullName);

                    if (!OoxmlPropertyTag.PR_UNKNOWNS.equals(propertyTag))
                        node.setProperty(propertyTag, tagMapper.parseValue(propertyTag, attributes.getValue(i)));
                    else
                    {
                        rawBuffer.append(fullName);
                        rawBuffer.append("=\"");
                        rawBuffer.append(XmlUtils.escapeXml(attributes.getValue(i)));
                        rawBuffer.append("\" ");
                    }
                }
                if (rawBuffer.length() != 0)
                {
                    node.setProperty(OoxmlPropertyTag.PR_UNKNOWNS, rawBuffer.toString());
                    rawBuffer.setLength(0);
                }
            }
            else
            {
                writeRawOpenTag(uri, fullName, localName, attributes);
            }
        }
        else
        {
            // Nested elements inside a raw subtree are written with their attributes only;
            // namespace declarations are added just for the subtree's root, in writeRawOpenTag.
            rawBuffer.append("<" + fullName + " ");

            for (int i = 0; i < attributes.getLength(); i++)
            {
                fullName = attributes.getQName(i);
                if (fullName.length() == 0)
                {
                    String prefix = Namespace.fromUri(attributes.getURI(i)).getSimpleName();

                    if (prefix.length() > 0)
                        fullName = prefix + ":" + attributes.getLocalName(i);
                    else
                        fullName = attributes.getLocalName(i);
                }
                rawBuffer.append(fullName);
                rawBuffer.append("=\"");
                rawBuffer.append(XmlUtils.escapeXml(attributes.getValue(i)));
                rawBuffer.append("\" ");
            }
            rawBuffer.append(">");
        }
        depth++;
     }
}
