package unnamed;

/**
 * Maps the element names of the 2008 diagram drawing namespace to numeric tag ids.
 * <p>
 * Use {@link #getInstance()} to obtain the shared instance.
 */
public final class DiagramDrawingTagIds implements NamespaceResolver2 {
    private static DiagramDrawingTagIds instance;

    /**
     * Tag names and their numeric ids.
     */
    private NameIdMap tagIds;

    /**
     * Registers every supported tag name with its id.
     */
    private DiagramDrawingTagIds() {
        // Ids 1 to 19 overlap those of DiagramTagIds, so an id has a meaning only alongside this
        // table. New names take 20 onward.
        tagIds = new NameIdMap(5);
        tagIds.put("cNvPr", 1);
        tagIds.put("cNvSpPr", 2);
        tagIds.put("nvSpPr", 3);
        tagIds.put("spPr", 4);
        tagIds.put("style", 5);
        tagIds.put("txBody", 6);
        tagIds.put("txXfrm", 7);
        tagIds.put("extLst", 8);
        tagIds.put("modelId", 9);
        tagIds.put("cNvGrpSpPr", 10);
        tagIds.put("nvGrpSpPr", 11);
        tagIds.put("grpSpPr", 12);
        tagIds.put("sp", 13);
        tagIds.put("grpSp", 14);
        tagIds.put("spTree", 15);
        tagIds.put("drawing", 16);
        tagIds.put("relId", 17);
        tagIds.put("minVer", 18);
        tagIds.put("dataModelExt", 19);
    }

    /**
     * Returns the shared instance, creating it on first access.
     *
     * @return the shared instance
     */
    public static DiagramDrawingTagIds getInstance() {
        // The table is built on the first call and cached. NamespaceResolver's URI map and prefix
        // map therefore share one object.
        if (instance == null) {
            instance = new DiagramDrawingTagIds();
        }

        return instance;
    }

    /**
     * {@inheritDoc}
     * <p>
     * For all elements, the {@code namespace} parameter is ignored entirely.
     */
    @Override
    public final int lookupId(String namespace, String tagName) {
        return tagIds.get(tagName);
    }
}
