/*
 * SAX-driven builder that turns OOXML into a node chain. startDocument creates the NodeChain and a
 * NodeIndex cursor, startElement adds a node for each element whose mapped type has text content,
 * characters fills a TextNode only for four text element types, and endElement appends an ENDNODE.
 * Any other element, with everything inside it, is kept verbatim as escaped XML text in buffer and
 * written into a placeholder node when it closes. startDocument must run before any other
 * callback, because it creates the buffer, the cursor and the mapper.
 */
package unnamed;

import org.xml.sax.Attributes;

public final class XmlElementBuilder extends XmlHandlerBase
{
    protected XmlTagMapper nodeLookup;
    /**
     * Nesting level, raised at the end of startElement and lowered at the start of endElement.
     */
    protected int depth;
    protected boolean capturing;
    /**
     * Depth at which the capture began, or -1 when not capturing.
     */
    protected int captureDepth;
    TextNode textNode;
    OfficeXmlElement currentType;
    /**
     * Holds raw capture text, and outside a capture briefly holds one element's unrecognised
     * attributes; it is emptied after each use.
     */
    StringBuffer buffer;
    /**
     * Colon-separated namespace prefixes, starting with a fixed list; each captured element with
     * an unrecognised namespace appends its prefix.
     */
    protected String prefixes;
    protected NodeIndex document;

    // 遇到未知元素时，开始把其原始XML文本收集到buffer中
    private Node2 beginCapture(String uri, String qName, String localName, Attributes attributes)
    {
        this.capturing = true;
        // Recorded before startElement raises depth, so the matching endElement sees the same
        // value after its own decrement.
        this.captureDepth = this.depth;
        this.buffer.append(("<" + qName + " "));
        Namespace namespace = Namespace.fromUri(uri);
        // The prefix is the qName with the local name and the colon removed, so "x:foo" gives "x";
        // localName is used as a regular expression here.
        String prefix = qName.replaceAll(localName, "");
        prefix = prefix.replaceAll(":", "");

        // For an unrecognised namespace the URI is declared on the captured tag, so the saved
        // fragment keeps its namespace binding.
        if (namespace.equals(Namespace.NONE))
        {
            this.buffer.append(((prefix.length() > 0 ? "xmlns:" + prefix : "xmlns") + "=\"" + uri + "\" "));
            this.prefixes = (this.prefixes + prefix + ":");
        }

        int index = 0;

        while (index < attributes.getLength())
        {
            String attrName = attributes.getQName(index);

            // An empty qualified name is rebuilt from the namespace's short name and the local
            // name.
            if (attrName.length() == 0)
            {
                Namespace attrNamespace = Namespace.fromUri(attributes.getURI(index));
                String attrPrefix = attrNamespace.getSimpleName();

                if (attrPrefix.length() > 0)
                {
                    attrName = attrPrefix + ":" + attributes.getLocalName(index);
                }
                else
                {
                    attrName = attributes.getLocalName(index);
                }
            }

            this.buffer.append(attrName);
            this.buffer.append("=\"");
            this.buffer.append(XmlUtils.escapeXml(attributes.getValue(index)));
            this.buffer.append("\" ");
            ++index;
        }

        this.buffer.append(">");
        // The placeholder stays the last node while the capture runs, because no nodes are added
        // until endElement writes the buffer into it.
        return NodeFactory.acquireNode(this.document, OfficeXmlElement.UNKNOWN, (ElementNode)null);
    }

