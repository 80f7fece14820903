package unnamed;

/**
 * Maps the element names of the spreadsheet drawing namespace to numeric tag ids.
 * <p>
 * Use {@link #getInstance()} to obtain the shared instance.
 */
public final class SpreadsheetDrawingTagIds implements NamespaceResolver2 {
    private static SpreadsheetDrawingTagIds instance;

    /**
     * Tag names and their numeric ids.
     */
    private NameIdMap tagIds;

    /**
     * Registers every supported tag name with its id.
     */
    private SpreadsheetDrawingTagIds() {
        // Ids run from 0x3001 to 0x302D, 45 names in insertion order. The 0x3000 block keeps them
        // apart from relationship and chart ids. New names take 0x302E onward so that existing ids
        // keep their meaning.
        tagIds = new NameIdMap(6);
        tagIds.put("from", 0x3001);
        tagIds.put("to", 0x3002);
        tagIds.put("fLocksWithSheet", 0x3003);
        tagIds.put("fPrintsWithSheet", 0x3004);
        // cNvPr, cNvSpPr, nvSpPr, spPr and style also exist in DiagramDrawingTagIds, with ids 1 to
        // 5 there. The prefix NamespaceResolver maps to this table decides which id a caller gets.
        tagIds.put("cNvPr", 0x3005);
        tagIds.put("cNvSpPr", 0x3006);
        tagIds.put("nvSpPr", 0x3007);
        tagIds.put("spPr", 0x3008);
        tagIds.put("style", 0x3009);
        tagIds.put("txBody", 0x300a);
        tagIds.put("macro", 0x300b);
        tagIds.put("textlink", 0x300c);
        tagIds.put("fLocksText", 0x300d);
        tagIds.put("fPublished", 0x300e);
        tagIds.put("cNvCxnSpPr", 0x300f);
        tagIds.put("nvCxnSpPr", 0x3010);
        tagIds.put("cNvPicPr", 0x3011);
        tagIds.put("nvPicPr", 0x3012);
        tagIds.put("blipFill", 0x3013);
        tagIds.put("cNvGraphicFramePr", 0x3014);
        tagIds.put("nvGraphicFramePr", 0x3015);
        tagIds.put("xfrm", 0x3016);
        tagIds.put("cNvGrpSpPr", 0x3017);
        tagIds.put("nvGrpSpPr", 0x3018);
        tagIds.put("grpSpPr", 0x3019);
        tagIds.put("sp", 0x301a);
        tagIds.put("grpSp", 0x301b);
        tagIds.put("graphicFrame", 0x301c);
        tagIds.put("cxnSp", 0x301d);
        tagIds.put("pic", 0x301e);
        tagIds.put("contentPart", 0x301f);
        tagIds.put("col", 0x3020);
        tagIds.put("colOff", 0x3021);
        tagIds.put("row", 0x3022);
        tagIds.put("rowOff", 0x3023);
        tagIds.put("clientData", 0x3024);
        tagIds.put("editAs", 0x3025);
        tagIds.put("ext", 0x3026);
        tagIds.put("pos", 0x3027);
        tagIds.put("twoCellAnchor", 0x3028);
        tagIds.put("oneCellAnchor", 0x3029);
        tagIds.put("absoluteAnchor", 0x302a);
        tagIds.put("wsDr", 0x302b);
        tagIds.put("cx", 0x302c);
        tagIds.put("cy", 0x302d);
    }

    /**
     * Returns the shared instance, creating it on first access.
     *
     * @return the shared instance
     */
    public static SpreadsheetDrawingTagIds getInstance() {
        // The table is built once and cached, so every caller shares the same object.
        if (instance == null) {
            instance = new SpreadsheetDrawingTagIds();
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
