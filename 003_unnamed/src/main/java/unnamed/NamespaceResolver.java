package unnamed;

import java.util.HashMap;

/**
 * Resolves tag ids by delegating to the tag table registered for a namespace prefix.
 * <p>
 * Use {@link #getInstance()} to obtain the shared instance.
 */
public final class NamespaceResolver implements NamespaceResolver2 {
    private static NamespaceResolver instance;

    /**
     * Tag tables keyed by namespace URI.
     */
    private HashMap<String, NamespaceResolver2> uriResolvers;
    /**
     * Tag tables keyed by namespace prefix; used for lookups.
     */
    private HashMap<String, NamespaceResolver2> prefixResolvers;

    /**
     * Registers the tag table of every supported namespace by URI and by prefix.
     */
    private NamespaceResolver() {
        uriResolvers = new HashMap<>();
        prefixResolvers = new HashMap<>();
        // Each table is registered under both its namespace URI and a fixed prefix. lookupId takes
        // either: a prefix, or the URI that a root element declares as its default namespace.
        uriResolvers.put("http://schemas.openxmlformats.org/spreadsheetml/2006/main", OoxmlTagIndex.getInstance());
        uriResolvers.put("http://schemas.openxmlformats.org/officeDocument/2006/relationships", RelationshipTagIds.getInstance());
        uriResolvers.put("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", SpreadsheetDrawingTagIds.getInstance());
        uriResolvers.put("http://schemas.openxmlformats.org/drawingml/2006/main", DrawingTagRegistry.getInstance());
        uriResolvers.put("http://schemas.openxmlformats.org/drawingml/2006/chart", ChartTagIds.getInstance());
        uriResolvers.put("http://schemas.openxmlformats.org/drawingml/2006/diagram", DiagramTagIds.getInstance());
        uriResolvers.put("http://schemas.microsoft.com/office/drawing/2008/diagram", DiagramDrawingTagIds.getInstance());
        // The empty prefix stands for unprefixed names, which resolve against the SpreadsheetML
        // main table.
        prefixResolvers.put("", OoxmlTagIndex.getInstance());
        prefixResolvers.put("r", RelationshipTagIds.getInstance());
        prefixResolvers.put("xdr", SpreadsheetDrawingTagIds.getInstance());
        prefixResolvers.put("a", DrawingTagRegistry.getInstance());
        prefixResolvers.put("c", ChartTagIds.getInstance());
        prefixResolvers.put("dgm", DiagramTagIds.getInstance());
        prefixResolvers.put("dsp", DiagramDrawingTagIds.getInstance());
    }

    /**
     * Returns the shared instance, creating it on first access.
     *
     * @return the shared instance
     */
    public static NamespaceResolver getInstance() {
        if (instance == null) {
            instance = new NamespaceResolver();
        }

        return instance;
    }

    @Override
    public final int lookupId(String namespace, String tagName) {
        // The prefix is passed on unchanged, and the tables shown here ignore it. An unknown
        // prefix or URI, or null, gives -1 without consulting any table.
        NamespaceResolver2 resolver = prefixResolvers.get(namespace);
        if (resolver == null) {
            resolver = uriResolvers.get(namespace);
        }
        return (resolver != null) ? resolver.lookupId(namespace, tagName) : -1;
    }
}
