package unnamed;

public final class VmlShapeTypes
{
    /**
     * Flag set returned alongside a written v:shapetype. filled and stroked default to true and
     * the other flags default to false. Each factory sets only the flags that differ.
     */
    static final class ShapeType
    {
        public boolean filled = true;
        public boolean stroked = true;
        public boolean gradientShapeOk = false;
        public boolean arrowOk = false;
        public boolean hasHandles = false;
        public boolean extrusionOk = false;
        public boolean hidden = false;
        public String shapeId;

        public ShapeType(String shapeId)
        {
            this.shapeId = shapeId;
        }

        /**
         * Use this overload when a shape type must turn off fill or stroke. The single-argument
         * form keeps both on.
         */
        public ShapeType(String shapeId, boolean filled, boolean stroked)
        {
            this.shapeId = shapeId;
            this.filled = filled;
            this.stroked = stroked;
        }
    }

    /**
     * Writes the complete v:shapetype element for type 159 and returns its flags. Every
     * startElement is closed in reverse order, so the writer's nesting is back at the caller's
     * level on return.
     */
    private static ShapeType createShapeType159(XmlWriter writer)
    {
        // The formulas are referenced by position, so @n is the n-th v:f below, counting from 0.
        // Inserting, removing or reordering one shifts every later @n used here, in the path and
        // in o:connectlocs. In VML, "sum a b c" is a+b-c, "prod a b c" is a*b/c and "if a b c" is
        // b when a>0, else c.
        writer.startElement("v:shapetype",  "id", "_x0000_t159", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "1404,10800", "o:spt", "159", "path", "m@37@0c@38@1@39@3@40@0@41@1@42@3@43@0m@30@4c@31@6@32@5@33@4@34@6@35@5@36@4e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "val #0");
        // With adj 1404: @1 = 1404*41/9 = 6396 and @2 = 1404*23/9 = 3588.
        writer.emptyElement("v:f",  "eqn", "prod @0 41 9");
        writer.emptyElement("v:f",  "eqn", "prod @0 23 9");
        writer.emptyElement("v:f",  "eqn", "sum 0 0 @2");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 #0");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @1");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @3");
        // @7 is #1-10800. With the default #1 of 10800 it is 0, so every "if @7" below takes its
        // third argument. Moving handle #1 right of centre flips all of them together.
        writer.emptyElement("v:f",  "eqn", "sum #1 0 10800");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f",  "eqn", "prod @8 1 3");
        writer.emptyElement("v:f",  "eqn", "prod @8 2 3");
        writer.emptyElement("v:f",  "eqn", "prod @8 4 3");
        writer.emptyElement("v:f",  "eqn", "prod @8 5 3");
        writer.emptyElement("v:f",  "eqn", "prod @8 2 1");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @9");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @10");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @8");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @11");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @12");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @13");
        writer.emptyElement("v:f",  "eqn", "prod #1 1 3");
        writer.emptyElement("v:f",  "eqn", "prod #1 2 3");
        writer.emptyElement("v:f",  "eqn", "prod #1 4 3");
        writer.emptyElement("v:f",  "eqn", "prod #1 5 3");
        writer.emptyElement("v:f",  "eqn", "prod #1 2 1");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @20");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @21");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @22");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @23");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @24");
        // Formulas @30..@43 pick, per @7, between the fixed-thirds set (@8..@19) and the #1-thirds
        // set (@20..@29). The path's control points come only from these, so both sets must stay
        // in the same order.
        writer.emptyElement("v:f",  "eqn", "if @7 @19 0");
        writer.emptyElement("v:f",  "eqn", "if @7 @18 @20");
        writer.emptyElement("v:f",  "eqn", "if @7 @17 @21");
        writer.emptyElement("v:f",  "eqn", "if @7 @16 #1");
        writer.emptyElement("v:f",  "eqn", "if @7 @15 @22");
        writer.emptyElement("v:f",  "eqn", "if @7 @14 @23");
        writer.emptyElement("v:f",  "eqn", "if @7 21600 @24");
        writer.emptyElement("v:f",  "eqn", "if @7 0 @29");
        writer.emptyElement("v:f",  "eqn", "if @7 @9 @28");
        writer.emptyElement("v:f",  "eqn", "if @7 @10 @27");
        writer.emptyElement("v:f",  "eqn", "if @7 @8 @8");
        writer.emptyElement("v:f",  "eqn", "if @7 @11 @26");
        writer.emptyElement("v:f",  "eqn", "if @7 @12 @25");
        writer.emptyElement("v:f",  "eqn", "if @7 @13 21600");
        writer.emptyElement("v:f",  "eqn", "sum @36 0 @30");
        writer.emptyElement("v:f",  "eqn", "sum @4 0 @0");
        writer.emptyElement("v:f",  "eqn", "max @30 @37");
        writer.emptyElement("v:f",  "eqn", "min @36 @43");
        writer.emptyElement("v:f",  "eqn", "prod @0 2 1");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @48");
        writer.emptyElement("v:f",  "eqn", "mid @36 @43");
        writer.emptyElement("v:f",  "eqn", "mid @30 @37");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "@40,@0;@51,10800;@33,@4;@50,10800", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", "t", "fitshape", "t", "xscale", "t");
        writer.startElement("v:handles");
        // The yrange and xrange values clamp the adjust values the handles can produce. The
        // formulas above assume #0 stays within 0..2229 and #1 within 8640..12960.
        writer.emptyElement("v:h",  "position", "topLeft,#0", "yrange", "0,2229");
        writer.emptyElement("v:h",  "position", "#1,bottomRight", "xrange", "8640,12960");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        // The id passed here must equal the id written on the v:shapetype element, because the
        // returned object carries that id.
        ShapeType shapeType = new ShapeType("_x0000_t159");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType160(XmlWriter writer)
    {
        // The path's two curves use @0/@2 for the top edge and @3/@4 for the bottom edge. With adj
        // 2945: @1 = 2945*4/3 ≈ 3927 and @3 = 21600-2945 = 18655.
        writer.startElement("v:shapetype",  "id", "_x0000_t160", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "2945", "o:spt", "160", "path", "m0@0c7200@2,14400@2,21600@0m0@3c7200@4,14400@4,21600@3e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "prod #0 4 3");
        writer.emptyElement("v:f",  "eqn", "sum 0 0 @1");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 #0");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @2");
        writer.emptyElement("v:f",  "eqn", "prod #0 2 3");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @5");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", OoxmlValues.toTrueFalseFlag(true), "o:connecttype", "rect");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        // Capping #0 at 4629 keeps @1 (#0*4/3, about 6172 at most) in the upper part of the 21600
        // box.
        writer.emptyElement("v:h",  "position", "topLeft,#0", "yrange", "0,4629");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t160");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType161(XmlWriter writer)
    {
        // With adj 4050: @0 = 5400 and @1 = 21600-5400 = 16200. The top and bottom curves sag
        // toward the centre by the same amount.
        writer.startElement("v:shapetype",  "id", "_x0000_t161", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "4050", "o:spt", "161", "path", "m,c7200@0,14400@0,21600,m,21600c7200@1,14400@1,21600,21600e");
        writer.startElement("v:formulas");
        // Here @2 and @3 come after @0 and @1, so o:connectlocs refers to @2 and @3, not @0.
        writer.emptyElement("v:f",  "eqn", "prod #0 4 3");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 #0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,@2;0,10800;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        // With #0 at its 8100 maximum, @0 = 10800, so the top curve's control points reach the
        // vertical centre.
        writer.emptyElement("v:h",  "position", "center,#0", "yrange", "0,8100");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t161");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType162(XmlWriter writer)
    {
        // With adj 14706: @1 = 4902, @2 = 28800-4902 = 23898, @3 = 7353 and @4 = 4902+7200 =
        // 12102. A control point past 21600 is valid here and bends the curve below the box edge.
        writer.startElement("v:shapetype",  "id", "_x0000_t162", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "14706", "o:spt", "162", "path", "m,l21600,m0@0c7200@2,14400@2,21600@0e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "prod #0 1 3");
        writer.emptyElement("v:f",  "eqn", "sum 28800 0 @1");
        writer.emptyElement("v:f",  "eqn", "prod #0 1 2");
        writer.emptyElement("v:f",  "eqn", "sum @1 7200 0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,0;0,@3;10800,21600;21600,@3", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        writer.emptyElement("v:h",  "position", "topLeft,#0", "yrange", "11148,21600");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t162");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType163(XmlWriter writer)
    {
        // With adj 11475: @0 = 15300 and @1 = 15300-7200 = 8100, which is the bottom curve's
        // control height.
        writer.startElement("v:shapetype",  "id", "_x0000_t163", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11475", "o:spt", "163", "path", "m,l21600,m,21600c7200@1,14400@1,21600,21600e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "prod #0 4 3");
        writer.emptyElement("v:f",  "eqn", "sum @0 0 7200");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "prod #0 2 3");
        writer.emptyElement("v:f",  "eqn", "sum @3 7200 0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,0;0,10800;10800,@2;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        // A lower bound of 1350 keeps @1 (#0*4/3-7200) at or above 0 (1350*4/3 = 1800).
        writer.emptyElement("v:h",  "position", "center,#0", "yrange", "1350,21600");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t163");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType164(XmlWriter writer)
    {
        // With adj 4050: @0 = 5400 and @2 = @1 = 1350. The connection height @4 = 2025+10800 =
        // 12825.
        writer.startElement("v:shapetype",  "id", "_x0000_t164", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "4050", "o:spt", "164", "path", "m0@0c7200@2,14400@2,21600@0m,21600r21600,e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "prod #0 4 3");
        writer.emptyElement("v:f",  "eqn", "prod #0 1 3");
        writer.emptyElement("v:f",  "eqn", "sum 0 0 @1");
        writer.emptyElement("v:f",  "eqn", "prod #0 1 2");
        writer.emptyElement("v:f",  "eqn", "sum @3 10800 0");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @1");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,0;0,@4;10800,21600;21600,@4", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        writer.emptyElement("v:h",  "position", "topLeft,#0", "yrange", "0,10452");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t164");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType165(XmlWriter writer)
    {
        // With adj 10125: @0 = 13500. The straight segment "m,21600r21600," is relative, so it
        // spans the full width along the bottom.
        writer.startElement("v:shapetype",  "id", "_x0000_t165", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "10125", "o:spt", "165", "path", "m,c7200@0,14400@0,21600,m,21600r21600,e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "prod #0 4 3");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "prod #0 2 3");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @2");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,@1;0,10800;10800,21600;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        writer.emptyElement("v:h",  "position", "center,#0", "yrange", "0,20250");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t165");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType169(XmlWriter writer)
    {
        // With adj 7200: @1 = 14400, @2 = 3600 and @3 = 18000. @4 evaluates to 28800 and is not
        // referenced by the path or o:connectlocs.
        writer.startElement("v:shapetype",  "id", "_x0000_t169", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "169", "path", "m0@0l21600,m0@1l21600,21600e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f",  "eqn", "prod #0 1 2");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @2");
        writer.emptyElement("v:f",  "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,@2;0,10800;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        // A yrange up to 10800 keeps @0 at or above the midline, so the two lines never cross.
        writer.emptyElement("v:h",  "position", "topLeft,#0", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t169");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType168(XmlWriter writer)
    {
        // This path mirrors type 169: the lines converge at the right edge instead of the left.
        // The formulas are the same, so the connection points match too.
        writer.startElement("v:shapetype",  "id", "_x0000_t168", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "168", "path", "m,l21600@0m,21600l21600@1e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "val #0");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f",  "eqn", "prod #0 1 2");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @2");
        writer.emptyElement("v:f",  "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connectlocs", "10800,@2;0,10800;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        // The handle is anchored at bottomRight, unlike type 169, because the adjusted ends are on
        // the right.
        writer.emptyElement("v:h",  "position", "bottomRight,#0", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t168");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType167(XmlWriter writer)
    {
        // The fixed y values 6609/7491 and 14109/14991 pair with offsets 2791 and 1909 in the
        // formulas. Changing one requires changing the other. With adj 6054: @0 ≈ 8072, @1 ≈ 5281
        // and @2 ≈ 6163.
        writer.startElement("v:shapetype",  "id", "_x0000_t167", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "6054", "o:spt", "167", "path", "m,l21600,m,6609c7200@1,14400@1,21600,6609m,7491c7200@2,14400@2,21600,7491m,14109c7200@4,14400@4,21600,14109m,14991c7200@3,14400@3,21600,14991m,21600r21600,e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f",  "eqn", "prod #0 4 3");
        writer.emptyElement("v:f",  "eqn", "sum @0 0 2791");
        writer.emptyElement("v:f",  "eqn", "sum @0 0 1909");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @1");
        writer.emptyElement("v:f",  "eqn", "sum 21600 0 @2");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path",  "textpathok", "t", "o:connecttype", "rect");
        writer.emptyElement("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.startElement("v:handles");
        // The yrange 854..9525 limits #0, which bounds how far the inner curves can bend.
        writer.emptyElement("v:h",  "position", "center,#0", "yrange", "854,9525");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t167");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    /**
     * Unlike the other factories, this one returns only the id string and no flag set. Any flags
     * the caller needs must come from elsewhere.
     */
    private static String createShapeType69(XmlWriter writer)
    {
        writer.startElement("v:shapetype",  "id", "_x0000_t69", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "69", "adj", "4320,5400",
                "path", "m,10800l@0,21600@0@3@2@3@2,21600,21600,10800@2,0@2@1@0@1@0,xe");
        // v:stroke is written as the first child, before the formulas.
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        // With adj 4320,5400: @2 = 17280, @3 = 16200 and @4 = 4320*5400/10800 = 2160. So @5 = 2160
        // and @6 = 19440, and the textboxrect becomes 2160,5400,19440,16200.
        writer.emptyElement("v:f", "eqn", "prod #0 #1 10800");
        writer.emptyElement("v:f", "eqn", "sum #0 0 @4");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @5");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "@2,0;10800,@1;@0,0;0,10800;@0,21600;10800,@3;@2,21600;21600,10800",
                "o:connectangles", "270,270,270,180,90,90,90,0", "textboxrect", "@5,@1,@6,@3");
        writer.startElement("v:handles");
        // Both adjust values are limited to 0..10800, so @0 never passes @2 and @1 never passes
        // @3. The arrow outline therefore does not self-intersect.
        writer.emptyElement("v:h", "position", "#0,#1", "xrange", "0,10800", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t69";
    }
}
