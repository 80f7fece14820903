/*
 * Holds a fixed table from the local element names of the chart markup to int ids. The private
 * constructor fills the table, and lookupId reads it. NamespaceResolver registers this table under
 * the prefix "c" and under the chart namespace URI, and passes lookups on to it. lookupId then
 * picks the id by tag name alone. The ids form one consecutive block, 20481 to 20722 (0x5001 to
 * 0x50F2), so they do not overlap the relationship ids (0x2001 onward) or the spreadsheet drawing
 * ids (0x3001 onward).
 */
package unnamed;

/**
 * Maps the element names of the DrawingML chart namespace to numeric tag ids.
 */
public final class ChartTagIds implements NamespaceResolver2 {
    private static ChartTagIds instance;

    /**
     * Tag names and their numeric ids.
     */
    private NameIdMap tagIds;

    /**
     * Registers every supported tag name with its id.
     */
    private ChartTagIds() {
        // Each put pairs a name with a literal id, so the order of the calls does not decide the
        // ids. There is one id per name, 242 names in all. No other method here writes to the
        // table. A new name should take 20723, the next unused value, so that existing ids keep
        // their meaning.
        tagIds = new NameIdMap(10);
        // Names from "val" to "strLit" (20481 to 20500) are the data-source elements: literals,
        // caches, references and their points, such as "pt" at 20488.
        tagIds.put("val", 20481);
        tagIds.put("uri", 20482);
        tagIds.put("ext", 20483);
        tagIds.put("v", 20484);
        tagIds.put("idx", 20485);
        tagIds.put("formatCode", 20486);
        tagIds.put("ptCount", 20487);
        tagIds.put("pt", 20488);
        tagIds.put("extLst", 20489);
        tagIds.put("f", 20490);
        tagIds.put("numCache", 20491);
        tagIds.put("numRef", 20492);
        tagIds.put("numLit", 20493);
        tagIds.put("strCache", 20494);
        tagIds.put("strRef", 20495);
        tagIds.put("rich", 20496);
        tagIds.put("lvl", 20497);
        tagIds.put("multiLvlStrCache", 20498);
        tagIds.put("multiLvlStrRef", 20499);
        tagIds.put("strLit", 20500);
        // "layoutTarget" to "manualLayout" (20501 to 20510) form the manual-layout group.
        // "manualLayout" is registered after the x, y, w and h values it contains, which does no
        // harm because every id is given literally.
        tagIds.put("layoutTarget", 20501);
        tagIds.put("xMode", 20502);
        tagIds.put("yMode", 20503);
        tagIds.put("wMode", 20504);
        tagIds.put("hMode", 20505);
        // Short keys such as "x" (20506) and "w" (20508), and further down "l" (20690) and "t"
        // (20692), are only meaningful within this table. "t" is 28 in DiagramTagIds, so the same
        // letters map to unrelated ids elsewhere.
        tagIds.put("x", 20506);
        tagIds.put("y", 20507);
        tagIds.put("w", 20508);
        tagIds.put("h", 20509);
        tagIds.put("manualLayout", 20510);
        tagIds.put("tx", 20511);
        tagIds.put("layout", 20512);
        tagIds.put("overlay", 20513);
        // "spPr" is 20514 here, but 4 in DiagramDrawingTagIds, 27 in DiagramTagIds and 0x3008 in
        // SpreadsheetDrawingTagIds. The table must be chosen by namespace before an id can be read
        // correctly.
        tagIds.put("spPr", 20514);
        tagIds.put("txPr", 20515);
        tagIds.put("rotX", 20516);
        tagIds.put("hPercent", 20517);
        tagIds.put("rotY", 20518);
        tagIds.put("depthPercent", 20519);
        tagIds.put("rAngAx", 20520);
        tagIds.put("perspective", 20521);
        tagIds.put("thickness", 20522);
        tagIds.put("pictureOptions", 20523);
        tagIds.put("showHorzBorder", 20524);
        tagIds.put("showVertBorder", 20525);
        tagIds.put("showOutline", 20526);
        tagIds.put("showKeys", 20527);
        tagIds.put("secondPiePt", 20528);
        tagIds.put("sourceLinked", 20529);
        tagIds.put("numFmt", 20530);
        // The data-label options run from "dLblPos" (20531) to "dLbl" (20542).
        tagIds.put("dLblPos", 20531);
        tagIds.put("showLegendKey", 20532);
        tagIds.put("showVal", 20533);
        tagIds.put("showCatName", 20534);
        tagIds.put("showSerName", 20535);
        tagIds.put("showPercent", 20536);
        tagIds.put("showBubbleSize", 20537);
        tagIds.put("separator", 20538);
        tagIds.put("delete", 20539);
        tagIds.put("showLeaderLines", 20540);
        tagIds.put("leaderLines", 20541);
        tagIds.put("dLbl", 20542);
        tagIds.put("symbol", 20543);
        tagIds.put("size", 20544);
        tagIds.put("invertIfNegative", 20545);
        tagIds.put("marker", 20546);
        tagIds.put("bubble3D", 20547);
        tagIds.put("explosion", 20548);
        tagIds.put("name", 20549);
        // Trendline settings take 20550 to 20558 ("trendlineType" to "trendlineLbl"). The
        // error-bar settings follow at 20559 to 20564 ("errDir" to "minus").
        tagIds.put("trendlineType", 20550);
        tagIds.put("order", 20551);
        tagIds.put("period", 20552);
        tagIds.put("forward", 20553);
        tagIds.put("backward", 20554);
        tagIds.put("intercept", 20555);
        tagIds.put("dispRSqr", 20556);
        tagIds.put("dispEq", 20557);
        tagIds.put("trendlineLbl", 20558);
        tagIds.put("errDir", 20559);
        tagIds.put("errBarType", 20560);
        tagIds.put("errValType", 20561);
        tagIds.put("noEndCap", 20562);
        tagIds.put("plus", 20563);
        tagIds.put("minus", 20564);
        tagIds.put("gapWidth", 20565);
        tagIds.put("upBars", 20566);
        tagIds.put("downBars", 20567);
        tagIds.put("dPt", 20568);
        tagIds.put("dLbls", 20569);
        tagIds.put("trendline", 20570);
        tagIds.put("errBars", 20571);
        // "cat" gets 20572 here, while DiagramTagIds maps the same name to 5.
        tagIds.put("cat", 20572);
        tagIds.put("smooth", 20573);
        tagIds.put("xVal", 20574);
        tagIds.put("yVal", 20575);
        tagIds.put("shape", 20576);
        tagIds.put("bubbleSize", 20577);
        tagIds.put("grouping", 20578);
        tagIds.put("varyColors", 20579);
        tagIds.put("ser", 20580);
        tagIds.put("dropLines", 20581);
        tagIds.put("hiLowLines", 20582);
        tagIds.put("upDownBars", 20583);
        tagIds.put("axId", 20584);
        tagIds.put("gapDepth", 20585);
        tagIds.put("scatterStyle", 20586);
        tagIds.put("radarStyle", 20587);
        tagIds.put("barDir", 20588);
        tagIds.put("overlap", 20589);
        tagIds.put("serLines", 20590);
        tagIds.put("firstSliceAng", 20591);
        tagIds.put("holeSize", 20592);
        tagIds.put("ofPieType", 20593);
        tagIds.put("splitType", 20594);
        tagIds.put("splitPos", 20595);
        tagIds.put("custSplit", 20596);
        tagIds.put("secondPieSize", 20597);
        tagIds.put("bubbleScale", 20598);
        tagIds.put("showNegBubbles", 20599);
        tagIds.put("sizeRepresents", 20600);
        tagIds.put("bandFmt", 20601);
        tagIds.put("wireframe", 20602);
        tagIds.put("bandFmts", 20603);
        tagIds.put("applyToFront", 20604);
        tagIds.put("applyToSides", 20605);
        tagIds.put("applyToEnd", 20606);
        tagIds.put("pictureFormat", 20607);
        tagIds.put("pictureStackUnit", 20608);
        tagIds.put("custUnit", 20609);
        tagIds.put("builtInUnit", 20610);
        tagIds.put("dispUnitsLbl", 20611);
        // The axis scaling, tick and unit settings occupy 20612 ("logBase") to 20639
        // ("dispUnits").
        tagIds.put("logBase", 20612);
        tagIds.put("orientation", 20613);
        tagIds.put("max", 20614);
        tagIds.put("min", 20615);
        tagIds.put("scaling", 20616);
        tagIds.put("axPos", 20617);
        tagIds.put("majorGridlines", 20618);
        tagIds.put("minorGridlines", 20619);
        tagIds.put("title", 20620);
        tagIds.put("majorTickMark", 20621);
        tagIds.put("minorTickMark", 20622);
        tagIds.put("tickLblPos", 20623);
        tagIds.put("crossAx", 20624);
        tagIds.put("crosses", 20625);
        tagIds.put("crossesAt", 20626);
        tagIds.put("auto", 20627);
        tagIds.put("lblAlgn", 20628);
        tagIds.put("lblOffset", 20629);
        tagIds.put("tickLblSkip", 20630);
        tagIds.put("tickMarkSkip", 20631);
        tagIds.put("noMultiLvlLbl", 20632);
        tagIds.put("baseTimeUnit", 20633);
        tagIds.put("majorUnit", 20634);
        tagIds.put("majorTimeUnit", 20635);
        tagIds.put("minorUnit", 20636);
        tagIds.put("minorTimeUnit", 20637);
        tagIds.put("crossBetween", 20638);
        tagIds.put("dispUnits", 20639);
        // The chart-type elements take sixteen consecutive ids, 20640 ("areaChart") to 20655
        // ("bubbleChart"). The four axis elements follow at 20656 to 20659 ("valAx", "catAx",
        // "dateAx", "serAx").
        tagIds.put("areaChart", 20640);
        tagIds.put("area3DChart", 20641);
        tagIds.put("lineChart", 20642);
        tagIds.put("line3DChart", 20643);
        tagIds.put("stockChart", 20644);
        tagIds.put("radarChart", 20645);
        tagIds.put("scatterChart", 20646);
        tagIds.put("pieChart", 20647);
        tagIds.put("pie3DChart", 20648);
        tagIds.put("doughnutChart", 20649);
        tagIds.put("barChart", 20650);
        tagIds.put("bar3DChart", 20651);
        tagIds.put("ofPieChart", 20652);
        tagIds.put("surfaceChart", 20653);
        tagIds.put("surface3DChart", 20654);
        tagIds.put("bubbleChart", 20655);
        tagIds.put("valAx", 20656);
        tagIds.put("catAx", 20657);
        tagIds.put("dateAx", 20658);
        tagIds.put("serAx", 20659);
        tagIds.put("dTable", 20660);
        tagIds.put("pivotFmt", 20661);
        tagIds.put("legendPos", 20662);
        tagIds.put("legendEntry", 20663);
        tagIds.put("autoTitleDeleted", 20664);
        tagIds.put("pivotFmts", 20665);
        tagIds.put("view3D", 20666);
        tagIds.put("floor", 20667);
        tagIds.put("sideWall", 20668);
        tagIds.put("backWall", 20669);
        tagIds.put("plotArea", 20670);
        tagIds.put("legend", 20671);
        tagIds.put("plotVisOnly", 20672);
        tagIds.put("dispBlanksAs", 20673);
        tagIds.put("showDLblsOverMax", 20674);
        tagIds.put("fmtId", 20675);
        tagIds.put("chartObject", 20676);
        tagIds.put("data", 20677);
        tagIds.put("formatting", 20678);
        tagIds.put("selection", 20679);
        tagIds.put("userInterface", 20680);
        // The header, footer, margin and page-setup names run from 20681 ("oddHeader") to 20710
        // ("legacyDrawingHF").
        tagIds.put("oddHeader", 20681);
        tagIds.put("oddFooter", 20682);
        tagIds.put("evenHeader", 20683);
        tagIds.put("evenFooter", 20684);
        tagIds.put("firstHeader", 20685);
        tagIds.put("firstFooter", 20686);
        tagIds.put("alignWithMargins", 20687);
        tagIds.put("differentOddEven", 20688);
        tagIds.put("differentFirst", 20689);
        tagIds.put("l", 20690);
        tagIds.put("r", 20691);
        tagIds.put("t", 20692);
        tagIds.put("b", 20693);
        tagIds.put("header", 20694);
        tagIds.put("footer", 20695);
        tagIds.put("autoUpdate", 20696);
        tagIds.put("paperSize", 20697);
        tagIds.put("paperHeight", 20698);
        tagIds.put("paperWidth", 20699);
        tagIds.put("firstPageNumber", 20700);
        tagIds.put("blackAndWhite", 20701);
        tagIds.put("draft", 20702);
        tagIds.put("useFirstPageNumber", 20703);
        tagIds.put("horizontalDpi", 20704);
        tagIds.put("verticalDpi", 20705);
        tagIds.put("copies", 20706);
        tagIds.put("headerFooter", 20707);
        tagIds.put("pageMargins", 20708);
        tagIds.put("pageSetup", 20709);
        tagIds.put("legacyDrawingHF", 20710);
        // The direct children of the chart root, "date1904" to "userShapes", take 20711 to 20721.
        tagIds.put("date1904", 20711);
        tagIds.put("lang", 20712);
        tagIds.put("roundedCorners", 20713);
        tagIds.put("style", 20714);
        tagIds.put("clrMapOvr", 20715);
        tagIds.put("pivotSource", 20716);
        tagIds.put("protection", 20717);
        tagIds.put("chart", 20718);
        tagIds.put("externalData", 20719);
        tagIds.put("printSettings", 20720);
        tagIds.put("userShapes", 20721);
        // The root element "chartSpace" takes the last id, 20722. It is registered after all of
        // its children, which does not affect lookups because each id is literal.
        tagIds.put("chartSpace", 20722);
    }

    /**
     * Returns the stored instance if one is set, otherwise a newly built table.
     *
     * @return a tag table
     */
    public static ChartTagIds getInstance() {
        return instance != null ? instance : new ChartTagIds();
    }

    /**
     * {@inheritDoc}
     * <p>
     * For all elements, the {@code namespace} parameter is ignored entirely.
     */
    @Override
    public final int lookupId(String namespace, String tagName) {
        // Only tagName selects the id. For example, "val" gives 20481 whether NamespaceResolver
        // reaches this table by the prefix "c" or by the chart URI. A name that is not in the
        // table gets whatever NameIdMap.get returns for it.
        return tagIds.get(tagName);
    }
}
