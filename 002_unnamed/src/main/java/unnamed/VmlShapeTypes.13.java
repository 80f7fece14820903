package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes VML shapetype definitions for a few arrow and callout shapes, and maps shape type numbers
 * to names. Every member is static.
 */
public final class VmlShapeTypes {
    // Lazily built map from MSO shape type numbers to their names.
    static Map<Integer, String> shapeNames = null;

    // Each writer below emits a VML shapetype definition and returns its id.
    private static String writeCurvedRightArrowType(final XmlWriter writer) {
        // The formulas use the bare width and height, so they take the 21600 x 21600 coordsize.
        // The adj list supplies the defaults for #0 to #2, and the id and o:spt both carry 102,
        // matching the 102 key in getShapeName.
        writer.startElement("v:shapetype", "id", "_x0000_t102", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "102", "adj", "12960,19440,14400", "path", "ar,0@23@3@22,,0@4,0@15@23@1,0@7@2@13l@2@14@22@8@2@12wa,0@23@3@2@11@26@17,0@15@23@1@26@17@22@15xear,0@23@3,0@4@26@17nfe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // Formulas are addressed by zero-based position as @n from the path, connectlocs,
        // textboxrect and handle ranges, so inserting, removing or reordering any v:f here shifts
        // every later reference. In VML "sum a b c" is a + b - c, "prod a b c" is a * b / c, and
        // #n is the n-th adj value.
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        // With the default adj values, @3 = 12960 + 21600 - 19440 = 15120, and the next line
        // halves it to @4 = 7560.
        writer.emptyElement("v:f", "eqn", "sum #0 width #1");
        writer.emptyElement("v:f", "eqn", "prod @3 1 2");
        // With the defaults, @5 = 19440 + 19440 - 21600 = 17280, and @6 = 17280 + 19440 - 12960 =
        // 23760.
        writer.emptyElement("v:f", "eqn", "sum #1 #1 width");
        writer.emptyElement("v:f", "eqn", "sum @5 #1 #0");
        writer.emptyElement("v:f", "eqn", "prod @6 1 2");
        writer.emptyElement("v:f", "eqn", "mid width #0");
        writer.emptyElement("v:f", "eqn", "sum height 0 #2");
        writer.emptyElement("v:f", "eqn", "ellipse @9 height @4");
        writer.emptyElement("v:f", "eqn", "sum @4 @10 0");
        writer.emptyElement("v:f", "eqn", "sum @11 #1 width");
        writer.emptyElement("v:f", "eqn", "sum @7 @10 0");
        writer.emptyElement("v:f", "eqn", "sum @12 width #0");
        writer.emptyElement("v:f", "eqn", "sum @5 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @15 1 2");
        writer.emptyElement("v:f", "eqn", "mid @4 @7");
        writer.emptyElement("v:f", "eqn", "sum #0 #1 width");
        writer.emptyElement("v:f", "eqn", "prod @18 1 2");
        writer.emptyElement("v:f", "eqn", "sum @17 0 @19");
        writer.emptyElement("v:f", "eqn", "val width");
        writer.emptyElement("v:f", "eqn", "val height");
        writer.emptyElement("v:f", "eqn", "prod height 2 1");
        writer.emptyElement("v:f", "eqn", "sum @17 0 @4");
        writer.emptyElement("v:f", "eqn", "ellipse @24 @4 height");
        writer.emptyElement("v:f", "eqn", "sum height 0 @25");
        writer.emptyElement("v:f", "eqn", "sum @8 128 0");
        writer.emptyElement("v:f", "eqn", "prod @5 1 2");
        writer.emptyElement("v:f", "eqn", "sum @5 0 128");
        writer.emptyElement("v:f", "eqn", "sum #0 @17 @12");
        writer.emptyElement("v:f", "eqn", "ellipse @20 @4 height");
        writer.emptyElement("v:f", "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @32 1 2");
        writer.emptyElement("v:f", "eqn", "prod height height 1");
        writer.emptyElement("v:f", "eqn", "prod @9 @9 1");
        writer.emptyElement("v:f", "eqn", "sum @34 0 @35");
        writer.emptyElement("v:f", "eqn", "sqrt @36");
        writer.emptyElement("v:f", "eqn", "sum @37 height 0");
        writer.emptyElement("v:f", "eqn", "prod width height @38");
        writer.emptyElement("v:f", "eqn", "sum @39 64 0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", "eqn", "ellipse @33 @41 height");
        writer.emptyElement("v:f", "eqn", "sum height 0 @42");
        writer.emptyElement("v:f", "eqn", "sum @43 64 0");
        writer.emptyElement("v:f", "eqn", "prod @4 1 2");
        writer.emptyElement("v:f", "eqn", "sum #1 0 @45");
        writer.emptyElement("v:f", "eqn", "prod height 4390 32768");
        writer.emptyElement("v:f", "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        // textboxrect and connectlocs point at formulas as late as @44, so the formula list above
        // must keep at least that many entries, in this order.
        writer.emptyElement("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "0,@15;@2,@11;0,@8;@2,@13;@21,@16", "o:connectangles", "180,180,180,90,0", "textboxrect", "@43,@41,@44,@42");
        writer.startElement("v:handles");
        // Handle limits come from formulas, so the draggable range follows the current adjust
        // values instead of fixed coordinates.
        writer.emptyElement("v:h", "position", "topLeft,#0", "xrange", "@37,@27");
        writer.emptyElement("v:h", "position", "topLeft,#1", "xrange", "@25,@20");
        writer.emptyElement("v:h", "position", "#2,bottomRight", "yrange", "0,@40");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", "v:ext", "view");
        // Each startElement in this method is closed by a matching endElement in reverse order.
        // The shapetype element is closed last.
        writer.endElement("v:shapetype");
        // The returned id must equal the id attribute written above, so that shapes referencing
        // this type resolve to it.
        return "_x0000_t102";
    }

    private static String writeLeftRightArrowCalloutType(final XmlWriter writer) {
        // The defaults give @4 = 21600 - 5400 = 16200, @5 = 21600 - 8100 = 13500, @8 = 16200 and
        // @9 = 18900. @8 and @9 mirror #0 and #2 across the width for the right-hand arrowhead.
        writer.startElement("v:shapetype", "id", "_x0000_t81", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "81", "adj", "5400,5400,2700,8100", "path", "m@0,l@0@3@2@3@2@1,,10800@2@4@2@5@0@5@0,21600@8,21600@8@5@9@5@9@4,21600,10800@9@1@9@3@8@3@8,xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val #3");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #3");
        writer.emptyElement("v:f", "eqn", "sum #0 21600 0");
        writer.emptyElement("v:f", "eqn", "prod @6 1 2");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @2");
        writer.endElement("v:formulas");
        // Connection points sit at the edge midpoints (10800 is half of 21600), and the angles
        // list follows the same order. With the defaults, the text box spans x from 5400 to 16200,
        // between the two arrowhead bases.
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "@0,0,@8,21600");
        writer.startElement("v:handles");
        // #0 is held between the arrowhead base @2 and the centre, and #1 is held at or above #3.
        // This keeps the two mirrored halves from crossing.
        writer.emptyElement("v:h", "position", "#0,topLeft", "xrange", "@2,10800");
        writer.emptyElement("v:h", "position", "topLeft,#1", "yrange", "0,@3");
        writer.emptyElement("v:h", "position", "#2,#3", "xrange", "0,@0", "yrange", "@1,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 81 written above.
        return "_x0000_t81";
    }

    private static String writeUpArrowCalloutType(final XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t79", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "79", "adj", "7200,5400,3600,8100", "path", "m0@0l@3@0@3@2@1@2,10800,0@4@2@5@2@5@0,21600@0,21600,21600,,21600xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val #3");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #3");
        writer.emptyElement("v:f", "eqn", "sum #0 21600 0");
        // @7 = (#0 + 21600) / 2 is the middle of the box below the arrow. With the defaults, (7200
        // + 21600) / 2 = 14400, which the side connection points use as their y.
        writer.emptyElement("v:f", "eqn", "prod @6 1 2");
        writer.endElement("v:formulas");
        // The text box starts at y = #0, so it covers only the box below the arrowhead.
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,@7;10800,21600;21600,@7", "o:connectangles", "270,180,90,0", "textboxrect", "0,@0,21600,21600");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "topLeft,#0", "yrange", "@2,21600");
        writer.emptyElement("v:h", "position", "#1,topLeft", "xrange", "0,@3");
        // The arrowhead handle stays left of the centre in x (from @1 to 10800) and above the box
        // in y (from 0 to @0).
        writer.emptyElement("v:h", "position", "#3,#2", "xrange", "@1,10800", "yrange", "0,@0");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 79 written above.
        return "_x0000_t79";
    }

    private static String writeLeftArrowCalloutType(final XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t77", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "77", "adj", "7200,5400,3600,8100", "path", "m@0,l@0@3@2@3@2@1,,10800@2@4@2@5@0@5@0,21600,21600,21600,21600,xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val #3");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #3");
        writer.emptyElement("v:f", "eqn", "sum #0 21600 0");
        // These are the same formulas as in the up-arrow variant, but @7 serves as an x here. With
        // the defaults it is 14400, the horizontal middle of the box right of the arrow.
        writer.emptyElement("v:f", "eqn", "prod @6 1 2");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "@7,0;0,10800;@7,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "@0,0,21600,21600");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,topLeft", "xrange", "@2,21600");
        writer.emptyElement("v:h", "position", "topLeft,#1", "yrange", "0,@3");
        writer.emptyElement("v:h", "position", "#2,#3", "xrange", "0,@0", "yrange", "@1,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 77 written above.
        return "_x0000_t77";
    }

    private static String writeDownArrowCalloutType(final XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t80", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "80", "adj", "14400,5400,18000,8100", "path", "m,l21600,,21600@0@5@0@5@2@4@2,10800,21600@1@2@3@2@3@0,0@0xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val #3");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #3");
        // @6 = #0 / 2 is the vertical middle of the box above the arrow: 7200 with the default
        // 14400.
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.endElement("v:formulas");
        // The text box ends at y = #0 and so excludes the arrowhead below it.
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,@6;10800,21600;21600,@6", "o:connectangles", "270,180,90,0", "textboxrect", "0,0,21600,@0");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "topLeft,#0", "yrange", "0,@2");
        writer.emptyElement("v:h", "position", "#1,topLeft", "xrange", "0,@3");
        // The arrowhead handle stays left of the centre in x and below the box top @0 in y.
        writer.emptyElement("v:h", "position", "#3,#2", "xrange", "@1,10800", "yrange", "@0,21600");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 80 written above.
        return "_x0000_t80";
    }

    /**
     * Returns null for any type number not listed. That covers 0, negatives and gaps such as 165,
     * which lies between 164 and 166.
     */
    public static String getShapeName(final int shapeType) {
        // The table is filled only on the first call. Later calls reuse the same map and only read
        // from it.
        if (VmlShapeTypes.shapeNames == null) {
            VmlShapeTypes.shapeNames = new HashMap<>();
            VmlShapeTypes.shapeNames.put(13, "msosptArrow");
            VmlShapeTypes.shapeNames.put(32, "msosptStraightConnector1");
            VmlShapeTypes.shapeNames.put(33, "msosptBentConnector2");
            VmlShapeTypes.shapeNames.put(34, "msosptBentConnector3");
            VmlShapeTypes.shapeNames.put(38, "msosptCurvedConnector3");
            VmlShapeTypes.shapeNames.put(85, "msosptLeftBracket");
            VmlShapeTypes.shapeNames.put(86, "msosptRightBracket");
            VmlShapeTypes.shapeNames.put(87, "msosptLeftBrace");
            VmlShapeTypes.shapeNames.put(88, "msosptRightBrace");
            VmlShapeTypes.shapeNames.put(185, "msosptBracketPair");
            VmlShapeTypes.shapeNames.put(186, "msosptBracePair");
            VmlShapeTypes.shapeNames.put(183, "msosptSun");
            VmlShapeTypes.shapeNames.put(184, "msosptMoon");
            VmlShapeTypes.shapeNames.put(65, "msosptFoldedCorner");
            VmlShapeTypes.shapeNames.put(23, "msosptDonut");
            VmlShapeTypes.shapeNames.put(96, "msosptSmileyFace");
            VmlShapeTypes.shapeNames.put(57, "msosptNoSmoking");
            VmlShapeTypes.shapeNames.put(73, "msosptLightningBolt");
            VmlShapeTypes.shapeNames.put(84, "msosptBevel");
            VmlShapeTypes.shapeNames.put(16, "msosptCube");
            VmlShapeTypes.shapeNames.put(22, "msosptCan");
            VmlShapeTypes.shapeNames.put(21, "msosptPlaque");
            VmlShapeTypes.shapeNames.put(10, "msosptOctagon");
            VmlShapeTypes.shapeNames.put(6, "msosptRightTriangle");
            VmlShapeTypes.shapeNames.put(5, "msosptIsocelesTriangle");
            VmlShapeTypes.shapeNames.put(9, "msosptHexagon");
            VmlShapeTypes.shapeNames.put(202, "msosptTextBox");
            VmlShapeTypes.shapeNames.put(56, "msosptPentagon");
            VmlShapeTypes.shapeNames.put(4, "msosptDiamond");
            VmlShapeTypes.shapeNames.put(7, "msosptParallelogram");
            VmlShapeTypes.shapeNames.put(11, "msosptPlus");
            VmlShapeTypes.shapeNames.put(187, "msosptSeal4");
            VmlShapeTypes.shapeNames.put(71, "msosptIrregularSeal1");
            VmlShapeTypes.shapeNames.put(72, "msosptIrregularSeal2");
            VmlShapeTypes.shapeNames.put(60, "msosptSeal32");
            VmlShapeTypes.shapeNames.put(92, "msosptSeal24");
            VmlShapeTypes.shapeNames.put(59, "msosptSeal16");
            VmlShapeTypes.shapeNames.put(58, "msosptSeal8");
            VmlShapeTypes.shapeNames.put(107, "msosptEllipseRibbon");
            VmlShapeTypes.shapeNames.put(108, "msosptEllipseRibbon2");
            VmlShapeTypes.shapeNames.put(53, "msosptRibbon");
            VmlShapeTypes.shapeNames.put(54, "msosptRibbon2");
            VmlShapeTypes.shapeNames.put(188, "msosptDoubleWave");
            VmlShapeTypes.shapeNames.put(64, "msosptWave");
            VmlShapeTypes.shapeNames.put(98, "msosptHorizontalScroll");
            VmlShapeTypes.shapeNames.put(97, "msosptVerticalScroll");
            VmlShapeTypes.shapeNames.put(112, "msosptFlowChartPredefinedProcess");
            VmlShapeTypes.shapeNames.put(111, "msosptFlowChartInputOutput");
            VmlShapeTypes.shapeNames.put(110, "msosptFlowChartDecision");
            VmlShapeTypes.shapeNames.put(109, "msosptFlowChartProcess");
            VmlShapeTypes.shapeNames.put(176, "msosptFlowChartAlternateProcess");
            VmlShapeTypes.shapeNames.put(134, "msosptFlowChartDisplay");
            VmlShapeTypes.shapeNames.put(133, "msosptFlowChartMagneticDrum");
            VmlShapeTypes.shapeNames.put(132, "msosptFlowChartMagneticDisk");
            VmlShapeTypes.shapeNames.put(131, "msosptFlowChartMagneticTape");
            VmlShapeTypes.shapeNames.put(130, "msosptFlowChartOnlineStorage");
            VmlShapeTypes.shapeNames.put(135, "msosptFlowChartDelay");
            VmlShapeTypes.shapeNames.put(123, "msosptFlowChartSummingJunction");
            VmlShapeTypes.shapeNames.put(122, "msosptFlowChartPunchedTape");
            VmlShapeTypes.shapeNames.put(121, "msosptFlowChartPunchedCard");
            VmlShapeTypes.shapeNames.put(120, "msosptFlowChartConnector");
            VmlShapeTypes.shapeNames.put(177, "msosptFlowChartOffpageConnector");
            VmlShapeTypes.shapeNames.put(128, "msosptFlowChartMerge");
            VmlShapeTypes.shapeNames.put(127, "msosptFlowChartExtract");
            VmlShapeTypes.shapeNames.put(126, "msosptFlowChartSort");
            VmlShapeTypes.shapeNames.put(125, "msosptFlowChartCollate");
            VmlShapeTypes.shapeNames.put(124, "msosptFlowChartOr");
            VmlShapeTypes.shapeNames.put(119, "msosptFlowChartManualOperation");
            VmlShapeTypes.shapeNames.put(118, "msosptFlowChartManualInput");
            VmlShapeTypes.shapeNames.put(117, "msosptFlowChartPreparation");
            VmlShapeTypes.shapeNames.put(116, "msosptFlowChartTerminator");
            VmlShapeTypes.shapeNames.put(115, "msosptFlowChartMultidocument");
            VmlShapeTypes.shapeNames.put(114, "msosptFlowChartDocument");
            VmlShapeTypes.shapeNames.put(70, "msosptUpDownArrow");
            VmlShapeTypes.shapeNames.put(69, "msosptLeftRightArrow");
            VmlShapeTypes.shapeNames.put(68, "msosptUpArrow");
            VmlShapeTypes.shapeNames.put(67, "msosptDownArrow");
            VmlShapeTypes.shapeNames.put(66, "msosptLeftArrow");
            VmlShapeTypes.shapeNames.put(93, "msosptStripedRightArrow");
            VmlShapeTypes.shapeNames.put(94, "msosptNotchedRightArrow");
            VmlShapeTypes.shapeNames.put(105, "msosptCurvedDownArrow");
            VmlShapeTypes.shapeNames.put(104, "msosptCurvedUpArrow");
            VmlShapeTypes.shapeNames.put(103, "msosptCurvedLeftArrow");
            VmlShapeTypes.shapeNames.put(102, "msosptCurvedRightArrow");
            VmlShapeTypes.shapeNames.put(81, "msosptLeftRightArrowCallout");
            VmlShapeTypes.shapeNames.put(80, "msosptDownArrowCallout");
            VmlShapeTypes.shapeNames.put(79, "msosptUpArrowCallout");
            VmlShapeTypes.shapeNames.put(78, "msosptRightArrowCallout");
            VmlShapeTypes.shapeNames.put(77, "msosptLeftArrowCallout");
            VmlShapeTypes.shapeNames.put(55, "msosptChevron");
            VmlShapeTypes.shapeNames.put(15, "msosptHomePlate");
            VmlShapeTypes.shapeNames.put(47, "msosptBorderCallout1");
            VmlShapeTypes.shapeNames.put(106, "msosptCloudCallout");
            VmlShapeTypes.shapeNames.put(63, "msosptWedgeEllipseCallout");
            VmlShapeTypes.shapeNames.put(62, "msosptWedgeRRectCallout");
            VmlShapeTypes.shapeNames.put(61, "msosptWedgeRectCallout");
            VmlShapeTypes.shapeNames.put(46, "msosptAccentCallout3");
            VmlShapeTypes.shapeNames.put(45, "msosptAccentCallout2");
            VmlShapeTypes.shapeNames.put(44, "msosptAccentCallout1");
            VmlShapeTypes.shapeNames.put(49, "msosptBorderCallout3");
            VmlShapeTypes.shapeNames.put(48, "msosptBorderCallout2");
            VmlShapeTypes.shapeNames.put(52, "msosptAccentBorderCallout3");
            VmlShapeTypes.shapeNames.put(51, "msosptAccentBorderCallout2");
            VmlShapeTypes.shapeNames.put(50, "msosptAccentBorderCallout1");
            VmlShapeTypes.shapeNames.put(43, "msosptCallout3");
            VmlShapeTypes.shapeNames.put(42, "msosptCallout2");
            VmlShapeTypes.shapeNames.put(41, "msosptCallout1");
            VmlShapeTypes.shapeNames.put(75, "msosptPictureFrame");
            VmlShapeTypes.shapeNames.put(136, "msosptTextPlainText");
            VmlShapeTypes.shapeNames.put(137, "msosptTextStop");
            VmlShapeTypes.shapeNames.put(138, "msosptTextTriangle");
            VmlShapeTypes.shapeNames.put(139, "msosptTextTriangleInverted");
            VmlShapeTypes.shapeNames.put(140, "msosptTextChevron");
            VmlShapeTypes.shapeNames.put(141, "msosptTextChevronInverted");
            VmlShapeTypes.shapeNames.put(142, "msosptTextRingInside");
            VmlShapeTypes.shapeNames.put(143, "msosptTextRingOutside");
            VmlShapeTypes.shapeNames.put(144, "msosptTextArchUpCurve");
            VmlShapeTypes.shapeNames.put(145, "msosptTextArchDownCurve");
            VmlShapeTypes.shapeNames.put(146, "msosptTextCircleCurve");
            VmlShapeTypes.shapeNames.put(147, "msosptTextButtonCurve");
            VmlShapeTypes.shapeNames.put(148, "msosptTextArchUpPour");
            VmlShapeTypes.shapeNames.put(149, "msosptTextArchDownPour");
            VmlShapeTypes.shapeNames.put(150, "msosptTextCirclePour");
            VmlShapeTypes.shapeNames.put(151, "msosptTextButtonPour");
            VmlShapeTypes.shapeNames.put(152, "msosptTextCurveUp");
            VmlShapeTypes.shapeNames.put(153, "msosptTextCurveDown");
            VmlShapeTypes.shapeNames.put(154, "msosptTextCascadeUp");
            VmlShapeTypes.shapeNames.put(155, "msosptTextCascadeDown");
            VmlShapeTypes.shapeNames.put(156, "msosptTextWave1");
            VmlShapeTypes.shapeNames.put(157, "msosptTextWave2");
            VmlShapeTypes.shapeNames.put(158, "msosptTextWave3");
            VmlShapeTypes.shapeNames.put(159, "msosptTextWave4");
            VmlShapeTypes.shapeNames.put(160, "msosptTextInflate");
            VmlShapeTypes.shapeNames.put(161, "msosptTextDeflate");
            VmlShapeTypes.shapeNames.put(162, "msosptTextInflateBottom");
            VmlShapeTypes.shapeNames.put(163, "msosptTextDeflateBottom");
            VmlShapeTypes.shapeNames.put(164, "msosptTextInflateTop");
            VmlShapeTypes.shapeNames.put(166, "msosptTextDeflateInflate");
            VmlShapeTypes.shapeNames.put(167, "msosptTextDeflateInflateDeflate");
            VmlShapeTypes.shapeNames.put(168, "msosptTextFadeRight");
            VmlShapeTypes.shapeNames.put(169, "msosptTextFadeLeft");
            VmlShapeTypes.shapeNames.put(170, "msosptTextFadeUp");
            VmlShapeTypes.shapeNames.put(171, "msosptTextFadeDown");
            VmlShapeTypes.shapeNames.put(172, "msosptTextSlantUp");
            VmlShapeTypes.shapeNames.put(173, "msosptTextSlantDown");
            VmlShapeTypes.shapeNames.put(174, "msosptTextCanUp");
            VmlShapeTypes.shapeNames.put(175, "msosptTextCanDown");
        }
        // The int is boxed to an Integer key. A missing key yields null, not an exception.
        return VmlShapeTypes.shapeNames.get(shapeType);
    }

    private static String writeRightArrowCalloutType(final XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t78", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "78", "adj", "14400,5400,18000,8100", "path", "m,l,21600@0,21600@0@5@2@5@2@4,21600,10800@2@1@2@3@0@3@0,xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val #3");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #3");
        // @6 = #0 / 2 is the horizontal middle of the box left of the arrow: 7200 with the default
        // 14400. The top and bottom connection points use it.
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "@6,0;0,10800;@6,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "0,0,@0,21600");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,@2");
        // This handle is anchored at bottomRight rather than topLeft, which puts it on the
        // arrowhead side of the shape.
        writer.emptyElement("v:h", "position", "bottomRight,#1", "yrange", "0,@3");
        // The arrowhead handle stays right of the box edge @0 in x and above the centre in y.
        writer.emptyElement("v:h", "position", "#2,#3", "xrange", "@0,21600", "yrange", "@1,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 78 written above.
        return "_x0000_t78";
    }
}
