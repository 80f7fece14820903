package unnamed;

// This file is an excerpt of a larger class. It holds the private helpers that write
// the VML shape type definitions for up, down and left arrows and for several
// other shapes, using the writer passed in.
public final class VmlShapeTypes {

    /**
     * Writes the shape type definition for down arrow.
     */
    private static String writeDownArrowShapeType(
        XmlWriter writer) {
        // The returned string must stay equal to the id attribute written here. coordsize
        // "21600,21600" is the space of every coordinate in path, ranges and text box, and it is
        // what width and height read in the formulas. With adj 16200,5400 the formulas give
        // @0=16200, @1=5400, @2=16200, @3=5400, @4=5400, @5=2700 and @6=18900.
        writer.startElement("v:shapetype", 
            "id", "_x0000_t67", 
            "coordsize", String.valueOf(21600) + "," + String.valueOf(
                21600), 
            "o:spt", "67", 
            "adj", "16200,5400", 
            "path", "m0@0l@1@0@1,0@2,0@2@0,21600@0,10800,21600xe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        // Each v:f is addressed by its zero-based position as @n. Inserting, removing or
        // reordering one shifts every @ reference in later formulas, the path, connectlocs,
        // textboxrect and handles. "sum a b c" is a+b-c, "prod a b c" is a*b/c, and #n is the nth
        // adj value.
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "sum height 0 #1");
        writer.emptyElement("v:f", 
            "eqn", "sum 10800 0 #1");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @4 @3 10800");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 @5");
        writer.endElement("v:formulas");
        // With the default adj the text box is 5400,0 to 16200,18900.
        writer.emptyElement("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "10800,0;0,@0;10800,21600;21600,@0", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@1,0,@2,@6");
        writer.startElement("v:handles");
        // The handle's x follows adj #1 and its y follows adj #0. The ranges clamp #1 to 0..10800
        // and #0 to 0..21600.
        writer.emptyElement("v:h", 
            "position", "#1,#0", 
            "xrange", "0,10800", 
            "yrange", "0,21600");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t67";
    }


    /**
     * Writes the shape type definition for up arrow.
     */
    private static String writeUpArrowShapeType(
        XmlWriter writer) {
        // The shaft runs from x=@1 to x=@2, where @2 is 21600-#1. With #1=5400 those are 5400 and
        // 16200.
        writer.startElement("v:shapetype", 
            "id", "_x0000_t68", 
            "coordsize", String.valueOf(21600) + "," + String.valueOf(
                21600), 
            "o:spt", "68", 
            "adj", "16200,5400", 
            "path", "m0@0l@1@0@1,21600@2,21600@2@0,21600@0,10800,xe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "sum 21600 0 #1");
        // @3 is #0*#1/10800 and @4 is #0-@3. They are used only for the text box top, which is
        // 8100 with the defaults.
        writer.emptyElement("v:f", 
            "eqn", "prod #0 #1 10800");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 0 @3");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "10800,0;0,@0;10800,21600;21600,@0", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@1,@4,@2,21600");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", 
            "position", "#1,#0", 
            "xrange", "0,10800", 
            "yrange", "0,21600");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t68";
    }


    /**
     * Writes the shape type definition for left arrow.
     */
    private static String writeLeftArrowShapeType(
        XmlWriter writer) {
        writer.startElement("v:shapetype", 
            "id", "_x0000_t66", 
            "coordsize", String.valueOf(21600) + "," + String.valueOf(
                21600), 
            "o:spt", "66", 
            "adj", "5400,5400", 
            "path", "m@0,l@0@1,21600@1,21600@2@0@2@0,21600,,10800xe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "sum 21600 0 #1");
        // With adj 5400,5400, @3 is 5400*5400/10800 = 2700 and @4 is 2700. That makes the text box
        // 2700,5400 to 21600,16200.
        writer.emptyElement("v:f", 
            "eqn", "prod #0 #1 10800");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 0 @3");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@0,0;0,10800;@0,21600;21600,10800", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@4,@1,21600,@2");
        writer.startElement("v:handles");
        // Capping #1 at 10800 keeps @2 = 21600-#1 at or below it, so the shaft top @1 never passes
        // the shaft bottom @2.
        writer.emptyElement("v:h", 
            "position", "#0,#1", 
            "xrange", "0,21600", 
            "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t66";
    }


    /**
     * Writes the shape type definition for shape 94.
     */
    private static String writeShapeType94(
        XmlWriter writer) {
        // With the default adj the left edge dips inward to @5,10800 = 2700,10800. That point is
        // also the second connection site.
        writer
               .startElement("v:shapetype", 
                "id", "_x0000_t94", 
                "coordsize", String.valueOf(21600) + "," + String.valueOf(
                    21600), 
                "o:spt", "94", 
                "adj", "16200,5400", 
                "path", 
                "m@0,l@0@1,0@1@5,10800,0@2@0@2@0,21600,21600,10800xe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        // These are the same seven formulas as the down arrow, so the same default numbers apply.
        // Only the path, connectlocs and text box use them differently.
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "sum height 0 #1");
        writer.emptyElement("v:f", 
            "eqn", "sum 10800 0 #1");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @4 @3 10800");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 @5");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@0,0;@5,10800;@0,21600;21600,10800", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@5,@1,@6,@2");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", 
            "position", "#0,#1", 
            "xrange", "0,21600", 
            "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t94";
    }


    /**
     * Writes the shape type definition for shape 93.
     */
    private static String writeShapeType93(
        XmlWriter writer) {
        // The path holds three closed subpaths: the body starting at x=3375, then bars at x
        // 1350..2700 and 0..675. These x values are fixed and do not follow adj.
        writer
               .startElement("v:shapetype", 
                "id", "_x0000_t93", 
                "coordsize", String.valueOf(21600) + "," + String.valueOf(
                    21600), 
                "o:spt", "93", 
                "adj", "16200,5400", 
                "path", 
                "m@0,l@0@1,3375@1,3375@2@0@2@0,21600,21600,10800xem1350@"
                + "1l1350@2,2700@2,2700@1xem0@1l0@2,675@2,675@1xe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "sum height 0 #1");
        writer.emptyElement("v:f", 
            "eqn", "sum 10800 0 #1");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @4 @3 10800");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 @5");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@0,0;0,10800;@0,21600;21600,10800", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "3375,@1,@6,@2");
        writer.startElement("v:handles");
        // xrange starts at 3375, so the head base #0 never moves left of the body's fixed left
        // edge.
        writer.emptyElement("v:h", 
            "position", "#0,#1", 
            "xrange", "3375,21600", 
            "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t93";
    }


    /**
     * Writes the shape type definition for shape 105.
     */
    private static String writeShapeType105(
        XmlWriter writer) {
        // adj supplies #0, #1 and #2 in that order. The path's last subpath ends in "nf", so that
        // arc is stroked but not filled. The wr, at, ar and wa commands take a bounding box, then
        // start and end points.
        writer
               .startElement(
                "v:shapetype", 
                "id", "_x0000_t105", 
                "coordsize", String.valueOf(21600) + "," + String
                    .valueOf(21600), 
                "o:spt", "105", 
                "adj", "12960,19440,14400", 
                "path", 
                "wr,0@3@23,0@22@4,0@15,0@1@23@7,0@13@2l@14@2@8@22@12@2at,"
                + "0@3@23@11@2@17@26@15,0@1@23@17@26@15@22xewr,0@3@23@4,"
                + "0@17@26nfe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "val #2");
        // With adj 12960,19440,14400 this gives 12960+21600-19440 = 15120, halved to @4 = 7560. @9
        // below is height-#2 = 7200.
        writer.emptyElement("v:f", 
            "eqn", "sum #0 width #1");
        writer.emptyElement("v:f", 
            "eqn", "prod @3 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum #1 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 #1 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @6 1 2");
        writer.emptyElement("v:f", 
            "eqn", "mid width #0");
        writer.emptyElement("v:f", 
            "eqn", "sum height 0 #2");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @9 height @4");
        writer.emptyElement("v:f", 
            "eqn", "sum @4 @10 0");
        writer.emptyElement("v:f", 
            "eqn", "sum @11 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "sum @7 @10 0");
        writer.emptyElement("v:f", 
            "eqn", "sum @12 width #0");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @15 1 2");
        writer.emptyElement("v:f", 
            "eqn", "mid @4 @7");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "prod @18 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum @17 0 @19");
        writer.emptyElement("v:f", 
            "eqn", "val width");
        writer.emptyElement("v:f", 
            "eqn", "val height");
        // @23 is twice the height. The path's arc boxes span y 0 to @23, so they are centred on
        // the bottom edge.
        writer.emptyElement("v:f", 
            "eqn", "prod height 2 1");
        writer.emptyElement("v:f", 
            "eqn", "sum @17 0 @4");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @24 @4 height");
        writer.emptyElement("v:f", 
            "eqn", "sum height 0 @25");
        writer.emptyElement("v:f", 
            "eqn", "prod @5 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 0 128");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 @17 @12");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @20 @4 height");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @32 1 2");
        writer.emptyElement("v:f", 
            "eqn", "prod height height 1");
        writer.emptyElement("v:f", 
            "eqn", "prod @9 @9 1");
        writer.emptyElement("v:f", 
            "eqn", "sum @34 0 @35");
        writer.emptyElement("v:f", 
            "eqn", "sqrt @36");
        writer.emptyElement("v:f", 
            "eqn", "sum @37 height 0");
        writer.emptyElement("v:f", 
            "eqn", "prod width height @38");
        writer.emptyElement("v:f", 
            "eqn", "sum @39 64 0");
        writer.emptyElement("v:f", 
            "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @33 @41 height");
        writer.emptyElement("v:f", 
            "eqn", "sum height 0 @42");
        writer.emptyElement("v:f", 
            "eqn", "sum @43 64 0");
        writer.emptyElement("v:f", 
            "eqn", "prod @4 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum #1 0 @45");
        writer.emptyElement("v:f", 
            "eqn", "prod height 4390 32768");
        writer.emptyElement("v:f", 
            "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        // extrusionok "f" turns extrusion off for this shape.
        writer.emptyElement("v:path", 
            "o:extrusionok", "f", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@17,0;@16,@22;@12,@2;@8,@22;@14,@2", 
            "o:connectangles", "270,90,90,90,0", 
            "textboxrect", "@45,@47,@46,@48");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", 
            "position", "#0,bottomRight", 
            "xrange", "@40,@29");
        writer.emptyElement("v:h", 
            "position", "#1,bottomRight", 
            "xrange", "@27,@2");
        writer.emptyElement("v:h", 
            "position", "bottomRight,#2", 
            "yrange", "@44,@22");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", 
            "v:ext", "view");
        writer.endElement("v:shapetype");
        return "_x0000_t105";
    }


    /**
     * Writes the shape type definition for shape 104.
     */
    private static String writeShapeType104(
        XmlWriter writer) {
        // This formula list is one entry shorter than shape 105's from @9 on, so the same formula
        // has a different @ index in the two methods. Do not copy references between them.
        writer
               .startElement(
                "v:shapetype", 
                "id", "_x0000_t104", 
                "coordsize", String.valueOf(21600) + "," + String
                    .valueOf(21600), 
                "o:spt", "104", 
                "adj", "12960,19440,7200", 
                "path", 
                "ar0@22@3@21,,0@4@21@14@22@1@21@7@21@12@2l@13@2@8,0@11@2"
                + "wa0@22@3@21@10@2@16@24@14@22@1@21@16@24@14,xewr@14@22@"
                + "1@21@7@21@16@24nfe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "val #2");
        // "sum #0 width #1" is #0+width-#1. With adj 12960,19440,7200 that is 15120, so @4 is
        // 7560. @5 is 2*19440-21600 = 17280, @7 is 11880 and @8 is 17280.
        writer.emptyElement("v:f", 
            "eqn", "sum #0 width #1");
        writer.emptyElement("v:f", 
            "eqn", "prod @3 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum #1 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 #1 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @6 1 2");
        writer.emptyElement("v:f", 
            "eqn", "mid width #0");
        // "ellipse a b c" is c*sqrt(1-(a/b)^2). Here it is 7560*sqrt(1-(7200/21600)^2), about
        // 7128.
        writer.emptyElement("v:f", 
            "eqn", "ellipse #2 height @4");
        writer.emptyElement("v:f", 
            "eqn", "sum @4 @9 0");
        writer.emptyElement("v:f", 
            "eqn", "sum @10 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "sum @7 @9 0");
        writer.emptyElement("v:f", 
            "eqn", "sum @11 width #0");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @14 1 2");
        writer.emptyElement("v:f", 
            "eqn", "mid @4 @7");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "prod @17 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum @16 0 @18");
        writer.emptyElement("v:f", 
            "eqn", "val width");
        writer.emptyElement("v:f", 
            "eqn", "val height");
        // @22 is -height. The path's arc box 0,@22 to @3,@21 therefore runs from -height to height
        // and is centred on the top edge.
        writer.emptyElement("v:f", 
            "eqn", "sum 0 0 height");
        writer.emptyElement("v:f", 
            "eqn", "sum @16 0 @4");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @23 @4 height");
        writer.emptyElement("v:f", 
            "eqn", "sum @8 128 0");
        writer.emptyElement("v:f", 
            "eqn", "prod @5 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 0 128");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 @16 @11");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @29 1 2");
        // @31 to @36 give width*height/(height+sqrt(height*height-#2*#2)). With the defaults that
        // is 466560000/(21600+20365), about 11118; adding 64 gives @37, about 11182, the lower
        // bound of handle #0.
        writer.emptyElement("v:f", 
            "eqn", "prod height height 1");
        writer.emptyElement("v:f", 
            "eqn", "prod #2 #2 1");
        writer.emptyElement("v:f", 
            "eqn", "sum @31 0 @32");
        writer.emptyElement("v:f", 
            "eqn", "sqrt @33");
        writer.emptyElement("v:f", 
            "eqn", "sum @34 height 0");
        writer.emptyElement("v:f", 
            "eqn", "prod width height @35");
        writer.emptyElement("v:f", 
            "eqn", "sum @36 64 0");
        writer.emptyElement("v:f", 
            "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @30 @38 height");
        writer.emptyElement("v:f", 
            "eqn", "sum @39 0 64");
        writer.emptyElement("v:f", 
            "eqn", "prod @4 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum #1 0 @41");
        // @43 and @44 are fixed fractions of height, used as the text box top and bottom:
        // 21600*4390/32768 is about 2894 and 21600*28378/32768 is about 18706.
        writer.emptyElement("v:f", 
            "eqn", "prod height 4390 32768");
        writer.emptyElement("v:f", 
            "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", 
            "o:extrusionok", "f", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@8,0;@11,@2;@15,0;@16,@21;@13,@2", 
            "o:connectangles", "270,270,270,90,0", 
            "textboxrect", "@41,@43,@42,@44");
        writer.startElement("v:handles");
        // #0 is clamped to @37..@27, about 11182..17152 with the defaults, which holds 12960.
        writer.emptyElement("v:h", 
            "position", "#0,topLeft", 
            "xrange", "@37,@27");
        // #1 is clamped from @25 (@8+128 = 17408 by default) up to width.
        writer.emptyElement("v:h", 
            "position", "#1,topLeft", 
            "xrange", "@25,@20");
        // #2 is clamped from 0 up to @40, which is @39 minus 64.
        writer.emptyElement("v:h", 
            "position", "bottomRight,#2", 
            "yrange", "0,@40");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", 
            "v:ext", "view");
        writer.endElement("v:shapetype");
        return "_x0000_t104";
    }


    /**
     * Writes the shape type definition for shape 103.
     */
    private static String writeShapeType103(
        XmlWriter writer) {
        // The formula list matches shape 104's entry for entry, so the worked numbers there hold
        // here too. The path and text box swap the x and y roles: the arc box @22,0 to @21,@3
        // spans -height to height horizontally, centred on the left edge.
        writer
               .startElement(
                "v:shapetype", 
                "id", "_x0000_t103", 
                "coordsize", String.valueOf(21600) + "," + String
                    .valueOf(21600), 
                "o:spt", "103", 
                "adj", "12960,19440,7200", 
                "path", 
                "wr@22,0@21@3,,0@21@4@22@14@21@1@21@7@2@12l@2@13,0@8@2@1"
                + "1at@22,0@21@3@2@10@24@16@22@14@21@1@24@16,0@14xear@22@"
                + "14@21@1@21@7@24@16nfe");
        writer.emptyElement("v:stroke", 
            "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", 
            "eqn", "val #0");
        writer.emptyElement("v:f", 
            "eqn", "val #1");
        writer.emptyElement("v:f", 
            "eqn", "val #2");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 width #1");
        writer.emptyElement("v:f", 
            "eqn", "prod @3 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum #1 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 #1 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @6 1 2");
        writer.emptyElement("v:f", 
            "eqn", "mid width #0");
        writer.emptyElement("v:f", 
            "eqn", "ellipse #2 height @4");
        writer.emptyElement("v:f", 
            "eqn", "sum @4 @9 0");
        writer.emptyElement("v:f", 
            "eqn", "sum @10 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "sum @7 @9 0");
        writer.emptyElement("v:f", 
            "eqn", "sum @11 width #0");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @14 1 2");
        writer.emptyElement("v:f", 
            "eqn", "mid @4 @7");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 #1 width");
        writer.emptyElement("v:f", 
            "eqn", "prod @17 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum @16 0 @18");
        writer.emptyElement("v:f", 
            "eqn", "val width");
        writer.emptyElement("v:f", 
            "eqn", "val height");
        writer.emptyElement("v:f", 
            "eqn", "sum 0 0 height");
        writer.emptyElement("v:f", 
            "eqn", "sum @16 0 @4");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @23 @4 height");
        writer.emptyElement("v:f", 
            "eqn", "sum @8 128 0");
        writer.emptyElement("v:f", 
            "eqn", "prod @5 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum @5 0 128");
        writer.emptyElement("v:f", 
            "eqn", "sum #0 @16 @11");
        writer.emptyElement("v:f", 
            "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", 
            "eqn", "prod @29 1 2");
        writer.emptyElement("v:f", 
            "eqn", "prod height height 1");
        writer.emptyElement("v:f", 
            "eqn", "prod #2 #2 1");
        writer.emptyElement("v:f", 
            "eqn", "sum @31 0 @32");
        writer.emptyElement("v:f", 
            "eqn", "sqrt @33");
        writer.emptyElement("v:f", 
            "eqn", "sum @34 height 0");
        writer.emptyElement("v:f", 
            "eqn", "prod width height @35");
        writer.emptyElement("v:f", 
            "eqn", "sum @36 64 0");
        writer.emptyElement("v:f", 
            "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", 
            "eqn", "ellipse @30 @38 height");
        writer.emptyElement("v:f", 
            "eqn", "sum @39 0 64");
        writer.emptyElement("v:f", 
            "eqn", "prod @4 1 2");
        writer.emptyElement("v:f", 
            "eqn", "sum #1 0 @41");
        writer.emptyElement("v:f", 
            "eqn", "prod height 4390 32768");
        writer.emptyElement("v:f", 
            "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", 
            "o:extrusionok", "f", 
            "o:connecttype", "custom", 
            "o:connectlocs", "0,@15;@2,@11;0,@8;@2,@13;@21,@16", 
            "o:connectangles", "180,180,180,90,0", 
            "textboxrect", "@43,@41,@44,@42");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", 
            "position", "topLeft,#0", 
            "xrange", "@37,@27");
        writer.emptyElement("v:h", 
            "position", "topLeft,#1", 
            "xrange", "@25,@20");
        // #2 moves horizontally here, with the same 0..@40 limit as in shape 104.
        writer.emptyElement("v:h", 
            "position", "#2,bottomRight", 
            "yrange", "0,@40");
        writer.endElement("v:handles");
        writer.emptyElement("o:complex", 
            "v:ext", "view");
        writer.endElement("v:shapetype");
        return "_x0000_t103";
    }
}
