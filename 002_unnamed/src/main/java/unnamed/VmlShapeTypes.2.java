package unnamed;

/**
 * Each method writes one complete v:shapetype and returns the id it wrote. Every startElement is
 * closed by a matching endElement inside the same method, so the output stays nested when methods
 * are called one after another.
 */
public final class VmlShapeTypes {
    private static String writeShapeType92(XmlWriter writer) {
        String id = "_x0000_t92";
        // The path reads only @7 to @18, and the box corners are fixed numbers. Keep the path and
        // the formula list in step.
        writer.startElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(92), "adj", String.valueOf(2700), "path", "m21600,10800l@7@14,21232,8005@9@16,20153,5400@11@18,18437,3163@12@17,16200,1447@10@15,13595,368@8@13,10800,0@14@13,8005,368@16@15,5400,1447@18@17,3163,3163@17@18,1447,5400@15@16,368,8005@13@14,,10800@13@8,368,13595@15@10,1447,16200@17@12,3163,18437@18@11,5400,20153@16@9,8005,21232@14@7,10800,21600@8@7,13595,21232@10@9,16200,20153@12@11,18437,18437@11@12,20153,16200@9@10,21232,13595@7@8xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        // @0 is 10800 minus the adjust value. With the default adj 2700, @0 is 8100.
        writer.emptyElement("v:f", "eqn", "sum 10800 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @0 32488 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 4277 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 30274 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 12540 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 25997 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 19948 32768");
        writer.emptyElement("v:f", "eqn", "sum @1 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @3 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @4 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @5 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @6 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @1");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @2");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @3");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @4");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @5");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @6");
        // With @0 = 8100, @19 is 8100*23170/32768, about 5727. So @20 is about 16527 and @21 about
        // 5073, and these become the text box corners.
        writer.emptyElement("v:f", "eqn", "prod @0 23170 32768");
        writer.emptyElement("v:f", "eqn", "sum @19 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @19");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "@21,@21,@20,@20");
        writer.startElement("v:handles");
        // xrange 0..10800 limits #0, so @0 = 10800 - #0 stays between 0 and 10800 and every
        // derived point stays inside the 21600 coordsize.
        writer.emptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType59(XmlWriter writer) {
        String id = "_x0000_t59";
        // This uses the same scheme as type 92 with fewer formulas. The text box formulas
        // therefore sit at @13 to @15, not @19 to @21.
        writer.startElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(59), "adj", String.valueOf(2700), "path", "m21600,10800l@5@10,20777,6667@7@12,18436,3163@8@11,14932,822@6@9,10800,0@10@9,6667,822@12@11,3163,3163@11@12,822,6667@9@10,,10800@9@6,822,14932@11@8,3163,18436@12@7,6667,20777@10@5,10800,21600@6@5,14932,20777@8@7,18436,18436@7@8,20777,14932@5@6xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @0 32138 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 6393 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 27246 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 18205 32768");
        writer.emptyElement("v:f", "eqn", "sum @1 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @3 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @4 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @1");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @2");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @3");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @4");
        writer.emptyElement("v:f", "eqn", "prod @0 23170 32768");
        writer.emptyElement("v:f", "eqn", "sum @13 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @13");
        writer.endElement("v:formulas");
        // @15 and @14 here match @21 and @20 in type 92. The indices differ only because this list
        // is shorter.
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "@15,@15,@14,@14");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType58(XmlWriter writer) {
        String id = "_x0000_t58";
        // The default adj is 2538, so @0 is 10800 - 2538 = 8262.
        writer.startElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(58), "adj", String.valueOf(2538), "path", "m21600,10800l@3@6,18436,3163@4@5,10800,0@6@5,3163,3163@5@6,,10800@5@4,3163,18436@6@3,10800,21600@4@3,18436,18436@3@4xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @0 30274 32768");
        writer.emptyElement("v:f", "eqn", "prod @0 12540 32768");
        writer.emptyElement("v:f", "eqn", "sum @1 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @1");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @2");
        // @7 is 8262*23170/32768, about 5842. That gives a text box from about 4958 to 16642.
        writer.emptyElement("v:f", "eqn", "prod @0 23170 32768");
        writer.emptyElement("v:f", "eqn", "sum @7 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @7");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "@9,@9,@8,@8");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType107(XmlWriter writer) {
        String id = "_x0000_t107";
        // The adj string holds three values, #0, #1 and #2, in that order. Formulas @0 to @2 copy
        // them, so their positions must not change.
        writer.startElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(107), "adj", "5400,5400,18900", "path", "ar@9@38@8@37,0@27@0@26@9@13@8@4@0@25@22@25@9@38@8@37@22@26@3@27l@7@40@3,wa@9@35@8@10@3,0@21@33@9@36@8@1@21@31@20@31@9@35@8@10@20@33,,l@5@40xewr@9@36@8@1@20@31@0@32nfl@20@33ear@9@36@8@1@21@31@22@32nfl@21@33em@0@26nfl@0@32em@22@26nfl@22@32e");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val width");
        writer.emptyElement("v:f", "eqn", "val height");
        writer.emptyElement("v:f", "eqn", "prod width 1 8");
        writer.emptyElement("v:f", "eqn", "prod width 1 2");
        writer.emptyElement("v:f", "eqn", "prod width 7 8");
        writer.emptyElement("v:f", "eqn", "prod width 3 2");
        writer.emptyElement("v:f", "eqn", "sum 0 0 @6");
        writer.emptyElement("v:f", "eqn", "sum height 0 #2");
        // With #2 = 18900, @10 is 21600 - 18900 = 2700, and @11 is 2700*30573/4096, about 20153.
        writer.emptyElement("v:f", "eqn", "prod @10 30573 4096");
        writer.emptyElement("v:f", "eqn", "prod @11 2 1");
        writer.emptyElement("v:f", "eqn", "sum height 0 @12");
        writer.emptyElement("v:f", "eqn", "sum @11 #2 0");
        writer.emptyElement("v:f", "eqn", "sum @11 height #1");
        writer.emptyElement("v:f", "eqn", "sum height 0 #1");
        writer.emptyElement("v:f", "eqn", "prod @16 1 2");
        writer.emptyElement("v:f", "eqn", "sum @11 @17 0");
        writer.emptyElement("v:f", "eqn", "sum @14 #1 height");
        writer.emptyElement("v:f", "eqn", "sum #0 @5 0");
        writer.emptyElement("v:f", "eqn", "sum width 0 @20");
        writer.emptyElement("v:f", "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", "eqn", "sum @6 0 #0");
        writer.emptyElement("v:f", "eqn", "ellipse @23 width @11");
        writer.emptyElement("v:f", "eqn", "sum @24 height @11");
        writer.emptyElement("v:f", "eqn", "sum @25 @11 @19");
        writer.emptyElement("v:f", "eqn", "sum #2 @11 @19");
        writer.emptyElement("v:f", "eqn", "prod @11 2391 32768");
        writer.emptyElement("v:f", "eqn", "sum @6 0 @20");
        writer.emptyElement("v:f", "eqn", "ellipse @29 width @11");
        writer.emptyElement("v:f", "eqn", "sum #1 @30 @11");
        writer.emptyElement("v:f", "eqn", "sum @25 #1 height");
        writer.emptyElement("v:f", "eqn", "sum height @30 @14");
        writer.emptyElement("v:f", "eqn", "sum @11 @14 0");
        writer.emptyElement("v:f", "eqn", "sum height 0 @34");
        writer.emptyElement("v:f", "eqn", "sum @35 @19 @11");
        writer.emptyElement("v:f", "eqn", "sum @10 @15 @11");
        writer.emptyElement("v:f", "eqn", "sum @35 @15 @11");
        writer.emptyElement("v:f", "eqn", "sum @28 @14 @18");
        writer.emptyElement("v:f", "eqn", "sum height 0 @39");
        writer.emptyElement("v:f", "eqn", "sum @19 0 @18");
        writer.emptyElement("v:f", "eqn", "prod @41 2 3");
        writer.emptyElement("v:f", "eqn", "sum #1 0 @42");
        writer.emptyElement("v:f", "eqn", "sum #2 0 @42");
        // The min caps @45 at 20925. @45 is the upper end of the #2 handle's yrange.
        writer.emptyElement("v:f", "eqn", "min @44 20925");
        writer.emptyElement("v:f", "eqn", "prod width 3 8");
        // @47 is width*3/8 - 4, which is 8096 for width 21600. The #0 handle therefore moves only
        // from @5 (2700) to 8096.
        writer.emptyElement("v:f", "eqn", "sum @46 0 4");
        writer.endElement("v:formulas");
        // Four connection points are paired in order with the four angles in o:connectangles. Both
        // lists must keep the same length and order.
        writer.emptyElement("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "@6,@1;@5,@40;@6,@4;@7,@40", "o:connectangles", "270,180,90,0", "textboxrect", "@0,@1,@22,@25");
        writer.startElement("v:handles");
        // The handle ranges come from formulas, so they follow the shape's width and height rather
        // than fixed numbers.
        writer.emptyElement("v:h", "position", "#0,bottomRight", "xrange", "@5,@47");
        writer.emptyElement("v:h", "position", "center,#1", "yrange", "@10,@43");
        // yrange @27 to @45 ties #2 to values derived from #1 and #2. The movable range therefore
        // shifts as the other handles move.
        writer.emptyElement("v:h", "position", "topLeft,#2", "yrange", "@27,@45");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", "v:ext", "view");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType108(XmlWriter writer) {
        String id = "_x0000_t108";
        // This is the same layout as type 107 but anchored at the top. Most formulas sit one index
        // lower, because @10 here is derived directly from #2.
        writer.startElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(108), "adj", "5400,16200,2700", "path", "wr@9@34@8@35,0@24@0@23@9,0@8@11@0@22@19@22@9@34@8@35@19@23@3@24l@7@36@3@4at@9@31@8@32@3@4@18@30@9@1@8@33@18@28@17@28@9@31@8@32@17@30,0@4l@5@36xear@9@1@8@33@17@28@0@29nfl@17@30ewr@9@1@8@33@18@28@19@29nfl@18@30em@0@23nfl@0@29em@19@23nfl@19@29e");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #2");
        writer.emptyElement("v:f", "eqn", "val width");
        writer.emptyElement("v:f", "eqn", "val height");
        writer.emptyElement("v:f", "eqn", "prod width 1 8");
        writer.emptyElement("v:f", "eqn", "prod width 1 2");
        writer.emptyElement("v:f", "eqn", "prod width 7 8");
        writer.emptyElement("v:f", "eqn", "prod width 3 2");
        writer.emptyElement("v:f", "eqn", "sum 0 0 @6");
        writer.emptyElement("v:f", "eqn", "prod #2 30573 4096");
        writer.emptyElement("v:f", "eqn", "prod @10 2 1");
        writer.emptyElement("v:f", "eqn", "sum @10 height #2");
        writer.emptyElement("v:f", "eqn", "sum @10 #1 0");
        writer.emptyElement("v:f", "eqn", "prod #1 1 2");
        writer.emptyElement("v:f", "eqn", "sum @10 @14 0");
        writer.emptyElement("v:f", "eqn", "sum @12 0 #1");
        writer.emptyElement("v:f", "eqn", "sum #0 @5 0");
        writer.emptyElement("v:f", "eqn", "sum width 0 @17");
        writer.emptyElement("v:f", "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", "eqn", "sum @6 0 #0");
        writer.emptyElement("v:f", "eqn", "ellipse @20 width @10");
        writer.emptyElement("v:f", "eqn", "sum @10 0 @21");
        writer.emptyElement("v:f", "eqn", "sum @22 @16 @10");
        writer.emptyElement("v:f", "eqn", "sum #2 @16 @10");
        writer.emptyElement("v:f", "eqn", "prod @10 2391 32768");
        writer.emptyElement("v:f", "eqn", "sum @6 0 @17");
        writer.emptyElement("v:f", "eqn", "ellipse @26 width @10");
        writer.emptyElement("v:f", "eqn", "sum @10 #1 @27");
        writer.emptyElement("v:f", "eqn", "sum @22 #1 0");
        writer.emptyElement("v:f", "eqn", "sum @12 0 @27");
        writer.emptyElement("v:f", "eqn", "sum height 0 #2");
        writer.emptyElement("v:f", "eqn", "sum @10 @12 0");
        writer.emptyElement("v:f", "eqn", "sum @32 @10 @16");
        writer.emptyElement("v:f", "eqn", "sum @31 @10 @13");
        writer.emptyElement("v:f", "eqn", "sum @32 @10 @13");
        writer.emptyElement("v:f", "eqn", "sum @25 @12 @15");
        writer.emptyElement("v:f", "eqn", "sum @16 0 @15");
        writer.emptyElement("v:f", "eqn", "prod @37 2 3");
        writer.emptyElement("v:f", "eqn", "sum @1 @38 0");
        writer.emptyElement("v:f", "eqn", "sum #2 @38 0");
        // The max keeps @41 at no less than 675. @41 is the upper end of the #2 handle's yrange.
        writer.emptyElement("v:f", "eqn", "max @40 675");
        writer.emptyElement("v:f", "eqn", "prod width 3 8");
        writer.emptyElement("v:f", "eqn", "sum @42 0 4");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "@6,0;@5,@36;@6,@1;@7,@36", "o:connectangles", "270,180,90,0", "textboxrect", "@0,@22,@19,@1");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,topLeft", "xrange", "@5,@43");
        writer.emptyElement("v:h", "position", "center,#1", "yrange", "@39,@31");
        // The range runs from @41 to @24. This mirrors type 107, where the capped value is the
        // upper end.
        writer.emptyElement("v:h", "position", "topLeft,#2", "yrange", "@41,@24");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", "v:ext", "view");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType53(XmlWriter writer) {
        String id = "_x0000_t53";
        // The path uses qx and qy segments whose corner radii come from @11 and @12, so changing
        // #1 rescales every curved corner.
        writer.startElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(53), "adj", "5400,2700", "path", "m,l@3,qx@4@11l@4@10@5@10@5@11qy@6,l@21,0@19@15@21@16@9@16@9@17qy@8@22l@1@22qx@0@17l@0@16,0@16,2700@15xem@4@11nfqy@3@12l@1@12qx@0@13@1@10l@4@10em@5@11nfqy@6@12l@8@12qx@9@13@8@10l@5@10em@0@13nfl@0@16em@9@13nfl@9@16e");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        // Each step adds 675. With #0 = 5400, @1 to @4 are 6075, 6750, 7425 and 8100, and @5 is
        // 21600 - 8100 = 13500.
        writer.emptyElement("v:f", "eqn", "sum @0 675 0");
        writer.emptyElement("v:f", "eqn", "sum @1 675 0");
        writer.emptyElement("v:f", "eqn", "sum @2 675 0");
        writer.emptyElement("v:f", "eqn", "sum @3 675 0");
        writer.emptyElement("v:f", "eqn", "sum width 0 @4");
        writer.emptyElement("v:f", "eqn", "sum width 0 @3");
        writer.emptyElement("v:f", "eqn", "sum width 0 @4");
        writer.emptyElement("v:f", "eqn", "sum width 0 @1");
        writer.emptyElement("v:f", "eqn", "sum width 0 @0");
        writer.emptyElement("v:f", "eqn", "val #1");
        // With #1 = 2700, @11 is 675, @12 is 1350 and @13 is 2025. @15 is 10800 - 1350 = 9450, and
        // @16 is 18900.
        writer.emptyElement("v:f", "eqn", "prod @10 1 4");
        writer.emptyElement("v:f", "eqn", "prod @11 2 1");
        writer.emptyElement("v:f", "eqn", "prod @11 3 1");
        writer.emptyElement("v:f", "eqn", "prod height 1 2");
        writer.emptyElement("v:f", "eqn", "sum @14 0 @12");
        writer.emptyElement("v:f", "eqn", "sum height 0 @10");
        writer.emptyElement("v:f", "eqn", "sum height 0 @11");
        writer.emptyElement("v:f", "eqn", "prod width 1 2");
        // @19 is width - 2700, and the path's fixed 2700 mirrors it on the left. @20 is half the
        // width minus 2700.
        writer.emptyElement("v:f", "eqn", "sum width 0 2700");
        writer.emptyElement("v:f", "eqn", "sum @18 0 2700");
        writer.emptyElement("v:f", "eqn", "val width");
        writer.emptyElement("v:f", "eqn", "val height");
        writer.endElement("v:formulas");
        // The connection points mix formulas with fixed values (2700, 21600), so the fixed ones do
        // not move when the adjust values change.
        writer.emptyElement("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "@18,@10;2700,@15;@18,21600;@19,@15", "o:connectangles", "270,180,90,0", "textboxrect", "@0,@10,@9,21600");
        writer.startElement("v:handles");
        // xrange 2700..8100 keeps #0 so that @4 = #0 + 2700 never passes 10800, the middle of the
        // 21600 width.
        writer.emptyElement("v:h", "position", "#0,bottomRight", "xrange", "2700,8100");
        // yrange 0..7200 bounds #1. At 7200, @11 is 1800 and @15 is 10800 - 3600 = 7200.
        writer.emptyElement("v:h", "position", "center,#1", "yrange", "0,7200");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", "v:ext", "view");
        writer.endElement("v:shapetype");
        return id;
    }

}
