/*
 * Parses the notes theme template with the GenericPartHandler logic, registering the part at the
 * path from setThemePath and marking it loaded as soon as parsing starts. endDocument is empty, so
 * no loader result is set and no relationships are copied.
 */
package unnamed;

import org.xml.sax.Attributes;

public final class NoteThemeHandler extends GenericPartHandler
{
    private String themePath;

    public NoteThemeHandler(ContentType contentType)
    {
        super(contentType);
    }

    @Override
    public final void endDocument()
    {
    }
    
    public final void setThemePath(String path)
    {
        themePath = path;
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
        // setThemePath must have been called first, since themePath names the part being
        // registered.
        document.loadPart(themePath, model, partType).setLoaded(true);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        super.startElement(uri, localName, qName, attributes);
    }
}
