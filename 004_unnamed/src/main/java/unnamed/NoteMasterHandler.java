/*
 * Parses a notes master template with the GenericPartHandler logic. It registers the part under
 * the path given to setMasterPath as soon as parsing begins, and keeps it for getResult instead of
 * passing it to a loader. setMasterPath must be called before parsing, and no relationships are
 * copied from the template.
 */
package unnamed;

import org.xml.sax.Attributes;

public final class NoteMasterHandler extends GenericPartHandler
{
    private PackagePart result;
    private String masterPath;

    public NoteMasterHandler(ContentType contentType)
    {
        super(contentType);
    }

    public final PackagePart getResult()
    {
        return (result);
    }
    
    @Override
    public final void endDocument()
    {
        // The result is read through getResult
    }
    
    public final void setMasterPath(String path)
    {
        masterPath = path;
    }

    @Override
    public final void startDocument()
    {
        tagMapper = XmlTagMapper.getInstance();
        depth = 0;
        rawDepth = -1;
        model = new NodeChain();
        nodeTree = new NodeIndex(model);
        rawMode = false;
        rawBuffer = new StringBuffer();
        prefixes = ":p:r:a:a14:p14:c:v:mc:";
        // The part is registered before any element is read, and the loader is never given the
        // model, unlike in the base startDocument.
        document.loadPart(masterPath, model, partType);
        result = model.getDocument();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        super.startElement(uri, localName, qName, attributes);
    }
}