    @Override
    public final void characters(char[] chars, int start, int length)
    {
        boolean hasText = true;

        if (!this.capturing)
        {
            // currentType is null after any end tag, so text between an end tag and the next start
            // tag is dropped.
            if (this.currentType != null)
            {
                OfficeXmlElement type = this.currentType;

                switch (type)
                {
                    case A2006_T:
                    case A2006_TABLESTYLEID:
                    case C2006_V:
                    case P2006_ATTRNAME:
                        break;

                    default:
                        hasText = false;
                }
            }
            else
            {
                hasText = false;
            }

            if (hasText)
            {
                // SAX may split one text run over several calls; later calls append to the same
                // TextNode until endElement clears it.
                if (this.textNode == null)
                {
                    this.textNode = new TextNode(this.document);
                    this.textNode.setText(chars, start, length);
                }
                else
                {
                    this.textNode.appendChars(chars, start, length);
                }
            }
        }
        else
        {
            // The text is escaped so the captured fragment stays well-formed XML.
            this.buffer.append(XmlUtils.escapeXml(new String(chars, start, length)));
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
    {
        this.currentType = null;
        --this.depth;
        this.textNode = null;
        this.textNode = null;

        if (!this.capturing)
        {
            // Peeks at the node before the cursor and then moves forward again, leaving the cursor
            // where it was.
            Node2 node = this.document.movePreviousNode().getNode();
            this.document.moveNextNode();

            // The ENDNODE gets a start node derived from that node: two getStartNode hops for an
            // end node, one for an atom, and none otherwise.
            if (node.isEnd())
            {
                node = node.getStartNode().getStartNode();
            }
            else if (node.isAtom())
            {
                node = node.getStartNode();
            }

            NodeFactory.acquireNode(this.document, OfficeXmlElement.ENDNODE, (ElementNode)node);
        }
        else
        {
            if (qName.length() == 0)
            {
                Namespace namespace = Namespace.fromUri(uri);
                String prefix = namespace.getSimpleName();

                if (prefix.length() > 0)
                {
                    localName = prefix + ":" + localName;
                }
            }
            else
            {
                localName = qName;
            }

            // Equal only at the end of the element that began the capture; for example, if the
            // capture started at depth 2, a nested element closes at depth 3 and the outer one at
            // 2.
            if (this.captureDepth == this.depth)
            {
                // 收集结束，把原始XML文本写入占位节点
                this.buffer.append("</" + localName + ">");
                // The previous node is the placeholder from beginCapture, read as a
                // TextContentNode.
                TextContentNode contentNode = (TextContentNode)this.document.movePreviousNode().getNode();
                contentNode.setText(this.buffer.toString());
                this.document.moveNextNode();
                this.buffer.setLength(0);
                this.capturing = false;
                this.captureDepth = -1;
            }
            else
            {
                this.buffer.append("</" + localName + ">");
            }
        }
    }

    @Override
    public final void startDocument()
    {
        this.nodeLookup = XmlTagMapper.getInstance();
        this.depth = 0;
        this.captureDepth = -1;
        this.styleSheet = new NodeChain();
        this.document = new NodeIndex(this.styleSheet);
        this.capturing = false;
        this.buffer = new StringBuffer();
        this.prefixes = ":p:r:a:a14:p14:c:v:mc:";
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        this.currentType = this.nodeLookup.getElementType(uri, localName);

        // Every mapped type without text content is treated as UNKNOWN and is therefore captured
        // raw.
        if (!this.currentType.hasTextContent())
        {
            this.currentType = OfficeXmlElement.UNKNOWN;
        }

        if (qName.length() == 0)
        {
            Namespace namespace = Namespace.fromUri(uri);
            String prefix = namespace.getSimpleName();

            if (prefix.length() > 0)
            {
                qName = prefix + ":" + localName;
            }
            else
            {
                qName = localName;
            }
        }

        if (!this.capturing)
        {
            if (!this.currentType.equals(OfficeXmlElement.UNKNOWN))
            {
                Node2 node = NodeFactory.acquireNode(this.document, this.currentType, (ElementNode)null);
                int index;

                for (index = 0; index < attributes.getLength(); ++index)
                {
                    String attrName = attributes.getQName(index);

                    if (attrName.length() == 0)
                    {
                        Namespace attrNamespace = Namespace.fromUri(attributes.getURI(index));
                        String attrPrefix = attrNamespace.getSimpleName();

                        if (attrPrefix.length() > 0)
                        {
                            attrName = attrPrefix + ":" + attributes.getLocalName(index);
                        }
                        else
                        {
                            attrName = attributes.getLocalName(index);
                        }
                    }

                    XmlTagMapper mapper = this.nodeLookup;
                    OoxmlPropertyTag tag = XmlTagMapper.getPropertyTag(this.currentType, attrName);

                    // Recognised attributes are parsed into typed properties; others are collected
                    // as name="value" text, so foo="1" is saved as foo="1" followed by a space.
                    if (!OoxmlPropertyTag.PR_UNKNOWNS.equals(tag))
                    {
                        OoxmlPropertyTag knownTag = tag;
                        Object value = this.nodeLookup.parseValue(tag, attributes.getValue(index));
                        node.setProperty(knownTag, value);
                    }
                    else
                    {
                        // 未识别的属性以原始文本形式保存
                        this.buffer.append(attrName);
                        this.buffer.append("=\"");
                        this.buffer.append(XmlUtils.escapeXml(attributes.getValue(index)));
                        this.buffer.append("\" ");
                    }
                }

                // All unrecognised attributes of the element are stored together under
                // PR_UNKNOWNS, and the buffer is emptied so that a later capture starts clean.
                if (this.buffer.length() != 0)
                {
                    node.setProperty(OoxmlPropertyTag.PR_UNKNOWNS, this.buffer.toString());
                    this.buffer.setLength(0);
                }
            }
            else
            {
                // The placeholder node returned by beginCapture is not kept here; endElement finds
                // it again as the previous node.
                this.beginCapture(uri, qName, localName, attributes);
            }
        }
        else
        {
            // Inside a capture, nested start tags are only appended as text with all their
            // attributes, and no nodes are made.
            this.buffer.append("<" + qName + " ");

            for (int index = 0; index < attributes.getLength(); ++index)
            {
                String attrName = attributes.getQName(index);

                if (attrName.length() == 0)
                {
                    Namespace attrNamespace = Namespace.fromUri(attributes.getURI(index));
                    String attrPrefix = attrNamespace.getSimpleName();

                    if (attrPrefix.length() > 0)
                    {
                        attrName = attrPrefix + ":" + attributes.getLocalName(index);
                    }
                    else
                    {
                        attrName = attributes.getLocalName(index);
                    }
                }

                this.buffer.append(attrName);
                this.buffer.append("=\"");
                this.buffer.append(XmlUtils.escapeXml(attributes.getValue(index)));
                this.buffer.append("\" ");
            }

            this.buffer.append(">");
        }

        ++this.depth;
    }
}
