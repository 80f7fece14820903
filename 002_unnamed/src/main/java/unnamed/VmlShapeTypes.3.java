package unnamed;

/**
 * Each method writes one complete v:shapetype element with a constant id and returns that id.
 * Coordinates, adj values, formula results and handle ranges are all in the 21600 by 21600 units
 * of coordsize. Because the ids are constants, each type can appear at most once per document if
 * ids are to stay unique.
 */
public final class VmlShapeTypes {

    private static String writeShapeType125(final XmlWriter xmlWriter) {
        String id = "_x0000_t125";
        String coordsize = "21600,21600";
        // Omitted coordinates read as 0, so the path visits (21600,21600), (0,21600), (21600,0)
        // and (0,0), then closes.
        String path = "m21600,21600l,21600,21600,,,xe";
        String extrusionok = "f";
        String connecttype = "custom";
        String connectlocs = "10800,0;10800,10800;10800,21600";
        // The text box is the middle half of the box in each direction: 5400 to 16200.
        String textboxrect = "5400,5400,16200,16200";
        String gradientshapeok = "t";
        // Arguments after the element name alternate attribute name and value, so their count must
        // stay even. Every beginElement here is matched by an endElement for the same name, in
        // nesting order.
        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", "125",
            "path", path);
        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");
        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:extrusionok", extrusionok,
            "gradientshapeok", gradientshapeok,
            "o:connectlocs", connectlocs,
            "o:connecttype", connecttype,
            "textboxrect", textboxrect);
        xmlWriter.endElement("v:shapetype");

        // The returned value is the same string written as the id attribute.
        return id;
    }

    private static String writeShapeType124(final XmlWriter xmlWriter) {
        String id = "_x0000_t124";
        String coordsize = "21600,21600";
        String spt = "124";
        // Four qx quadrants of radius 10800 around (10800, 10800) trace the circle. The two nf
        // subpaths then stroke a horizontal and a vertical line through its centre without fill.
        String path = "m10800,qx,10800,10800,21600,21600,10800,10800,xem,10800nfl21600,10800em10800,nfl10800,21600e";
        String extrusionok = "f";
        String gradientshapeok = "t";
        String connecttype = "custom";
        // 3163 and 18437 are 10800 minus and plus 10800 * sqrt(1/2), about 7637, which are the
        // circle points at 45 degrees.
        String connectlocs = "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163";
        String textboxrect = "3163,3163,18437,18437";
        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", spt,
            "path", path);

        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:extrusionok", extrusionok,
            "gradientshapeok", gradientshapeok,
            "o:connecttype", connecttype,
            "o:connectlocs", connectlocs,
            "textboxrect", textboxrect);
        xmlWriter.endElement("v:shapetype");

        return id;
    }


    private static String writeShapeType97(final XmlWriter xmlWriter) {

        String path = "m@5,qx@1@2l@1@0@2@0qx0@7@2,21600l@9,21600qx@10@7l@10@1@11@1qx21600@2@11,xem@5,nfqx@6@2@5@1@4@3@5@2l@6@2em@5@1nfl@10@1em@2,21600nfqx@1@7l@1@0em@2@0nfqx@3@8@2@7l@1@7e";

        String id = "_x0000_t97";
        String spt = "97";
        // This is the starting value of #0; the formulas read it and the handle changes it.
        String adj = "2700";
        String limo = "10800,10800";
        String connecttype = "custom";
        String connectlocs = "@14,0;@1,@13;@14,@12;@10,@13";
        // With the default adj this evaluates to 2700, 2700, 18900, 20250.
        String textboxrect = "@1,@1,@10,@7";
        String extrusionok = "f";

        String coordsize = "21600,21600";

        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", spt,
            "adj", adj,
            "path", path);

        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");

        // With adj 2700, @1 = 2700, @2 = 1350, @5 = 4050, @6 = 5400, @0 = 18900, @7 = 20250 and
        // @10 = 18900. Width and height are the 21600 of coordsize.
        xmlWriter.beginElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 3 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 5 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 3 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @5");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val width");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod width 1 2");
        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:extrusionok", extrusionok,
            "limo", limo,
            "o:connecttype", connecttype,
            "o:connectlocs", connectlocs,
            "textboxrect", textboxrect);

        xmlWriter.beginElement("v:handles");
        // #0 moves only within 0..5400. At 5400, @6 = 10800, half the width.
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "topLeft,#0",
            "xrange", "0,5400");
        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex",
            "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return id;
    }

    private static String writeShapeType98(final XmlWriter xmlWriter) {
        String id = "_x0000_t98";

        String coordsize = "21600,21600";

        String spt = "98";
        String adj = "2700";
        String extrusionok = "f";
        String limo = "10800,10800";
        String connecttype = "custom";
        String connectlocs = "@13,@1;0,@14;@13,@10;@12,@14";
        // With the default adj this evaluates to 2700, 2700, 20250, 18900.
        String textboxrect = "@1,@1,@7,@10";

        String path = "m0@5qy@2@1l@0@1@0@2qy@7,,21600@2l21600@9qy@7@10l@1@10@1@11qy@2,21600,0@11xem0@5nfqy@2@6@1@5@3@4@2@5l@2@6em@1@5nfl@1@10em21600@2nfqy@7@1l@0@1em@0@2nfqy@8@3@7@2l@7@1e";

        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", spt,
            "adj", adj,
            "path", path);

        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");

        // This mirrors the list in writeShapeType97 with width and height swapped, index for
        // index: @0 = width - #0, @9 = height - @5, and so on.
        xmlWriter.beginElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 3 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 5 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 3 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @1 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @5");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val width");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod width 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 1 2");
        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:extrusionok", extrusionok,
            "limo", limo,
            "o:connecttype", connecttype,
            "o:connectlocs", connectlocs,
            "textboxrect", textboxrect);

        xmlWriter.beginElement("v:handles");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "topLeft,#0",
            "xrange", "0,5400");
        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex",
            "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return id;
    }

    private static String writeShapeType64(final XmlWriter xmlWriter) {
        String id = "_x0000_t64";

        String coordsize = "21600,21600";

        String spt = "64";
        // These are the starting values of #0 and #1.
        String adj = "2809,10800";
        String connecttype = "custom";
        String connectlocs = "@35,@0;@38,10800;@37,@4;@36,10800";
        // With the default adj this evaluates to 0, 5618, 21600, 15982, keeping the text clear of
        // the curved top and bottom.
        String textboxrect = "@31,@33,@32,@34";

        // With the default adj, @0 = 2809 and @4 = 18791. The outline starts at (21600, 2809),
        // curves left to (0, 2809), drops to (0, 18791) and curves back to (21600, 18791).
        String path = "m@28@0c@27@1@26@3@25@0l@21@4c@22@5@23@6@24@4xe";


        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", spt,
            "adj", adj,
            "path", path);

        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");

        // Formulas are numbered from 0 in writing order and read back as @n, while #n is the nth
        // adj value. Inserting, removing or reordering an entry renumbers every later one, which
        // breaks each @n in later formulas, the path, connectlocs and textboxrect.
        xmlWriter.beginElement("v:formulas");
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #0");

        // prod a b c is a * b / c, so for the default #0 this gives 2809 * 41 / 9, about 12796. @2
        // gives 2809 * 23 / 9, about 7178, and @3 negates it, which puts control points outside
        // the box.
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @0 41 9");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @0 23 9");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 0 0 @2");

        // sum a b c is a + b - c, so this is 21600 - #0, which mirrors @0 across the box.
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum #1 0 10800");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 #1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 2 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 4 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @9");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @10");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @11");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 2 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 4 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @15");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @16");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @17");

        // Each if yields its second operand when @7 (#1 - 10800) is above zero, and its third
        // otherwise. With the default #1 of 10800, @7 is 0, so @21..@28 come out as 0, 7200,
        // 14400, 21600, 0, 7200, 14400, 21600.
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @14 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @13 @15");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @12 @16");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 21600 @17");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 0 @20");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @9 @19");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @10 @18");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @11 21600");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @24 0 @21");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @4 0 @0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "max @21 @25");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "min @24 @28");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @0 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @33");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "mid @26 @27");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "mid @24 @28");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "mid @22 @23");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "mid @21 @25");
        xmlWriter.endElement("v:formulas");
        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:connecttype", connecttype,
            "o:connectlocs", connectlocs,
            "textboxrect", textboxrect);
        xmlWriter.beginElement("v:handles");
        // #0 is held to 0..4459 and #1 to 8640..12960, which is 10800 plus or minus 2160, so @7
        // can fall on either side of zero.
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "topLeft,#0",
            "yrange", "0,4459");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "#1,bottomRight",
            "xrange", "8640,12960");
        xmlWriter.endElement("v:handles");
        xmlWriter.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType188(final XmlWriter xmlWriter) {
        String id = "_x0000_t188";

        String coordsize = "21600,21600";

        String spt = "188";
        String adj = "1404,10800";
        String connecttype = "custom";
        String connectlocs = "@40,@0;@51,10800;@33,@4;@50,10800";
        // With the default adj this evaluates to 0, 2808, 21600, 18792.
        String textboxrect = "@46,@48,@47,@49";

        String path = "m@43@0c@42@1@41@3@40@0@39@1@38@3@37@0l@30@4c@31@5@32@6@33@4@34@5@35@6@36@4xe";


        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", spt,
            "adj", adj,
            "path", path);

        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");

        // The numbering rule is the same here: 52 entries, @0..@51, and the path, connectlocs and
        // textboxrect reach up to @51.
        xmlWriter.beginElement("v:formulas");
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @0 41 9");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @0 23 9");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 0 0 @2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum #1 0 10800");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 #1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 1 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 2 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 4 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 5 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @8 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @9");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @10");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @8");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @11");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @12");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @13");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 1 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 2 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 4 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 5 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod #1 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @20");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @21");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @22");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @23");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @24");

        // This uses the same if rule keyed on @7. With the default #1 of 10800, @30..@36 are 0,
        // 3600, 7200, 10800, 14400, 18000, 21600 and @37..@43 are 0, 3600, 7200, 10800, 14400,
        // 18000, 21600.
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @19 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @18 @20");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @17 @21");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @16 #1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @15 @22");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @14 @23");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 21600 @24");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 0 @29");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @9 @28");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @10 @27");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @8 @8");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @11 @26");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @12 @25");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "if @7 @13 21600");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @36 0 @30");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @4 0 @0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "max @30 @37");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "min @36 @43");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @0 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum 21600 0 @48");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "mid @36 @43");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "mid @30 @37");
        xmlWriter.endElement("v:formulas");
        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:connecttype", connecttype,
            "o:connectlocs", connectlocs,
            "textboxrect", textboxrect);
        xmlWriter.beginElement("v:handles");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "topLeft,#0",
            "yrange", "0,2229");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "#1,bottomRight",
            "xrange", "8640,12960");
        xmlWriter.endElement("v:handles");
        xmlWriter.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType54(final XmlWriter xmlWriter) {
        String path = "m0@29l@3@29qx@4@19l@4@10@5@10@5@19qy@6@29l@28@29@26@22@28@23@9@23@9@24qy@8,l@1,qx@0@24l@0@23,0@23,2700@22xem@4@19nfqy@3@20l@1@20qx@0@21@1@10l@4@10em@5@19nfqy@6@20l@8@20qx@9@21@8@10l@5@10em@0@21nfl@0@23em@9@21nfl@9@23e";

        String id = "_x0000_t54";
        String coordsize = "21600,21600";
        String spt = "54";
        String adj = "5400,18900";
        String extrusionok = "f";
        String connecttype = "custom";
        String connectlocs = "@25,0;2700,@22;@25,@10;@26,@22";
        // With the default adj this evaluates to 5400, 0, 16200, 18900.
        String textboxrect = "@0,0,@9,@10";

        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "o:spt", spt,
            "adj", adj,
            "path", path);
        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");

        // With adj 5400,18900, @0..@4 step by 675 from 5400 to 8100. @5 = 13500, @9 = 16200, @10 =
        // 18900, @23 = 2700, @24 = 675 and @26 = 18900.
        xmlWriter.beginElement("v:formulas");
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @0 675 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @1 675 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @2 675 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @3 675 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @3");

        // This gives the same value as @5 but still occupies index 7, so dropping it would
        // renumber every later entry.
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 @0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @10 1 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @10 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod @10 3 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 3 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 1 4");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 3 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod height 2 3");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @11 @14 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @12 @15 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @13 @16 0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @17 0 @20");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @10");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum height 0 @19");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "prod width 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum width 0 2700");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "sum @25 0 2700");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val width");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val height");
        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:path",
            "o:extrusionok", extrusionok,
            "o:connecttype", connecttype,
            "o:connectlocs", connectlocs,
            "textboxrect", textboxrect);

        xmlWriter.beginElement("v:handles");
        // #0 stays in 2700..8100. At 8100, @4 = 10125 and @5 = 11475, so @4 stays left of @5. #1
        // stays in 14400..21600, which keeps @23 in 0..7200.
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "#0,topLeft",
            "xrange", "2700,8100");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "center,#1",
            "yrange", "14400,21600");
        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex",
            "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return id;
    }

    private static String writeShapeType47(final XmlWriter xmlWriter) {
        String id = "_x0000_t47";

        // These defaults lie outside 0..21600, so the line runs from (-8280, 24300) to (-1800,
        // 4050) and starts outside the box.
        String adj = "-8280,24300,-1800,4050";
        String spt = "47";
        String coordsize = "21600,21600";

        // The first subpath is that line, marked nf so it is never filled. The second is the box
        // itself, where r,21600 is a step of 21600 down relative to the last point.
        String path = "m@0@1l@2@3nfem,l21600,r,21600l,21600xe";


        xmlWriter.beginElement("v:shapetype",
            "id", id,
            "coordsize", coordsize,
            "adj", adj,
            "o:spt", spt,
            "path", path);

        xmlWriter.writeEmptyElementVarargs("v:stroke",
            "joinstyle", "miter");
        // Plain val copies place each adj value at @0..@3, the names the path and connectlocs use.
        xmlWriter.beginElement("v:formulas");
        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #1");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #2");

        xmlWriter.writeEmptyElementVarargs("v:f",
            "eqn", "val #3");
        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:path",
            "arrowok", "t",
            "o:extrusionok", "f",
            "gradientshapeok", "t",
            "o:connecttype", "custom",
            "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800");

        xmlWriter.beginElement("v:handles");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "#0,#1");
        xmlWriter.writeEmptyElementVarargs("v:h",
            "position", "#2,#3");
        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:callout",
            "v:ext", "edit",
            "type", "oneSegment",
            "on", "t");

        xmlWriter.endElement("v:shapetype");

        return id;
    }
}
