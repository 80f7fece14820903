package unnamed;

/**
 * VML shape type builders (shape types 44-46, 49, 61-63 and 106). Each build
 * method writes the VML shape type definition to the supplied writer and
 * returns its id string.
 */
public final class VmlShapeTypes {

    private static String buildShapeType106(XmlWriter w) {
        // Every path, adj and connectlocs coordinate is in this 21600 x 21600 space, so 10800 is
        // the centre.
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t106",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "106",
                "path", "ar,7165,4345,13110,1950,7185,1080,12690,475,11732,4835,17650,1080,"
                        + "12690,2910,17640,2387,9757,10107,20300,2910,17640,8235,19545,7660,"
                        + "12382,14412,21597,8235,19545,14280,18330,12910,11080,18695,18947,"
                        + "14280,18330,18690,15045,14822,5862,21597,15082,18690,15045,20895,"
                        + "7665,15772,2592,21105,9865,20895,7665,19140,2715,14330,,19187,6595,"
                        + "19140,2715,14910,1170,10992,,15357,5945,14910,1170,11250,1665,6692,"
                        + "650,12025,7917,11250,1665,7005,2580,1912,1972,8665,11162,7005,2580,"
                        + "1950,7185xear,7165,4345,13110,1080,12690,2340,13080nfe"
                        + "ar475,11732,4835,17650,2910,17640,3465,17445nfe"
                        + "ar7660,12382,14412,21597,7905,18675,8235,19545nfe"
                        + "ar7660,12382,14412,21597,14280,18330,14400,17370nfe"
                        + "ar12910,11080,18695,18947,18690,15045,17070,11475nfe"
                        + "ar15772,2592,21105,9865,20175,9015,20895,7665nfe"
                        + "ar14330,,19187,6595,19200,3345,19140,2715nfe"
                        + "ar14330,,19187,6595,14910,1170,14550,1980nfe"
                        + "ar10992,,15357,5945,11250,1665,11040,2340nfe"
                        + "ar1912,1972,8665,11162,7650,3270,7005,2580nfe"
                        + "ar1912,1972,8665,11162,1950,7185,2070,7890"
                        + "nfem@23@37qx@35@24@23@36@34@24@23@37xem@16@33qx@31@17@16@32@30@17@16@33xem@38@29qx@27@39"
                        + "@38@28@26@39@38@29xe");
        w.startElement("v:formulas");
        // @0,@1 give the adj point relative to the centre. With the default adj they are
        // 1350-10800 = -9450 and 25920-10800 = 15120.
        w.emptyElement("v:f", "eqn", "sum #0 0 10800");
        w.emptyElement("v:f", "eqn", "sum #1 0 10800");
        // @2,@3 are the components of a radius-10800 vector pointing from the centre toward the
        // adj point. @4,@5 then turn it back into absolute coordinates.
        w.emptyElement("v:f", "eqn", "cosatan2 10800 @0 @1");
        w.emptyElement("v:f", "eqn", "sinatan2 10800 @0 @1");
        w.emptyElement("v:f", "eqn", "sum @2 10800 0");
        w.emptyElement("v:f", "eqn", "sum @3 10800 0");
        // @6,@7 form the vector from the adj point to that rim point, and @8 is its length.
        w.emptyElement("v:f", "eqn", "sum @4 0 #0");
        w.emptyElement("v:f", "eqn", "sum @5 0 #1");
        w.emptyElement("v:f", "eqn", "mod @6 @7 0");
        // 600*11/1 = 6600. @11 = (@8 - 6600)/3 and @12 = 1800.
        w.emptyElement("v:f", "eqn", "prod 600 11 1");
        w.emptyElement("v:f", "eqn", "sum @8 0 @9");
        w.emptyElement("v:f", "eqn", "prod @10 1 3");
        w.emptyElement("v:f", "eqn", "prod 600 3 1");
        w.emptyElement("v:f", "eqn", "sum @11 @12 0");
        // Scaling (@6,@7) by @13/@8 puts (@16,@17) @13 units from the adj point toward the rim.
        // @20 does the same for (@23,@24).
        w.emptyElement("v:f", "eqn", "prod @13 @6 @8");
        w.emptyElement("v:f", "eqn", "prod @13 @7 @8");
        w.emptyElement("v:f", "eqn", "sum @14 #0 0");
        w.emptyElement("v:f", "eqn", "sum @15 #1 0");
        w.emptyElement("v:f", "eqn", "prod 600 8 1");
        w.emptyElement("v:f", "eqn", "prod @11 2 1");
        w.emptyElement("v:f", "eqn", "sum @18 @19 0");
        w.emptyElement("v:f", "eqn", "prod @20 @6 @8");
        w.emptyElement("v:f", "eqn", "prod @20 @7 @8");
        w.emptyElement("v:f", "eqn", "sum @21 #0 0");
        w.emptyElement("v:f", "eqn", "sum @22 #1 0");
        w.emptyElement("v:f", "eqn", "prod 600 2 1");
        // @26..@29 are the adj point ±600, used as the extremes of the smallest circle.
        w.emptyElement("v:f", "eqn", "sum #0 600 0");
        w.emptyElement("v:f", "eqn", "sum #0 0 600");
        w.emptyElement("v:f", "eqn", "sum #1 600 0");
        w.emptyElement("v:f", "eqn", "sum #1 0 600");
        w.emptyElement("v:f", "eqn", "sum @16 @25 0");
        w.emptyElement("v:f", "eqn", "sum @16 0 @25");
        w.emptyElement("v:f", "eqn", "sum @17 @25 0");
        w.emptyElement("v:f", "eqn", "sum @17 0 @25");
        w.emptyElement("v:f", "eqn", "sum @23 @12 0");
        w.emptyElement("v:f", "eqn", "sum @23 0 @12");
        w.emptyElement("v:f", "eqn", "sum @24 @12 0");
        w.emptyElement("v:f", "eqn", "sum @24 0 @12");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs",
                "67,10800;10800,21577;21582,10800;10800,1235;@38,@39",
                "textboxrect", "2977,3262,17087,17337");
        // A single handle drags #0,#1, which moves the adj point and, through the chain above, all
        // three circles.
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.emptyElement("o:complex", "v:ext", "view");
        w.endElement("v:shapetype");
        return "_x0000_t106";
    }

    private static String buildShapeType63(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t63",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "63",
                "path", "wr,,21600,21600@15@16@17@18l@21@22xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.emptyElement("v:f", "eqn", "sum 10800 0 #0");
        w.emptyElement("v:f", "eqn", "sum 10800 0 #1");
        // @4 is the angle of the vector (@2,@3), measured at the centre, from the adj point toward
        // the centre.
        w.emptyElement("v:f", "eqn", "atan2 @2 @3");
        // sumangle adds its second and third arguments as whole degrees, so @5 and @6 are @4 plus
        // and minus 11 degrees. These two angles bound the gap in the arc.
        w.emptyElement("v:f", "eqn", "sumangle @4 11 0");
        w.emptyElement("v:f", "eqn", "sumangle @4 0 11");
        w.emptyElement("v:f", "eqn", "cos 10800 @4");
        w.emptyElement("v:f", "eqn", "sin 10800 @4");
        w.emptyElement("v:f", "eqn", "cos 10800 @5");
        w.emptyElement("v:f", "eqn", "sin 10800 @5");
        w.emptyElement("v:f", "eqn", "cos 10800 @6");
        w.emptyElement("v:f", "eqn", "sin 10800 @6");
        // Subtracting from 10800 maps each offset to a point on the rim: (@13,@14) for @4,
        // (@15,@16) for @4+11, and (@17,@18) for @4-11.
        w.emptyElement("v:f", "eqn", "sum 10800 0 @7");
        w.emptyElement("v:f", "eqn", "sum 10800 0 @8");
        w.emptyElement("v:f", "eqn", "sum 10800 0 @9");
        w.emptyElement("v:f", "eqn", "sum 10800 0 @10");
        w.emptyElement("v:f", "eqn", "sum 10800 0 @11");
        w.emptyElement("v:f", "eqn", "sum 10800 0 @12");
        // @19 is the distance from the adj point to the centre. With the default adj, @2 = 9450
        // and @3 = -15120, so the distance is about 17830 and @20 is about 7030.
        w.emptyElement("v:f", "eqn", "mod @2 @3 0");
        w.emptyElement("v:f", "eqn", "sum @19 0 10800");
        // When @20 > 0 (the adj point lies outside radius 10800), the path reaches the adj point
        // itself. Otherwise the path falls back to the rim point (@13,@14), so the point never
        // dips inside the ellipse.
        w.emptyElement("v:f", "eqn", "if @20 #0 @13");
        w.emptyElement("v:f", "eqn", "if @20 #1 @14");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs",
                "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;"
                        + "18437,3163;@21,@22",
                "textboxrect", "3163,3163,18437,18437");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.endElement("v:shapetype");
        return "_x0000_t63";
    }

    /**
     * Writes shape type 62 and returns its id. It uses the same formula chain as type 61, so any
     * change to the equations must be mirrored there. This path differs only in its 3600-unit
     * rounded corners (qx/qy).
     */
    private static String buildShapeType62(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t62",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "62",
                "path", "m3600,qx,3600l0@8@12@24,0@9,,18000qy3600,21600l@6,21600@15@27@7,21600,18000,21600qx"
                        + "21600,18000l21600@9@18@30,21600@8,21600,3600qy18000,l@7,0@21@33@6,xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        // With the default adj: @0 = 9450, @1 = -15120, @2 = #0-#1 = -24570, @3 = @0+@1 = -5670,
        // @4 = 20250, @5 = -4320. The signs of @2 and @3 tell which side of the two diagonals the
        // adj point lies on.
        w.emptyElement("v:f", "eqn", "sum 10800 0 #0");
        w.emptyElement("v:f", "eqn", "sum 10800 0 #1");
        w.emptyElement("v:f", "eqn", "sum #0 0 #1");
        w.emptyElement("v:f", "eqn", "sum @0 @1 0");
        w.emptyElement("v:f", "eqn", "sum 21600 0 #0");
        w.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        // @6..@9 choose where the pointer base meets an edge: 3600..9000 when the adj point is
        // left of or above centre, otherwise 12600..18000.
        w.emptyElement("v:f", "eqn", "if @0 3600 12600");
        w.emptyElement("v:f", "eqn", "if @0 9000 18000");
        w.emptyElement("v:f", "eqn", "if @1 3600 12600");
        w.emptyElement("v:f", "eqn", "if @1 9000 18000");
        // Each side's tip is (adj point) only on the side the nested ifs select. On every other
        // side it collapses onto that edge. With defaults, @15 = 1350 and @27 = 25920, so the
        // bottom edge runs (3600,21600) to (1350,25920) to (9000,21600).
        w.emptyElement("v:f", "eqn", "if @2 0 #0");
        w.emptyElement("v:f", "eqn", "if @3 @10 0");
        w.emptyElement("v:f", "eqn", "if #0 0 @11");
        w.emptyElement("v:f", "eqn", "if @2 @6 #0");
        w.emptyElement("v:f", "eqn", "if @3 @6 @13");
        w.emptyElement("v:f", "eqn", "if @5 @6 @14");
        w.emptyElement("v:f", "eqn", "if @2 #0 21600");
        w.emptyElement("v:f", "eqn", "if @3 21600 @16");
        w.emptyElement("v:f", "eqn", "if @4 21600 @17");
        w.emptyElement("v:f", "eqn", "if @2 #0 @6");
        w.emptyElement("v:f", "eqn", "if @3 @19 @6");
        w.emptyElement("v:f", "eqn", "if #1 @6 @20");
        w.emptyElement("v:f", "eqn", "if @2 @8 #1");
        w.emptyElement("v:f", "eqn", "if @3 @22 @8");
        w.emptyElement("v:f", "eqn", "if #0 @8 @23");
        w.emptyElement("v:f", "eqn", "if @2 21600 #1");
        w.emptyElement("v:f", "eqn", "if @3 21600 @25");
        w.emptyElement("v:f", "eqn", "if @5 21600 @26");
        w.emptyElement("v:f", "eqn", "if @2 #1 @8");
        w.emptyElement("v:f", "eqn", "if @3 @8 @28");
        w.emptyElement("v:f", "eqn", "if @4 @8 @29");
        w.emptyElement("v:f", "eqn", "if @2 #1 0");
        w.emptyElement("v:f", "eqn", "if @3 @31 0");
        w.emptyElement("v:f", "eqn", "if #1 0 @32");
        // @34,@35 expose the raw adj point as a connection location.
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs",
                "10800,0;0,10800;10800,21600;21600,10800;@34,@35", "textboxrect",
                "791,791,20809,20809");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.endElement("v:shapetype");
        return "_x0000_t62";
    }

    /**
     * Writes shape type 61 and returns its id. It has the same formulas as type 62 with square
     * corners, and its v:path sets no textboxrect.
     */
    private static String buildShapeType61(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t61",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "61",
                "path", "m,l0@8@12@24,0@9,,21600@6,21600@15@27@7,21600,21600,21600,"
                        + "21600@9@18@30,21600@8,21600,0@7,0@21@33@6,xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        w.emptyElement("v:f", "eqn", "sum 10800 0 #0");
        w.emptyElement("v:f", "eqn", "sum 10800 0 #1");
        w.emptyElement("v:f", "eqn", "sum #0 0 #1");
        w.emptyElement("v:f", "eqn", "sum @0 @1 0");
        w.emptyElement("v:f", "eqn", "sum 21600 0 #0");
        w.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        w.emptyElement("v:f", "eqn", "if @0 3600 12600");
        w.emptyElement("v:f", "eqn", "if @0 9000 18000");
        w.emptyElement("v:f", "eqn", "if @1 3600 12600");
        w.emptyElement("v:f", "eqn", "if @1 9000 18000");
        w.emptyElement("v:f", "eqn", "if @2 0 #0");
        w.emptyElement("v:f", "eqn", "if @3 @10 0");
        w.emptyElement("v:f", "eqn", "if #0 0 @11");
        w.emptyElement("v:f", "eqn", "if @2 @6 #0");
        w.emptyElement("v:f", "eqn", "if @3 @6 @13");
        w.emptyElement("v:f", "eqn", "if @5 @6 @14");
        w.emptyElement("v:f", "eqn", "if @2 #0 21600");
        w.emptyElement("v:f", "eqn", "if @3 21600 @16");
        w.emptyElement("v:f", "eqn", "if @4 21600 @17");
        w.emptyElement("v:f", "eqn", "if @2 #0 @6");
        w.emptyElement("v:f", "eqn", "if @3 @19 @6");
        w.emptyElement("v:f", "eqn", "if #1 @6 @20");
        w.emptyElement("v:f", "eqn", "if @2 @8 #1");
        w.emptyElement("v:f", "eqn", "if @3 @22 @8");
        w.emptyElement("v:f", "eqn", "if #0 @8 @23");
        w.emptyElement("v:f", "eqn", "if @2 21600 #1");
        w.emptyElement("v:f", "eqn", "if @3 21600 @25");
        w.emptyElement("v:f", "eqn", "if @5 21600 @26");
        w.emptyElement("v:f", "eqn", "if @2 #1 @8");
        w.emptyElement("v:f", "eqn", "if @3 @8 @28");
        w.emptyElement("v:f", "eqn", "if @4 @8 @29");
        w.emptyElement("v:f", "eqn", "if @2 #1 0");
        w.emptyElement("v:f", "eqn", "if @3 @31 0");
        w.emptyElement("v:f", "eqn", "if #1 0 @32");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs",
                "10800,0;0,10800;10800,21600;21600,10800;@34,@35");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.endElement("v:shapetype");
        return "_x0000_t61";
    }

    private static String buildShapeType46(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t46",
                "coordsize", viewInequality, "adj", "23400,24400,25200,21600,25200,4050,23400,4050", "o:spt", "46",
                "path", "m@0@1l@2@3@4@5@6@7nfem@6,l@6,21600nfem,l21600,r,21600l,21600ns" + "xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.emptyElement("v:f", "eqn", "val #2");
        w.emptyElement("v:f", "eqn", "val #3");
        w.emptyElement("v:f", "eqn", "val #4");
        w.emptyElement("v:f", "eqn", "val #5");
        w.emptyElement("v:f", "eqn", "val #6");
        w.emptyElement("v:f", "eqn", "val #7");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.emptyElement("v:h", "position", "#2,#3");
        w.emptyElement("v:h", "position", "#4,#5");
        w.emptyElement("v:h", "position", "#6,#7");
        w.endElement("v:handles");
        w.emptyElement("o:callout", "v:ext", "edit",
                "type", "threeSegment",
                "on", "t",
                "accentbar", "t",
                "textborder", "f");
        w.endElement("v:shapetype");
        return "_x0000_t46";
    }

    private static String buildShapeType45(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t45",
                "coordsize", viewInequality, "adj", "-10080,24300,-3600,4050,-1800,4050",
                "o:spt", "45", "path", "m@0@1l@2@3@4@5nfem@4,l@4,21600nfem,l21600,r,21600l,"
                        + "21600ns" + "xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.emptyElement("v:f", "eqn", "val #2");
        w.emptyElement("v:f", "eqn", "val #3");
        w.emptyElement("v:f", "eqn", "val #4");
        w.emptyElement("v:f", "eqn", "val #5");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.emptyElement("v:h", "position", "#2,#3");
        w.emptyElement("v:h", "position", "#4,#5");
        w.endElement("v:handles");
        w.emptyElement("o:callout", "v:ext", "edit",
                "on", "t",
                "accentbar", "t",
                "textborder", "f");
        w.endElement("v:shapetype");
        return "_x0000_t45";
    }

    private static String buildShapeType44(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t44",
                "coordsize", viewInequality,
                "adj", "-8280,24300,-1800,4050",
                "o:spt", "44",
                "path", "m@0@1l@2@3nfem@2,l@2,21600nfem,l21600,r,21600l,21600ns" + "xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.emptyElement("v:f", "eqn", "val #2");
        w.emptyElement("v:f", "eqn", "val #3");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.emptyElement("v:h", "position", "#2,#3");
        w.endElement("v:handles");
        w.emptyElement("o:callout", "v:ext", "edit",
                "type", "oneSegment",
                "on", "t",
                "accentbar", "t",
                "textborder", "f");
        w.endElement("v:shapetype");
        return "_x0000_t44";
    }

    /**
     * Writes shape type 49 and returns its id. It uses the same adj and handles as 46, but it has
     * no vertical line and no ns, so the box is stroked. Its o:callout sets no accentbar or
     * textborder.
     */
    private static String buildShapeType49(XmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.startElement("v:shapetype", "id", "_x0000_t49",
                "coordsize", viewInequality, "adj", "23400,24400,25200,21600,25200,4050,23400,"
                        + "4050",
                "o:spt", "49", "path", "m@0@1l@2@3@4@5@6@7nfem,l21600,r,21600l,21600xe");
        w.emptyElement("v:stroke", "joinstyle", "miter");
        w.startElement("v:formulas");
        w.emptyElement("v:f", "eqn", "val #0");
        w.emptyElement("v:f", "eqn", "val #1");
        w.emptyElement("v:f", "eqn", "val #2");
        w.emptyElement("v:f", "eqn", "val #3");
        w.emptyElement("v:f", "eqn", "val #4");
        w.emptyElement("v:f", "eqn", "val #5");
        w.emptyElement("v:f", "eqn", "val #6");
        w.emptyElement("v:f", "eqn", "val #7");
        w.endElement("v:formulas");
        w.emptyElement("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.startElement("v:handles");
        w.emptyElement("v:h", "position", "#0,#1");
        w.emptyElement("v:h", "position", "#2,#3");
        w.emptyElement("v:h", "position", "#4,#5");
        w.emptyElement("v:h", "position", "#6,#7");
        w.endElement("v:handles");
        w.emptyElement("o:callout", "v:ext", "edit",
                "type", "threeSegment",
                "on", "t");
        w.endElement("v:shapetype");
        return "_x0000_t49";
    }
}
