package unnamed;

/**
 * Builders for VML shape types. Each method writes one v:shapetype element and its children
 * through the given writer. Paths, formulas and handles all use a 21600 by 21600 coordinate space,
 * so 10800 is the centre on either axis. Every endElement call closes the most recent open
 * startElement, so the calls must stay in that order.
 */
public final class VmlShapeTypes
{
    /**
     * Flags recorded for a shape type that has just been written. Fields left unset keep the
     * defaults below: filled and stroked are on, every other flag is off.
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

        /**
         * Must equal the id attribute that the matching write method put on v:shapetype.
         */
        public String shapeId;

        /**
         * Shape type with default properties.
         */
        public ShapeType(String shapeId)
        {
            this.shapeId = shapeId;
        }

        /**
         * Shape type with Filled and Stroked values.
         *
         * @param shapeId Shape id
         * @param filled  Filled
         * @param stroked Stroked
         */
        public ShapeType(String shapeId, boolean filled, boolean stroked)
        {
            this.shapeId = shapeId;
            this.filled = filled;
            this.stroked = stroked;
        }
    }

    /**
     * Unlike the other methods, this one returns only the id string, so the caller gets no
     * ShapeType flags for this shape.
     */
    private static String writeShapeType70(TrackedXmlWriter writer)
    {
        // The adj values give #0=5400 and #1=4320. The path reads the @n formula results, so it
        // depends on the formula order below.
        writer.startElement("v:shapetype", "id", "_x0000_t70", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "70", "adj", "5400,4320", "path", "m10800,l21600@0@3@0@3@2,21600@2,10800,21600,0@2@1@2@1@0,0@0xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // Formula results are referenced by position, so @0 is the first v:f and @6 is the
        // seventh. Inserting, removing or reordering an entry shifts every later @n in the path,
        // connectlocs, textboxrect and handle attributes.
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #1");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #0");
        // prod a b c is a*b/c. With the default adj this is 4320*5400/10800 = 2160, so @5 = 2160
        // and @6 = 19440.
        writer.emptyElement("v:f", "eqn", "prod #1 #0 10800");
        writer.emptyElement("v:f", "eqn", "sum #1 0 @4");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @5");
        writer.endElement("v:formulas");
        // The eight connection points pair one-to-one with the eight angles in o:connectangles, so
        // the two lists must keep the same length and order. With the default adj, textboxrect
        // resolves to 5400,2160,16200,19440.
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,@0;@1,10800;0,@2;10800,21600;21600,@2;@3,10800;21600,@0", "o:connectangles", "270,180,180,180,90,0,0,0", "textboxrect", "@1,@5,@3,@6");
        writer.startElement("v:handles");
        // Dragging this handle writes #0 and #1, and each is clamped to 0..10800.
        writer.emptyElement("v:h", "position", "#0,#1", "xrange", "0,10800", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t70";
    }

    private static ShapeType writeShapeType166(TrackedXmlWriter writer)
    {
        writer.startElement("v:shapetype", "id", "_x0000_t166", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "6054", "o:spt", "166", "path", "m,l21600,m,10125c7200@1,14400@1,21600,10125m,11475c7200@2,14400@2,21600,11475m,21600r21600,e");
        writer.startElement("v:formulas");
        // With adj 6054: @0 = 6054*4/3 = 8072, @1 = 8072-4275 = 3797 and @2 = 8072-2925 = 5147. @1
        // and @2 are the control heights of the two curves in the path.
        writer.emptyElement("v:f", "eqn", "prod #0 4 3");
        writer.emptyElement("v:f", "eqn", "sum @0 0 4275");
        writer.emptyElement("v:f", "eqn", "sum @0 0 2925");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "rect");
        writer.emptyElement("v:textpath", "on", VmlFormat.formatBoolean(true), "fitshape", VmlFormat.formatBoolean(true), "xscale", VmlFormat.formatBoolean(true));
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "center,#0", "yrange", "1308,20292");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t166");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        // This is the only shape type here marked hidden.
        shapeType.hidden = true;

        return shapeType;
    }

    private static ShapeType writeShapeType170(TrackedXmlWriter writer)
    {
        // With adj 7200: @0=7200, @1=14400, @2=3600, @3=18000 and @4=28800. The path draws its top
        // edge from @0 to @1.
        writer.startElement("v:shapetype", "id", "_x0000_t170", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "170", "path", "m@0,l@1,m,21600r21600,e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @2");
        writer.emptyElement("v:f", "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        // There are four connection points and four angles, paired by position.
        writer.emptyElement("v:path", "textpathok", "t", "o:connectlocs", "10800,0;@2,10800;10800,21600;@3,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10792");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t170");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType171(TrackedXmlWriter writer)
    {
        // The formula list is the same as for type 170. Only the path and the handle position
        // differ, with the varying edge at the bottom instead of the top.
        writer.startElement("v:shapetype", "id", "_x0000_t171", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "171", "path", "m,l21600,m@0,21600l@1,21600e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @2");
        writer.emptyElement("v:f", "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;@2,10800;10800,21600;@3,10800", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "#0,bottomRight", "xrange", "0,10792");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t171");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType172(TrackedXmlWriter writer)
    {
        // With adj 12000: @0=12000, @1=9600, @2=6000, @3=16800, @4=4800 and @5=15600. The
        // connection points use @2 to @5.
        writer.startElement("v:shapetype", "id", "_x0000_t172", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "12000", "o:spt", "172", "path", "m0@0l21600,m,21600l21600@1e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.emptyElement("v:f", "eqn", "prod @1 1 2");
        writer.emptyElement("v:f", "eqn", "sum @4 10800 0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connectlocs", "10800,@2;0,@3;10800,@5;21600,@4", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "topLeft,#0", "xrange", "0,15429");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t172");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType173(TrackedXmlWriter writer)
    {
        // Same formulas as type 172, but the default adj is 9600. That gives @0=9600, @1=12000,
        // @4=6000 and @5=16800.
        writer.startElement("v:shapetype", "id", "_x0000_t173", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "9600", "o:spt", "173", "path", "m,l21600@1m0@0l21600,21600e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 @0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.emptyElement("v:f", "eqn", "prod @1 1 2");
        writer.emptyElement("v:f", "eqn", "sum @4 10800 0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connectlocs", "10800,@2;0,@3;10800,@5;21600,@4", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        // The handle moves #0 vertically, clamped to 6171..21600.
        writer.emptyElement("v:h", "position", "topLeft,#0", "yrange", "6171,21600");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t173");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType175(TrackedXmlWriter writer)
    {
        // With adj 3086: @0=3086, @1=18514, @2=9257 and @3=20057.
        writer.startElement("v:shapetype", "id", "_x0000_t175", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "3086", "o:spt", "175", "path", "m,qy10800@0,21600,m0@1qy10800,21600,21600@1e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @1 1 2");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@0;0,@2;10800,21600;21600,@2", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "center,#0", "yrange", "0,7200");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t175");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType174(TrackedXmlWriter writer)
    {
        // The default adj 18514 equals 21600-3086, so with defaults this shape mirrors type 175.
        writer.startElement("v:shapetype", "id", "_x0000_t174", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "18514", "o:spt", "174", "path", "m0@1qy10800,,21600@1m,21600qy10800@0,21600,21600e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 21600 0 #0");
        writer.emptyElement("v:f", "eqn", "prod @1 1 2");
        writer.emptyElement("v:f", "eqn", "sum @2 10800 0");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@0;0,@2;10800,21600;21600,@2", "o:connectangles", "270,180,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "center,#0", "yrange", "14400,21600");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t174");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType143(TrackedXmlWriter writer)
    {
        // This string is used only for the o:spt attribute. The id is written as a literal.
        String shapeId = Integer.toString(143);

        writer.startElement("v:shapetype", "id", "_x0000_t143", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "13500", "o:spt", shapeId, "path", "m0@1qy10800@0,21600@1,10800,,0@1m0@2qy10800,21600,21600@2,10800@3,0@2e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        // "height" is the coordinate height, 21600 here. With adj 13500: @1=6750, @2=14850,
        // @3=8100 and @4=8100.
        writer.emptyElement("v:f", "eqn", "sum height 0 @1");
        writer.emptyElement("v:f", "eqn", "sum height 0 #0");
        writer.emptyElement("v:f", "eqn", "sum @2 0 @1");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connectlocs", "10800,0;10800,@0;0,10800;10800,21600;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,270,180,90,90,0");
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "center,#0", "yrange", "10800,21600");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t143");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static ShapeType writeShapeType144(TrackedXmlWriter writer)
    {
        // The path draws an arc centred at 10800,10800 with radius 10800, starting at @2 and
        // sweeping @14. The 24 formulas below are indexed @0 to @23, and the path, connectlocs and
        // handle reference @2, @14, @16 and @19 to @22.
        writer.startElement("v:shapetype", "id", "_x0000_t144", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480", "o:spt", "144", "path", "al10800,10800,10800,10800@2@14e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 0 0 #0");
        // sumangle adds and subtracts whole degrees from its first operand. The sign of @9 selects
        // which sweep (@7 or @5) is used.
        writer.emptyElement("v:f", "eqn", "sumangle #0 0 180");
        writer.emptyElement("v:f", "eqn", "sumangle #0 0 90");
        writer.emptyElement("v:f", "eqn", "prod @4 2 1");
        writer.emptyElement("v:f", "eqn", "sumangle #0 90 0");
        writer.emptyElement("v:f", "eqn", "prod @6 2 1");
        writer.emptyElement("v:f", "eqn", "abs #0");
        writer.emptyElement("v:f", "eqn", "sumangle @8 0 90");
        // if a b c yields b when a is greater than 0, and c otherwise. The two following pairs
        // fold the sweep back by 360 degrees when it is not positive.
        writer.emptyElement("v:f", "eqn", "if @9 @7 @5");
        writer.emptyElement("v:f", "eqn", "sumangle @10 0 360");
        writer.emptyElement("v:f", "eqn", "if @10 @11 @10");
        writer.emptyElement("v:f", "eqn", "sumangle @12 0 360");
        writer.emptyElement("v:f", "eqn", "if @12 @13 @12");
        writer.emptyElement("v:f", "eqn", "sum 0 0 @14");
        writer.emptyElement("v:f", "eqn", "val 10800");
        writer.emptyElement("v:f", "eqn", "cos 10800 #0");
        writer.emptyElement("v:f", "eqn", "sin 10800 #0");
        writer.emptyElement("v:f", "eqn", "sum @17 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @18 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @17");
        // This picks y=0 or y=21600 for the first connection point, following the same test as
        // @10.
        writer.emptyElement("v:f", "eqn", "if @9 0 21600");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @18");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@22;@19,@20;@21,@20");
        writer.emptyElement("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.startElement("v:handles");
        // A polar handle moves #0 as an angle around the centre, at the fixed radius held in @16.
        writer.emptyElement("v:h", "position", "@16,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t144");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        // Of the shape types here, only the three arc types (144, 145 and 146) set this flag.
        shapeType.hasHandles = true;

        return shapeType;
    }

    private static ShapeType writeShapeType145(TrackedXmlWriter writer)
    {
        // The formula list is identical to type 144, so the @n indices match. Here the arc starts
        // at @3 and sweeps @15 instead of @2 and @14.
        writer.startElement("v:shapetype", "id", "_x0000_t145", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "0", "o:spt", "145", "path", "al10800,10800,10800,10800@3@15e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 0 0 #0");
        writer.emptyElement("v:f", "eqn", "sumangle #0 0 180");
        writer.emptyElement("v:f", "eqn", "sumangle #0 0 90");
        writer.emptyElement("v:f", "eqn", "prod @4 2 1");
        writer.emptyElement("v:f", "eqn", "sumangle #0 90 0");
        writer.emptyElement("v:f", "eqn", "prod @6 2 1");
        writer.emptyElement("v:f", "eqn", "abs #0");
        writer.emptyElement("v:f", "eqn", "sumangle @8 0 90");
        writer.emptyElement("v:f", "eqn", "if @9 @7 @5");
        writer.emptyElement("v:f", "eqn", "sumangle @10 0 360");
        writer.emptyElement("v:f", "eqn", "if @10 @11 @10");
        writer.emptyElement("v:f", "eqn", "sumangle @12 0 360");
        writer.emptyElement("v:f", "eqn", "if @12 @13 @12");
        writer.emptyElement("v:f", "eqn", "sum 0 0 @14");
        writer.emptyElement("v:f", "eqn", "val 10800");
        writer.emptyElement("v:f", "eqn", "cos 10800 #0");
        writer.emptyElement("v:f", "eqn", "sin 10800 #0");
        writer.emptyElement("v:f", "eqn", "sum @17 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @18 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @17");
        writer.emptyElement("v:f", "eqn", "if @9 0 21600");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @18");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@22;@19,@20;@21,@20");
        writer.emptyElement("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "@16,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t145");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;

        return shapeType;
    }

    private static ShapeType writeShapeType146(TrackedXmlWriter writer)
    {
        // This shape uses a shorter formula list, indexed @0 to @12. The arc starts at @2 and
        // sweeps @5, which is twice #0, wrapped by 360 degrees when it is not positive.
        writer.startElement("v:shapetype", "id", "_x0000_t146", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "-11730944", "o:spt", "146", "path", "al10800,10800,10800,10800@2@5e");
        writer.startElement("v:formulas");
        writer.emptyElement("v:f", "eqn", "val #1");
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum 0 0 #0");
        writer.emptyElement("v:f", "eqn", "prod #0 2 1");
        writer.emptyElement("v:f", "eqn", "sumangle @3 0 360");
        writer.emptyElement("v:f", "eqn", "if @3 @4 @3");
        writer.emptyElement("v:f", "eqn", "val 10800");
        writer.emptyElement("v:f", "eqn", "cos 10800 #0");
        writer.emptyElement("v:f", "eqn", "sin 10800 #0");
        writer.emptyElement("v:f", "eqn", "sum @7 10800 0");
        writer.emptyElement("v:f", "eqn", "sum @8 10800 0");
        writer.emptyElement("v:f", "eqn", "sum 10800 0 @8");
        // This picks x=0 or x=21600 for the first connection point, depending on the sign of #0.
        writer.emptyElement("v:f", "eqn", "if #0 0 21600");
        writer.endElement("v:formulas");
        writer.emptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "@12,10800;@9,@10;@9,@11");
        writer.emptyElement("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.startElement("v:handles");
        writer.emptyElement("v:h", "position", "@6,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t146");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;

        return shapeType;
    }

}
