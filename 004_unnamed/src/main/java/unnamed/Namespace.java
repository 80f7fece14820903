/*
 * Pairs each XML namespace URI the model handles with its conventional prefix. fromUri maps a URI
 * back to a constant through a table filled at class load, and unknown URIs yield NONE.
 */
package unnamed;

import java.util.HashMap;

public enum Namespace
{
    P("http://schemas.openxmlformats.org/presentationml/2006/main", "p"),
    A("http://schemas.openxmlformats.org/drawingml/2006/main", "a"),
    R("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "r"),
    A14("http://schemas.microsoft.com/office/drawing/2010/main", "a14"),
    P14("http://schemas.microsoft.com/office/powerpoint/2010/main", "p14"),
    C("http://schemas.openxmlformats.org/drawingml/2006/chart", "c"),
    C14("http://schemas.microsoft.com/office/drawing/2007/8/2/chart", "c14"),
    MC("http://schemas.openxmlformats.org/markup-compatibility/2006", "mc"),
    V("urn:schemas-microsoft-com:vml", "v"),
    O("urn:schemas-microsoft-com:office:office", "o"),
    DSP("http://schemas.microsoft.com/office/drawing/2008/diagram", "dsp"),
    DGM("http://schemas.openxmlformats.org/drawingml/2006/diagram", "dgm"),
    NONE("", "")
    ;

    /**
     * Keyed by the URI held in the tag field, not by the prefix.
     */
    private static HashMap<String, Namespace> byUri = new HashMap<String, Namespace>();

    static
    {
        for (Namespace e : Namespace.values())
        {
            byUri.put(e.tag, e);
        }
    }

    /**
     * Holds the namespace URI; getTag returns it.
     */
    private String tag;
    /**
     * Short prefix, written as xmlns:prefix when an element serialises its namespace declarations.
     */
    private String prefix;

    private Namespace(String tag, String alias)
    {
        this.tag = tag;
        this.prefix = alias;
    }

    /**
     * Exact-match lookup. Any URI not declared above, including null, returns NONE instead of
     * null.
     */
    public static Namespace fromUri(String uri)
    {
        Namespace namespace = byUri.get(uri);

        if (null == namespace)
        {
            namespace = NONE;
        }

        return namespace;
    }

    public final String getSimpleName()
    {
        return this.prefix;
    }

    public final String getTag()
    {
        return this.tag;
    }
}
