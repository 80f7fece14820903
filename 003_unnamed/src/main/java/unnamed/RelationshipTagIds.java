package unnamed;

/**
 * Maps the attribute and element names of the relationships namespace to numeric tag ids.
 * <p>
 * Use {@link #getInstance()} to obtain the shared instance.
 */
public final class RelationshipTagIds implements NamespaceResolver2 {
    private static RelationshipTagIds instance;

    /**
     * Tag names and their numeric ids.
     */
    private NameIdMap tagIds;

    /**
     * Registers every supported tag name with its id.
     */
    private RelationshipTagIds() {
        // Ids run from 0x2001 to 0x200E. The 0x2000 block keeps them apart from the 0x3000
        // spreadsheet-drawing ids and the 0x5000 chart ids. New names take 0x200F onward.
        tagIds = new NameIdMap(4);
        tagIds.put("id", 0x2001);
        tagIds.put("embed", 0x2002);
        tagIds.put("link", 0x2003);
        tagIds.put("dm", 0x2004);
        tagIds.put("lo", 0x2005);
        tagIds.put("qs", 0x2006);
        tagIds.put("cs", 0x2007);
        tagIds.put("blip", 0x2008);
        tagIds.put("pict", 0x2009);
        tagIds.put("href", 0x200a);
        tagIds.put("topLeft", 0x200b);
        tagIds.put("topRight", 0x200c);
        tagIds.put("bottomLeft", 0x200d);
        tagIds.put("bottomRight", 0x200e);
    }

    /**
     * Returns the shared instance, creating it on first access.
     *
     * @return the shared instance
     */
    public static RelationshipTagIds getInstance() {
        if (instance == null) {
            instance = new RelationshipTagIds();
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
