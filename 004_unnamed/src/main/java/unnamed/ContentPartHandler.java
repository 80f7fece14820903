package unnamed;

import org.xml.sax.Attributes;

/**
 * Loads a part that comes from outside the document's package, such as a template layout, under
 * a part name set beforehand, and keeps the registered part instead of handing it to a loader.
 * Relationships are not copied; the caller adds the ones the part needs.
 */
public final class ContentPartHandler extends GenericPartHandler {
    private PackagePart result;
    private String partName;

    public ContentPartHandler(ContentType contentType) {
        super(contentType);
    }

    public final PackagePart getResult() {
        return result;
    }

    /**
     * Must be called before processPart, since the part is registered when parsing starts.
     */
    public final void setPartName(String name) {
        partName = name;
    }

    @Override
    public final void startDocument() {
        tagMapper = XmlTagMapper.getInstance();
        depth = 0;
        rawDepth = -1;
        model = new NodeChain();
        nodeTree = new NodeIndex(model);
        rawMode = false;
        rawBuffer = new StringBuffer();
        prefixes = ":p:r:a:a14:p14:c:v:mc:";
        result = document.loadPart(partName, model, partType);
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
    }
}
