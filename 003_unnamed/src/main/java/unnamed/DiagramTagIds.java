/*
 * Holds a fixed table from the local element names of the diagram markup to int ids 1 through 141.
 * The private constructor fills it, and lookupId reads it. NamespaceResolver registers the table
 * under the prefix "dgm" and under the diagram namespace URI, and lookupId itself uses only the
 * tag name. The ids start at 1, as in DiagramDrawingTagIds, so the two ranges overlap: id 5 is
 * "cat" here but "style" there. An id therefore means nothing without knowing which table produced
 * it.
 */
package unnamed;

/**
 * Maps the element names of the DrawingML diagram namespace to numeric tag ids.
 */
public final class DiagramTagIds implements NamespaceResolver2 {
    private static DiagramTagIds instance;

    /**
     * Tag names and their numeric ids.
     */
    private NameIdMap tagIds;

    /**
     * Registers every supported tag name with its id.
     */
    private DiagramTagIds() {
        // Ids are literal and consecutive, one per put, from "lang" (1) to "styleDefHdrLst" (141),
        // so reordering these calls changes no id. A new name should take 142 so that existing ids
        // keep their meaning.
        tagIds = new NameIdMap(8);
        tagIds.put("lang", 1);
        tagIds.put("val", 2);
        tagIds.put("type", 3);
        tagIds.put("pri", 4);
        tagIds.put("cat", 5);
        tagIds.put("meth", 6);
        tagIds.put("hueDir", 7);
        tagIds.put("fillClrLst", 8);
        tagIds.put("linClrLst", 9);
        tagIds.put("effectClrLst", 10);
        tagIds.put("txLinClrLst", 11);
        tagIds.put("txFillClrLst", 12);
        tagIds.put("txEffectClrLst", 13);
        // "extLst" is 14 here, 8 in DiagramDrawingTagIds and 20489 in ChartTagIds. The same name
        // yields a different id in each namespace.
        tagIds.put("extLst", 14);
        tagIds.put("name", 15);
        tagIds.put("title", 16);
        tagIds.put("desc", 17);
        tagIds.put("catLst", 18);
        tagIds.put("styleLbl", 19);
        tagIds.put("uniqueId", 20);
        tagIds.put("minVer", 21);
        tagIds.put("colorsDef", 22);
        tagIds.put("resId", 23);
        tagIds.put("colorsDefHdr", 24);
        tagIds.put("colorsDefHdrLst", 25);
        tagIds.put("prSet", 26);
        // "spPr" gets 27 here, while DiagramDrawingTagIds maps it to 4.
        tagIds.put("spPr", 27);
        tagIds.put("t", 28);
        tagIds.put("modelId", 29);
        tagIds.put("cxnId", 30);
        tagIds.put("pt", 31);
        tagIds.put("srcId", 32);
        tagIds.put("destId", 33);
        tagIds.put("srcOrd", 34);
        tagIds.put("destOrd", 35);
        tagIds.put("parTransId", 36);
        tagIds.put("sibTransId", 37);
        tagIds.put("presId", 38);
        tagIds.put("cxn", 39);
        tagIds.put("ptLst", 40);
        tagIds.put("cxnLst", 41);
        tagIds.put("bg", 42);
        tagIds.put("whole", 43);
        tagIds.put("dataModel", 44);
        tagIds.put("axis", 45);
        tagIds.put("ptType", 46);
        tagIds.put("hideLastTrans", 47);
        tagIds.put("st", 48);
        tagIds.put("cnt", 49);
        tagIds.put("step", 50);
        tagIds.put("for", 51);
        tagIds.put("forName", 52);
        tagIds.put("refType", 53);
        tagIds.put("refFor", 54);
        tagIds.put("refForName", 55);
        tagIds.put("refPtType", 56);
        tagIds.put("op", 57);
        tagIds.put("fact", 58);
        tagIds.put("constr", 59);
        tagIds.put("max", 60);
        tagIds.put("rule", 61);
        tagIds.put("idx", 62);
        tagIds.put("adj", 63);
        tagIds.put("adjLst", 64);
        tagIds.put("rot", 65);
        tagIds.put("zOrderOff", 66);
        tagIds.put("hideGeom", 67);
        tagIds.put("lkTxEntry", 68);
        tagIds.put("blipPhldr", 69);
        tagIds.put("param", 70);
        tagIds.put("rev", 71);
        tagIds.put("alg", 72);
        tagIds.put("shape", 73);
        tagIds.put("presOf", 74);
        tagIds.put("constrLst", 75);
        tagIds.put("ruleLst", 76);
        tagIds.put("varLst", 77);
        tagIds.put("forEach", 78);
        tagIds.put("layoutNode", 79);
        tagIds.put("choose", 80);
        tagIds.put("chOrder", 81);
        tagIds.put("moveWith", 82);
        tagIds.put("ref", 83);
        tagIds.put("func", 84);
        tagIds.put("arg", 85);
        // Keys such as "for" (51), "if" (86) and "else" (87) are plain element names and are
        // looked up like any other string.
        tagIds.put("if", 86);
        tagIds.put("else", 87);
        tagIds.put("useDef", 88);
        tagIds.put("sampData", 89);
        tagIds.put("styleData", 90);
        tagIds.put("clrData", 91);
        tagIds.put("defStyle", 92);
        tagIds.put("layoutDef", 93);
        tagIds.put("layoutDefHdr", 94);
        tagIds.put("layoutDefHdrLst", 95);
        tagIds.put("relIds", 96);
        tagIds.put("presLayoutVars", 97);
        tagIds.put("style", 98);
        tagIds.put("presAssocID", 99);
        tagIds.put("presName", 100);
        tagIds.put("presStyleLbl", 101);
        tagIds.put("presStyleIdx", 102);
        tagIds.put("presStyleCnt", 103);
        tagIds.put("loTypeId", 104);
        tagIds.put("loCatId", 105);
        tagIds.put("qsTypeId", 106);
        tagIds.put("qsCatId", 107);
        tagIds.put("csTypeId", 108);
        tagIds.put("csCatId", 109);
        tagIds.put("coherent3DOff", 110);
        tagIds.put("phldrT", 111);
        tagIds.put("phldr", 112);
        tagIds.put("custAng", 113);
        tagIds.put("custFlipVert", 114);
        tagIds.put("custFlipHor", 115);
        tagIds.put("custSzX", 116);
        tagIds.put("custSzY", 117);
        tagIds.put("custScaleX", 118);
        tagIds.put("custScaleY", 119);
        tagIds.put("custT", 120);
        tagIds.put("custLinFactX", 121);
        tagIds.put("custLinFactY", 122);
        tagIds.put("custLinFactNeighborX", 123);
        tagIds.put("custLinFactNeighborY", 124);
        tagIds.put("custRadScaleRad", 125);
        tagIds.put("custRadScaleInc", 126);
        tagIds.put("orgChart", 127);
        tagIds.put("chMax", 128);
        tagIds.put("chPref", 129);
        tagIds.put("bulletEnabled", 130);
        tagIds.put("dir", 131);
        tagIds.put("hierBranch", 132);
        tagIds.put("animOne", 133);
        tagIds.put("animLvl", 134);
        tagIds.put("resizeHandles", 135);
        tagIds.put("scene3d", 136);
        tagIds.put("sp3d", 137);
        tagIds.put("txPr", 138);
        tagIds.put("styleDef", 139);
        tagIds.put("styleDefHdr", 140);
        // "styleDefHdrLst" ends the table at 141, the highest id used in this namespace.
        tagIds.put("styleDefHdrLst", 141);
    }

    /**
     * Returns the stored instance if one is set, otherwise a newly built table.
     *
     * @return a tag table
     */
    public static DiagramTagIds getInstance() {
        return instance != null ? instance : new DiagramTagIds();
    }

    /**
     * {@inheritDoc}
     * <p>
     * For all elements, the {@code namespace} parameter is ignored entirely.
     */
    @Override
    public final int lookupId(String namespace, String tagName) {
        // The id depends only on tagName. For example, "pt" gives 31 whether NamespaceResolver
        // reaches this table by the prefix "dgm" or by the diagram URI.
        return tagIds.get(tagName);
    }
}
