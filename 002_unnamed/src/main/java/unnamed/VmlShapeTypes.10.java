package unnamed;

// Shape-type builders for VML shape types 154 to 158, together with the nested ShapeType holder they return.
public final class VmlShapeTypes {
    
/**
 * Flags for a written shape type. filled and stroked default to true and the rest to false. The
 * one-argument constructor keeps all the defaults, and the three-argument one overrides only
 * filled and stroked.
 */
static final class ShapeType {
        
        public String shapeId;
        
        public boolean filled = true;
        public boolean stroked = true;
        public boolean gradientShapeOk = false;
        public boolean arrowOk = false;
        public boolean hasHandles = false;
        public boolean extrusionOk = false;
        public boolean hidden = false;
        
        public ShapeType(String shapeId) {
            this.shapeId = shapeId;
        }

        public ShapeType(String shapeId, boolean filled, boolean stroked) {
            this.shapeId = shapeId;
            this.filled = filled;
            this.stroked = stroked;
        }   
    }

/**
 * Writes one complete v:shapetype element and returns its flags. Every element opened here is also
 * closed here, so the writer ends at the nesting depth it started at. Coordinates use a 21600 by
 * 21600 space, in which 10800 is the centre line.
 */
private static ShapeType buildShapeType154(TrackedXmlWriter writer) {
        // With adj 9600, @2 = (21600 - 9600) / 4 = 3000. The path draws one line from (0,3000) to
        // (21600,0) and another from (0,21600) to (21600,9600), so the shape narrows toward the
        // right.
        writer.startElement("v:shapetype",new String[] {
        "id", "_x0000_t154",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "9600",
        "o:spt", "154",
        "path", "m0@2l21600,m,21600l21600@0e"
        });
        // Each @n below names the nth v:f counted from zero in document order. Adding, removing or
        // reordering a v:f shifts the meaning of every later @n in these formulas, the path and
        // o:connectlocs.
        writer.startElement("v:formulas");
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "val #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @1 1 4"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #0 1 2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @2 1 2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @3 10800 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @4 10800 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @0 21600 @2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @7 1 2"
        });
        writer.endElement("v:formulas");
        // The connection points are top, left, bottom and right, matching the angles 270,180,90,0
        // in order. At adj 9600 they are (10800,1500), (0,12300), (10800,15600) and (21600,4800),
        // the midpoints of the four sides.
        writer.writeEmptyElement("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "10800,@4;0,@6;10800,@5;21600,@3",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElement("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t"
        });
        writer.startElement("v:handles");
        // The handle's x is pinned to the right edge and its y sets #0 within 6171..21600. Moving
        // it moves the right end of the lower line.
        writer.writeEmptyElement("v:h",new String[] {
        "position", "bottomRight,#0",
        "yrange", "6171,21600"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElement("o:lock",new String[] {
        "v:ext", "edit",
        "text", "t",
        "shapetype", "t"
        });
        writer.endElement("v:shapetype");
        
        // shapeId is kept equal to the id attribute written above.
        ShapeType shapeType = new ShapeType("_x0000_t154");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }
    private static ShapeType buildShapeType155(TrackedXmlWriter writer) {
        // o:spt must match the number in the id. Building it from an int gives the same text as
        // the literal used in the other builders.
        String spt = Integer.toString(155);
        // This mirrors type 154: the lines run from (0,0) to (21600,3000) and from (0,9600) to
        // (21600,21600), so the shape narrows toward the left.
        writer.startElement("v:shapetype",new String[] {
        "id", "_x0000_t155",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "9600",
        "o:spt", spt,
        "path", "m,l21600@2m0@0l21600,21600e"
        });
        writer.startElement("v:formulas");
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "val #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @1 1 4"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #0 1 2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @2 1 2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @3 10800 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @4 10800 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @0 21600 @2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @7 1 2"
        });
        writer.endElement("v:formulas");
        // Compared with type 154, @3 and @6 trade places so that the left and right points stay at
        // the midpoints of the mirrored sides.
        writer.writeEmptyElement("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "10800,@4;0,@3;10800,@5;21600,@6",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElement("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t"
        });
        writer.startElement("v:handles");
        // The handle is pinned to the left edge here, because the lower line's adjustable end is
        // on the left.
        writer.writeEmptyElement("v:h",new String[] {
        "position", "topLeft,#0",
        "yrange", "6171,21600"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElement("o:lock",new String[] {
        "v:ext", "edit",
        "text", "t",
        "shapetype", "t"
        });
        writer.endElement("v:shapetype");
        
        ShapeType shapeType = new ShapeType("_x0000_t155");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }
    private static ShapeType buildShapeType156(TrackedXmlWriter writer) {
        // Two cubic curves, the top from (@25,@0) to (@28,@0) and the bottom from (@21,@4) to
        // (@24,@4). With adj 2809 the top's control y values are -7179 and 12797, and the bottom's
        // are 8803 and 28779. Both edges therefore carry the same wave, 15982 apart.
        writer.startElement("v:shapetype",new String[] {
        "id", "_x0000_t156",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "2809,10800",
        "o:spt", "156",
        "path", "m@25@0c@26@3@27@1@28@0m@21@4c@22@5@23@6@24@4e"
        });
        writer.startElement("v:formulas");
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "val #0"
        });
        // @1 and @3 set the control points at 41/9 and -23/9 times #0 from the top; with #0 = 2809
        // they are 12797 and -7179.
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @0 41 9"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @0 23 9"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 0 0 @2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @3"
        });
        // @7 = #1 - 10800 is the value every "if" below tests: a positive @7 (#1 right of centre)
        // takes the first branch, and zero or negative takes the second. @8 = 21600 - #1 is the
        // width the x steps are scaled from.
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum #1 0 10800"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 #1"
        });
        // @9..@11 are @8 times 2/3, 4/3 and 2, and @15..@17 below are the same multiples of #1.
        // The 21600-minus rows mirror them.
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @8 2 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @8 4 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @8 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @9"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @10"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @11"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #1 2 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #1 4 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #1 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @15"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @16"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @17"
        });
        // @21..@24 are the bottom curve's x values and @25..@28 the top's. For #1 = 12960 the top
        // runs 0,5760,11520,17280 and the bottom 4320,10080,15840,21600. For #1 = 8640 the two
        // sets swap, and at 10800 both are 0,7200,14400,21600.
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @14 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @13 @15"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @12 @16"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 21600 @17"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 0 @20"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @9 @19"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @10 @18"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @11 21600"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @24 0 @21"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @4 0 @0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "max @21 @25"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "min @24 @28"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @0 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @33"
        });
        // @35..@38 are midpoints used only as connection x values. Top and bottom take the middle
        // of each curve's inner control points, left takes the start x and right takes the end x.
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @26 @27"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @24 @28"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @22 @23"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @21 @25"
        });
        writer.endElement("v:formulas");
        // At the defaults these points are (10800,2809), (0,10800), (10800,18791) and
        // (21600,10800).
        writer.writeEmptyElement("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "@35,@0;@38,10800;@37,@4;@36,10800",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElement("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t",
        "xscale", "t"
        });
        writer.startElement("v:handles");
        // The first handle's yrange of 0..4459 bounds #0. At 4459, @1 = 4459*41/9 = 20313.
        writer.writeEmptyElement("v:h",new String[] {
        "position", "topLeft,#0",
        "yrange", "0,4459"
        });
        // The second handle's y is pinned to the bottom edge and its x sets #1 within 8640..12960,
        // which is 10800 ± 2160, so @7 ranges over -2160..2160.
        writer.writeEmptyElement("v:h",new String[] {
        "position", "#1,bottomRight",
        "xrange", "8640,12960"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElement("o:lock",new String[] {
        "v:ext", "edit",
        "text", "t",
        "shapetype", "t"
        });
        writer.endElement("v:shapetype");
        
        ShapeType shapeType = new ShapeType("_x0000_t156");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }
    
    private static ShapeType buildShapeType157(TrackedXmlWriter writer) {
        // The formulas are the same as type 156. Only the path differs: each curve takes its
        // control y values in the opposite order, so each wave is flipped top to bottom.
        writer.startElement("v:shapetype",new String[] {
        "id", "_x0000_t157",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "2809,10800",
        "o:spt", "157",
        "path", "m@25@0c@26@1@27@3@28@0m@21@4c@22@6@23@5@24@4e"
        });
        writer.startElement("v:formulas");
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "val #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @0 41 9"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @0 23 9"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 0 0 @2"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum #1 0 10800"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 #1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @8 2 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @8 4 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @8 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @9"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @10"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @11"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #1 2 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #1 4 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod #1 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @15"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @16"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @17"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @14 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @13 @15"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @12 @16"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 21600 @17"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 0 @20"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @9 @19"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @10 @18"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "if @7 @11 21600"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @24 0 @21"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum @4 0 @0"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "max @21 @25"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "min @24 @28"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "prod @0 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "sum 21600 0 @33"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @26 @27"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @24 @28"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @22 @23"
        });
        writer.writeEmptyElement("v:f",new String[] {
        "eqn", "mid @21 @25"
        });
        writer.endElement("v:formulas");
        writer.writeEmptyElement("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "@35,@0;@38,10800;@37,@4;@36,10800",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElement("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t",
        "xscale", "t"
        });
        writer.startElement("v:handles");
        writer.writeEmptyElement("v:h",new String[] {
        "position", "topLeft,#0",
        "yrange", "0,4459"
        });
        writer.writeEmptyElement("v:h",new String[] {
        "position", "#1,bottomRight",
        "xrange", "8640,12960"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElement("o:lock",new String[] {
        "v:ext", "edit",
        "text", "t",
        "shapetype", "t"
        });
        writer.endElement("v:shapetype");
        
        ShapeType shapeType = new ShapeType("_x0000_t157");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }
    private static ShapeType buildShapeType158(TrackedXmlWriter writer) {
        // Here each edge is two cubic segments, meeting at x @40 on the top and x @33 on the
        // bottom. adj 1404 and the handle limit 2229 are about half of the single-wave type's 2809
        // and 4459.
        writer.startElement("v:shapetype",new String[] {
            "id", "_x0000_t158",
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "adj", "1404,10800",
            "o:spt", "158",
            "path", "m@37@0c@38@3@39@1@40@0@41@3@42@1@43@0m@30@4c@31@5@32@6@33@4@34@5@35@6@36@4e"
        });
        writer.startElement("v:formulas");
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "val #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @0 41 9"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @0 23 9"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 0 0 @2"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @1"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum #1 0 10800"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 #1"
        });
        // @9..@13 are @8 times 1/3, 2/3, 4/3, 5/3 and 2, with @8 itself as the middle step, and
        // @20..@24 do the same for #1. At #1 = 10800 the steps are
        // 3600,7200,10800,14400,18000,21600.
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @8 1 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @8 2 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @8 4 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @8 5 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @8 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @9"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @10"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @8"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @11"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @12"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @13"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod #1 1 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod #1 2 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod #1 4 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod #1 5 3"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod #1 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @20"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @21"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @22"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @23"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @24"
        });
        // @30..@36 are the bottom edge's x values and @37..@43 the top's, picked by the sign of @7
        // as in the single-wave type. At the defaults the top runs
        // 0,3600,7200,10800,14400,18000,21600.
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @19 0"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @18 @20"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @17 @21"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @16 #1"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @15 @22"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @14 @23"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 21600 @24"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 0 @29"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @9 @28"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @10 @27"
        });
        // @40 is 21600 - #1 on both branches, and @33 above is #1 on both, because @16 = 21600 -
        // @8. So the top wave's middle point sits at x = 21600 - #1 and the bottom's at x = #1;
        // for #1 = 12960 these are 8640 and 12960.
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @8 @8"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @11 @26"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @12 @25"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "if @7 @13 21600"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum @36 0 @30"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum @4 0 @0"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "max @30 @37"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "min @36 @43"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "prod @0 2 1"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "sum 21600 0 @48"
        });
        // @50 and @51 are the right and left connection x values, the midpoints of the two edges'
        // end x and start x.
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "mid @36 @43"
        });
        writer.writeEmptyElement("v:f",new String[] {
            "eqn", "mid @30 @37"
        });
        writer.endElement("v:formulas");
        // The top and bottom points are each wave's middle point; at the defaults they are
        // (10800,1404) and (10800,20196).
        writer.writeEmptyElement("v:path",new String[] {
            "textpathok", "t",
            "o:connecttype", "custom",
            "o:connectlocs", "@40,@0;@51,10800;@33,@4;@50,10800",
            "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElement("v:textpath",new String[] {
            "on", "t",
            "fitshape", "t",
            "xscale", "t"
        });
        writer.startElement("v:handles");
        writer.writeEmptyElement("v:h",new String[] {
            "position", "topLeft,#0",
            "yrange", "0,2229"
        });
        writer.writeEmptyElement("v:h",new String[] {
            "position", "#1,bottomRight",
            "xrange", "8640,12960"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElement("o:lock",new String[] {
            "v:ext", "edit",
            "text", "t",
            "shapetype", "t"
        });
        writer.endElement("v:shapetype");
        
        ShapeType shapeType = new ShapeType("_x0000_t158");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }
}
