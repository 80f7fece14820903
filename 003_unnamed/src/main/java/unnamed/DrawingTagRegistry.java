/*
 * Builds one shared table from DrawingML local names to integer tag ids and answers id lookups
 * through the NamespaceResolver2 contract. The private constructor fills the table in a single
 * pass of put calls. getInstance creates that object on its first call and returns the same one
 * afterwards, so every caller reads one table. lookupId uses only the local name and drops the
 * namespace argument, so a name such as val gets the same id whatever namespace it comes from. The
 * ids form one consecutive run in the order the names are put.
 */
package unnamed;

/**
 * Maps DrawingML element and attribute names to numeric tag ids.
 */
public final class DrawingTagRegistry implements NamespaceResolver2 {
    /**
     * Holds the registry built by getInstance; it stays null until the first getInstance call, and
     * no code in this class reassigns it after that.
     */
    private static DrawingTagRegistry instance;

    /**
     * Name-to-id table written only by the constructor and read only through lookupId, so the set
     * of registered names is fixed once construction ends.
     */
    private NameIdMap tagTable;

    /**
     * Private, so getInstance is the only way code outside this class can get a registry. The body
     * makes 507 put calls, and each id is one more than the id before it.
     */
    private DrawingTagRegistry() {
        // Created first because every put below writes into it; replacing or clearing it after
        // this point would drop every registered name.
        tagTable = new NameIdMap(10);

        // extLst opens the run at 16385. Inserting a new name anywhere but the end and renumbering
        // would shift the id of every name after it.
        tagTable.put("extLst", 16385);
        tagTable.put("contentType", 16386);
        tagTable.put("track", 16387);
        tagTable.put("time", 16388);
        tagTable.put("st", 16389);
        tagTable.put("end", 16390);
        tagTable.put("audioCd", 16391);
        tagTable.put("wavAudioFile", 16392);
        tagTable.put("audioFile", 16393);
        tagTable.put("videoFile", 16394);
        tagTable.put("quickTimeFile", 16395);
        // The twelve names dk1 through folHlink take the twelve consecutive ids 16396 through
        // 16407, in the order listed.
        tagTable.put("dk1", 16396);
        tagTable.put("lt1", 16397);
        tagTable.put("dk2", 16398);
        tagTable.put("lt2", 16399);
        tagTable.put("accent1", 16400);
        tagTable.put("accent2", 16401);
        tagTable.put("accent3", 16402);
        tagTable.put("accent4", 16403);
        tagTable.put("accent5", 16404);
        tagTable.put("accent6", 16405);
        tagTable.put("hlink", 16406);
        tagTable.put("folHlink", 16407);
        // Plain local names such as name, script and typeface are stored once. Because lookupId
        // ignores the namespace, each of them resolves to this one id in any element or namespace
        // where it occurs.
        tagTable.put("name", 16408);
        tagTable.put("script", 16409);
        tagTable.put("typeface", 16410);
        tagTable.put("custClr", 16411);
        tagTable.put("latin", 16412);
        tagTable.put("ea", 16413);
        tagTable.put("cs", 16414);
        tagTable.put("font", 16415);
        tagTable.put("scene3d", 16416);
        tagTable.put("sp3d", 16417);
        tagTable.put("majorFont", 16418);
        tagTable.put("minorFont", 16419);
        tagTable.put("ln", 16420);
        tagTable.put("effectStyle", 16421);
        tagTable.put("fillStyleLst", 16422);
        tagTable.put("lnStyleLst", 16423);
        tagTable.put("effectStyleLst", 16424);
        tagTable.put("bgFillStyleLst", 16425);
        tagTable.put("clrScheme", 16426);
        tagTable.put("fontScheme", 16427);
        tagTable.put("fmtScheme", 16428);
        tagTable.put("uri", 16429);
        // Short names such as val, n, d, x and y are stored as bare strings; for example
        // lookupId(uri, "x") returns 16433 for any uri, since only the name reaches the table.
        tagTable.put("val", 16430);
        tagTable.put("n", 16431);
        tagTable.put("d", 16432);
        tagTable.put("x", 16433);
        tagTable.put("y", 16434);
        tagTable.put("cx", 16435);
        tagTable.put("cy", 16436);
        // tint through invGamma form a block of 28 names with ids 16437 through 16464; lumMod, for
        // instance, sits at 16453.
        tagTable.put("tint", 16437);
        tagTable.put("shade", 16438);
        tagTable.put("comp", 16439);
        tagTable.put("inv", 16440);
        tagTable.put("gray", 16441);
        tagTable.put("alpha", 16442);
        tagTable.put("alphaOff", 16443);
        tagTable.put("alphaMod", 16444);
        tagTable.put("hue", 16445);
        tagTable.put("hueOff", 16446);
        tagTable.put("hueMod", 16447);
        tagTable.put("sat", 16448);
        tagTable.put("satOff", 16449);
        tagTable.put("satMod", 16450);
        tagTable.put("lum", 16451);
        tagTable.put("lumOff", 16452);
        tagTable.put("lumMod", 16453);
        tagTable.put("red", 16454);
        tagTable.put("redOff", 16455);
        tagTable.put("redMod", 16456);
        tagTable.put("green", 16457);
        tagTable.put("greenOff", 16458);
        tagTable.put("greenMod", 16459);
        tagTable.put("blue", 16460);
        tagTable.put("blueOff", 16461);
        tagTable.put("blueMod", 16462);
        tagTable.put("gamma", 16463);
        tagTable.put("invGamma", 16464);
        // r, g and b are entries separate from red, green and blue, so a lookup needs the exact
        // local name: "red" gives 16454 while "r" gives 16465.
        tagTable.put("r", 16465);
        tagTable.put("g", 16466);
        tagTable.put("b", 16467);
        tagTable.put("lastClr", 16468);
        // ext and extLst are distinct keys, 16469 and 16385, so a lookup of one never returns the
        // other's id.
        tagTable.put("ext", 16469);
        tagTable.put("sx", 16470);
        tagTable.put("sy", 16471);
        tagTable.put("off", 16472);
        tagTable.put("rot", 16473);
        tagTable.put("flipH", 16474);
        tagTable.put("flipV", 16475);
        tagTable.put("chOff", 16476);
        tagTable.put("chExt", 16477);
        tagTable.put("z", 16478);
        tagTable.put("dx", 16479);
        tagTable.put("dy", 16480);
        tagTable.put("dz", 16481);
        tagTable.put("lat", 16482);
        tagTable.put("lon", 16483);
        tagTable.put("rev", 16484);
        tagTable.put("l", 16485);
        tagTable.put("t", 16486);
        // The six color element names scrgbClr through prstClr occupy 16487 through 16492.
        tagTable.put("scrgbClr", 16487);
        tagTable.put("srgbClr", 16488);
        tagTable.put("hslClr", 16489);
        tagTable.put("sysClr", 16490);
        tagTable.put("schemeClr", 16491);
        tagTable.put("prstClr", 16492);
        tagTable.put("snd", 16493);
        tagTable.put("invalidUrl", 16494);
        tagTable.put("action", 16495);
        tagTable.put("tgtFrame", 16496);
        tagTable.put("tooltip", 16497);
        tagTable.put("history", 16498);
        tagTable.put("highlightClick", 16499);
        tagTable.put("endSnd", 16500);
        // noGrp through noDrilldown are fourteen entries, ids 16501 through 16514.
        tagTable.put("noGrp", 16501);
        tagTable.put("noSelect", 16502);
        tagTable.put("noRot", 16503);
        tagTable.put("noChangeAspect", 16504);
        tagTable.put("noMove", 16505);
        tagTable.put("noResize", 16506);
        tagTable.put("noEditPoints", 16507);
        tagTable.put("noAdjustHandles", 16508);
        tagTable.put("noChangeArrowheads", 16509);
        tagTable.put("noChangeShapeType", 16510);
        tagTable.put("noTextEdit", 16511);
        tagTable.put("noCrop", 16512);
        tagTable.put("noUngrp", 16513);
        tagTable.put("noDrilldown", 16514);
        // hlinkClick and hlinkHover take 16515 and 16516. hlinkMouseOver is put much later, at
        // 16857, so related names are not always adjacent in the id run.
        tagTable.put("hlinkClick", 16515);
        tagTable.put("hlinkHover", 16516);
        tagTable.put("id", 16517);
        tagTable.put("descr", 16518);
        tagTable.put("hidden", 16519);
        tagTable.put("title", 16520);
        tagTable.put("spLocks", 16521);
        tagTable.put("txBox", 16522);
        tagTable.put("cxnSpLocks", 16523);
        tagTable.put("stCxn", 16524);
        tagTable.put("endCxn", 16525);
        tagTable.put("picLocks", 16526);
        tagTable.put("preferRelativeResize", 16527);
        tagTable.put("grpSpLocks", 16528);
        tagTable.put("graphicFrameLocks", 16529);
        tagTable.put("graphicData", 16530);
        tagTable.put("graphic", 16531);
        tagTable.put("bldStep", 16532);
        tagTable.put("seriesIdx", 16533);
        tagTable.put("categoryIdx", 16534);
        tagTable.put("dgm", 16535);
        tagTable.put("chart", 16536);
        tagTable.put("bld", 16537);
        tagTable.put("animBg", 16538);
        tagTable.put("bldDgm", 16539);
        tagTable.put("bldChart", 16540);
        tagTable.put("txBody", 16541);
        tagTable.put("useSpRect", 16542);
        tagTable.put("xfrm", 16543);
        tagTable.put("cNvPr", 16544);
        tagTable.put("cNvSpPr", 16545);
        tagTable.put("nvSpPr", 16546);
        tagTable.put("spPr", 16547);
        tagTable.put("txSp", 16548);
        tagTable.put("style", 16549);
        tagTable.put("cNvCxnSpPr", 16550);
        tagTable.put("nvCxnSpPr", 16551);
        tagTable.put("cNvPicPr", 16552);
        tagTable.put("nvPicPr", 16553);
        tagTable.put("blipFill", 16554);
        tagTable.put("cNvGraphicFramePr", 16555);
        tagTable.put("nvGraphicFramePr", 16556);
        tagTable.put("cNvGrpSpPr", 16557);
        tagTable.put("nvGrpSpPr", 16558);
        tagTable.put("grpSpPr", 16559);
        // The five names sp, cxnSp, pic, graphicFrame and grpSp take 16560 through 16564, right
        // after the property names they follow.
        tagTable.put("sp", 16560);
        tagTable.put("cxnSp", 16561);
        tagTable.put("pic", 16562);
        tagTable.put("graphicFrame", 16563);
        tagTable.put("grpSp", 16564);
        tagTable.put("prst", 16565);
        tagTable.put("fov", 16566);
        tagTable.put("zoom", 16567);
        tagTable.put("rig", 16568);
        tagTable.put("dir", 16569);
        tagTable.put("camera", 16570);
        tagTable.put("lightRig", 16571);
        tagTable.put("backdrop", 16572);
        tagTable.put("anchor", 16573);
        tagTable.put("norm", 16574);
        tagTable.put("up", 16575);
        // w and h are registered once each, so width and height attributes on any element map to
        // 16576 and 16577.
        tagTable.put("w", 16576);
        tagTable.put("h", 16577);
        tagTable.put("bevelT", 16578);
        tagTable.put("bevelB", 16579);
        tagTable.put("extrusionClr", 16580);
        tagTable.put("contourClr", 16581);
        tagTable.put("extrusionH", 16582);
        tagTable.put("contourW", 16583);
        tagTable.put("prstMaterial", 16584);
        tagTable.put("flatTx", 16585);
        tagTable.put("thresh", 16586);
        tagTable.put("amt", 16587);
        tagTable.put("rad", 16588);
        tagTable.put("a", 16589);
        tagTable.put("grow", 16590);
        tagTable.put("clrFrom", 16591);
        tagTable.put("clrTo", 16592);
        tagTable.put("useA", 16593);
        tagTable.put("blurRad", 16594);
        tagTable.put("dist", 16595);
        tagTable.put("bright", 16596);
        tagTable.put("contrast", 16597);
        tagTable.put("kx", 16598);
        tagTable.put("ky", 16599);
        tagTable.put("algn", 16600);
        tagTable.put("rotWithShape", 16601);
        tagTable.put("stA", 16602);
        tagTable.put("stPos", 16603);
        tagTable.put("endA", 16604);
        tagTable.put("endPos", 16605);
        tagTable.put("fadeDir", 16606);
        tagTable.put("tx", 16607);
        tagTable.put("ty", 16608);
        tagTable.put("ang", 16609);
        tagTable.put("scaled", 16610);
        tagTable.put("fillToRect", 16611);
        tagTable.put("path", 16612);
        tagTable.put("lin", 16613);
        tagTable.put("pos", 16614);
        // gs is 16615 and gsLst is 16616. A list name and its item name are separate keys with
        // their own ids.
        tagTable.put("gs", 16615);
        tagTable.put("gsLst", 16616);
        tagTable.put("tileRect", 16617);
        tagTable.put("flip", 16618);
        tagTable.put("fillRect", 16619);
        tagTable.put("tile", 16620);
        tagTable.put("stretch", 16621);
        tagTable.put("alphaBiLevel", 16622);
        tagTable.put("alphaCeiling", 16623);
        tagTable.put("alphaFloor", 16624);
        tagTable.put("alphaInv", 16625);
        tagTable.put("alphaModFix", 16626);
        tagTable.put("alphaRepl", 16627);
        tagTable.put("biLevel", 16628);
        tagTable.put("blur", 16629);
        tagTable.put("clrChange", 16630);
        tagTable.put("clrRepl", 16631);
        tagTable.put("duotone", 16632);
        tagTable.put("fillOverlay", 16633);
        tagTable.put("grayscl", 16634);
        tagTable.put("hsl", 16635);
        tagTable.put("cstate", 16636);
        tagTable.put("blip", 16637);
        tagTable.put("srcRect", 16638);
        tagTable.put("dpi", 16639);
        tagTable.put("fgClr", 16640);
        tagTable.put("bgClr", 16641);
        // noFill, solidFill, gradFill, pattFill and grpFill take 16642 through 16646. fill alone
        // is a different key, 16652.
        tagTable.put("noFill", 16642);
        tagTable.put("solidFill", 16643);
        tagTable.put("gradFill", 16644);
        tagTable.put("pattFill", 16645);
        tagTable.put("grpFill", 16646);
        tagTable.put("blend", 16647);
        tagTable.put("ref", 16648);
        tagTable.put("cont", 16649);
        tagTable.put("effect", 16650);
        tagTable.put("alphaOutset", 16651);
        tagTable.put("fill", 16652);
        tagTable.put("glow", 16653);
        tagTable.put("innerShdw", 16654);
        tagTable.put("outerShdw", 16655);
        tagTable.put("prstShdw", 16656);
        tagTable.put("reflection", 16657);
        tagTable.put("relOff", 16658);
        tagTable.put("softEdge", 16659);
        tagTable.put("type", 16660);
        tagTable.put("effectLst", 16661);
        tagTable.put("effectDag", 16662);
        tagTable.put("fmla", 16663);
        // The guide and handle names from gd through ahPolar take 16664 through 16678. Each
        // min/max pair, such as minX 16666 and maxX 16667, sits directly after the gdRef name it
        // belongs with.
        tagTable.put("gd", 16664);
        tagTable.put("gdRefX", 16665);
        tagTable.put("minX", 16666);
        tagTable.put("maxX", 16667);
        tagTable.put("gdRefY", 16668);
        tagTable.put("minY", 16669);
        tagTable.put("maxY", 16670);
        tagTable.put("gdRefR", 16671);
        tagTable.put("minR", 16672);
        tagTable.put("maxR", 16673);
        tagTable.put("gdRefAng", 16674);
        tagTable.put("minAng", 16675);
        tagTable.put("maxAng", 16676);
        tagTable.put("ahXY", 16677);
        tagTable.put("ahPolar", 16678);
        tagTable.put("cxn", 16679);
        tagTable.put("idx", 16680);
        // pt is 16681 and the path commands close, moveTo, lnTo, arcTo, quadBezTo and cubicBezTo
        // follow at 16686 through 16691.
        tagTable.put("pt", 16681);
        tagTable.put("wR", 16682);
        tagTable.put("hR", 16683);
        tagTable.put("stAng", 16684);
        tagTable.put("swAng", 16685);
        tagTable.put("close", 16686);
        tagTable.put("moveTo", 16687);
        tagTable.put("lnTo", 16688);
        tagTable.put("arcTo", 16689);
        tagTable.put("quadBezTo", 16690);
        tagTable.put("cubicBezTo", 16691);
        tagTable.put("stroke", 16692);
        tagTable.put("extrusionOk", 16693);
        tagTable.put("avLst", 16694);
        tagTable.put("gdLst", 16695);
        tagTable.put("ahLst", 16696);
        tagTable.put("cxnLst", 16697);
        tagTable.put("rect", 16698);
        tagTable.put("pathLst", 16699);
        tagTable.put("custGeom", 16700);
        tagTable.put("prstGeom", 16701);
        tagTable.put("prstTxWarp", 16702);
        tagTable.put("len", 16703);
        tagTable.put("lim", 16704);
        tagTable.put("round", 16705);
        tagTable.put("bevel", 16706);
        tagTable.put("miter", 16707);
        tagTable.put("ds", 16708);
        tagTable.put("prstDash", 16709);
        tagTable.put("custDash", 16710);
        tagTable.put("headEnd", 16711);
        tagTable.put("tailEnd", 16712);
        tagTable.put("cap", 16713);
        tagTable.put("cmpd", 16714);
        tagTable.put("bwMode", 16715);
        tagTable.put("lnRef", 16716);
        tagTable.put("fillRef", 16717);
        tagTable.put("effectRef", 16718);
        tagTable.put("fontRef", 16719);
        tagTable.put("bodyPr", 16720);
        tagTable.put("lstStyle", 16721);
        tagTable.put("spDef", 16722);
        tagTable.put("lnDef", 16723);
        tagTable.put("txDef", 16724);
        // bg1, tx1, bg2 and tx2 take 16725 through 16728, in that interleaved order rather than
        // grouped by kind.
        tagTable.put("bg1", 16725);
        tagTable.put("tx1", 16726);
        tagTable.put("bg2", 16727);
        tagTable.put("tx2", 16728);
        tagTable.put("masterClrMapping", 16729);
        tagTable.put("overrideClrMapping", 16730);
        tagTable.put("clrMap", 16731);
        tagTable.put("extraClrScheme", 16732);
        tagTable.put("themeElements", 16733);
        tagTable.put("objectDefaults", 16734);
        tagTable.put("extraClrSchemeLst", 16735);
        tagTable.put("custClrLst", 16736);
        tagTable.put("theme", 16737);
        tagTable.put("themeOverride", 16738);
        tagTable.put("themeManager", 16739);
        // The six border-line names lnL, lnR, lnT, lnB, lnTlToBr and lnBlToTr take 16740 through
        // 16745.
        tagTable.put("lnL", 16740);
        tagTable.put("lnR", 16741);
        tagTable.put("lnT", 16742);
        tagTable.put("lnB", 16743);
        tagTable.put("lnTlToBr", 16744);
        tagTable.put("lnBlToTr", 16745);
        tagTable.put("cell3D", 16746);
        // headers at 16747 and header at 16755 are separate keys, so a lookup must match the
        // plural exactly.
        tagTable.put("headers", 16747);
        tagTable.put("marL", 16748);
        tagTable.put("marR", 16749);
        tagTable.put("marT", 16750);
        tagTable.put("marB", 16751);
        tagTable.put("vert", 16752);
        tagTable.put("anchorCtr", 16753);
        tagTable.put("horzOverflow", 16754);
        tagTable.put("header", 16755);
        tagTable.put("gridCol", 16756);
        tagTable.put("tcPr", 16757);
        tagTable.put("rowSpan", 16758);
        tagTable.put("gridSpan", 16759);
        tagTable.put("hMerge", 16760);
        tagTable.put("vMerge", 16761);
        tagTable.put("tc", 16762);
        tagTable.put("tableStyle", 16763);
        tagTable.put("tableStyleId", 16764);
        tagTable.put("rtl", 16765);
        tagTable.put("firstRow", 16766);
        tagTable.put("firstCol", 16767);
        tagTable.put("lastRow", 16768);
        tagTable.put("lastCol", 16769);
        tagTable.put("bandRow", 16770);
        tagTable.put("bandCol", 16771);
        tagTable.put("tblPr", 16772);
        tagTable.put("tblGrid", 16773);
        // tr is 16774 and tbl is 16775; tr2bl, put later at 16784, is its own key and does not
        // share tr's id.
        tagTable.put("tr", 16774);
        tagTable.put("tbl", 16775);
        tagTable.put("i", 16776);
        tagTable.put("left", 16777);
        tagTable.put("right", 16778);
        tagTable.put("top", 16779);
        tagTable.put("bottom", 16780);
        tagTable.put("insideH", 16781);
        tagTable.put("insideV", 16782);
        tagTable.put("tl2br", 16783);
        tagTable.put("tr2bl", 16784);
        tagTable.put("tcBdr", 16785);
        tagTable.put("tcTxStyle", 16786);
        tagTable.put("tcStyle", 16787);
        tagTable.put("tblBg", 16788);
        tagTable.put("wholeTbl", 16789);
        tagTable.put("band1H", 16790);
        tagTable.put("band2H", 16791);
        tagTable.put("band1V", 16792);
        tagTable.put("band2V", 16793);
        tagTable.put("seCell", 16794);
        tagTable.put("swCell", 16795);
        tagTable.put("neCell", 16796);
        tagTable.put("nwCell", 16797);
        tagTable.put("styleId", 16798);
        tagTable.put("styleName", 16799);
        tagTable.put("tblStyle", 16800);
        tagTable.put("def", 16801);
        tagTable.put("tblStyleLst", 16802);
        tagTable.put("pPr", 16803);
        tagTable.put("endParaRPr", 16804);
        tagTable.put("defPPr", 16805);
        // lvl1pPr through lvl9pPr take 16806 through 16814, so level k maps to 16805 plus k. For
        // lvl4pPr that is 16805 + 4 = 16809; defPPr sits just before at 16805.
        tagTable.put("lvl1pPr", 16806);
        tagTable.put("lvl2pPr", 16807);
        tagTable.put("lvl3pPr", 16808);
        tagTable.put("lvl4pPr", 16809);
        tagTable.put("lvl5pPr", 16810);
        tagTable.put("lvl6pPr", 16811);
        tagTable.put("lvl7pPr", 16812);
        tagTable.put("lvl8pPr", 16813);
        tagTable.put("lvl9pPr", 16814);
        tagTable.put("fontScale", 16815);
        tagTable.put("lnSpcReduction", 16816);
        tagTable.put("noAutofit", 16817);
        tagTable.put("normAutofit", 16818);
        tagTable.put("spAutoFit", 16819);
        tagTable.put("spcFirstLastPara", 16820);
        tagTable.put("vertOverflow", 16821);
        tagTable.put("wrap", 16822);
        // The four inset names lIns, tIns, rIns and bIns take 16823 through 16826.
        tagTable.put("lIns", 16823);
        tagTable.put("tIns", 16824);
        tagTable.put("rIns", 16825);
        tagTable.put("bIns", 16826);
        tagTable.put("numCol", 16827);
        tagTable.put("spcCol", 16828);
        tagTable.put("rtlCol", 16829);
        tagTable.put("fromWordArt", 16830);
        tagTable.put("forceAA", 16831);
        tagTable.put("upright", 16832);
        tagTable.put("compatLnSpc", 16833);
        // p, a single letter, is 16834. Like every other entry, it is matched as the whole local
        // name and not as a prefix of longer names such as pPr or pt.
        tagTable.put("p", 16834);
        tagTable.put("buClrTx", 16835);
        tagTable.put("buClr", 16836);
        tagTable.put("buSzTx", 16837);
        tagTable.put("buSzPct", 16838);
        tagTable.put("buSzPts", 16839);
        tagTable.put("buFontTx", 16840);
        tagTable.put("buFont", 16841);
        tagTable.put("startAt", 16842);
        tagTable.put("char", 16843);
        tagTable.put("buNone", 16844);
        tagTable.put("buAutoNum", 16845);
        tagTable.put("buChar", 16846);
        tagTable.put("buBlip", 16847);
        tagTable.put("panose", 16848);
        tagTable.put("pitchFamily", 16849);
        tagTable.put("charset", 16850);
        tagTable.put("uLnTx", 16851);
        tagTable.put("uLn", 16852);
        tagTable.put("uFillTx", 16853);
        tagTable.put("uFill", 16854);
        tagTable.put("highlight", 16855);
        tagTable.put("sym", 16856);
        tagTable.put("hlinkMouseOver", 16857);
        tagTable.put("kumimoji", 16858);
        tagTable.put("lang", 16859);
        tagTable.put("altLang", 16860);
        tagTable.put("sz", 16861);
        tagTable.put("u", 16862);
        tagTable.put("strike", 16863);
        tagTable.put("kern", 16864);
        tagTable.put("spc", 16865);
        tagTable.put("normalizeH", 16866);
        tagTable.put("baseline", 16867);
        tagTable.put("noProof", 16868);
        tagTable.put("dirty", 16869);
        tagTable.put("err", 16870);
        tagTable.put("smtClean", 16871);
        tagTable.put("smtId", 16872);
        tagTable.put("bmk", 16873);
        tagTable.put("tab", 16874);
        // rPr is 16875, while defRPr is 16882 and endParaRPr 16804. The run-property names are
        // spread across the table, so their ids are not contiguous.
        tagTable.put("rPr", 16875);
        tagTable.put("spcPct", 16876);
        tagTable.put("spcPts", 16877);
        tagTable.put("lnSpc", 16878);
        tagTable.put("spcBef", 16879);
        tagTable.put("spcAft", 16880);
        tagTable.put("tabLst", 16881);
        tagTable.put("defRPr", 16882);
        tagTable.put("lvl", 16883);
        tagTable.put("indent", 16884);
        tagTable.put("defTabSz", 16885);
        tagTable.put("eaLnBrk", 16886);
        tagTable.put("fontAlgn", 16887);
        tagTable.put("latinLnBrk", 16888);
        tagTable.put("hangingPunct", 16889);
        tagTable.put("br", 16890);
        // fld closes the run at 16891. A name appended after it keeps the ids consecutive by
        // taking 16892.
        tagTable.put("fld", 16891);
    }

    /**
     * Builds the registry on the first call, so the 507 puts run only when a caller first asks for
     * it. Every later call skips the constructor and returns the stored object.
     */
    public static DrawingTagRegistry getInstance() {
        if (instance == null)
            instance = new DrawingTagRegistry();
        // After the first call this is always the same object, so every caller sees the same
        // name-to-id mapping.
        return instance;
    }

    /**
     * Returns the id registered for the given local name; the namespace is ignored.
     */
    @Override
    public final int lookupId(String nsUri, String name) {
        // Only name reaches the table. nsUri is in the NamespaceResolver2 signature but is never
        // read, so two elements with the same local name from different namespaces get one id; for
        // example "ln" yields 16420 under any URI. What comes back for a name that was never put,
        // or for a null name, depends on NameIdMap.get.
        return tagTable.get(name);
    }
}
