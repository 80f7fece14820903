package unnamed;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes VML v:shapetype definitions, one preset per method. Every preset uses coordsize
 * 21600,21600, so the numbers in path, connectlocs and textboxrect are in that space and 10800 is
 * the centre. Each writer emits one complete element and returns the id it wrote.
 */
public final class VmlShapeTypes
{
    // Lazily built map from MSO shape type numbers to their names.
    static Map<Integer, String> shapeNames = null;
    private static Map<Integer, String> shapeTypeIdCache = null;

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

    private static String writeShapeType22(TrackedXmlWriter xml)
    {
        // The id suffix matches o:spt here and in every writer below, and the returned id is this
        // same string.
        final String shapeTypeId = "_x0000_t22";
        
        xml.beginElement("v:shapetype",
             "id", shapeTypeId,
             "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
             "o:spt", "22",
             "adj", "5400",
             "path", "m10800,qx0@1l0@2qy10800,21600,21600@2l21600@1qy10800,xem0@1qy10800@0,21600@1nfe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // Formulas are referenced by position as @0, @1, and so on, so reordering or inserting an
        // entry silently changes what path and textboxrect point at. VML reads "sum a b c" as
        // a+b-c and "prod a b c" as a*b/c. With adj 5400 these give @0=5400, @1=2700 and
        // @2=21600-2700=18900.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @1");
        xml.endElement("v:formulas");
        
        xml.writeEmptyElementVarargs("v:path", 
                "o:extrusionok", "f",
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "10800,@0;10800,0;0,10800;10800,21600;21600,10800",
                "o:connectangles", "270,270,180,90,0",
                "textboxrect", "0,@0,21600,@2");
        
        // yrange 0..10800 caps #0 at half the height, so @1 stays at or below 5400 and @2 stays at
        // or above 16200.
        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "0,10800");
        xml.endElement("v:handles");
        
        xml.writeEmptyElementVarargs("o:complex", "v:ext", "view");

        // Each startElement here is closed before returning, so the writer is at the same nesting
        // depth it had on entry.
        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType21(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t21";
        
        xml.beginElement("v:shapetype",
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "21",
            "adj", "3600",
            "path", "m@0,qy0@0l0@2qx@0,21600l@1,21600qy21600@2l21600@0qx@1,xe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // @3 is @0 scaled by 7071/10000, about 0.7071. With adj 3600 that is about 2545, so @4 and
        // @5 are about 19055. @6..@9 are full and half width and height, which connectlocs uses as
        // edge midpoints.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 7071 10000");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val width");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val height");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
        xml.endElement("v:formulas");

        xml.writeEmptyElementVarargs("v:path", 
                "gradientshapeok", "t",
                "limo", "10800,10800",
                "o:connecttype", "custom",
                "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9",
                "textboxrect", "@3,@3,@4,@5");
        
        // xrange 0..10800 keeps #0 within half the width, so @1 = 21600-#0 never falls below #0.
        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");
        
        return shapeTypeId;
    }

    private static String writeShapeType11(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t11";
        
        xml.beginElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "11",
                "adj", "5400",
                "path", "m@0,l@0@0,0@0,0@2@0@2@0,21600@1,21600@1@2,21600@2,21600@0@1@0@1,xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // Same table as type 10, including the 2929/10000 scale. With adj 5400, @3 is about 1581.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2929 10000");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val width");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val height");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
        xml.endElement("v:formulas");

        xml.writeEmptyElementVarargs("v:path",
                "gradientshapeok", "t",
                "limo", "10800,10800",
                "o:connecttype", "custom",
                "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9",
                "textboxrect", "0,0,21600,21600;5400,5400,16200,16200;10800,10800,10800,10800");
        
        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType10(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t10";
        
        xml.beginElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "10",
                "adj", "6326",
                "path", "m@0,l0@0,0@2@0,21600@1,21600,21600@2,21600@0@1,xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // With adj 6326, @1 and @2 are 15274 and @3 is about 1852. The path only uses @0..@2.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2929 10000");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val width");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val height");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
        xml.endElement("v:formulas");

        xml.writeEmptyElementVarargs("v:path", 
                "gradientshapeok", "t",
                "limo", "10800,10800",
                "o:connecttype", "custom",
                "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9",
                "textboxrect", "0,0,21600,21600;2700,2700,18900,18900;5400,5400,16200,16200");
        
        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    /**
     * Type 6 has no adj, so it has no formulas or handles and its path is fixed.
     */
    private static String writeShapeType6(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t6";
        
        xml.beginElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "6",
                "path", "m,l,21600r21600,xe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        xml.writeEmptyElementVarargs("v:path",  
                "gradientshapeok", "t", 
                "o:connecttype", "custom",
                "o:connectlocs", "0,0;0,10800;0,21600;10800,21600;21600,21600;10800,10800",
                "textboxrect", "1800,12600,12600,19800");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType5(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t5";

        xml.beginElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "5",
            "adj", "10800",
            "path", "m@0,l,21600r21600,xe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // With adj 10800, @1=5400 and @2=16200, so the apex starts at the top centre. The side
        // connection points @1 and @2 move with it.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
        xml.endElement("v:formulas");

        xml.writeEmptyElementVarargs("v:path",
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "@0,0;@1,10800;0,21600;10800,21600;21600,21600;@2,10800",
                "textboxrect", "0,10800,10800,18000;5400,10800,16200,18000;10800,10800,21600,18000;0,7200,7200,21600;7200,7200,14400,21600;14400,7200,21600,21600");
        
        xml.beginElement("v:handles");
            // xrange spans the full width, so the apex can move to either corner.
            xml.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,21600");
        xml.endElement("v:handles");
        
        xml.endElement("v:shapetype");

        return shapeTypeId;
    }
    
    /**
     * A plain rectangle path with connecttype rect, so no connectlocs are listed.
     */
    private static String writeShapeType202(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t202";
        
        xml.beginElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "202",
            "path", "m,l,21600r21600,l21600,xe");
       
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        xml.writeEmptyElementVarargs("v:path",  
                "gradientshapeok", "t", 
                "o:connecttype", "rect");
        
        xml.endElement("v:shapetype");
        
        return shapeTypeId;
    }

    private static String writeShapeType9(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t9";
        
        xml.beginElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "9",
            "adj", "5400",
            "path", "m@0,l,10800@0,21600@1,21600,21600,10800@1,xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // With adj 5400, @1 and @2 are 16200. The path reads only @0 and @1.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2929 10000");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
        xml.endElement("v:formulas");

        xml.writeEmptyElementVarargs("v:path",
                "gradientshapeok", "t",
                "o:connecttype", "rect",
                "textboxrect", "1800,1800,19800,19800;3600,3600,18000,18000;6300,6300,15300,15300");
        
        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");
     
        return shapeTypeId;
    }

    private static String writeShapeType56(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t56";
        
        // Type 56 has no adj, so its path, connection points and text box are all fixed numbers.
        xml.beginElement("v:shapetype",
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "56",
            "path", "m10800,l,8259,4200,21600r13200,l21600,8259xe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        xml.writeEmptyElementVarargs("v:path",  
                "gradientshapeok", "t", 
                "o:connecttype", "custom",
                "o:connectlocs", "10800,0;0,8259;4200,21600;10800,21600;17400,21600;21600,8259",
                "o:connectangles", "270,180,90,90,90,0", 
                "textboxrect", "4200,5077,17400,21600");
        
        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType4(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t4";
        
        // A fixed diamond through the four edge midpoints. The text box is the inner rectangle
        // from 5400 to 16200.
        xml.beginElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "4",
                "path", "m10800,l,10800,10800,21600,21600,10800xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        xml.writeEmptyElementVarargs("v:path",
                "gradientshapeok", "t", 
                "o:connecttype", "rect",
                "textboxrect", "5400,5400,16200,16200");
        
        xml.endElement("v:shapetype");
        
        return shapeTypeId;
    }

    private static String writeShapeType7(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t7";
        
        xml.beginElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "7",
            "adj", "5400",
            "path", "m@0,l,21600@1,21600,21600,xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // With adj 5400: @1=16200, @2=2700, @3=18900, @4=mid(5400,21600)=13500, @5=8100,
        // @6=21600*21600/5400=86400, @7=43200, @8=-21600, @9=10800 and @10=5400-10800=-5400.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "val #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "mid #0 width");
            xml.writeEmptyElementVarargs("v:f", "eqn", "mid @1 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod height width #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @6 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @7");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum #0 0 @9");
            // "if v a b" yields a when v is above zero, otherwise b. Because @10 = #0-10800, @11
            // and @12 switch to @8 and @7 only once #0 passes the centre. With adj 5400 they are 0
            // and 21600.
            xml.writeEmptyElementVarargs("v:f", "eqn", "if @10 @8 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "if @10 @7 height");
        xml.endElement("v:formulas");

        // connectlocs depends on @11 and @12, so its top and bottom points follow the if-branches
        // above.
        xml.writeEmptyElementVarargs("v:path", 
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "@4,0;10800,@11;@3,10800;@5,21600;10800,@12;@2,10800",
                "textboxrect", "1800,1800,19800,19800;8100,8100,13500,13500;10800,10800,10800,10800");

        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,21600");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType187(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t187";

        xml.beginElement("v:shapetype",
             "id", shapeTypeId,
             "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
             "o:spt", "187",
             "adj", "8100",
             "path", "m21600,10800l@2@3,10800,0@3@3,,10800@3@2,10800,21600@2@2xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // @0 = 10800-#0 is the distance from the centre. @1 scales it by 23170/32768, about
        // 0.7071. With adj 8100: @0=2700, @1 is about 1909, @2 is about 12709 and @3 is about
        // 8891.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 23170 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @1");
        xml.endElement("v:formulas");

        // textboxrect @3,@3,@2,@2 is a square centred on 10800,10800 whose size comes from #0.
        xml.writeEmptyElementVarargs("v:path", 
                "gradientshapeok" , "t",
                "o:connecttype", "rect",
                "textboxrect", "@3,@3,@2,@2");

        xml.beginElement("v:handles");
            // xrange 0..10800 keeps #0 at or below the centre, so @0 stays non-negative.
            xml.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType72(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t72";
        // Type 72 has no adj, so its path, connection points and text box are all fixed numbers.
        xml.beginElement("v:shapetype",
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "72",
                "path", "m11462,4342l9722,1887,8550,6382,4502,3625r870,4192l1172,8270r2763,3322l,12877r3330,2493l1285,17825r3520,415l4917,21600,7527,18125r1173,1587l9872,17370r1740,1472l12180,15935r2762,1435l14640,14350r4237,1282l16380,12310r1890,-1020l16985,9402,21600,6645,16380,6532,18007,3172,14525,5777,14790,xe");

        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
            xml.writeEmptyElementVarargs("v:path", 
                    "gradientshapeok", "t",
                    "o:connecttype", "custom",
                    "o:connectlocs", "9722,1887;0,12877;11612,18842;21600,6645",
                    "o:connectangles", "270,180,90,0",
                    "textboxrect", "5372,6382,14640,15935");
        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType71(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t71";

        // Type 71 has no adj, so its path, connection points and text box are all fixed numbers.
        xml.beginElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "71",
                "path", "m10800,5800l8352,2295,7312,6320,370,2295,4627,7617,,8615r3722,3160l135,14587r5532,-650l4762,17617,7715,15627r770,5973l10532,14935r2715,4802l14020,14457r4125,3638l16837,12942r4763,348l17607,10475,21097,8137,16702,7315,18380,4457r-4225,868l14522,xe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        xml.writeEmptyElementVarargs("v:path",
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "14522,0;0,8615;8485,21600;21600,13290",
                "o:connectangles", "270,180,90,0", 
                "textboxrect", "4627,6320,16702,13937");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType60(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t60";

        xml.beginElement("v:shapetype",
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "60",
            "adj", "2700",
            "path", "m21600,10800l@9@18,21392,8693@11@20,20777,6667@13@22,19780,4800@15@24,18436,3163@16@23,16800,1820@14@21,14932,822@12@19,12907,208@10@17,10800,0@18@17,8693,208@20@19,6667,822@22@21,4800,1820@24@23,3163,3163@23@24,1820,4800@21@22,822,6667@19@20,208,8693@17@18,,10800@17@10,208,12907@19@12,822,14932@21@14,1820,16800@23@16,3163,18436@24@15,4800,19780@22@13,6667,20777@20@11,8693,21392@18@9,10800,21600@10@9,12907,21392@12@11,14932,20777@14@13,16800,19780@16@15,18436,18436@15@16,19780,16800@13@14,20777,14932@11@12,21392,12907@9@10xe");
        
        xml.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // Indices here are dense and path uses @9..@24 directly, so the order must hold. @1..@8
        // scale @0 by fixed ratios over 32768. @9..@16 add each result to 10800 and @17..@24
        // subtract it, in matching order.
        xml.beginElement("v:formulas");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 32610 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 3212 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 31357 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 9512 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 28899 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 15447 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 25330 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 20788 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @3 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @4 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @5 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @6 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @7 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @8 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @1");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @2");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @3");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @4");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @5");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @6");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @7");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @8");
            // @25 scales by 23170/32768, about 0.7071. With adj 2700: @0=8100, @25 is about 5727,
            // @26 is about 16527 and @27 is about 5073, which gives textboxrect's square.
            xml.writeEmptyElementVarargs("v:f", "eqn", "prod @0 23170 32768");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum @25 10800 0");
            xml.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @25");
        xml.endElement("v:formulas");

        xml.writeEmptyElementVarargs("v:path", 
                "gradientshapeok", "t",
                "o:connecttype", "rect",
                "textboxrect", "@27,@27,@26,@26");
        
        // xrange 0..10800 keeps @0 = 10800-#0 between 0 and 10800.
        xml.beginElement("v:handles");
            xml.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    /*
     * Each method writes one complete v:shapetype and returns the id it wrote. Every startElement is
     * closed by a matching endElement inside the same method, so the output stays nested when methods
     * are called one after another.
     */

    private static String writeShapeType92(TrackedXmlWriter writer) {
        String id = "_x0000_t92";
        // The path reads only @7 to @18, and the box corners are fixed numbers. Keep the path and
        // the formula list in step.
        writer.beginElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(92), "adj", String.valueOf(2700), "path", "m21600,10800l@7@14,21232,8005@9@16,20153,5400@11@18,18437,3163@12@17,16200,1447@10@15,13595,368@8@13,10800,0@14@13,8005,368@16@15,5400,1447@18@17,3163,3163@17@18,1447,5400@15@16,368,8005@13@14,,10800@13@8,368,13595@15@10,1447,16200@17@12,3163,18437@18@11,5400,20153@16@9,8005,21232@14@7,10800,21600@8@7,13595,21232@10@9,16200,20153@12@11,18437,18437@11@12,20153,16200@9@10,21232,13595@7@8xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        // @0 is 10800 minus the adjust value. With the default adj 2700, @0 is 8100.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 32488 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 4277 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 30274 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 12540 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 25997 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 19948 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @3 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @5 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @6 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @6");
        // With @0 = 8100, @19 is 8100*23170/32768, about 5727. So @20 is about 16527 and @21 about
        // 5073, and these become the text box corners.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 23170 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @19 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @19");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "@21,@21,@20,@20");
        writer.beginElement("v:handles");
        // xrange 0..10800 limits #0, so @0 = 10800 - #0 stays between 0 and 10800 and every
        // derived point stays inside the 21600 coordsize.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType59(TrackedXmlWriter writer) {
        String id = "_x0000_t59";
        // This uses the same scheme as type 92 with fewer formulas. The text box formulas
        // therefore sit at @13 to @15, not @19 to @21.
        writer.beginElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(59), "adj", String.valueOf(2700), "path", "m21600,10800l@5@10,20777,6667@7@12,18436,3163@8@11,14932,822@6@9,10800,0@10@9,6667,822@12@11,3163,3163@11@12,822,6667@9@10,,10800@9@6,822,14932@11@8,3163,18436@12@7,6667,20777@10@5,10800,21600@6@5,14932,20777@8@7,18436,18436@7@8,20777,14932@5@6xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 32138 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 6393 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 27246 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 18205 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @3 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 23170 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @13 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @13");
        writer.endElement("v:formulas");
        // @15 and @14 here match @21 and @20 in type 92. The indices differ only because this list
        // is shorter.
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "@15,@15,@14,@14");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType58(TrackedXmlWriter writer) {
        String id = "_x0000_t58";
        // The default adj is 2538, so @0 is 10800 - 2538 = 8262.
        writer.beginElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(58), "adj", String.valueOf(2538), "path", "m21600,10800l@3@6,18436,3163@4@5,10800,0@6@5,3163,3163@5@6,,10800@5@4,3163,18436@6@3,10800,21600@4@3,18436,18436@3@4xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 30274 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 12540 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @2");
        // @7 is 8262*23170/32768, about 5842. That gives a text box from about 4958 to 16642.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 23170 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @7 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @7");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "@9,@9,@8,@8");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType107(TrackedXmlWriter writer) {
        String id = "_x0000_t107";
        // The adj string holds three values, #0, #1 and #2, in that order. Formulas @0 to @2 copy
        // them, so their positions must not change.
        writer.beginElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(107), "adj", "5400,5400,18900", "path", "ar@9@38@8@37,0@27@0@26@9@13@8@4@0@25@22@25@9@38@8@37@22@26@3@27l@7@40@3,wa@9@35@8@10@3,0@21@33@9@36@8@1@21@31@20@31@9@35@8@10@20@33,,l@5@40xewr@9@36@8@1@20@31@0@32nfl@20@33ear@9@36@8@1@21@31@22@32nfl@21@33em@0@26nfl@0@32em@22@26nfl@22@32e");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 7 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 3 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @6");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #2");
        // With #2 = 18900, @10 is 21600 - 18900 = 2700, and @11 is 2700*30573/4096, about 20153.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @10 30573 4096");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @11 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 #2 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 height #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @16 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 @17 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @14 #1 height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 @5 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @20");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @6 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @23 width @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @24 height @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @25 @11 @19");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #2 @11 @19");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @11 2391 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @6 0 @20");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @29 width @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 @30 @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @25 #1 height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height @30 @14");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 @14 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @34");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @35 @19 @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 @15 @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @35 @15 @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @28 @14 @18");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @39");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @19 0 @18");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @41 2 3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 @42");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #2 0 @42");
        // The min caps @45 at 20925. @45 is the upper end of the #2 handle's yrange.
        writer.writeEmptyElementVarargs("v:f", "eqn", "min @44 20925");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 3 8");
        // @47 is width*3/8 - 4, which is 8096 for width 21600. The #0 handle therefore moves only
        // from @5 (2700) to 8096.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @46 0 4");
        writer.endElement("v:formulas");
        // Four connection points are paired in order with the four angles in o:connectangles. Both
        // lists must keep the same length and order.
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "@6,@1;@5,@40;@6,@4;@7,@40", "o:connectangles", "270,180,90,0", "textboxrect", "@0,@1,@22,@25");
        writer.beginElement("v:handles");
        // The handle ranges come from formulas, so they follow the shape's width and height rather
        // than fixed numbers.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,bottomRight", "xrange", "@5,@47");
        writer.writeEmptyElementVarargs("v:h", "position", "center,#1", "yrange", "@10,@43");
        // yrange @27 to @45 ties #2 to values derived from #1 and #2. The movable range therefore
        // shifts as the other handles move.
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#2", "yrange", "@27,@45");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", "v:ext", "view");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType108(TrackedXmlWriter writer) {
        String id = "_x0000_t108";
        // This is the same layout as type 107 but anchored at the top. Most formulas sit one index
        // lower, because @10 here is derived directly from #2.
        writer.beginElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(108), "adj", "5400,16200,2700", "path", "wr@9@34@8@35,0@24@0@23@9,0@8@11@0@22@19@22@9@34@8@35@19@23@3@24l@7@36@3@4at@9@31@8@32@3@4@18@30@9@1@8@33@18@28@17@28@9@31@8@32@17@30,0@4l@5@36xear@9@1@8@33@17@28@0@29nfl@17@30ewr@9@1@8@33@18@28@19@29nfl@18@30em@0@23nfl@0@29em@19@23nfl@19@29e");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 7 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 3 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @6");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #2 30573 4096");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @10 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 height #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 #1 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 @14 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @12 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 @5 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @17");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @6 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @20 width @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 0 @21");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @22 @16 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #2 @16 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @10 2391 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @6 0 @17");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @26 width @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 #1 @27");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @22 #1 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @12 0 @27");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 @12 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @32 @10 @16");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @31 @10 @13");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @32 @10 @13");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @25 @12 @15");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @16 0 @15");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @37 2 3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 @38 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #2 @38 0");
        // The max keeps @41 at no less than 675. @41 is the upper end of the #2 handle's yrange.
        writer.writeEmptyElementVarargs("v:f", "eqn", "max @40 675");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 3 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @42 0 4");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "@6,0;@5,@36;@6,@1;@7,@36", "o:connectangles", "270,180,90,0", "textboxrect", "@0,@22,@19,@1");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "@5,@43");
        writer.writeEmptyElementVarargs("v:h", "position", "center,#1", "yrange", "@39,@31");
        // The range runs from @41 to @24. This mirrors type 107, where the capped value is the
        // upper end.
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#2", "yrange", "@41,@24");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", "v:ext", "view");
        writer.endElement("v:shapetype");
        return id;
    }

    private static String writeShapeType53(TrackedXmlWriter writer) {
        String id = "_x0000_t53";
        // The path uses qx and qy segments whose corner radii come from @11 and @12, so changing
        // #1 rescales every curved corner.
        writer.beginElement("v:shapetype", "id", id, "coordsize", Integer.toString(21600) + "," + Integer.toString(21600), "o:spt", Integer.toString(53), "adj", "5400,2700", "path", "m,l@3,qx@4@11l@4@10@5@10@5@11qy@6,l@21,0@19@15@21@16@9@16@9@17qy@8@22l@1@22qx@0@17l@0@16,0@16,2700@15xem@4@11nfqy@3@12l@1@12qx@0@13@1@10l@4@10em@5@11nfqy@6@12l@8@12qx@9@13@8@10l@5@10em@0@13nfl@0@16em@9@13nfl@9@16e");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        // Each step adds 675. With #0 = 5400, @1 to @4 are 6075, 6750, 7425 and 8100, and @5 is
        // 21600 - 8100 = 13500.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @0 675 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 675 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 675 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @3 675 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        // With #1 = 2700, @11 is 675, @12 is 1350 and @13 is 2025. @15 is 10800 - 1350 = 9450, and
        // @16 is 18900.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @10 1 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @11 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @11 3 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @14 0 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
        // @19 is width - 2700, and the path's fixed 2700 mirrors it on the left. @20 is half the
        // width minus 2700.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 2700");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @18 0 2700");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val height");
        writer.endElement("v:formulas");
        // The connection points mix formulas with fixed values (2700, 21600), so the fixed ones do
        // not move when the adjust values change.
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "@18,@10;2700,@15;@18,21600;@19,@15", "o:connectangles", "270,180,90,0", "textboxrect", "@0,@10,@9,21600");
        writer.beginElement("v:handles");
        // xrange 2700..8100 keeps #0 so that @4 = #0 + 2700 never passes 10800, the middle of the
        // 21600 width.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,bottomRight", "xrange", "2700,8100");
        // yrange 0..7200 bounds #1. At 7200, @11 is 1800 and @15 is 10800 - 3600 = 7200.
        writer.writeEmptyElementVarargs("v:h", "position", "center,#1", "yrange", "0,7200");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", "v:ext", "view");
        writer.endElement("v:shapetype");
        return id;
    }

    /*
     * Each method writes one complete v:shapetype element with a constant id and returns that id.
     * Coordinates, adj values, formula results and handle ranges are all in the 21600 by 21600 units
     * of coordsize. Because the ids are constants, each type can appear at most once per document if
     * ids are to stay unique.
     */

    private static String writeShapeType125(final TrackedXmlWriter xmlWriter) {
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

    private static String writeShapeType124(final TrackedXmlWriter xmlWriter) {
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


    private static String writeShapeType97(final TrackedXmlWriter xmlWriter) {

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

    private static String writeShapeType98(final TrackedXmlWriter xmlWriter) {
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

    private static String writeShapeType64(final TrackedXmlWriter xmlWriter) {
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

    private static String writeShapeType188(final TrackedXmlWriter xmlWriter) {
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

    private static String writeShapeType54(final TrackedXmlWriter xmlWriter) {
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

    private static String writeShapeType47(final TrackedXmlWriter xmlWriter) {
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

    /*
     * VML shape type builders (shape types 44-46, 49, 61-63 and 106). Each build
     * method writes the VML shape type definition to the supplied writer and
     * returns its id string.
     */

    private static String buildShapeType106(TrackedXmlWriter w) {
        // Every path, adj and connectlocs coordinate is in this 21600 x 21600 space, so 10800 is
        // the centre.
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t106",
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
        w.beginElement("v:formulas");
        // @0,@1 give the adj point relative to the centre. With the default adj they are
        // 1350-10800 = -9450 and 25920-10800 = 15120.
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #0 0 10800");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 10800");
        // @2,@3 are the components of a radius-10800 vector pointing from the centre toward the
        // adj point. @4,@5 then turn it back into absolute coordinates.
        w.writeEmptyElementVarargs("v:f", "eqn", "cosatan2 10800 @0 @1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sinatan2 10800 @0 @1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @3 10800 0");
        // @6,@7 form the vector from the adj point to that rim point, and @8 is its length.
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @4 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @5 0 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "mod @6 @7 0");
        // 600*11/1 = 6600. @11 = (@8 - 6600)/3 and @12 = 1800.
        w.writeEmptyElementVarargs("v:f", "eqn", "prod 600 11 1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @8 0 @9");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod @10 1 3");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod 600 3 1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @11 @12 0");
        // Scaling (@6,@7) by @13/@8 puts (@16,@17) @13 units from the adj point toward the rim.
        // @20 does the same for (@23,@24).
        w.writeEmptyElementVarargs("v:f", "eqn", "prod @13 @6 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod @13 @7 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @14 #0 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @15 #1 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod 600 8 1");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod @11 2 1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @18 @19 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod @20 @6 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod @20 @7 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @21 #0 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @22 #1 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "prod 600 2 1");
        // @26..@29 are the adj point ±600, used as the extremes of the smallest circle.
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #0 600 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #0 0 600");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #1 600 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 600");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @16 @25 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @16 0 @25");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @17 @25 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @17 0 @25");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @23 @12 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @23 0 @12");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @24 @12 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @24 0 @12");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs",
                "67,10800;10800,21577;21582,10800;10800,1235;@38,@39",
                "textboxrect", "2977,3262,17087,17337");
        // A single handle drags #0,#1, which moves the adj point and, through the chain above, all
        // three circles.
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.writeEmptyElementVarargs("o:complex", "v:ext", "view");
        w.endElement("v:shapetype");
        return "_x0000_t106";
    }

    private static String buildShapeType63(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t63",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "63",
                "path", "wr,,21600,21600@15@16@17@18l@21@22xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        // @4 is the angle of the vector (@2,@3), measured at the centre, from the adj point toward
        // the centre.
        w.writeEmptyElementVarargs("v:f", "eqn", "atan2 @2 @3");
        // sumangle adds its second and third arguments as whole degrees, so @5 and @6 are @4 plus
        // and minus 11 degrees. These two angles bound the gap in the arc.
        w.writeEmptyElementVarargs("v:f", "eqn", "sumangle @4 11 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sumangle @4 0 11");
        w.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 @4");
        w.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 @4");
        w.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 @5");
        w.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 @5");
        w.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 @6");
        w.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 @6");
        // Subtracting from 10800 maps each offset to a point on the rim: (@13,@14) for @4,
        // (@15,@16) for @4+11, and (@17,@18) for @4-11.
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @7");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @9");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @10");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @11");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @12");
        // @19 is the distance from the adj point to the centre. With the default adj, @2 = 9450
        // and @3 = -15120, so the distance is about 17830 and @20 is about 7030.
        w.writeEmptyElementVarargs("v:f", "eqn", "mod @2 @3 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @19 0 10800");
        // When @20 > 0 (the adj point lies outside radius 10800), the path reaches the adj point
        // itself. Otherwise the path falls back to the rim point (@13,@14), so the point never
        // dips inside the ellipse.
        w.writeEmptyElementVarargs("v:f", "eqn", "if @20 #0 @13");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @20 #1 @14");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs",
                "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;"
                        + "18437,3163;@21,@22",
                "textboxrect", "3163,3163,18437,18437");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.endElement("v:shapetype");
        return "_x0000_t63";
    }

    /**
     * Writes shape type 62 and returns its id. It uses the same formula chain as type 61, so any
     * change to the equations must be mirrored there. This path differs only in its 3600-unit
     * rounded corners (qx/qy).
     */
    private static String buildShapeType62(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t62",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "62",
                "path", "m3600,qx,3600l0@8@12@24,0@9,,18000qy3600,21600l@6,21600@15@27@7,21600,18000,21600qx"
                        + "21600,18000l21600@9@18@30,21600@8,21600,3600qy18000,l@7,0@21@33@6,xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        // With the default adj: @0 = 9450, @1 = -15120, @2 = #0-#1 = -24570, @3 = @0+@1 = -5670,
        // @4 = 20250, @5 = -4320. The signs of @2 and @3 tell which side of the two diagonals the
        // adj point lies on.
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #0 0 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @0 @1 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        // @6..@9 choose where the pointer base meets an edge: 3600..9000 when the adj point is
        // left of or above centre, otherwise 12600..18000.
        w.writeEmptyElementVarargs("v:f", "eqn", "if @0 3600 12600");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @0 9000 18000");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @1 3600 12600");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @1 9000 18000");
        // Each side's tip is (adj point) only on the side the nested ifs select. On every other
        // side it collapses onto that edge. With defaults, @15 = 1350 and @27 = 25920, so the
        // bottom edge runs (3600,21600) to (1350,25920) to (9000,21600).
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @10 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #0 0 @11");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 @6 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @6 @13");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @5 @6 @14");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #0 21600");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 21600 @16");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @4 21600 @17");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #0 @6");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @19 @6");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #1 @6 @20");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 @8 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @22 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #0 @8 @23");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 21600 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 21600 @25");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @5 21600 @26");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #1 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @8 @28");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @4 @8 @29");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #1 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @31 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #1 0 @32");
        // @34,@35 expose the raw adj point as a connection location.
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs",
                "10800,0;0,10800;10800,21600;21600,10800;@34,@35", "textboxrect",
                "791,791,20809,20809");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.endElement("v:shapetype");
        return "_x0000_t62";
    }

    /**
     * Writes shape type 61 and returns its id. It has the same formulas as type 62 with square
     * corners, and its v:path sets no textboxrect.
     */
    private static String buildShapeType61(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t61",
                "coordsize", viewInequality, "adj", "1350,25920", "o:spt", "61",
                "path", "m,l0@8@12@24,0@9,,21600@6,21600@15@27@7,21600,21600,21600,"
                        + "21600@9@18@30,21600@8,21600,0@7,0@21@33@6,xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum #0 0 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum @0 @1 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @0 3600 12600");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @0 9000 18000");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @1 3600 12600");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @1 9000 18000");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 0 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @10 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #0 0 @11");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 @6 #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @6 @13");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @5 @6 @14");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #0 21600");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 21600 @16");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @4 21600 @17");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #0 @6");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @19 @6");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #1 @6 @20");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 @8 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @22 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #0 @8 @23");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 21600 #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 21600 @25");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @5 21600 @26");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #1 @8");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @8 @28");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @4 @8 @29");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @2 #1 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if @3 @31 0");
        w.writeEmptyElementVarargs("v:f", "eqn", "if #1 0 @32");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs",
                "10800,0;0,10800;10800,21600;21600,10800;@34,@35");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.endElement("v:handles");
        w.endElement("v:shapetype");
        return "_x0000_t61";
    }

    private static String buildShapeType46(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t46",
                "coordsize", viewInequality, "adj", "23400,24400,25200,21600,25200,4050,23400,4050", "o:spt", "46",
                "path", "m@0@1l@2@3@4@5@6@7nfem@6,l@6,21600nfem,l21600,r,21600l,21600ns" + "xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #4");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #5");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #6");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #7");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        w.writeEmptyElementVarargs("v:h", "position", "#4,#5");
        w.writeEmptyElementVarargs("v:h", "position", "#6,#7");
        w.endElement("v:handles");
        w.writeEmptyElementVarargs("o:callout", "v:ext", "edit",
                "type", "threeSegment",
                "on", "t",
                "accentbar", "t",
                "textborder", "f");
        w.endElement("v:shapetype");
        return "_x0000_t46";
    }

    private static String buildShapeType45(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t45",
                "coordsize", viewInequality, "adj", "-10080,24300,-3600,4050,-1800,4050",
                "o:spt", "45", "path", "m@0@1l@2@3@4@5nfem@4,l@4,21600nfem,l21600,r,21600l,"
                        + "21600ns" + "xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #4");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #5");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        w.writeEmptyElementVarargs("v:h", "position", "#4,#5");
        w.endElement("v:handles");
        w.writeEmptyElementVarargs("o:callout", "v:ext", "edit",
                "on", "t",
                "accentbar", "t",
                "textborder", "f");
        w.endElement("v:shapetype");
        return "_x0000_t45";
    }

    private static String buildShapeType44(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t44",
                "coordsize", viewInequality,
                "adj", "-8280,24300,-1800,4050",
                "o:spt", "44",
                "path", "m@0@1l@2@3nfem@2,l@2,21600nfem,l21600,r,21600l,21600ns" + "xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        w.endElement("v:handles");
        w.writeEmptyElementVarargs("o:callout", "v:ext", "edit",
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
    private static String buildShapeType49(TrackedXmlWriter w) {
        String viewInequality = String.valueOf(21600) + "," + String.valueOf(21600);
        w.beginElement("v:shapetype", "id", "_x0000_t49",
                "coordsize", viewInequality, "adj", "23400,24400,25200,21600,25200,4050,23400,"
                        + "4050",
                "o:spt", "49", "path", "m@0@1l@2@3@4@5@6@7nfem,l21600,r,21600l,21600xe");
        w.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        w.beginElement("v:formulas");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #4");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #5");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #6");
        w.writeEmptyElementVarargs("v:f", "eqn", "val #7");
        w.endElement("v:formulas");
        w.writeEmptyElementVarargs("v:path", "arrowok", "t", "o:extrusionok", "f", "gradientshapeok", "t",
                "o:connecttype", "custom", "o:connectlocs",
                "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        w.beginElement("v:handles");
        w.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        w.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        w.writeEmptyElementVarargs("v:h", "position", "#4,#5");
        w.writeEmptyElementVarargs("v:h", "position", "#6,#7");
        w.endElement("v:handles");
        w.writeEmptyElementVarargs("o:callout", "v:ext", "edit",
                "type", "threeSegment",
                "on", "t");
        w.endElement("v:shapetype");
        return "_x0000_t49";
    }

    // Writers for a group of VML shape type definitions.

    private static String writeCalloutShapeType( TrackedXmlWriter writer )
    {
        // The number after "_x0000_t" equals the o:spt value written below, so change both
        // together.
        String id = "_x0000_t48";

        // <v:shapetype id="_x0000_t48" coordsize="21600,21600" adj="-10080,24300,-3600,4050,-1800,4050" o:spt="48" path="m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600xe"
        writer.beginElement( "v:shapetype",
                        "id", id,
                        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                        "adj", "-10080,24300,-3600,4050,-1800,4050",
                        "o:spt", "48",
                        "path", "m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600xe");

        //<v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter" );

        //
        //<v:formulas>
        //      <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //      <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //      <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //</v:formulas>
        //
        writer.beginElement( "v:formulas" );
        // Each "val #n" copies the nth adj value into formula @n. "@n" in the path and connectlocs
        // means the nth v:f element by position, so reordering or dropping one shifts every later
        // reference. Keep exactly one formula per adj value, six here.
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #0" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #1" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #2" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #3" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #4" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #5" );
        writer.endElement("v:formulas");

        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //
        writer.writeEmptyElementVarargs( "v:path",
                        "arrowok", "t",
                        "o:extrusionok", "f",
                        "gradientshapeok", "t",
                        "o:connecttype", "custom",
                        "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800" );

        //
        //<v:handles>
        //		<v:h position="#0,#1"/>
        //		<v:h position="#2,#3"/>
        //		<v:h position="#4,#5"/>
        //</v:handles>
        //
        writer.beginElement("v:handles");

        // Each handle drags one pair of adj values, and #0,#1 is the leader tip that also serves
        // as the first connection point.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        writer.writeEmptyElementVarargs("v:h", "position", "#4,#5");

        writer.endElement("v:handles");

        //
        //<o:callout v:ext="edit" on="t"/>
        //
        writer.writeEmptyElementVarargs("o:callout", "v:ext", "edit", "on", "t");

        // </v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }

    // ---- Part of the standard callout shapes ----

    private static String writeThreeSegmentCalloutShapeType( TrackedXmlWriter writer )
    {
        // o:spt 52 has eight adj values that form a three-segment leader: (@0,@1), (@2,@3),
        // (@4,@5), (@6,@7). "m@6,l@6,21600" then draws the accent bar as an unfilled vertical line
        // at x=@6, which is 23400 by default and so lies right of the box.
        String id = "_x0000_t52";

        // <v:shapetype id="_x0000_t52" coordsize="21600,21600" adj="23400,24400,25200,21600,25200,4050,23400,4050" o:spt="52" path="m@0@1l@2@3@4@5@6@7nfem@6,l@6,21600nfem,l21600,r,21600l,21600xe"
        writer.beginElement( "v:shapetype",  
                                    "id", id,
                                    "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                                    "adj", "23400,24400,25200,21600,25200,4050,23400,4050",
                                    "o:spt", "52",
                                    "path", "m@0@1l@2@3@4@5@6@7nfem@6,l@6,21600nfem,l21600,r,21600l,21600xe" );


        //<v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");



        //
        //<v:formulas>
        //  <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //  <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //  <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //  <v:f eqn="val #6"/><v:f eqn="val #7"/>
        //</v:formulas>
        //
        writer.beginElement("v:formulas");

        // There are eight formulas, one per adj value. The path and handles read up to @7 and #7.
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #0" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #1" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #2" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #3" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #4" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #5" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #6" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #7" );

        writer.endElement("v:formulas");


        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //
        writer.writeEmptyElementVarargs("v:path", 
                    "arrowok", "t", "o:extrusionok", "f",
                    "gradientshapeok", "t", 
                    "o:connecttype", "custom",
                    "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800" );


        //
        //<v:handles>
        //		<v:h position="#0,#1"/>
        //		<v:h position="#2,#3"/>
        //		<v:h position="#4,#5"/>
        //		<v:h position="#6,#7"/>
        //</v:handles>
        //
        writer.beginElement("v:handles");

        // The fourth handle moves #6,#7, which also moves the accent bar, because the bar's x
        // comes from @6.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        writer.writeEmptyElementVarargs("v:h", "position", "#4,#5");
        writer.writeEmptyElementVarargs("v:h", "position", "#6,#7");

        writer.endElement("v:handles");


        //
        //	<o:callout v:ext="edit" type="threeSegment" on="t" accentbar="t"/>
        //
        writer.writeEmptyElementVarargs("o:callout", 
                            "v:ext", "edit",
                            "type", "threeSegment",
                            "on", "t",
                            "accentbar", "t");

        // </v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }


    private static String writeAccentCalloutShapeType( TrackedXmlWriter writer )
    {
        String id = "_x0000_t51";

        //<v:shapetype id="_x0000_t51" coordsize="21600,21600" adj="-10080,24300,-3600,4050,-1800,4050" o:spt="51" path="m@0@1l@2@3@4@5nfem@4,l@4,21600nfem,l21600,r,21600l,21600xe">
        writer.beginElement( "v:shapetype",  
                                        "id", id,
                                        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                                        "adj", "-10080,24300,-3600,4050,-1800,4050",
                                        "o:spt", "51",
                                        "path", "m@0@1l@2@3@4@5nfem@4,l@4,21600nfem,l21600,r,21600l,21600xe");

        //<v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke",
                     "joinstyle", "miter" );

        //
        //<v:formulas>
        //  <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //  <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //  <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //</v:formulas>
        //
        writer.beginElement( "v:formulas" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #0" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #1" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #2" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #3" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #4" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #5" );
        writer.endElement("v:formulas");

        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //

        writer.writeEmptyElementVarargs( "v:path" ,		"arrowok", "t", 
                            "o:extrusionok", "f" ,
                            "gradientshapeok", "t",
                            "o:connecttype", "custom",
                            "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800" );

        //
        //<v:handles>
        //		<v:h position="#0,#1"/>
        //		<v:h position="#2,#3"/>
        //		<v:h position="#4,#5"/>
        //</v:handles>
        //
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        writer.writeEmptyElementVarargs("v:h", "position", "#4,#5");
        writer.endElement("v:handles");

        //
        //<o:callout v:ext="edit" on="t" accentbar="t"/>
        //
            writer.writeEmptyElementVarargs( "o:callout" ,
                                "v:ext", "edit", 
                                "on", "t",
                                "accentbar", "t" );

        // </v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }


    private static String writeOneSegmentAccentCalloutShapeType( TrackedXmlWriter writer )
    {
        // The id attribute below repeats this literal instead of using id, so the two must be
        // changed together.
        String id = "_x0000_t50";


//		<v:shapetype id="_x0000_t50" coordsize="21600,21600" adj="-8280,24300,-1800,4050" o:spt="50" path="m@0@1l@2@3nfem@2,l@2,21600nfem,l21600,r,21600l,21600xe"> 
        writer.beginElement( "v:shapetype",  
                                    "id", "_x0000_t50",
                                    "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                                    "adj", "-8280,24300,-1800,4050",
                                    "o:spt", "50",
                                    "path", "m@0@1l@2@3nfem@2,l@2,21600nfem,l21600,r,21600l,21600xe");

                                // <v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke", 								"joinstyle", "miter");


        // There are four formulas, one per adj value. The handles below read #0 to #3 only.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0" );
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1" );
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2" );
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3" );
        writer.endElement("v:formulas");


        //<v:path arrowok="t" o:extrusionok="f" gradientshapeok="t" o:connecttype="custom" o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800"/>
        writer.writeEmptyElementVarargs( "v:path",  "arrowok", "t",
                                        "o:extrusionok", "f",
                                                "gradientshapeok", "t",
                                                "o:connecttype", "custom",
                                                "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800");


//		        <v:handles>
//			  	    <v:h position="#0,#1"/>
//				   	<v:h position="#2,#3"/>
//			   	</v:handles>

        writer.beginElement("v:handles");

                //<v:h position="#0,#1"/>
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");

                //<v:h position="#2,#3"/>
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");

                //</v:handles>
        writer.endElement("v:handles");


                //	<o:callout v:ext="edit" type="oneSegment" on="t" accentbar="t"/>

        writer.writeEmptyElementVarargs( "o:callout", 
                                        "v:ext", "edit",
                                                    "type", "oneSegment" ,
                                                    "on", "t",
                                                    "accentbar", "t");


                //	</v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }


    // ---- Part of the standard callout shapes ----

    private static String writeThreeSegmentBorderShapeType( TrackedXmlWriter writer )
    {
        // o:spt 43 uses the same adj and leader as t52 but has no accent bar. "ns" before "xe"
        // leaves the box outline unstroked, which matches textborder="f" on the callout element.
        String id = "_x0000_t43";

        //<v:shapetype id="_x0000_t43" coordsize="21600,21600" adj="23400,24400,25200,21600,25200,4050,23400,4050" o:spt="43" path="m@0@1l@2@3@4@5@6@7nfem,l21600,r,21600l,21600nsxe">
        writer.beginElement( "v:shapetype", 
                            "id", id,
                            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                            "adj", "23400,24400,25200,21600,25200,4050,23400,4050",
                            "o:spt", "43",
                            "path", "m@0@1l@2@3@4@5@6@7nfem,l21600,r,21600l,21600nsxe" );



        //	<v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs( "v:stroke", "joinstyle", "miter" );


        //
        //<v:formulas>
        //  <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //  <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //  <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //  <v:f eqn="val #6"/><v:f eqn="val #7"/>
        //</v:formulas>
        //
        writer.beginElement( "v:formulas" );
        // There are eight formulas, one per adj value, kept in the same order as the adj list.
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #0" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #1" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #2" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #3" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #4" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #5" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #6" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #7" );
        writer.endElement("v:formulas");

        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //
        writer.writeEmptyElementVarargs("v:path",  "arrowok", "t",
                                        "o:extrusionok", "f",
                                        "gradientshapeok", "t",
                                        "o:connecttype", "custom",
                                        "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800");


        //
        //<v:handles>
        //		<v:h position="#0,#1"/>
        //		<v:h position="#2,#3"/>
        //		<v:h position="#4,#5"/>
        //		<v:h position="#6,#7"/>
        //</v:handles>
        //
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        writer.writeEmptyElementVarargs("v:h", "position", "#4,#5");
        writer.writeEmptyElementVarargs("v:h", "position", "#6,#7");
        writer.endElement("v:handles");


        //
        //<o:callout v:ext="edit" type="threeSegment" on="t" textborder="f"/>
        //
        writer.writeEmptyElementVarargs( "o:callout",  "v:ext", "edit",
                                                        "type", "threeSegment",
                                                        "on", "t",
                                                        "textborder", "f");


        // </v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }

    /**
     * o:spt 42 uses the t48 leader with an unstroked box ("ns") and textborder="f".
     */
    private static String writeCalloutBorderShapeType( TrackedXmlWriter writer )
    {
        String id = "_x0000_t42";

        //<v:shapetype id="_x0000_t42" coordsize="21600,21600" adj="-10080,24300,-3600,4050,-1800,4050" o:spt="42" path="m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600nsxe">
        writer.beginElement( "v:shapetype", 
                                    "id", id,
                                    "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                                    "adj", "-10080,24300,-3600,4050,-1800,4050",
                                    "o:spt", "42",
                                    "path", "m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600nsxe");

        //<v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");


        //
        //<v:formulas>
        //      <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //      <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //      <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //</v:formulas>
        //
        writer.beginElement("v:formulas");

        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #5");

      writer.endElement("v:formulas");

        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
      writer.writeEmptyElementVarargs("v:path", 
                    "arrowok", "t",
                        "o:extrusionok", "f",
                        "gradientshapeok", "t",
                        "o:connecttype", "custom",
                        "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800" );



        //
        //<v:handles>
        //        <v:h position="#0,#1"/>
        //        <v:h position="#2,#3"/>
        //        <v:h position="#4,#5"/>
        //</v:handles>
        //
      writer.beginElement("v:handles");

      writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");
      writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");
      writer.writeEmptyElementVarargs("v:h", "position", "#4,#5");

      writer.endElement("v:handles");

        //	<o:callout v:ext="edit" on="t" textborder="f"/>
      writer.writeEmptyElementVarargs("o:callout", 
                        "v:ext", "edit",
                        "on", "t",
                        "textborder", "f");


        // </v:shapetype>
      writer.endElement("v:shapetype");

        return id;
    }


    /**
     * o:spt 41 uses the one-segment leader of t50 with no accent bar and an unstroked box.
     */
    private static String writeOneSegmentBorderShapeType(TrackedXmlWriter writer)
    {
        String id = "_x0000_t41";


        //<v:shapetype id="_x0000_t41" coordsize="21600,21600" adj="-8280,24300,-1800,4050" o:spt="41" path="m@0@1l@2@3nfem,l21600,r,21600l,21600nsxe">
        writer.beginElement( "v:shapetype",   
                                    "id", id,
                                    "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                                    "adj", "-8280,24300,-1800,4050",
                                    "o:spt", "41",
                                    "path", "m@0@1l@2@3nfem,l21600,r,21600l,21600nsxe" );

        //<v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

                //
                //<v:formulas>
                //      <v:f eqn="val #0"/><v:f eqn="val #1"/>
                //      <v:f eqn="val #2"/><v:f eqn="val #3"/>
                //</v:formulas>
                //
        writer.beginElement( "v:formulas" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #0" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #1" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #2" );
        writer.writeEmptyElementVarargs( "v:f", "eqn", "val #3" );
        writer.endElement("v:formulas");

                //
                //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
                //
        writer.writeEmptyElementVarargs( "v:path", "arrowok", "t",
                                                "o:extrusionok", "f",
                                                "gradientshapeok", "t",
                                                "o:connecttype", "custom",
                                                "o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800" );



                //<v:handles>
                //      <v:h position="#0,#1"/>
                //      <v:h position="#2,#3"/>
                //</v:handles>
        writer.beginElement( "v:handles" );
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3");
        writer.endElement("v:handles");

                //    <o:callout v:ext="edit" type="oneSegment" on="t" textborder="f"/>
        writer.writeEmptyElementVarargs( "o:callout", "v:ext", "edit",
                                            "type", "oneSegment",
                                            "on", "t",
                                            "textborder", "f");

        // </v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }


    /**
     * Writes the v:shapetype with id _x0000_t75 (o:spt 75).
     */
    private static String writePictureShapeType(TrackedXmlWriter writer)
    {
        // The path rectangle runs from (@4,@5) to (@9,@11): the 21600 box widened on each side by
        // half the line width in pixels, converted to shape units. With a drawn line of
        // pixelLineWidth 3 and pixelWidth 100, @1=4, @3=-2 and @4=-2*21600/100=-432, while
        // @7=(3-1)/2=1, @8=216 and @9=21816. With no line drawn, @0 is 0. The formulas refer to
        // each other by position, so their order must stay as written.
        String id = "_x0000_t75";

        // <v:shapetype id="_x0000_t75"  coordsize="21600,21600" o:spt="75"  o:preferrelative="t"  path="m@4@5l@4@11@9@11@9@5xe"  filled="f" stroked="f">
        writer.beginElement( "v:shapetype", 
                                "id", id,
                                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                                "o:preferrelative", "t",
                                "o:spt", "75",
                                "path", "m@4@5l@4@11@9@11@9@5xe",
                                "filled", "f",
                                "stroked", "f");

        // <v:stroke joinstyle="miter"/>
        writer.writeEmptyElementVarargs("v:stroke", 
                                    "joinstyle","miter");

        // <v:formulas>
        writer.beginElement("v:formulas");

        // <v:f eqn="if lineDrawn pixelLineWidth 0"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "if lineDrawn pixelLineWidth 0");

        // <v:f eqn="sum @0 1 0"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @0 1 0");

        // <v:f eqn="sum 0 0 @1"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @1");

        // <v:f eqn="prod @2 1 2"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @2 1 2");

        // <v:f eqn="prod @3 21600 pixelWidth"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @3 21600 pixelWidth");

        // <v:f eqn="prod @3 21600 pixelHeight"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @3 21600 pixelHeight");

        // <v:f eqn="sum @0 0 1"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @0 0 1");

        // <v:f eqn="prod @6 1 2"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 1 2");

        // <v:f eqn="prod @7 21600 pixelWidth"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @7 21600 pixelWidth");

        // <v:f eqn="sum @8 21600 0"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @8 21600 0");

        // <v:f eqn="prod @7 21600 pixelHeight"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @7 21600 pixelHeight");

        // <v:f eqn="sum @10 21600 0"/>
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 21600 0");

        writer.endElement("v:formulas");

        // <v:path  o:extrusionok="f" gradientshapeok="t" o:connecttype="rect"/>
        writer.writeEmptyElementVarargs("v:path",  
                                "o:extrusionok", "f",
                                "gradientshapeok", "t",
                                "o:connecttype", "rect");

        // <o:lock v:ext="edit" aspectratio="t"/>
        writer.writeEmptyElementVarargs("o:lock", 
                                "v:ext", "edit",
                                "aspectratio", "t" );

        // </v:shapetype>
        writer.endElement("v:shapetype");

        return id;
    }


    private static ShapeType createTextPathShapeType136( TrackedXmlWriter writer ) 
    {
//        <v:shapetype id="_x0000_t136" coordsize="21600,21600" adj="10800" o:spt="136" path="m@7,l@8,m@5,21600l@6,21600e">
              writer.beginElement( "v:shapetype",
                                        "id", "_x0000_t136",
                                        "coordsize", String.valueOf(21600) + ","   + String.valueOf(21600),                      				
                                        "adj", "10800",
                                        "o:spt", "136",
                                        "path", "m@7,l@8,m@5,21600l@6,21600e"
                                            );

              writer.beginElement( "v:formulas" );

              // "sum a b c" is a+b-c, "prod a b c" is a*b/c, "if v a b" is a when v>0 and b
              // otherwise, and "mid a b" is (a+b)/2. @0 is adj-10800, and its sign picks which
              // line is shortened. With adj 16200, @0=5400, @1=32400, @2=-10800, @3=10800 and
              // @4=10800. That gives @5=10800, @6=21600, @7=0 and @8=10800, so the top line spans
              // x 0 to 10800 and the bottom line spans x 10800 to 21600.
              writer.writeEmptyElementVarargs("v:f","eqn", "sum #0 0 10800");
              writer.writeEmptyElementVarargs("v:f","eqn", "prod #0 2 1");
              writer.writeEmptyElementVarargs("v:f","eqn", "sum 21600 0 @1");
              writer.writeEmptyElementVarargs("v:f","eqn", "sum 0 0 @2");
              writer.writeEmptyElementVarargs("v:f","eqn", "sum 21600 0 @3");
              writer.writeEmptyElementVarargs("v:f","eqn", "if @0 @3 0");
              writer.writeEmptyElementVarargs("v:f","eqn", "if @0 21600 @1");
              writer.writeEmptyElementVarargs("v:f","eqn", "if @0 0 @2");
              writer.writeEmptyElementVarargs("v:f","eqn", "if @0 @4 21600");
              writer.writeEmptyElementVarargs("v:f","eqn", "mid @5 @6");
              writer.writeEmptyElementVarargs("v:f","eqn", "mid @8 @5");
              writer.writeEmptyElementVarargs("v:f","eqn", "mid @7 @8");
              writer.writeEmptyElementVarargs("v:f","eqn", "mid @6 @7");
              writer.writeEmptyElementVarargs("v:f","eqn", "sum @6 0 @5");
              writer.endElement("v:formulas");


              writer.writeEmptyElementVarargs( "v:path",
                                "textpathok", "t",
                                    "o:connectlocs", "@9,0;@10,10800;@11,21600;@12,10800",
                                    "o:connecttype", "custom",
                                    "o:connectangles", "270,180,90,0");

              writer.writeEmptyElementVarargs(   "v:textpath", 
                                    "on", "t",
                                    "fitshape", "t" );

              writer.beginElement( "v:handles" );
              // xrange holds #0 between 6629 and 14971, which is 10800 plus or minus 4171, so @0
              // stays within plus or minus 4171.
              writer.writeEmptyElementVarargs( "v:h",
                                "position", "#0,bottomRight",
                                    "xrange", "6629,14971" );
              writer.endElement( "v:handles" );

              writer.writeEmptyElementVarargs( "o:lock",
                              "v:ext", "edit",
                                         "text", "t",
                                         "shapetype", "t" );

              writer.endElement( "v:shapetype" );

              // This id repeats the literal written above and must stay equal to it.
              ShapeType t = new ShapeType("_x0000_t136");
              t.gradientShapeOk = true;
              t.arrowOk = true;
              t.extrusionOk = true;
              return t;
          }

    private static ShapeType createTextPathShapeType137( TrackedXmlWriter writer ) 
    {
         // sptId feeds both o:spt and the returned id, which keeps them equal.
         String sptId = Integer.toString( 137 );

                  writer.beginElement( "v:shapetype",
                                            "id", "_x0000_t137",
                                            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),                      				
                                            "adj", "4800",
                                            "o:spt", sptId,
                                            "path", "m0@0l7200,r7200,l21600@0m0@1l7200,21600r7200,l21600@1e"
                                                );

                  writer.beginElement( "v:formulas" );

                  writer.writeEmptyElementVarargs("v:f","eqn", "val #0");
                  writer.writeEmptyElementVarargs("v:f","eqn", "sum 21600 0 @0");
                  writer.endElement("v:formulas");


                  writer.writeEmptyElementVarargs( "v:path",
                                    "textpathok", "t",
                                        "o:connecttype", "rect");

                  writer.writeEmptyElementVarargs(   "v:textpath", 
                                        "on", "t",
                                        "fitshape", "t" );

                  writer.beginElement( "v:handles" );
                  writer.writeEmptyElementVarargs( "v:h",
                                    "position", "topLeft,#0",
                                        "yrange", "3086,10800" );
                  writer.endElement( "v:handles" );

                  writer.writeEmptyElementVarargs( "o:lock",
                                  "v:ext", "edit",
                                             "text", "t",
                                             "shapetype", "t" );

                  writer.endElement( "v:shapetype" );

                  ShapeType t = new ShapeType("_x0000_t" + sptId);
                  t.gradientShapeOk = true;
                  t.arrowOk = true;
                  t.extrusionOk = true;
                  return t;
              }

    private static ShapeType createTextPathShapeType138( TrackedXmlWriter writer ) 
    {
        //        <v:shapetype id="_x0000_t138" coordsize="21600,21600" adj="10800" o:spt="138" path="m0@0l10800,,21600@0m,21600r10800,l21600,21600e">
        writer.beginElement( "v:shapetype", "id", "_x0000_t138", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "10800", "o:spt", "138", "path", "m0@0l10800,,21600@0m,21600r10800,l21600,21600e");

              // <v:formulas>
              // <v:f eqn="val #0"/>
              // <v:f eqn="prod #0 1 2"/>
              // <v:f eqn="sum @1 10800 0"/>
              // <v:f eqn="sum 21600 0 @1"/>
              // </v:formulas>
              writer.beginElement("v:formulas");
              writer.writeEmptyElementVarargs("v:f","eqn","val #0");
              writer.writeEmptyElementVarargs("v:f","eqn","prod #0 1 2");
              writer.writeEmptyElementVarargs("v:f","eqn","sum @1 10800 0");
              writer.writeEmptyElementVarargs("v:f","eqn", "sum 21600 0 @1" );
              writer.endElement("v:formulas");


              // <v:path textpathok="t" o:connectlocs="10800,0;5400,@1;10800,21600;16200,@1" o:connecttype="custom" o:connectangles="270,180,90,0"/>
              writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connectlocs", "10800,0;5400,@1;10800,21600;16200,@1", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
              writer.writeEmptyElementVarargs( "v:textpath", "on", "t", "fitshape", "t");

              writer.beginElement( "v:handles" );
              writer.writeEmptyElementVarargs( "v:h", "position", "topLeft,#0", "yrange", "0,21600");
              writer.endElement("v:handles");

              writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");

              writer.endElement("v:shapetype");

              // This id repeats the literal written above and must stay equal to it.
              ShapeType t = new ShapeType("_x0000_t138");
              t.gradientShapeOk = true;
              t.arrowOk = true;
              t.extrusionOk = true;

              return t;
          }


    private static ShapeType createTextPathShapeType139( TrackedXmlWriter writer ) 
    {
        //        <v:shapetype id="_x0000_t139" coordsize="21600,21600" adj="10800" o:spt="139" path="m,l10800,,21600,m0@0l10800,21600,21600@0e">
        writer.beginElement( "v:shapetype", "id","_x0000_t139","coordsize",String.valueOf(21600) + "," + String.valueOf(21600), "adj", "10800", "o:spt", "139", "path", "m,l10800,,21600,m0@0l10800,21600,21600@0e");

            // <v:formulas>
            // <v:f eqn="val #0"/>
            // <v:f eqn="prod #0 1 2"/>
            // <v:f eqn="sum @1 10800 0"/>
            // <v:f eqn="sum 21600 0 @1"/>
            // </v:formulas>
        writer.beginElement( "v:formulas" );
        writer.writeEmptyElementVarargs("v:f","eqn","val #0");
        writer.writeEmptyElementVarargs("v:f","eqn","prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f","eqn","sum @1 10800 0");
        writer.writeEmptyElementVarargs("v:f","eqn","sum 21600 0 @1");
        writer.endElement( "v:formulas" );


            // <v:path textpathok="t" o:connectlocs="10800,0;5400,@1;10800,21600;16200,@1" o:connecttype="custom" o:connectangles="270,180,90,0"/>
        writer.writeEmptyElementVarargs( "v:path", "textpathok", "t", "o:connectlocs", "10800,0;5400,@1;10800,21600;16200,@1", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs( "v:textpath","on", "t", "fitshape", "t");

        writer.beginElement( "v:handles" );
        writer.writeEmptyElementVarargs( "v:h", "position", "topLeft,#0", "yrange", "0,21600");
        writer.endElement("v:handles");

        writer.writeEmptyElementVarargs( "o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");

        writer.endElement( "v:shapetype" );

            // This id repeats the literal written above and must stay equal to it.
            ShapeType t = new ShapeType("_x0000_t139");
            t.gradientShapeOk = true;
            t.arrowOk = true;
            t.extrusionOk = true;

            return t;
        }


    private static ShapeType createTextPathShapeType140( TrackedXmlWriter writer ) 
    {
        String sptId = Integer.toString( 140 );

               // <v:shapetype id="_x0000_t140" coordsize="21600,21600" adj="5400" o:spt="140" path="m0@0l10800,,21600@0m,21600l10800@1,21600,21600e">
         writer.beginElement( "v:shapetype", "id","_x0000_t140","coordsize",String.valueOf(21600) + "," + String.valueOf(21600), "adj", "5400", "o:spt", sptId, "path", "m0@0l10800,,21600@0m,21600l10800@1,21600,21600e");

               // <v:formulas>
               // <v:f eqn="val #0"/>
               // <v:f eqn="sum 21600 0 @0"/>
               // <v:f eqn="prod #0 1 2"/>
               // <v:f eqn="sum @2 10800 0"/>
               // </v:formulas>
         writer.beginElement( "v:formulas" );
         // The formula order here differs from t138, so @1 is 21600-adj and @3 is the halved
         // value. connectlocs relies on this order.
         writer.writeEmptyElementVarargs("v:f","eqn","val #0");
         writer.writeEmptyElementVarargs("v:f","eqn","sum 21600 0 @0");
         writer.writeEmptyElementVarargs("v:f","eqn","prod #0 1 2");
         writer.writeEmptyElementVarargs("v:f","eqn","sum @2 10800 0");
         writer.endElement( "v:formulas" );


               // <v:path textpathok="t" o:connectlocs="10800,0;0,@3;10800,@1;21600,@3" o:connecttype="custom" o:connectangles="270,180,90,0"/>
         writer.writeEmptyElementVarargs( "v:path", "textpathok", "t", "o:connectlocs", "10800,0;0,@3;10800,@1;21600,@3", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
         writer.writeEmptyElementVarargs( "v:textpath",  "on", "t", "fitshape", "t");

         writer.beginElement("v:handles");
         writer.writeEmptyElementVarargs( "v:h","position", "topLeft,#0", "yrange", "0,10800");
         writer.endElement("v:handles");

         writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");

         writer.endElement("v:shapetype");

                     ShapeType t = new ShapeType("_x0000_t" + sptId);
                     t.gradientShapeOk = true;
                     t.arrowOk = true;
                     t.extrusionOk = true;

                     return t;
                 }


    private static ShapeType createTextPathShapeType141( TrackedXmlWriter	writer ) 
    {
                // <v:shapetype id="_x0000_t141" coordsize="21600,21600" adj="16200" o:spt="141" path="m,l10800@1,21600,m0@0l10800,21600,21600@0e">
        String sptId = Integer.toString( 141 );
        writer.beginElement( "v:shapetype", "id","_x0000_t141","coordsize",String.valueOf(21600) + "," + String.valueOf(21600), "adj", "16200", "o:spt", sptId, "path", "m,l10800@1,21600,m0@0l10800,21600,21600@0e");

                    // <v:formulas>
                    // <v:f eqn="val #0"/>
                    // <v:f eqn="sum 21600 0 @0"/>
                    // <v:f eqn="prod #0 1 2"/>
                    // <v:f eqn="sum @2 10800 0"/>
                    // </v:formulas>
        writer.beginElement( "v:formulas" );
        writer.writeEmptyElementVarargs("v:f","eqn","val #0");
        writer.writeEmptyElementVarargs("v:f","eqn","sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f","eqn","prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f","eqn","sum @2 10800 0");
        writer.endElement( "v:formulas" );


                    // <v:path textpathok="t" o:connectlocs="10800,0;0,@3;10800,@1;21600,@3" o:connecttype="custom" o:connectangles="270,180,90,0"/>
        writer.writeEmptyElementVarargs( "v:path", "textpathok", "t", "o:connectlocs", "10800,0;0,@3;10800,@1;21600,@3", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs( "v:textpath",  "on", "t", "fitshape", "t");

        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs( "v:h","position", "topLeft,#0", "yrange", "10800,10800");
        writer.endElement("v:handles");

        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");

        writer.endElement("v:shapetype");

                   ShapeType t = new ShapeType("_x0000_t" + sptId);
                   t.gradientShapeOk = true;
                   t.arrowOk = true;
                   t.extrusionOk = true;

                   return t;
               }

    /*
     * Each writer emits one VML shapetype and returns its id, which must match the "id" attribute
     * written. The id is "_x0000_t" plus the same number as o:spt. All of them use a 21600 by 21600
     * coordinate space.
     */

    /**
     * Writes the shapetype for o:spt 142 with formulas, a text path, one handle and a lock. The
     * six connection points pair with the six connection angles by position, so both lists must
     * keep the same length and order.
     */
    private static ShapeType writeShapeType142(TrackedXmlWriter writer) {
        String spt = Integer.toString(142);
        // Every literal in the path, connection points and text box is in this 21600 space.
        // Changing coordsize means rescaling all of them. "adj" supplies the default #0 read by
        // the formulas.
        writer.beginElement("v:shapetype", "id", "_x0000_t142", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "13500", "o:spt", spt, "path", "m0@1qy10800,,21600@1,10800@0,0@1m0@2qy10800@3,21600@2,10800,21600,0@2e");
        // <Formula>s
        writer.beginElement("v:formulas");
        // Formulas are addressed by position as @0 to @4 in the path and connection points, so
        // inserting, removing or reordering one shifts every later @n. With adj 13500 and height
        // 21600: @0 = 13500, @1 = 6750, @2 = 21600 - 6750 = 14850, @3 = 21600 - 13500 = 8100, @4 =
        // 14850 - 6750 = 8100.
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 0 @1");
        writer.endElement("v:formulas");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connectlocs", "10800,0;10800,@0;0,10800;10800,21600;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,270,180,90,90,0");
        // <TextPath>
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        // <Handles>
        writer.beginElement("v:handles");
        // The handle moves #0 along the vertical centre line. yrange keeps it in 10800..21600, so
        // @1 stays in 5400..10800 and @2 stays in 10800..16200.
        writer.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "10800,21600");
        writer.endElement("v:handles");
        // <Lock>
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        // This id must equal the one written above. Only this writer returns a ShapeType carrying
        // flags rather than a bare id string.
        ShapeType shapeType = new ShapeType("_x0000_t142");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static String writeShapeType119(TrackedXmlWriter writer) {
        // The top edge spans the full width. The bottom edge runs from 4360 to 17240, and the text
        // box keeps roughly to that narrower bottom span.
        writer.beginElement("v:shapetype", "id", "_x0000_t119", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "119", "path", "m,l21600,,17240,21600r-12880,xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;2180,10800;10800,21600;19420,10800", "textboxrect", "4321,0,17204,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t119";
    }

    private static String writeShapeType118(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t118", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "118", "path", "m,4292l21600,r,21600l,21600xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,2146;0,10800;10800,21600;21600,10800", "textboxrect", "0,4291,21600,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t118";
    }

    private static String writeShapeType117(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t117", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "117", "path", "m4353,l17214,r4386,10800l17214,21600r-12861,l,10800xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "4353,0,17214,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t117";
    }

    private static String writeShapeType116(TrackedXmlWriter writer) {
        // Both ends are arcs that bulge 3475 beyond the straight edges. The text box is inset from
        // them on all four sides.
        writer.beginElement("v:shapetype", "id", "_x0000_t116", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "116", "path", "m3475,qx,10800,3475,21600l18125,21600qx21600,10800,18125,xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "1018,3163,20582,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t116";
    }

    private static String writeShapeType115(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t115", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "115", "path", "m,20465v810,317,1620,452,2397,725c3077,21325,3790,21417,4405,21597v1620,,2202,-180,2657,-272c7580,21280,8002,21010,8455,20917v422,-135,810,-405,1327,-542c10205,20150,10657,19967,11080,19742v517,-182,970,-407,1425,-590c13087,19017,13605,18745,14255,18610v615,-180,1262,-318,1942,-408c16975,18202,17785,18022,18595,18022r,-1670l19192,16252r808,l20000,14467r722,-75l21597,14392,21597,,2972,r,1815l1532,1815r,1860l,3675,,20465xem1532,3675nfl18595,3675r,12677em2972,1815nfl20000,1815r,12652e");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,19890;21600,10800", "textboxrect", "0,3675,18595,18022");
        writer.endElement("v:shapetype");

        return "_x0000_t115";
    }

    private static String writeShapeType114(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t114", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "114", "path", "m,20172v945,400,1887,628,2795,913c3587,21312,4342,21370,5060,21597v2037,,2567,-227,3095,-285c8722,21197,9325,20970,9855,20800v490,-228,945,-400,1472,-740c11817,19887,12347,19660,12875,19375v567,-228,1095,-513,1700,-740c15177,18462,15782,18122,16537,17950v718,-113,1398,-398,2228,-513c19635,17437,20577,17322,21597,17322l21597,,,xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,20400;21600,10800", "textboxrect", "0,0,21600,17322");
        writer.endElement("v:shapetype");

        return "_x0000_t114";
    }

    private static String writeShapeType113(TrackedXmlWriter writer) {
        // After the closed outline, two nf subpaths draw a vertical line at x 4236 and a
        // horizontal line at y 4236 without fill. The text box starts at 4236,4236 so text stays
        // past both lines.
        writer.beginElement("v:shapetype", "id", "_x0000_t113", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "113", "path", "m,l,21600r21600,l21600,xem4236,nfl4236,21600em,4236nfl21600,4236e");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "4236,4236,21600,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t113";
    }

    private static String writeShapeType112(TrackedXmlWriter writer) {
        // The two nf subpaths are vertical lines at x 2610 and x 18990, stroked but not filled.
        // The text box spans exactly the band between them.
        writer.beginElement("v:shapetype", "id", "_x0000_t112", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "112", "path", "m,l,21600r21600,l21600,xem2610,nfl2610,21600em18990,nfl18990,21600e");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "2610,0,18990,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t112";
    }

    private static String writeShapeType111(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t111", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "111", "path", "m4321,l21600,,17204,21600,,21600xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "12961,0;10800,0;2161,10800;8602,21600;10800,21600;19402,10800", "textboxrect", "4321,0,17204,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t111";
    }

    private static String writeShapeType110(TrackedXmlWriter writer) {
        // The diamond's corners sit at the edge midpoints. The largest axis-aligned box inside it
        // runs from a quarter to three quarters of each side: 21600 / 4 = 5400 and 3 * 5400 =
        // 16200.
        writer.beginElement("v:shapetype", "id", "_x0000_t110", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "110", "path", "m10800,l,10800,10800,21600,21600,10800xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "5400,5400,16200,16200");
        writer.endElement("v:shapetype");

        return "_x0000_t110";
    }

    private static String writeShapeType176(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t176", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "176", "adj", "2700", "path", "m@0,qx0@0l0@2qy@0,21600l@1,21600qx21600@2l21600@0qy@1,xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Formula>s
        writer.beginElement("v:formulas");
        // These ten formulas are referenced by index as @0 to @9 in the path, connection points
        // and text box, so their order is fixed. With adj 2700 on 21600: @0 = 2700, @1 = @2 =
        // 18900, @3 = 2700 * 2929 / 10000, about 790, @4 = @5 = about 20810, @6 = @7 = 21600 and
        // @8 = @9 = 10800.
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
        // 0.2929 is 1 - √2/2. That makes @3 the inset of the 45 degree point on a corner arc of
        // radius @0, so the text box @3,@3,@4,@5 stays inside the rounded corners.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2929 10000");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
        writer.endElement("v:formulas");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "limo", "10800,10800", "o:connecttype", "custom", "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9", "textboxrect", "@3,@3,@4,@5");
        // <Handles>
        writer.beginElement("v:handles");
        // xrange 0..10800 caps the corner size at half the width. That keeps @0 <= @1 and @0 <=
        // @2, so the straight edges between the corner arcs never get a negative length.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");

        return "_x0000_t176";
    }

    private static String writeShapeType109(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t109", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "109", "path", "m,l,21600r21600,l21600,xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect");
        writer.endElement("v:shapetype");

        return "_x0000_t109";
    }

    private static String writeShapeType134(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t134", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "134", "path", "m17955,v862,282,1877,1410,2477,3045c21035,5357,21372,7895,21597,10827v-225,2763,-562,5300,-1165,7613c19832,20132,18817,21260,17955,21597r-14388,l,10827,3567,xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "rect", "textboxrect", "3567,0,17955,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t134";
    }

    private static String writeShapeType133(TrackedXmlWriter writer) {
        // The five connection points pair with the five connection angles by position. The subpath
        // marked nf, the inner arc at x 14438, is stroked but not filled. The text box ends at
        // that arc.
        writer.beginElement("v:shapetype", "id", "_x0000_t133", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "133", "path", "m21600,10800qy18019,21600l3581,21600qx,10800,3581,l18019,qx21600,10800xem18019,21600nfqx14438,10800,18019,e");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,21600;14438,10800;21600,10800", "o:connectangles", "270,180,90,0,0", "textboxrect", "3581,0,14438,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t133";
    }

    private static String writeShapeType132(TrackedXmlWriter writer) {
        // The five connection points pair with the five connection angles by position. The nf
        // subpath is the lower edge of the top ellipse, stroked only. The text box starts at 6782,
        // that edge's lowest point.
        writer.beginElement("v:shapetype", "id", "_x0000_t132", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "132", "path", "m10800,qx,3391l,18209qy10800,21600,21600,18209l21600,3391qy10800,xem,3391nfqy10800,6782,21600,3391e");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,6782;10800,0;0,10800;10800,21600;21600,10800", "o:connectangles", "270,270,180,90,0", "textboxrect", "0,6782,21600,18209");
        writer.endElement("v:shapetype");

        return "_x0000_t132";
    }

    private static String writeShapeType131(TrackedXmlWriter writer) {
        // The text box uses the same 45 degree points, 3163 and 18437, that type 120 uses for its
        // ellipse.
        writer.beginElement("v:shapetype", "id", "_x0000_t131", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "131", "path", "ar,,21600,21600,18685,18165,10677,21597l20990,21597r,-3432xe");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "rect", "textboxrect", "3163,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t131";
    }

    private static String writeShapeType135(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t135", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "135", "path", "m10800,qx21600,10800,10800,21600l,21600,,xe");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "0,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t135";
    }

    private static String writeShapeType130(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t130", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "130", "path", "m3600,21597c2662,21202,1837,20075,1087,18440,487,16240,75,13590,,10770,75,8007,487,5412,1087,3045,1837,1465,2662,337,3600,l21597,v-937,337,-1687,1465,-2512,3045c18485,5412,18072,8007,17997,10770v75,2820,488,5470,1088,7670c19910,20075,20660,21202,21597,21597xe");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,21600;17997,10800", "textboxrect", "3600,0,17997,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t130";
    }

    private static String writeShapeType123(TrackedXmlWriter writer) {
        // Same ellipse and 45 degree points as type 120. The two nf subpaths draw the diagonals
        // between those points without fill.
        writer.beginElement("v:shapetype", "id", "_x0000_t123", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "123", "path", "m10800,qx,10800,10800,21600,21600,10800,10800,xem3163,3163nfl18437,18437em3163,18437nfl18437,3163e");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163", "textboxrect", "3163,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t123";
    }

    private static String writeShapeType122(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t122", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "122", "path", "m21597,19450v-225,-558,-750,-1073,-1650,-1545c18897,17605,17585,17347,16197,17260v-1500,87,-2700,345,-3787,645c11472,18377,10910,18892,10800,19450v-188,515,-750,1075,-1613,1460c8100,21210,6825,21425,5400,21597,3937,21425,2700,21210,1612,20910,675,20525,150,19965,,19450l,2147v150,558,675,1073,1612,1460c2700,3950,3937,4165,5400,4337,6825,4165,8100,3950,9187,3607v863,-387,1425,-902,1613,-1460c10910,1632,11472,1072,12410,600,13497,300,14697,85,16197,v1388,85,2700,300,3750,600c20847,1072,21372,1632,21597,2147xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,2147;0,10800;10800,19450;21600,10800", "textboxrect", "0,4337,21600,17260");
        writer.endElement("v:shapetype");

        return "_x0000_t122";
    }

    private static String writeShapeType121(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t121", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "121", "path", "m4321,l21600,r,21600l,21600,,4338xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "0,4321,21600,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t121";
    }

    private static String writeShapeType177(TrackedXmlWriter writer) {
        // The text box stops at y 17255, where both sides turn toward the bottom point at
        // 10800,21600.
        writer.beginElement("v:shapetype", "id", "_x0000_t177", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "177", "path", "m,l21600,r,17255l10800,21600,,17255xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "0,0,21600,17255");
        writer.endElement("v:shapetype");

        return "_x0000_t177";
    }

    private static String writeShapeType120(TrackedXmlWriter writer) {
        // 3163 and 18437 are 10800 minus and plus 10800 * √2/2 (about 7637). These are the 45
        // degree points of the ellipse, used both as the diagonal connection points and as the
        // text box corners.
        writer.beginElement("v:shapetype", "id", "_x0000_t120", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "120", "path", "m10800,qx,10800,10800,21600,21600,10800,10800,xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163", "textboxrect", "3163,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t120";
    }

    private static String writeShapeType128(TrackedXmlWriter writer) {
        // The triangle points down. Its slanted sides cross y 10800 at x 5400 and 16200, which
        // gives the side connection points. The text box is the upper middle, where the triangle
        // is widest.
        writer.beginElement("v:shapetype", "id", "_x0000_t128", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "128", "path", "m,l21600,,10800,21600xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;5400,10800;10800,21600;16200,10800", "textboxrect", "5400,0,16200,10800");
        writer.endElement("v:shapetype");

        return "_x0000_t128";
    }

    private static String writeShapeType127(TrackedXmlWriter writer) {
        // The triangle points up. Its sides cross y 10800 at x 5400 and 16200, and the text box
        // takes the lower middle, under the same rule as type 128.
        writer.beginElement("v:shapetype", "id", "_x0000_t127", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "127", "path", "m10800,l21600,21600,,21600xe");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;5400,10800;10800,21600;16200,10800", "textboxrect", "5400,10800,16200,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t127";
    }

    private static String writeShapeType126(TrackedXmlWriter writer) {
        // The outline is the same diamond and text box as type 110. The nf subpath adds a
        // horizontal line across the middle at y 10800, stroked but not filled.
        writer.beginElement("v:shapetype", "id", "_x0000_t126", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "126", "path", "m10800,l,10800,10800,21600,21600,10800xem,10800nfl21600,10800e");
        // <Stroke>
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "5400,5400,16200,16200");
        writer.endElement("v:shapetype");

        return "_x0000_t126";
    }

    /*
     * Emits VML v:shapetype definitions keyed by shape type number. Each supported branch opens and
     * closes its own v:shapetype element, so the writer is balanced again when the method returns.
     */

    /**
     * Writes the VML shapetype definition for the given shape type number and
     * returns its descriptor, or null when the shape type is not supported.
     */
    public static ShapeType writeShapeType(TrackedXmlWriter xmlWriter, int shapeType) {
        // Holds either an id string or a ShapeType, and is normalized into a ShapeType after the
        // switch.
        Object obj;
        switch (shapeType) {
            case 4:
                obj = writeShapeType4(xmlWriter);
                break;
            case 5:
                obj = writeShapeType5(xmlWriter);
                break;
            case 6:
                obj = writeShapeType6(xmlWriter);
                break;
            case 7:
                obj = writeShapeType7(xmlWriter);
                break;
            case 9:
                obj = writeShapeType9(xmlWriter);
                break;
            case 10:
                obj = writeShapeType10(xmlWriter);
                break;
            case 11:
                obj = writeShapeType11(xmlWriter);
                break;
            case 13:
                // Every shape type here uses a 21600 by 21600 coordinate space. Path coordinates,
                // adj values and handle ranges are all expressed in it.
                String num = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t13", "coordsize", num + "," + String.valueOf(21600), "o:spt", "13", "adj", "16200,5400", "path", "m@0,l@0@1,0@1,0@2@0@2@0,21600,21600,10800xe");
                xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
                // Each v:f line defines a formula that other attributes reference by position, as
                // @0, @1 and so on, in path, textboxrect, connectlocs and the handle ranges.
                // Inserting, removing or reordering a line shifts every later reference. #n is the
                // nth value of adj. In VML, "sum a b c" means a+b-c and "prod a b c" means a*b/c.
                // With adj 16200,5400 the formulas give @0=16200, @1=5400, @2=16200, @3=5400,
                // @4=5400, @5=5400*5400/10800=2700 and @6=18900.
                xmlWriter.beginElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @4 @3 10800");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @5");
                xmlWriter.endElement("v:formulas");
                // With the default adj, textboxrect 0,@1,@6,@2 resolves to 0,5400,18900,16200.
                xmlWriter.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "@0,0;0,10800;@0,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "0,@1,@6,@2");
                xmlWriter.beginElement("v:handles");
                // #0 may move across the full width, but #1 only over the top half. That keeps @1
                // at or below 10800 and @2 = 21600 - #1 at or above it, so the two horizontal
                // edges never swap.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,#1", "xrange", "0,21600", "yrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t13";
                break;
            case 15:
                obj = writeShapeType15(xmlWriter);
                break;
            case 16:
                obj = writeShapeType16(xmlWriter);
                break;
            case 21:
                obj = writeShapeType21(xmlWriter);
                break;
            case 22:
                obj = writeShapeType22(xmlWriter);
                break;
            case 23:
                String num2 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t23", "coordsize", num2 + "," + String.valueOf(21600), "o:spt", "23", "adj", "5400", "path", "m,10800qy10800,,21600,10800,10800,21600,,10800xm@0,10800qy10800@2@1,10800,10800@0@0,10800xe");
                xmlWriter.beginElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
                // With adj 5400, @3 = 5400*2929/10000 ≈ 1582, while @1 and @2 are both 16200.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2929 10000");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "o:connecttype", "rect", "o:connectlocs", "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163", "textboxrect", "3163,3163,18437,18437");
                xmlWriter.beginElement("v:handles");
                // xrange 0..10800 keeps #0 at or left of center, so @1 and @2 never fall below @0.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t23";
                break;
            case 32:
                String num3 = String.valueOf(21600);
                // The path is a single line from 0,0 to 21600,21600, corner to corner of the
                // coordinate space. o:oned marks the shape as one-dimensional.
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t32", "coordsize", num3 + "," + String.valueOf(21600), "o:spt", "32", "o:oned", "t", "path", "m,l21600,21600e");
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t32";
                break;
            case 33:
                String num4 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t33", "coordsize", num4 + "," + String.valueOf(21600), "o:spt", "33", "o:oned", "t", "path", "m,l21600,r,21600e", "filled", "f");
                xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t33";
                break;
            case 34:
                String num5 = String.valueOf(21600);
                // adj 10800 makes @0 the horizontal midpoint, so by default the vertical segment
                // sits in the middle.
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t34", "coordsize", num5 + "," + String.valueOf(21600), "o:spt", "34", "o:oned", "t", "adj", "10800", "path", "m,l@0,0@0,21600,21600,21600e", "filled", "f");
                xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
                xmlWriter.beginElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.beginElement("v:handles");
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,center");
                xmlWriter.endElement("v:handles");
                xmlWriter.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t34";
                break;
            case 38:
                String num6 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t38", "coordsize", num6 + "," + String.valueOf(21600), "o:spt", "38", "o:oned", "t", "path", "m,c@0,0@1,5400@1,10800@1,16200@2,21600,21600,21600e", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                // "mid a b" is (a+b)/2. With #0 = 10800, that gives @0=5400, @1=10800 and
                // @2=16200, placing the end control points halfway between each end and the
                // handle.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "mid #0 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "mid #0 21600");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.beginElement("v:handles");
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,center");
                xmlWriter.endElement("v:handles");
                xmlWriter.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                // This branch returns a ShapeType with filled false so the descriptor carries that
                // flag. A bare id string here would come back filled.
                obj = new ShapeType("_x0000_t38", false, true);
                break;
            case 41:
                obj = writeOneSegmentBorderShapeType(xmlWriter);
                break;
            case 42:
                obj = writeCalloutBorderShapeType(xmlWriter);
                break;
            case 43:
                obj = writeThreeSegmentBorderShapeType(xmlWriter);
                break;
            case 44:
                obj = buildShapeType44(xmlWriter);
                break;
            case 45:
                obj = buildShapeType45(xmlWriter);
                break;
            case 46:
                obj = buildShapeType46(xmlWriter);
                break;
            case 47:
                obj = writeShapeType47(xmlWriter);
                break;
            case 48:
                obj = writeCalloutShapeType(xmlWriter);
                break;
            case 49:
                obj = buildShapeType49(xmlWriter);
                break;
            case 50:
                obj = writeOneSegmentAccentCalloutShapeType(xmlWriter);
                break;
            case 51:
                obj = writeAccentCalloutShapeType(xmlWriter);
                break;
            case 52:
                obj = writeThreeSegmentCalloutShapeType(xmlWriter);
                break;
            case 53:
                obj = writeShapeType53(xmlWriter);
                break;
            case 54:
                obj = writeShapeType54(xmlWriter);
                break;
            case 55:
                obj = writeShapeType55(xmlWriter);
                break;
            case 56:
                obj = writeShapeType56(xmlWriter);
                break;
            case 57:
                obj = writeShapeType57(xmlWriter);
                break;
            case 58:
                obj = writeShapeType58(xmlWriter);
                break;
            case 59:
                obj = writeShapeType59(xmlWriter);
                break;
            case 60:
                obj = writeShapeType60(xmlWriter);
                break;
            case 61:
                obj = buildShapeType61(xmlWriter);
                break;
            case 62:
                obj = buildShapeType62(xmlWriter);
                break;
            case 63:
                obj = buildShapeType63(xmlWriter);
                break;
            case 64:
                obj = writeShapeType64(xmlWriter);
                break;
            case 65:
                obj = writeShapeType65(xmlWriter);
                break;
            case 66:
                obj = writeLeftArrowShapeType(xmlWriter);
                break;
            case 67:
                obj = writeDownArrowShapeType(xmlWriter);
                break;
            case 68:
                obj = writeUpArrowShapeType(xmlWriter);
                break;
            case 69:
                obj = createShapeType69(xmlWriter);
                break;
            case 70:
                obj = writeShapeType70(xmlWriter);
                break;
            case 71:
                obj = writeShapeType71(xmlWriter);
                break;
            case 72:
                obj = writeShapeType72(xmlWriter);
                break;
            case 73:
                obj = writeShapeType73(xmlWriter);
                break;
            case 75:
                obj = writePictureShapeType(xmlWriter);
                break;
            case 77:
                obj = writeLeftArrowCalloutType(xmlWriter);
                break;
            case 78:
                obj = writeRightArrowCalloutType(xmlWriter);
                break;
            case 79:
                obj = writeUpArrowCalloutType(xmlWriter);
                break;
            case 80:
                obj = writeDownArrowCalloutType(xmlWriter);
                break;
            case 81:
                obj = writeLeftRightArrowCalloutType(xmlWriter);
                break;
            case 84:
                obj = writeShapeType84(xmlWriter);
                break;
            case 85:
                String num7 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t85", "coordsize", num7 + "," + String.valueOf(21600), "o:spt", "85", "adj", "1800", "path", "m21600,qx0@0l0@1qy21600,21600e", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
                // With adj 1800, @2 = 1800*9598/32768 ≈ 527 and @3 ≈ 21073. That gives textboxrect
                // 6326,527,21600,21073.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @2");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "21600,0;0,10800;21600,21600", "textboxrect", "6326,@2,21600,@3");
                xmlWriter.beginElement("v:handles");
                // #0 stays in the top half, so @1 = 21600 - #0 never rises above #0 and the two
                // curved corners cannot cross.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t85", false, true);
                break;
            case 86:
                String num8 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t86", "coordsize", num8 + "," + String.valueOf(21600), "o:spt", "86", "adj", "1800", "path", "m,qx21600@0l21600@1qy,21600e", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @2");
                xmlWriter.endElement("v:formulas");
                // This is the mirror of shape type 85. The text box ends at 15274, which equals
                // 21600 - 6326, and the formulas are unchanged.
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "0,0;0,21600;21600,10800", "textboxrect", "0,@2,15274,@3");
                xmlWriter.beginElement("v:handles");
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "bottomRight,#0", "yrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t86", false, true);
                break;
            case 87:
                String num9 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t87", "coordsize", num9 + "," + String.valueOf(21600), "o:spt", "87", "adj", "1800,10800", "path", "m21600,qx10800@0l10800@2qy0@11,10800@3l10800@1qy21600,21600e", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
                // Worked example with adj 1800,10800: @0=1800, @1=19800, @2=9000, @3=12600,
                // @4≈527, @5≈21073, @6=10800, @7=min(10800,10800)=10800, @8=5400, @9=3600,
                // @10=18000 and @11=10800. The path reads @11, so it must stay at index 11.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum #1 #0 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @4");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "min #1 @6");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @7 1 2");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 2 1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @9");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #1");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "o:connecttype", "custom", "o:connectlocs", "21600,0;0,10800;21600,21600", "textboxrect", "13963,@4,21600,@5");
                xmlWriter.beginElement("v:handles");
                // The range 0..@8 caps #0 at half the shorter distance from #1 to an end. With the
                // defaults, that is 5400.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "0,@8");
                // Because @9=2*#0 and @10=21600-2*#0, #1 stays at least two corner heights from
                // either end. With the defaults, that range is 3600..18000.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "topLeft,#1", "yrange", "@9,@10");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t87", false, true);
                break;
            case 88:
                String num10 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t88", "coordsize", num10 + "," + String.valueOf(21600), "o:spt", "88", "adj", "1800,10800", "path", "m,qx10800@0l10800@2qy21600@11,10800@3l10800@1qy,21600e", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                // This list has the same formulas in the same order as shape type 87. The path,
                // connectlocs and handles below rely on the same indices.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum #1 #0 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @4");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "min #1 @6");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @7 1 2");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 2 1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @9");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #1");
                xmlWriter.endElement("v:formulas");
                // The middle connection point follows #1 through @11.
                xmlWriter.writeEmptyElementVarargs("v:path", "arrowok", "t", "o:connecttype", "custom", "o:connectlocs", "0,0;21600,@11;0,21600", "textboxrect", "0,@4,7637,@5");
                xmlWriter.beginElement("v:handles");
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "0,@8");
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "bottomRight,#1", "yrange", "@9,@10");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t88", false, true);
                break;
            case 92:
                obj = writeShapeType92(xmlWriter);
                break;
            case 93:
                obj = writeShapeType93(xmlWriter);
                break;
            case 94:
                obj = writeShapeType94(xmlWriter);
                break;
            case 96:
                obj = writeShapeType96(xmlWriter);
                break;
            case 97:
                obj = writeShapeType97(xmlWriter);
                break;
            case 98:
                obj = writeShapeType98(xmlWriter);
                break;
            case 102:
                obj = writeCurvedRightArrowType(xmlWriter);
                break;
            case 103:
                obj = writeShapeType103(xmlWriter);
                break;
            case 104:
                obj = writeShapeType104(xmlWriter);
                break;
            case 105:
                obj = writeShapeType105(xmlWriter);
                break;
            case 106:
                obj = buildShapeType106(xmlWriter);
                break;
            case 107:
                obj = writeShapeType107(xmlWriter);
                break;
            case 108:
                obj = writeShapeType108(xmlWriter);
                break;
            case 109:
                obj = writeShapeType109(xmlWriter);
                break;
            case 110:
                obj = writeShapeType110(xmlWriter);
                break;
            case 111:
                obj = writeShapeType111(xmlWriter);
                break;
            case 112:
                obj = writeShapeType112(xmlWriter);
                break;
            case 113:
                obj = writeShapeType113(xmlWriter);
                break;
            case 114:
                obj = writeShapeType114(xmlWriter);
                break;
            case 115:
                obj = writeShapeType115(xmlWriter);
                break;
            case 116:
                obj = writeShapeType116(xmlWriter);
                break;
            case 117:
                obj = writeShapeType117(xmlWriter);
                break;
            case 118:
                obj = writeShapeType118(xmlWriter);
                break;
            case 119:
                obj = writeShapeType119(xmlWriter);
                break;
            case 120:
                obj = writeShapeType120(xmlWriter);
                break;
            case 121:
                obj = writeShapeType121(xmlWriter);
                break;
            case 122:
                obj = writeShapeType122(xmlWriter);
                break;
            case 123:
                obj = writeShapeType123(xmlWriter);
                break;
            case 124:
                obj = writeShapeType124(xmlWriter);
                break;
            case 125:
                obj = writeShapeType125(xmlWriter);
                break;
            case 126:
                obj = writeShapeType126(xmlWriter);
                break;
            case 127:
                obj = writeShapeType127(xmlWriter);
                break;
            case 128:
                obj = writeShapeType128(xmlWriter);
                break;
            case 130:
                obj = writeShapeType130(xmlWriter);
                break;
            case 131:
                obj = writeShapeType131(xmlWriter);
                break;
            case 132:
                obj = writeShapeType132(xmlWriter);
                break;
            case 133:
                obj = writeShapeType133(xmlWriter);
                break;
            case 134:
                obj = writeShapeType134(xmlWriter);
                break;
            case 135:
                obj = writeShapeType135(xmlWriter);
                break;
            case 136:
                obj = createTextPathShapeType136(xmlWriter);
                break;
            case 137:
                obj = createTextPathShapeType137(xmlWriter);
                break;
            case 138:
                obj = createTextPathShapeType138(xmlWriter);
                break;
            case 139:
                obj = createTextPathShapeType139(xmlWriter);
                break;
            case 140:
                obj = createTextPathShapeType140(xmlWriter);
                break;
            case 141:
                obj = createTextPathShapeType141(xmlWriter);
                break;
            case 142:
                obj = writeShapeType142(xmlWriter);
                break;
            case 143:
                obj = writeShapeType143(xmlWriter);
                break;
            case 144:
                obj = writeShapeType144(xmlWriter);
                break;
            case 145:
                obj = writeShapeType145(xmlWriter);
                break;
            case 146:
                obj = writeShapeType146(xmlWriter);
                break;
            case 147:
                obj = buildShapeType147(xmlWriter);
                break;
            case 148:
                obj = buildShapeType148(xmlWriter);
                break;
            case 149:
                obj = buildShapeType149(xmlWriter);
                break;
            case 150:
                obj = buildShapeType150(xmlWriter);
                break;
            case 151:
                obj = buildShapeType151(xmlWriter);
                break;
            case 152:
                obj = buildShapeType152(xmlWriter);
                break;
            case 153:
                obj = buildShapeType153(xmlWriter);
                break;
            case 154:
                obj = buildShapeType154(xmlWriter);
                break;
            case 155:
                obj = buildShapeType155(xmlWriter);
                break;
            case 156:
                obj = buildShapeType156(xmlWriter);
                break;
            case 157:
                obj = buildShapeType157(xmlWriter);
                break;
            case 158:
                obj = buildShapeType158(xmlWriter);
                break;
            case 159:
                obj = createShapeType159(xmlWriter);
                break;
            case 160:
                obj = createShapeType160(xmlWriter);
                break;
            case 161:
                obj = createShapeType161(xmlWriter);
                break;
            case 162:
                obj = createShapeType162(xmlWriter);
                break;
            case 163:
                obj = createShapeType163(xmlWriter);
                break;
            case 164:
                obj = createShapeType164(xmlWriter);
                break;
            case 165:
                obj = createShapeType165(xmlWriter);
                break;
            case 166:
                obj = writeShapeType166(xmlWriter);
                break;
            case 167:
                obj = createShapeType167(xmlWriter);
                break;
            case 168:
                obj = createShapeType168(xmlWriter);
                break;
            case 169:
                obj = createShapeType169(xmlWriter);
                break;
            case 170:
                obj = writeShapeType170(xmlWriter);
                break;
            case 171:
                obj = writeShapeType171(xmlWriter);
                break;
            case 172:
                obj = writeShapeType172(xmlWriter);
                break;
            case 173:
                obj = writeShapeType173(xmlWriter);
                break;
            case 174:
                obj = writeShapeType174(xmlWriter);
                break;
            case 175:
                obj = writeShapeType175(xmlWriter);
                break;
            case 176:
                obj = writeShapeType176(xmlWriter);
                break;
            case 177:
                obj = writeShapeType177(xmlWriter);
                break;
            case 183:
                // The coordsize is built inline here, but it is the same 21600 by 21600 space as
                // the other branches.
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t183", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "183", "adj", "5400", "path", "m21600,10800l@15@14@15@18xem18436,3163l@17@12@16@13xem10800,l@14@10@18@10xem3163,3163l@12@13@13@12xem,10800l@10@18@10@14xem3163,18436l@13@16@12@17xem10800,21600l@18@15@14@15xem18436,18436l@16@17@17@16xem10800@19qx@19,10800,10800@20@20,10800,10800@19xe");
                xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
                xmlWriter.beginElement("v:formulas");
                // @0 is 10800 - #0. With adj 5400, @7 = 5400*23170/32768 ≈ 3818, @8 ≈ 14618 and @9
                // ≈ 6982, so textboxrect comes to about 6982,6982,14618,14618. @19 and @20 are the
                // last two formulas and are read by the closing ellipse in the path, so new
                // formulas go after them.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 30274 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 12540 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @1 10800 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @2");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 23170 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @7 10800 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @7");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @5 3 4");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @6 3 4");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @10 791 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @11 791 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @11 2700 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @10");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @12");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @13");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @14");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "o:connecttype", "rect", "textboxrect", "@9,@9,@8,@8");
                xmlWriter.beginElement("v:handles");
                // #0 is bounded to 2700..10125. At 2700, @0 = 8100; at 10125, @0 = 675.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "2700,10125");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t183";
                break;
            case 184:
                obj = writeShapeType184(xmlWriter);
                break;
            case 185:
                String num11 = String.valueOf(21600);
                // In the path, segments marked nf are stroked but not filled, and segments marked
                // ns are filled but not stroked. The shapetype itself is written with filled="f",
                // and the result is returned as a ShapeType with filled false.
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t185", "coordsize", num11 + "," + String.valueOf(21600), "o:spt", "185", "adj", "3600", "path", "m@0,nfqx0@0l0@2qy@0,21600em@1,nfqx21600@0l21600@2qy@1,21600em@0,nsqx0@0l0@2qy@0,21600l@1,21600qx21600@2l21600@0qy@1,xe", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                // width and height are the shape's coordinate extents. With the 21600 square and
                // adj 3600, @3 = 3600*2929/10000 ≈ 1054, so textboxrect @3,@3,@4,@5 comes to about
                // 1054,1054,20546,20546. @6 to @9 exist only for the connection points.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2929 10000");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @3");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @3");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val width");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val height");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "limo", "10800,10800", "o:connecttype", "custom", "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9", "textboxrect", "@3,@3,@4,@5");
                xmlWriter.beginElement("v:handles");
                // #0 is limited to half the width, which keeps @1 = width - #0 at or beyond @0.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t185", false, true);
                break;
            case 186:
                String num12 = String.valueOf(21600);
                xmlWriter.beginElement("v:shapetype", "id", "_x0000_t186", "coordsize", num12 + "," + String.valueOf(21600), "o:spt", "186", "adj", "1800", "path", "m@9,nfqx@0@0l@0@7qy0@4@0@8l@0@6qy@9,21600em@10,nfqx@5@0l@5@7qy21600@4@5@8l@5@6qy@10,21600em@9,nsqx@0@0l@0@7qy0@4@0@8l@0@6qy@9,21600l@10,21600qx@5@6l@5@8qy21600@4@5@7l@5@0qy@10,xe", "filled", "f");
                xmlWriter.beginElement("v:formulas");
                // With adj 1800 on a 21600 square: @3=@4=10800, @5=@6=19800, @7=9000, @8=12600,
                // @9=3600, @10=18000, @11≈527, @12≈21073, @13≈2327 and @14≈19273. That makes
                // textboxrect about 2327,527,19273,21073.
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val width");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val height");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @4 0 #0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @4 #0 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 2 1");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @9");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @11");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @11 #0 0");
                xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 @13");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "limo", "10800,10800", "o:connecttype", "custom", "o:connectlocs", "@3,0;0,@4;@3,@2;@1,@4", "textboxrect", "@13,@11,@14,@12");
                xmlWriter.beginElement("v:handles");
                // #0 is limited to 0..5400. At 5400, @9 = 10800 and @10 = width - 10800 = 10800,
                // so both top path points reach the middle.
                xmlWriter.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "0,5400");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t186", false, true);
                break;
            case 187:
                obj = writeShapeType187(xmlWriter);
                break;
            case 188:
                obj = writeShapeType188(xmlWriter);
                break;
            case 202:
                obj = writeShapeType202(xmlWriter);
                break;
            // Unsupported numbers write nothing and return null, so callers must check the result
            // before using it.
            default:
                obj = null;
                break;
        }
        // Each branch yields one of two things: a bare id string, which gets the default flags
        // (filled and stroked true, everything else false), or a ShapeType built with explicit
        // flags. Anything else, including the null from the default branch, ends as null.
        if (obj instanceof String) {
            return new ShapeType((String) obj);
        }
        if (obj instanceof ShapeType) {
            return (ShapeType) obj;
        }
        return null;
    }

    /*
     * Builders for VML shape types. Each method writes one v:shapetype element and its children
     * through the given writer. Paths, formulas and handles all use a 21600 by 21600 coordinate space,
     * so 10800 is the centre on either axis. Every endElement call closes the most recent open
     * startElement, so the calls must stay in that order.
     */

    /**
     * Unlike the other methods, this one returns only the id string, so the caller gets no
     * ShapeType flags for this shape.
     */
    private static String writeShapeType70(TrackedXmlWriter writer)
    {
        // The adj values give #0=5400 and #1=4320. The path reads the @n formula results, so it
        // depends on the formula order below.
        writer.beginElement("v:shapetype", "id", "_x0000_t70", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "70", "adj", "5400,4320", "path", "m10800,l21600@0@3@0@3@2,21600@2,10800,21600,0@2@1@2@1@0,0@0xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // Formula results are referenced by position, so @0 is the first v:f and @6 is the
        // seventh. Inserting, removing or reordering an entry shifts every later @n in the path,
        // connectlocs, textboxrect and handle attributes.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
        // prod a b c is a*b/c. With the default adj this is 4320*5400/10800 = 2160, so @5 = 2160
        // and @6 = 19440.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #1 #0 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @5");
        writer.endElement("v:formulas");
        // The eight connection points pair one-to-one with the eight angles in o:connectangles, so
        // the two lists must keep the same length and order. With the default adj, textboxrect
        // resolves to 5400,2160,16200,19440.
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,@0;@1,10800;0,@2;10800,21600;21600,@2;@3,10800;21600,@0", "o:connectangles", "270,180,180,180,90,0,0,0", "textboxrect", "@1,@5,@3,@6");
        writer.beginElement("v:handles");
        // Dragging this handle writes #0 and #1, and each is clamped to 0..10800.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1", "xrange", "0,10800", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t70";
    }

    private static ShapeType writeShapeType166(TrackedXmlWriter writer)
    {
        writer.beginElement("v:shapetype", "id", "_x0000_t166", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "6054", "o:spt", "166", "path", "m,l21600,m,10125c7200@1,14400@1,21600,10125m,11475c7200@2,14400@2,21600,11475m,21600r21600,e");
        writer.beginElement("v:formulas");
        // With adj 6054: @0 = 6054*4/3 = 8072, @1 = 8072-4275 = 3797 and @2 = 8072-2925 = 5147. @1
        // and @2 are the control heights of the two curves in the path.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @0 0 4275");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @0 0 2925");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "rect");
        writer.writeEmptyElementVarargs("v:textpath", "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "1308,20292");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t170", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "170", "path", "m@0,l@1,m,21600r21600,e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        // There are four connection points and four angles, paired by position.
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connectlocs", "10800,0;@2,10800;10800,21600;@3,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10792");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t171", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "171", "path", "m,l21600,m@0,21600l@1,21600e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;@2,10800;10800,21600;@3,10800", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,bottomRight", "xrange", "0,10792");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t172", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "12000", "o:spt", "172", "path", "m0@0l21600,m,21600l21600@1e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 10800 0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connectlocs", "10800,@2;0,@3;10800,@5;21600,@4", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "xrange", "0,15429");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t173", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "9600", "o:spt", "173", "path", "m,l21600@1m0@0l21600,21600e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 10800 0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connectlocs", "10800,@2;0,@3;10800,@5;21600,@4", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        // The handle moves #0 vertically, clamped to 6171..21600.
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "6171,21600");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t175", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "3086", "o:spt", "175", "path", "m,qy10800@0,21600,m0@1qy10800,21600,21600@1e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@0;0,@2;10800,21600;21600,@2", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "0,7200");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t174", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "18514", "o:spt", "174", "path", "m0@1qy10800,,21600@1m,21600qy10800@0,21600,21600e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 10800 0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@0;0,@2;10800,21600;21600,@2", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "14400,21600");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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

        writer.beginElement("v:shapetype", "id", "_x0000_t143", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "13500", "o:spt", shapeId, "path", "m0@1qy10800@0,21600@1,10800,,0@1m0@2qy10800,21600,21600@2,10800@3,0@2e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        // "height" is the coordinate height, 21600 here. With adj 13500: @1=6750, @2=14850,
        // @3=8100 and @4=8100.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @2 0 @1");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connectlocs", "10800,0;10800,@0;0,10800;10800,21600;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,270,180,90,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "10800,21600");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t144", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480", "o:spt", "144", "path", "al10800,10800,10800,10800@2@14e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        // sumangle adds and subtracts whole degrees from its first operand. The sign of @9 selects
        // which sweep (@7 or @5) is used.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 180");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @4 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 90 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "abs #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @8 0 90");
        // if a b c yields b when a is greater than 0, and c otherwise. The two following pairs
        // fold the sweep back by 360 degrees when it is not positive.
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @7 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @10 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @10 @11 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @12 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @12 @13 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @14");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @17 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @18 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @17");
        // This picks y=0 or y=21600 for the first connection point, following the same test as
        // @10.
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 0 21600");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @18");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@22;@19,@20;@21,@20");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.beginElement("v:handles");
        // A polar handle moves #0 as an angle around the centre, at the fixed radius held in @16.
        writer.writeEmptyElementVarargs("v:h", "position", "@16,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t145", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "0", "o:spt", "145", "path", "al10800,10800,10800,10800@3@15e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 180");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @4 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 90 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "abs #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @8 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @7 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @10 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @10 @11 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @12 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @12 @13 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @14");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @17 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @18 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @17");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 0 21600");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @18");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@22;@19,@20;@21,@20");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "@16,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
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
        writer.beginElement("v:shapetype", "id", "_x0000_t146", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "-11730944", "o:spt", "146", "path", "al10800,10800,10800,10800@2@5e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @3 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @3 @4 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @7 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @8 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @8");
        // This picks x=0 or x=21600 for the first connection point, depending on the sign of #0.
        writer.writeEmptyElementVarargs("v:f", "eqn", "if #0 0 21600");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "@12,10800;@9,@10;@9,@11");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "@6,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t146");

        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;

        return shapeType;
    }

    /*
     * Writes VML shapetype definitions through an TrackedXmlWriter and returns a ShapeType record for each
     * one.
     */

    /**
     * Writes shapetype 147 and returns a record whose id must match the id attribute written here.
     * Each startElement is closed by a matching endElement in reverse order, so the markup stays
     * balanced.
     */
    private static ShapeType buildShapeType147(TrackedXmlWriter writer) {
        // A coordsize of 21600 by 21600 puts the centre at 10800,10800. The adj value is an angle
        // in units of 1/65536 degree, so 11796480 is 180 * 65536, which is 180 degrees.
        writer.beginElement("v:shapetype", "id", "_x0000_t147", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480",
                "o:spt", "147", "path", "al10800,10800,10800,10800@2@14m,10800r21600,al10800,10800,10800,10800@1@15e");
        // Formulas are addressed by position: @n is the nth v:f counted from 0, and #n is the nth
        // adj value. Inserting, removing or reordering an entry shifts every later @ reference in
        // the formulas, path, connectlocs and handles. "sum a b c" is a + b - c, and "prod a b c"
        // is a * b / c.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 180");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @3 @4 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 90 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "abs #0");
        // @9 is |#0| minus 90 degrees, so it is positive only when the angle's magnitude exceeds
        // 90 degrees. The later "if @9" entries use it to switch sides.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @8 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @7 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @10 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @10 @11 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @12 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @12 @13 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @14");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin 10800 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @17 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @18 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @17");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 0 21600");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @18");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;@19,@20;@21,@20;10800,10800;0,10800;21600,10800;10800,21600;@19,@23;@21,@23");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.beginElement("v:handles");
        // A polar handle around the centre, so dragging it changes only the angle #0.
        writer.writeEmptyElementVarargs("v:h", "position", "@16,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        // This id must equal the id attribute written above.
        ShapeType shapeType = new ShapeType("_x0000_t147");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;
        return shapeType;
    }

    private static ShapeType buildShapeType148(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t148", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480,5400",
                "o:spt", "148", "path", "al10800,10800,10800,10800@2@14al10800,10800@0@0@2@14e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 180");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @4 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 90 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "abs #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @8 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @7 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @10 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @10 @11 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @12 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @12 @13 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @14");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        // Gives @17 = 10800 - #1, @18 = #1 / 2 and @19 = @18 + 5400. With #1 = 5400, @19 = 8100,
        // which is midway between the inner radius 5400 and the outer radius 10800.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @18 5400 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos @19 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin @19 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @20 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @21 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @20");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @17 @25");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 0 21600");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@27;@22,@23;10800,@26;@24,@23");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitpath", "t");
        writer.beginElement("v:handles");
        // radiusrange clamps #1 to 0..10800, so the inner arc never exceeds the outer one.
        writer.writeEmptyElementVarargs("v:h", "position", "#1,#0", "polar", "10800,10800", "radiusrange", "0,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t148");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;
        return shapeType;
    }

    private static ShapeType buildShapeType149(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t149", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", ",5400",
                "o:spt", "149", "path", "al10800,10800@0@0@3@15al10800,10800,10800,10800@3@15e");
        // This formula list matches buildShapeType148 entry for entry, so the connectlocs indices
        // mean the same here. Only adj and the path differ.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 180");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @4 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 90 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "abs #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @8 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @7 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @10 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @10 @11 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @12 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @12 @13 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @14");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @18 5400 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos @19 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin @19 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @20 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @21 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @20");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @17 @25");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 0 21600");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@27;@22,@23;10800,@26;@24,@23");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitpath", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#1,#0", "polar", "10800,10800", "radiusrange", "0,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t149");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;
        return shapeType;
    }

    private static ShapeType buildShapeType150(TrackedXmlWriter writer) {
        // -11730944 is -179 * 65536, which is -179 degrees.
        writer.beginElement("v:shapetype", "id", "_x0000_t150", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "-11730944,5400",
                "o:spt", "150", "path", "al10800,10800,10800,10800@2@5al10800,10800@0@0@2@5e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        // This list skips the abs and quadrant chain used by the other arcs, so its indices are
        // shorter. The connectlocs here refer to @12..@17 and not to the numbers used above.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @3 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @3 @4 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #1 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @8 5400 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos @9 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin @9 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @10 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @11");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 10800 0");
        // These test #0 itself: a positive angle picks the inner edge @7 and y 0, otherwise @15
        // and y 21600.
        writer.writeEmptyElementVarargs("v:f", "eqn", "if #0 @7 @15");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if #0 0 21600");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "@17,10800;@12,@13;@16,10800;@12,@14");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitpath", "t");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "@16,#0", "polar", "10800,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t150");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;
        return shapeType;
    }

    private static ShapeType buildShapeType151(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t151", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480,5400",
                "o:spt", "151", "path", "al10800,10800,10800,10800@2@14al10800,10800@0@0@2@14m@25@17l@26@17m@25@18l@26@18al10800,10800@0@0@1@15al10800,10800,10800,10800@1@15e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 180");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @4 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle #0 90 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "abs #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @8 0 90");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @9 @7 @5");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @10 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @10 @11 @10");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sumangle @12 0 360");
        writer.writeEmptyElementVarargs("v:f", "eqn", "if @12 @13 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 0 0 @14");
        // @16 = #1 + 10800, @17 is half of that, and @18 mirrors it about 21600. With #1 = 5400
        // this gives @17 = 8100 and @18 = 13500, the y values of the two straight lines in the
        // path.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @16 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @17");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @19 1 2");
        // Takes the half-width where the inner circle of radius #1 crosses y = @17. @24 = sqrt(#1²
        // - ((10800 - #1) / 2)²). With #1 = 5400 this is sqrt(29160000 - 7290000), about 4676, so
        // the lines run from x 6124 to 15476.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @20 @20 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #1 #1 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @22 0 @21");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sqrt @23");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @24");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @24 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "cos @17 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sin @17 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @28 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @29 10800 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @28");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @29");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;@30,@31;10800,@19;@32,@31;10800,@17;@25,10800;10800,@18;@26,10800;10800,@16;@30,@33;10800,21600;@32,@33");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.beginElement("v:handles");
        // The lower bound 4320 keeps @23 positive. The square-root argument stays non-negative
        // only while #1 is at least 3600, so lowering this bound below 3600 breaks @24.
        writer.writeEmptyElementVarargs("v:h", "position", "#1,#0", "polar", "10800,10800", "radiusrange", "4320,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t151");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;
        return shapeType;
    }

    private static ShapeType buildShapeType152(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t152", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "9931",
                "o:spt", "152", "path", "m0@0c7200@2,14400@1,21600,m0@5c7200@6,14400@6,21600@5e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 3 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 5 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 3 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 21600 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @7 @8 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 7 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 @2 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @12 @0 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @13 1 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 14400 @14");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@10;0,@9;10800,21600;21600,@8", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
        writer.beginElement("v:handles");
        // yrange clamps #0 to 0..12169, and every curve control point is derived from #0.
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "0,12169");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t152");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hasHandles = true;
        return shapeType;
    }

    private static ShapeType buildShapeType153(TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t153", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "9391",
                "o:spt", "153", "path", "m,c7200@1,14400@2,21600@0m0@5c7200@6,14400@6,21600@5e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 3 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 5 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 3 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 21600 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @7 @8 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 7 8");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @1 @2 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @12 @0 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @13 1 4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 14400 @14");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@10;0,@8;10800,21600;21600,@9", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath", "on", "t", "fitshape", "t");
        writer.beginElement("v:handles");
        // yrange clamps #0 to 0..11368.
        writer.writeEmptyElementVarargs("v:h", "position", "bottomRight,#0", "yrange", "0,11368");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        ShapeType shapeType = new ShapeType("_x0000_t153");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    // Shape-type builders for VML shape types 154 to 158, together with the nested ShapeType holder they return.

    /**
     * Writes one complete v:shapetype element and returns its flags. Every element opened here is also
     * closed here, so the writer ends at the nesting depth it started at. Coordinates use a 21600 by
     * 21600 space, in which 10800 is the centre line.
     */
    private static ShapeType buildShapeType154(TrackedXmlWriter writer) {
        // With adj 9600, @2 = (21600 - 9600) / 4 = 3000. The path draws one line from (0,3000) to
        // (21600,0) and another from (0,21600) to (21600,9600), so the shape narrows toward the
        // right.
        writer.beginElement("v:shapetype",new String[] {
        "id", "_x0000_t154",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "9600",
        "o:spt", "154",
        "path", "m0@2l21600,m,21600l21600@0e"
        });
        // Each @n below names the nth v:f counted from zero in document order. Adding, removing or
        // reordering a v:f shifts the meaning of every later @n in these formulas, the path and
        // o:connectlocs.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "val #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @1 1 4"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #0 1 2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @2 1 2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @3 10800 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @4 10800 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @0 21600 @2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @7 1 2"
        });
        writer.endElement("v:formulas");
        // The connection points are top, left, bottom and right, matching the angles 270,180,90,0
        // in order. At adj 9600 they are (10800,1500), (0,12300), (10800,15600) and (21600,4800),
        // the midpoints of the four sides.
        writer.writeEmptyElementVarargs("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "10800,@4;0,@6;10800,@5;21600,@3",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElementVarargs("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t"
        });
        writer.beginElement("v:handles");
        // The handle's x is pinned to the right edge and its y sets #0 within 6171..21600. Moving
        // it moves the right end of the lower line.
        writer.writeEmptyElementVarargs("v:h",new String[] {
        "position", "bottomRight,#0",
        "yrange", "6171,21600"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",new String[] {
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
        writer.beginElement("v:shapetype",new String[] {
        "id", "_x0000_t155",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "9600",
        "o:spt", spt,
        "path", "m,l21600@2m0@0l21600,21600e"
        });
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "val #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @1 1 4"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #0 1 2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @2 1 2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @3 10800 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @4 10800 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @0 21600 @2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @7 1 2"
        });
        writer.endElement("v:formulas");
        // Compared with type 154, @3 and @6 trade places so that the left and right points stay at
        // the midpoints of the mirrored sides.
        writer.writeEmptyElementVarargs("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "10800,@4;0,@3;10800,@5;21600,@6",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElementVarargs("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t"
        });
        writer.beginElement("v:handles");
        // The handle is pinned to the left edge here, because the lower line's adjustable end is
        // on the left.
        writer.writeEmptyElementVarargs("v:h",new String[] {
        "position", "topLeft,#0",
        "yrange", "6171,21600"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",new String[] {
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
        writer.beginElement("v:shapetype",new String[] {
        "id", "_x0000_t156",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "2809,10800",
        "o:spt", "156",
        "path", "m@25@0c@26@3@27@1@28@0m@21@4c@22@5@23@6@24@4e"
        });
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "val #0"
        });
        // @1 and @3 set the control points at 41/9 and -23/9 times #0 from the top; with #0 = 2809
        // they are 12797 and -7179.
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @0 41 9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @0 23 9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 0 0 @2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @3"
        });
        // @7 = #1 - 10800 is the value every "if" below tests: a positive @7 (#1 right of centre)
        // takes the first branch, and zero or negative takes the second. @8 = 21600 - #1 is the
        // width the x steps are scaled from.
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum #1 0 10800"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 #1"
        });
        // @9..@11 are @8 times 2/3, 4/3 and 2, and @15..@17 below are the same multiples of #1.
        // The 21600-minus rows mirror them.
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @8 2 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @8 4 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @8 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @10"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @11"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #1 2 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #1 4 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #1 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @15"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @16"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @17"
        });
        // @21..@24 are the bottom curve's x values and @25..@28 the top's. For #1 = 12960 the top
        // runs 0,5760,11520,17280 and the bottom 4320,10080,15840,21600. For #1 = 8640 the two
        // sets swap, and at 10800 both are 0,7200,14400,21600.
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @14 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @13 @15"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @12 @16"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 21600 @17"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 0 @20"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @9 @19"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @10 @18"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @11 21600"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @24 0 @21"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @4 0 @0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "max @21 @25"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "min @24 @28"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @0 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @33"
        });
        // @35..@38 are midpoints used only as connection x values. Top and bottom take the middle
        // of each curve's inner control points, left takes the start x and right takes the end x.
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @26 @27"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @24 @28"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @22 @23"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @21 @25"
        });
        writer.endElement("v:formulas");
        // At the defaults these points are (10800,2809), (0,10800), (10800,18791) and
        // (21600,10800).
        writer.writeEmptyElementVarargs("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "@35,@0;@38,10800;@37,@4;@36,10800",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElementVarargs("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t",
        "xscale", "t"
        });
        writer.beginElement("v:handles");
        // The first handle's yrange of 0..4459 bounds #0. At 4459, @1 = 4459*41/9 = 20313.
        writer.writeEmptyElementVarargs("v:h",new String[] {
        "position", "topLeft,#0",
        "yrange", "0,4459"
        });
        // The second handle's y is pinned to the bottom edge and its x sets #1 within 8640..12960,
        // which is 10800 ± 2160, so @7 ranges over -2160..2160.
        writer.writeEmptyElementVarargs("v:h",new String[] {
        "position", "#1,bottomRight",
        "xrange", "8640,12960"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",new String[] {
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
        writer.beginElement("v:shapetype",new String[] {
        "id", "_x0000_t157",
        "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        "adj", "2809,10800",
        "o:spt", "157",
        "path", "m@25@0c@26@1@27@3@28@0m@21@4c@22@6@23@5@24@4e"
        });
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "val #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @0 41 9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @0 23 9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 0 0 @2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum #1 0 10800"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 #1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @8 2 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @8 4 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @8 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @10"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @11"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #1 2 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #1 4 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod #1 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @15"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @16"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @17"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @14 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @13 @15"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @12 @16"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 21600 @17"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 0 @20"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @9 @19"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @10 @18"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "if @7 @11 21600"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @24 0 @21"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum @4 0 @0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "max @21 @25"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "min @24 @28"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "prod @0 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "sum 21600 0 @33"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @26 @27"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @24 @28"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @22 @23"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
        "eqn", "mid @21 @25"
        });
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",new String[] {
        "textpathok", "t",
        "o:connecttype", "custom",
        "o:connectlocs", "@35,@0;@38,10800;@37,@4;@36,10800",
        "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElementVarargs("v:textpath",new String[] {
        "on", "t",
        "fitshape", "t",
        "xscale", "t"
        });
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h",new String[] {
        "position", "topLeft,#0",
        "yrange", "0,4459"
        });
        writer.writeEmptyElementVarargs("v:h",new String[] {
        "position", "#1,bottomRight",
        "xrange", "8640,12960"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",new String[] {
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
        writer.beginElement("v:shapetype",new String[] {
            "id", "_x0000_t158",
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "adj", "1404,10800",
            "o:spt", "158",
            "path", "m@37@0c@38@3@39@1@40@0@41@3@42@1@43@0m@30@4c@31@5@32@6@33@4@34@5@35@6@36@4e"
        });
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "val #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @0 41 9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @0 23 9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 0 0 @2"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 #0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum #1 0 10800"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 #1"
        });
        // @9..@13 are @8 times 1/3, 2/3, 4/3, 5/3 and 2, with @8 itself as the middle step, and
        // @20..@24 do the same for #1. At #1 = 10800 the steps are
        // 3600,7200,10800,14400,18000,21600.
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @8 1 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @8 2 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @8 4 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @8 5 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @8 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @9"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @10"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @8"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @11"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @12"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @13"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod #1 1 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod #1 2 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod #1 4 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod #1 5 3"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod #1 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @20"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @21"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @22"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @23"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @24"
        });
        // @30..@36 are the bottom edge's x values and @37..@43 the top's, picked by the sign of @7
        // as in the single-wave type. At the defaults the top runs
        // 0,3600,7200,10800,14400,18000,21600.
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @19 0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @18 @20"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @17 @21"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @16 #1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @15 @22"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @14 @23"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 21600 @24"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 0 @29"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @9 @28"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @10 @27"
        });
        // @40 is 21600 - #1 on both branches, and @33 above is #1 on both, because @16 = 21600 -
        // @8. So the top wave's middle point sits at x = 21600 - #1 and the bottom's at x = #1;
        // for #1 = 12960 these are 8640 and 12960.
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @8 @8"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @11 @26"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @12 @25"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "if @7 @13 21600"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum @36 0 @30"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum @4 0 @0"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "max @30 @37"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "min @36 @43"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "prod @0 2 1"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "sum 21600 0 @48"
        });
        // @50 and @51 are the right and left connection x values, the midpoints of the two edges'
        // end x and start x.
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "mid @36 @43"
        });
        writer.writeEmptyElementVarargs("v:f",new String[] {
            "eqn", "mid @30 @37"
        });
        writer.endElement("v:formulas");
        // The top and bottom points are each wave's middle point; at the defaults they are
        // (10800,1404) and (10800,20196).
        writer.writeEmptyElementVarargs("v:path",new String[] {
            "textpathok", "t",
            "o:connecttype", "custom",
            "o:connectlocs", "@40,@0;@51,10800;@33,@4;@50,10800",
            "o:connectangles", "270,180,90,0"
        });
        writer.writeEmptyElementVarargs("v:textpath",new String[] {
            "on", "t",
            "fitshape", "t",
            "xscale", "t"
        });
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h",new String[] {
            "position", "topLeft,#0",
            "yrange", "0,2229"
        });
        writer.writeEmptyElementVarargs("v:h",new String[] {
            "position", "#1,bottomRight",
            "xrange", "8640,12960"
        });
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",new String[] {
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

    /**
     * Writes the complete v:shapetype element for type 159 and returns its flags. Every
     * startElement is closed in reverse order, so the writer's nesting is back at the caller's
     * level on return.
     */
    private static ShapeType createShapeType159(TrackedXmlWriter writer)
    {
        // The formulas are referenced by position, so @n is the n-th v:f below, counting from 0.
        // Inserting, removing or reordering one shifts every later @n used here, in the path and
        // in o:connectlocs. In VML, "sum a b c" is a+b-c, "prod a b c" is a*b/c and "if a b c" is
        // b when a>0, else c.
        writer.beginElement("v:shapetype",  "id", "_x0000_t159", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "1404,10800", "o:spt", "159", "path", "m@37@0c@38@1@39@3@40@0@41@1@42@3@43@0m@30@4c@31@6@32@5@33@4@34@6@35@5@36@4e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        // With adj 1404: @1 = 1404*41/9 = 6396 and @2 = 1404*23/9 = 3588.
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @0 41 9");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @0 23 9");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 0 0 @2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @3");
        // @7 is #1-10800. With the default #1 of 10800 it is 0, so every "if @7" below takes its
        // third argument. Moving handle #1 right of centre flips all of them together.
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum #1 0 10800");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @8 1 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @8 2 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @8 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @8 5 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @8 2 1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @9");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @10");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @8");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @11");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @12");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @13");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #1 1 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #1 2 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #1 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #1 5 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #1 2 1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @20");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @21");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @22");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @23");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @24");
        // Formulas @30..@43 pick, per @7, between the fixed-thirds set (@8..@19) and the #1-thirds
        // set (@20..@29). The path's control points come only from these, so both sets must stay
        // in the same order.
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @19 0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @18 @20");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @17 @21");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @16 #1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @15 @22");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @14 @23");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 21600 @24");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 0 @29");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @9 @28");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @10 @27");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @8 @8");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @11 @26");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @12 @25");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "if @7 @13 21600");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @36 0 @30");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @4 0 @0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "max @30 @37");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "min @36 @43");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod @0 2 1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @48");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "mid @36 @43");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "mid @30 @37");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "@40,@0;@51,10800;@33,@4;@50,10800", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", "t", "fitshape", "t", "xscale", "t");
        writer.beginElement("v:handles");
        // The yrange and xrange values clamp the adjust values the handles can produce. The
        // formulas above assume #0 stays within 0..2229 and #1 within 8640..12960.
        writer.writeEmptyElementVarargs("v:h",  "position", "topLeft,#0", "yrange", "0,2229");
        writer.writeEmptyElementVarargs("v:h",  "position", "#1,bottomRight", "xrange", "8640,12960");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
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

    private static ShapeType createShapeType160(TrackedXmlWriter writer)
    {
        // The path's two curves use @0/@2 for the top edge and @3/@4 for the bottom edge. With adj
        // 2945: @1 = 2945*4/3 ≈ 3927 and @3 = 21600-2945 = 18655.
        writer.beginElement("v:shapetype",  "id", "_x0000_t160", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "2945", "o:spt", "160", "path", "m0@0c7200@2,14400@2,21600@0m0@3c7200@4,14400@4,21600@3e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 0 0 @1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 2 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @5");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", OoxmlValues.toTrueFalseFlag(true), "o:connecttype", "rect");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        // Capping #0 at 4629 keeps @1 (#0*4/3, about 6172 at most) in the upper part of the 21600
        // box.
        writer.writeEmptyElementVarargs("v:h",  "position", "topLeft,#0", "yrange", "0,4629");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t160");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType161(TrackedXmlWriter writer)
    {
        // With adj 4050: @0 = 5400 and @1 = 21600-5400 = 16200. The top and bottom curves sag
        // toward the centre by the same amount.
        writer.beginElement("v:shapetype",  "id", "_x0000_t161", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "4050", "o:spt", "161", "path", "m,c7200@0,14400@0,21600,m,21600c7200@1,14400@1,21600,21600e");
        writer.beginElement("v:formulas");
        // Here @2 and @3 come after @0 and @1, so o:connectlocs refers to @2 and @3, not @0.
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 #0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,@2;0,10800;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        // With #0 at its 8100 maximum, @0 = 10800, so the top curve's control points reach the
        // vertical centre.
        writer.writeEmptyElementVarargs("v:h",  "position", "center,#0", "yrange", "0,8100");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t161");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType162(TrackedXmlWriter writer)
    {
        // With adj 14706: @1 = 4902, @2 = 28800-4902 = 23898, @3 = 7353 and @4 = 4902+7200 =
        // 12102. A control point past 21600 is valid here and bends the curve below the box edge.
        writer.beginElement("v:shapetype",  "id", "_x0000_t162", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "14706", "o:spt", "162", "path", "m,l21600,m0@0c7200@2,14400@2,21600@0e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 1 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 28800 0 @1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @1 7200 0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,0;0,@3;10800,21600;21600,@3", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h",  "position", "topLeft,#0", "yrange", "11148,21600");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t162");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType163(TrackedXmlWriter writer)
    {
        // With adj 11475: @0 = 15300 and @1 = 15300-7200 = 8100, which is the bottom curve's
        // control height.
        writer.beginElement("v:shapetype",  "id", "_x0000_t163", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11475", "o:spt", "163", "path", "m,l21600,m,21600c7200@1,14400@1,21600,21600e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @0 0 7200");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 2 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @3 7200 0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,0;0,10800;10800,@2;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        // A lower bound of 1350 keeps @1 (#0*4/3-7200) at or above 0 (1350*4/3 = 1800).
        writer.writeEmptyElementVarargs("v:h",  "position", "center,#0", "yrange", "1350,21600");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t163");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType164(TrackedXmlWriter writer)
    {
        // With adj 4050: @0 = 5400 and @2 = @1 = 1350. The connection height @4 = 2025+10800 =
        // 12825.
        writer.beginElement("v:shapetype",  "id", "_x0000_t164", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "4050", "o:spt", "164", "path", "m0@0c7200@2,14400@2,21600@0m,21600r21600,e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 1 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 0 0 @1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @3 10800 0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @1");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,0;0,@4;10800,21600;21600,@4", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h",  "position", "topLeft,#0", "yrange", "0,10452");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t164");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType165(TrackedXmlWriter writer)
    {
        // With adj 10125: @0 = 13500. The straight segment "m,21600r21600," is relative, so it
        // spans the full width along the bottom.
        writer.beginElement("v:shapetype",  "id", "_x0000_t165", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "10125", "o:spt", "165", "path", "m,c7200@0,14400@0,21600,m,21600r21600,e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 2 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @2");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,@1;0,10800;10800,21600;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h",  "position", "center,#0", "yrange", "0,20250");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t165");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType169(TrackedXmlWriter writer)
    {
        // With adj 7200: @1 = 14400, @2 = 3600 and @3 = 18000. @4 evaluates to 28800 and is not
        // referenced by the path or o:connectlocs.
        writer.beginElement("v:shapetype",  "id", "_x0000_t169", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "169", "path", "m0@0l21600,m0@1l21600,21600e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,@2;0,10800;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        // A yrange up to 10800 keeps @0 at or above the midline, so the two lines never cross.
        writer.writeEmptyElementVarargs("v:h",  "position", "topLeft,#0", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t169");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.hidden = true;
        shapeType.extrusionOk = true;
        return shapeType;
    }

    private static ShapeType createShapeType168(TrackedXmlWriter writer)
    {
        // This path mirrors type 169: the lines converge at the right edge instead of the left.
        // The formulas are the same, so the connection points match too.
        writer.beginElement("v:shapetype",  "id", "_x0000_t168", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "7200", "o:spt", "168", "path", "m,l21600@0m,21600l21600@1e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @2");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @1 21600 @0");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connectlocs", "10800,@2;0,10800;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        // The handle is anchored at bottomRight, unlike type 169, because the adjusted ends are on
        // the right.
        writer.writeEmptyElementVarargs("v:h",  "position", "bottomRight,#0", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");
        ShapeType shapeType = new ShapeType("_x0000_t168");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;
        shapeType.hidden = true;
        return shapeType;
    }

    private static ShapeType createShapeType167(TrackedXmlWriter writer)
    {
        // The fixed y values 6609/7491 and 14109/14991 pair with offsets 2791 and 1909 in the
        // formulas. Changing one requires changing the other. With adj 6054: @0 ≈ 8072, @1 ≈ 5281
        // and @2 ≈ 6163.
        writer.beginElement("v:shapetype",  "id", "_x0000_t167", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "6054", "o:spt", "167", "path", "m,l21600,m,6609c7200@1,14400@1,21600,6609m,7491c7200@2,14400@2,21600,7491m,14109c7200@4,14400@4,21600,14109m,14991c7200@3,14400@3,21600,14991m,21600r21600,e");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "prod #0 4 3");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @0 0 2791");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum @0 0 1909");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @1");
        writer.writeEmptyElementVarargs("v:f",  "eqn", "sum 21600 0 @2");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path",  "textpathok", "t", "o:connecttype", "rect");
        writer.writeEmptyElementVarargs("v:textpath",  "on", OoxmlValues.toTrueFalseFlag(true), "fitshape", OoxmlValues.toTrueFalseFlag(true), "xscale", OoxmlValues.toTrueFalseFlag(true));
        writer.beginElement("v:handles");
        // The yrange 854..9525 limits #0, which bounds how far the inner curves can bend.
        writer.writeEmptyElementVarargs("v:h",  "position", "center,#0", "yrange", "854,9525");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:lock",  "v:ext", "edit", "text", "t", "shapetype", "t");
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
    private static String createShapeType69(TrackedXmlWriter writer)
    {
        writer.beginElement("v:shapetype",  "id", "_x0000_t69", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "69", "adj", "4320,5400",
                "path", "m,10800l@0,21600@0@3@2@3@2,21600,21600,10800@2,0@2@1@0@1@0,xe");
        // v:stroke is written as the first child, before the formulas.
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        // With adj 4320,5400: @2 = 17280, @3 = 16200 and @4 = 4320*5400/10800 = 2160. So @5 = 2160
        // and @6 = 19440, and the textboxrect becomes 2160,5400,19440,16200.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 #1 10800");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @5");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "@2,0;10800,@1;@0,0;0,10800;@0,21600;10800,@3;@2,21600;21600,10800",
                "o:connectangles", "270,270,270,180,90,90,90,0", "textboxrect", "@5,@1,@6,@3");
        writer.beginElement("v:handles");
        // Both adjust values are limited to 0..10800, so @0 never passes @2 and @1 never passes
        // @3. The arrow outline therefore does not self-intersect.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,#1", "xrange", "0,10800", "yrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        return "_x0000_t69";
    }

    /**
     * Writes the shape type definition for down arrow.
     */
    private static String writeDownArrowShapeType(
        TrackedXmlWriter writer) {
        // The returned string must stay equal to the id attribute written here. coordsize
        // "21600,21600" is the space of every coordinate in path, ranges and text box, and it is
        // what width and height read in the formulas. With adj 16200,5400 the formulas give
        // @0=16200, @1=5400, @2=16200, @3=5400, @4=5400, @5=2700 and @6=18900.
        writer.beginElement("v:shapetype", 
            "id", "_x0000_t67", 
            "coordsize", String.valueOf(21600) + "," + String.valueOf(
                21600), 
            "o:spt", "67", 
            "adj", "16200,5400", 
            "path", "m0@0l@1@0@1,0@2,0@2@0,21600@0,10800,21600xe");
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        // Each v:f is addressed by its zero-based position as @n. Inserting, removing or
        // reordering one shifts every @ reference in later formulas, the path, connectlocs,
        // textboxrect and handles. "sum a b c" is a+b-c, "prod a b c" is a*b/c, and #n is the nth
        // adj value.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum height 0 #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @4 @3 10800");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 @5");
        writer.endElement("v:formulas");
        // With the default adj the text box is 5400,0 to 16200,18900.
        writer.writeEmptyElementVarargs("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "10800,0;0,@0;10800,21600;21600,@0", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@1,0,@2,@6");
        writer.beginElement("v:handles");
        // The handle's x follows adj #1 and its y follows adj #0. The ranges clamp #1 to 0..10800
        // and #0 to 0..21600.
        writer.writeEmptyElementVarargs("v:h", 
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
        TrackedXmlWriter writer) {
        // The shaft runs from x=@1 to x=@2, where @2 is 21600-#1. With #1=5400 those are 5400 and
        // 16200.
        writer.beginElement("v:shapetype", 
            "id", "_x0000_t68", 
            "coordsize", String.valueOf(21600) + "," + String.valueOf(
                21600), 
            "o:spt", "68", 
            "adj", "5400,5400", 
            "path", "m0@0l@1@0@1,21600@2,21600@2@0,21600@0,10800,xe");
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 21600 0 #1");
        // @3 is #0*#1/10800 and @4 is #0-@3. They are used only for the text box top, which is
        // 2700 with the defaults.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #0 #1 10800");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 0 @3");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "10800,0;0,@0;10800,21600;21600,@0", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@1,@4,@2,21600");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", 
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
        TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", 
            "id", "_x0000_t66", 
            "coordsize", String.valueOf(21600) + "," + String.valueOf(
                21600), 
            "o:spt", "66", 
            "adj", "5400,5400", 
            "path", "m@0,l@0@1,21600@1,21600@2@0@2@0,21600,,10800xe");
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 21600 0 #1");
        // With adj 5400,5400, @3 is 5400*5400/10800 = 2700 and @4 is 2700. That makes the text box
        // 2700,5400 to 21600,16200.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #0 #1 10800");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 0 @3");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@0,0;0,10800;@0,21600;21600,10800", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@4,@1,21600,@2");
        writer.beginElement("v:handles");
        // Capping #1 at 10800 keeps @2 = 21600-#1 at or below it, so the shaft top @1 never passes
        // the shaft bottom @2.
        writer.writeEmptyElementVarargs("v:h", 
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
        TrackedXmlWriter writer) {
        // With the default adj the left edge dips inward to @5,10800 = 2700,10800. That point is
        // also the second connection site.
        writer
               .beginElement("v:shapetype", 
                "id", "_x0000_t94", 
                "coordsize", String.valueOf(21600) + "," + String.valueOf(
                    21600), 
                "o:spt", "94", 
                "adj", "16200,5400", 
                "path", 
                "m@0,l@0@1,0@1@5,10800,0@2@0@2@0,21600,21600,10800xe");
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        // These are the same seven formulas as the down arrow, so the same default numbers apply.
        // Only the path, connectlocs and text box use them differently.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum height 0 #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @4 @3 10800");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 @5");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@0,0;@5,10800;@0,21600;21600,10800", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "@5,@1,@6,@2");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", 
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
        TrackedXmlWriter writer) {
        // The path holds three closed subpaths: the body starting at x=3375, then bars at x
        // 1350..2700 and 0..675. These x values are fixed and do not follow adj.
        writer
               .beginElement("v:shapetype", 
                "id", "_x0000_t93", 
                "coordsize", String.valueOf(21600) + "," + String.valueOf(
                    21600), 
                "o:spt", "93", 
                "adj", "16200,5400", 
                "path", 
                "m@0,l@0@1,3375@1,3375@2@0@2@0,21600,21600,10800xem1350@"
                + "1l1350@2,2700@2,2700@1xem0@1l0@2,675@2,675@1xe");
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum height 0 #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 10800 0 #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @4 @3 10800");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 @5");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@0,0;0,10800;@0,21600;21600,10800", 
            "o:connectangles", "270,180,90,0", 
            "textboxrect", "3375,@1,@6,@2");
        writer.beginElement("v:handles");
        // xrange starts at 3375, so the head base #0 never moves left of the body's fixed left
        // edge.
        writer.writeEmptyElementVarargs("v:h", 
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
        TrackedXmlWriter writer) {
        // adj supplies #0, #1 and #2 in that order. The path's last subpath ends in "nf", so that
        // arc is stroked but not filled. The wr, at, ar and wa commands take a bounding box, then
        // start and end points.
        writer
               .beginElement(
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
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #2");
        // With adj 12960,19440,14400 this gives 12960+21600-19440 = 15120, halved to @4 = 7560. @9
        // below is height-#2 = 7200.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 width #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @3 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #1 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 #1 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @6 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "mid width #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum height 0 #2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @9 height @4");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @4 @10 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @11 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @7 @10 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @12 width #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @15 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "mid @4 @7");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @18 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @17 0 @19");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val height");
        // @23 is twice the height. The path's arc boxes span y 0 to @23, so they are centred on
        // the bottom edge.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 2 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @17 0 @4");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @24 @4 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum height 0 @25");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @5 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 0 128");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 @17 @12");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @20 @4 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @32 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height height 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @9 @9 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @34 0 @35");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sqrt @36");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @37 height 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod width height @38");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @39 64 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @33 @41 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum height 0 @42");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @43 64 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @4 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #1 0 @45");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 4390 32768");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        // extrusionok "f" turns extrusion off for this shape.
        writer.writeEmptyElementVarargs("v:path", 
            "o:extrusionok", "f", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@17,0;@16,@22;@12,@2;@8,@22;@14,@2", 
            "o:connectangles", "270,90,90,90,0", 
            "textboxrect", "@45,@47,@46,@48");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", 
            "position", "#0,bottomRight", 
            "xrange", "@40,@29");
        writer.writeEmptyElementVarargs("v:h", 
            "position", "#1,bottomRight", 
            "xrange", "@27,@2");
        writer.writeEmptyElementVarargs("v:h", 
            "position", "bottomRight,#2", 
            "yrange", "@44,@22");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", 
            "v:ext", "view");
        writer.endElement("v:shapetype");
        return "_x0000_t105";
    }


    /**
     * Writes the shape type definition for shape 104.
     */
    private static String writeShapeType104(
        TrackedXmlWriter writer) {
        // This formula list is one entry shorter than shape 105's from @9 on, so the same formula
        // has a different @ index in the two methods. Do not copy references between them.
        writer
               .beginElement(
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
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #2");
        // "sum #0 width #1" is #0+width-#1. With adj 12960,19440,7200 that is 15120, so @4 is
        // 7560. @5 is 2*19440-21600 = 17280, @7 is 11880 and @8 is 17280.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 width #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @3 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #1 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 #1 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @6 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "mid width #0");
        // "ellipse a b c" is c*sqrt(1-(a/b)^2). Here it is 7560*sqrt(1-(7200/21600)^2), about
        // 7128.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse #2 height @4");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @4 @9 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @10 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @7 @9 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @11 width #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @14 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "mid @4 @7");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @17 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @16 0 @18");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val height");
        // @22 is -height. The path's arc box 0,@22 to @3,@21 therefore runs from -height to height
        // and is centred on the top edge.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 0 0 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @16 0 @4");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @23 @4 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @8 128 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @5 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 0 128");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 @16 @11");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @29 1 2");
        // @31 to @36 give width*height/(height+sqrt(height*height-#2*#2)). With the defaults that
        // is 466560000/(21600+20365), about 11118; adding 64 gives @37, about 11182, the lower
        // bound of handle #0.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height height 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #2 #2 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @31 0 @32");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sqrt @33");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @34 height 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod width height @35");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @36 64 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @30 @38 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @39 0 64");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @4 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #1 0 @41");
        // @43 and @44 are fixed fractions of height, used as the text box top and bottom:
        // 21600*4390/32768 is about 2894 and 21600*28378/32768 is about 18706.
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 4390 32768");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", 
            "o:extrusionok", "f", 
            "o:connecttype", "custom", 
            "o:connectlocs", "@8,0;@11,@2;@15,0;@16,@21;@13,@2", 
            "o:connectangles", "270,270,270,90,0", 
            "textboxrect", "@41,@43,@42,@44");
        writer.beginElement("v:handles");
        // #0 is clamped to @37..@27, about 11182..17152 with the defaults, which holds 12960.
        writer.writeEmptyElementVarargs("v:h", 
            "position", "#0,topLeft", 
            "xrange", "@37,@27");
        // #1 is clamped from @25 (@8+128 = 17408 by default) up to width.
        writer.writeEmptyElementVarargs("v:h", 
            "position", "#1,topLeft", 
            "xrange", "@25,@20");
        // #2 is clamped from 0 up to @40, which is @39 minus 64.
        writer.writeEmptyElementVarargs("v:h", 
            "position", "bottomRight,#2", 
            "yrange", "0,@40");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", 
            "v:ext", "view");
        writer.endElement("v:shapetype");
        return "_x0000_t104";
    }


    /**
     * Writes the shape type definition for shape 103.
     */
    private static String writeShapeType103(
        TrackedXmlWriter writer) {
        // The formula list matches shape 104's entry for entry, so the worked numbers there hold
        // here too. The path and text box swap the x and y roles: the arc box @22,0 to @21,@3
        // spans -height to height horizontally, centred on the left edge.
        writer
               .beginElement(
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
        writer.writeEmptyElementVarargs("v:stroke", 
            "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 width #1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @3 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #1 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 #1 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @6 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "mid width #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse #2 height @4");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @4 @9 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @10 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @7 @9 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @11 width #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @14 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "mid @4 @7");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 #1 width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @17 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @16 0 @18");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "val height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum 0 0 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @16 0 @4");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @23 @4 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @8 128 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @5 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @5 0 128");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #0 @16 @11");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @29 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height height 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #2 #2 1");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @31 0 @32");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sqrt @33");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @34 height 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod width height @35");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @36 64 0");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "ellipse @30 @38 height");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum @39 0 64");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod @4 1 2");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "sum #1 0 @41");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 4390 32768");
        writer.writeEmptyElementVarargs("v:f", 
            "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", 
            "o:extrusionok", "f", 
            "o:connecttype", "custom", 
            "o:connectlocs", "0,@15;@2,@11;0,@8;@2,@13;@21,@16", 
            "o:connectangles", "180,180,180,90,0", 
            "textboxrect", "@43,@41,@44,@42");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", 
            "position", "topLeft,#0", 
            "xrange", "@37,@27");
        writer.writeEmptyElementVarargs("v:h", 
            "position", "topLeft,#1", 
            "xrange", "@25,@20");
        // #2 moves horizontally here, with the same 0..@40 limit as in shape 104.
        writer.writeEmptyElementVarargs("v:h", 
            "position", "#2,bottomRight", 
            "yrange", "0,@40");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", 
            "v:ext", "view");
        writer.endElement("v:shapetype");
        return "_x0000_t103";
    }

    /*
     * Writes VML shapetype definitions for a few arrow and callout shapes, and maps shape type numbers
     * to names. Every member is static.
     */

    // Each writer below emits a VML shapetype definition and returns its id.
    private static String writeCurvedRightArrowType(final TrackedXmlWriter writer) {
        // The formulas use the bare width and height, so they take the 21600 x 21600 coordsize.
        // The adj list supplies the defaults for #0 to #2, and the id and o:spt both carry 102,
        // matching the 102 key in getShapeName.
        writer.beginElement("v:shapetype", "id", "_x0000_t102", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "102", "adj", "12960,19440,14400", "path", "ar,0@23@3@22,,0@4,0@15@23@1,0@7@2@13l@2@14@22@8@2@12wa,0@23@3@2@11@26@17,0@15@23@1@26@17@22@15xear,0@23@3,0@4@26@17nfe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        // Formulas are addressed by zero-based position as @n from the path, connectlocs,
        // textboxrect and handle ranges, so inserting, removing or reordering any v:f here shifts
        // every later reference. In VML "sum a b c" is a + b - c, "prod a b c" is a * b / c, and
        // #n is the n-th adj value.
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        // With the default adj values, @3 = 12960 + 21600 - 19440 = 15120, and the next line
        // halves it to @4 = 7560.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 width #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @3 1 2");
        // With the defaults, @5 = 19440 + 19440 - 21600 = 17280, and @6 = 17280 + 19440 - 12960 =
        // 23760.
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 #1 width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @5 #1 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "mid width #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @9 height @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @4 @10 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @11 #1 width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @7 @10 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @12 width #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @5 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @15 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "mid @4 @7");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 #1 width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @18 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @17 0 @19");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val width");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod height 2 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @17 0 @4");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @24 @4 height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @25");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @8 128 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @5 0 128");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 @17 @12");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @20 @4 height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @32 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod height height 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @9 @9 1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @34 0 @35");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sqrt @36");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @37 height 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod width height @38");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @39 64 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "ellipse @33 @41 height");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 @42");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum @43 64 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @4 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #1 0 @45");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod height 4390 32768");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod height 28378 32768");
        writer.endElement("v:formulas");
        // textboxrect and connectlocs point at formulas as late as @44, so the formula list above
        // must keep at least that many entries, in this order.
        writer.writeEmptyElementVarargs("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "0,@15;@2,@11;0,@8;@2,@13;@21,@16", "o:connectangles", "180,180,180,90,0", "textboxrect", "@43,@41,@44,@42");
        writer.beginElement("v:handles");
        // Handle limits come from formulas, so the draggable range follows the current adjust
        // values instead of fixed coordinates.
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "xrange", "@37,@27");
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#1", "xrange", "@25,@20");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,bottomRight", "yrange", "0,@40");
        writer.endElement("v:handles");
        writer.writeEmptyElementVarargs("o:complex", "v:ext", "view");
        // Each startElement in this method is closed by a matching endElement in reverse order.
        // The shapetype element is closed last.
        writer.endElement("v:shapetype");
        // The returned id must equal the id attribute written above, so that shapes referencing
        // this type resolve to it.
        return "_x0000_t102";
    }

    private static String writeLeftRightArrowCalloutType(final TrackedXmlWriter writer) {
        // The defaults give @4 = 21600 - 5400 = 16200, @5 = 21600 - 8100 = 13500, @8 = 16200 and
        // @9 = 18900. @8 and @9 mirror #0 and #2 across the width for the right-hand arrowhead.
        writer.beginElement("v:shapetype", "id", "_x0000_t81", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "81", "adj", "5400,5400,2700,8100", "path", "m@0,l@0@3@2@3@2@1,,10800@2@4@2@5@0@5@0,21600@8,21600@8@5@9@5@9@4,21600,10800@9@1@9@3@8@3@8,xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 21600 0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 1 2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @2");
        writer.endElement("v:formulas");
        // Connection points sit at the edge midpoints (10800 is half of 21600), and the angles
        // list follows the same order. With the defaults, the text box spans x from 5400 to 16200,
        // between the two arrowhead bases.
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "@0,0,@8,21600");
        writer.beginElement("v:handles");
        // #0 is held between the arrowhead base @2 and the centre, and #1 is held at or above #3.
        // This keeps the two mirrored halves from crossing.
        writer.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "@2,10800");
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#1", "yrange", "0,@3");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3", "xrange", "0,@0", "yrange", "@1,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 81 written above.
        return "_x0000_t81";
    }

    private static String writeUpArrowCalloutType(final TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t79", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "79", "adj", "7200,5400,3600,8100", "path", "m0@0l@3@0@3@2@1@2,10800,0@4@2@5@2@5@0,21600@0,21600,21600,,21600xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 21600 0");
        // @7 = (#0 + 21600) / 2 is the middle of the box below the arrow. With the defaults, (7200
        // + 21600) / 2 = 14400, which the side connection points use as their y.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 1 2");
        writer.endElement("v:formulas");
        // The text box starts at y = #0, so it covers only the box below the arrowhead.
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,@7;10800,21600;21600,@7", "o:connectangles", "270,180,90,0", "textboxrect", "0,@0,21600,21600");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "@2,21600");
        writer.writeEmptyElementVarargs("v:h", "position", "#1,topLeft", "xrange", "0,@3");
        // The arrowhead handle stays left of the centre in x (from @1 to 10800) and above the box
        // in y (from 0 to @0).
        writer.writeEmptyElementVarargs("v:h", "position", "#3,#2", "xrange", "@1,10800", "yrange", "0,@0");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 79 written above.
        return "_x0000_t79";
    }

    private static String writeLeftArrowCalloutType(final TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t77", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "77", "adj", "7200,5400,3600,8100", "path", "m@0,l@0@3@2@3@2@1,,10800@2@4@2@5@0@5@0,21600,21600,21600,21600,xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum #0 21600 0");
        // These are the same formulas as in the up-arrow variant, but @7 serves as an x here. With
        // the defaults it is 14400, the horizontal middle of the box right of the arrow.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod @6 1 2");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "@7,0;0,10800;@7,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "@0,0,21600,21600");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "@2,21600");
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#1", "yrange", "0,@3");
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3", "xrange", "0,@0", "yrange", "@1,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 77 written above.
        return "_x0000_t77";
    }

    private static String writeDownArrowCalloutType(final TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t80", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "80", "adj", "14400,5400,18000,8100", "path", "m,l21600,,21600@0@5@0@5@2@4@2,10800,21600@1@2@3@2@3@0,0@0xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #3");
        // @6 = #0 / 2 is the vertical middle of the box above the arrow: 7200 with the default
        // 14400.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.endElement("v:formulas");
        // The text box ends at y = #0 and so excludes the arrowhead below it.
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,@6;10800,21600;21600,@6", "o:connectangles", "270,180,90,0", "textboxrect", "0,0,21600,@0");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "0,@2");
        writer.writeEmptyElementVarargs("v:h", "position", "#1,topLeft", "xrange", "0,@3");
        // The arrowhead handle stays left of the centre in x and below the box top @0 in y.
        writer.writeEmptyElementVarargs("v:h", "position", "#3,#2", "xrange", "@1,10800", "yrange", "@0,21600");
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

    private static String writeRightArrowCalloutType(final TrackedXmlWriter writer) {
        writer.beginElement("v:shapetype", "id", "_x0000_t78", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "78", "adj", "14400,5400,18000,8100", "path", "m,l,21600@0,21600@0@5@2@5@2@4,21600,10800@2@1@2@3@0@3@0,xe");
        writer.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");
        writer.beginElement("v:formulas");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #0");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #2");
        writer.writeEmptyElementVarargs("v:f", "eqn", "val #3");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #1");
        writer.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #3");
        // @6 = #0 / 2 is the horizontal middle of the box left of the arrow: 7200 with the default
        // 14400. The top and bottom connection points use it.
        writer.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");
        writer.endElement("v:formulas");
        writer.writeEmptyElementVarargs("v:path", "o:connecttype", "custom", "o:connectlocs", "@6,0;0,10800;@6,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "0,0,@0,21600");
        writer.beginElement("v:handles");
        writer.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,@2");
        // This handle is anchored at bottomRight rather than topLeft, which puts it on the
        // arrowhead side of the shape.
        writer.writeEmptyElementVarargs("v:h", "position", "bottomRight,#1", "yrange", "0,@3");
        // The arrowhead handle stays right of the box edge @0 in x and above the centre in y.
        writer.writeEmptyElementVarargs("v:h", "position", "#2,#3", "xrange", "@0,21600", "yrange", "@1,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");
        // The returned id must match the id attribute and the o:spt value 78 written above.
        return "_x0000_t78";
    }

    /*
     * Each writeShapeTypeN writes one complete v:shapetype element and closes every element it opens.
     */

    // type id = '_x0000_t55'; type number = 55
    private static String writeShapeType55(TrackedXmlWriter xmlWriter) {

        // All path, formula and connect coordinates are in this 21600 by 21600 space, and "adj" is the
        // starting value of #0.
        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t55",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "55",
                "adj",
                "16200",
                "path",
                "m@0,l,0@1,10800,,21600@0,21600,21600,10800xe");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // Each v:f is referenced by its zero-based position as @n, so inserting, removing or
        // reordering any formula shifts every later @n in the path, connectlocs and textboxrect.
        xmlWriter.beginElement("v:formulas");

        // At adj 16200: @0=16200, @1=5400, @2=8100, so the first connect point is 8100,0.
        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");

        xmlWriter.endElement("v:formulas");

        // Each connectangles entry pairs in order with one connectlocs entry, so both lists need the
        // same length: four here, six for type 16, seven for type 73.
        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "@2,0;@1,10800;@2,21600;21600,10800",
                "o:connectangles",
                "270,180,90,0",
                "textboxrect",
                "0,0,10800,21600;0,0,16200,21600;0,0,21600,21600");

        xmlWriter.beginElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,21600");

        xmlWriter.endElement("v:handles");

        xmlWriter.endElement("v:shapetype");

        // This return value must match the id attribute written above, because callers get the id only
        // from here.
        return "_x0000_t55";
    }

    // type id = '_x0000_t15'; type number = 15
    private static String writeShapeType15(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t15",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "15",
                "adj",
                "16200",
                "path",
                "m@0,l,,,21600@0,21600,21600,10800xe");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        xmlWriter.beginElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "@1,0;0,10800;@1,21600;21600,10800",
                "o:connectangles",
                "270,180,90,0",
                "textboxrect",
                "0,0,10800,21600;0,0,16200,21600;0,0,21600,21600");

        xmlWriter.beginElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,21600");

        xmlWriter.endElement("v:handles");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t15";
    }

    // type id = '_x0000_t184'; type number = 184
    private static String writeShapeType184(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t184",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "184",
                "adj",
                "10800",
                "path",
                "m21600,qx,10800,21600,21600wa@0@10@6@11,21600,21600,21600,xe");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // At adj 10800: @0=10800, @1=10800, @2=10800, @3=43200, @4=86400, @5=75600, @6=64800,
        // @7=37800, @8=27000, @9=13500, @10=-2700, @11=24300.
        xmlWriter.beginElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 #0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod 21600 21600 @1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @3 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @4 0 @2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @5 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @7 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @8 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @9");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @9 10800 0");

        // 10800 * 9598 / 32768 gives @12 of about 3163 and @13 of about 18437, the left and right
        // sides of the textbox at the default adj.
        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 9598 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @12");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "ellipse @13 21600 10800");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @14");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @14 10800 0");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "21600,0;0,10800;21600,21600;@0,10800",
                "o:connectangles",
                "270,180,90,0",
                "textboxrect",
                "@12,@15,@0,@16");

        xmlWriter.beginElement("v:handles");

        // The xrange upper bound of 18900 caps #0 and so keeps @1 = 21600 - #0 at 2700 or more.
        xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,18900");

        xmlWriter.endElement("v:handles");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t184";
    }

    // type id = '_x0000_t65'; type number = 65
    private static String writeShapeType65(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t65",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "65",
                "adj",
                "2700",
                "path",
                "m,l,21600@0,21600,21600@0,21600,xem@0,21600nfl@3@5c@7@9@11@13,21600@0e");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        xmlWriter.beginElement("v:formulas");

        // Each odd formula scales the span @1 = 21600 - adj by n/32768 and the next one adds @0 back,
        // so those points lie between @0 and 21600.
        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 8481 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @2 @0 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 1117 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @4 @0 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 11764 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @6 @0 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 6144 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @8 @0 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 20480 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @10 @0 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 6144 32768");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @12 @0 0");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:extrusionok",
                "f",
                "gradientshapeok",
                "t",
                "o:connecttype",
                "rect",
                "textboxrect",
                "0,0,21600,@13");

        xmlWriter.beginElement("v:handles");

        // The xrange of 10800 to 21600 keeps @0 at or right of the centre.
        xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,bottomRight", "xrange", "10800,21600");

        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex", "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t65";
    }

    // type id = '_x0000_t96'; type number = 96
    private static String writeShapeType96(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t96",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "96",
                "adj",
                "17520",
                "path",
                "m10800,qx,10800,10800,21600,21600,10800,10800,xem7340,6445qx6215,7570,7340,8695,8465,7570,7340,6445xnfem14260,6445qx13135,7570,14260,8695,15385,7570,14260,6445xnfem4960@0c8853@3,12747@3,16640@0nfe");

        xmlWriter.beginElement("v:formulas");

        // No "val #0" comes first here, so @0 is 33030 - adj, not the adjust value. At adj 17520:
        // @0=15510, @1=23360, @2=5170, @3=18190.
        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 33030 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 4 3");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 1 3");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @1 0 @2");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:extrusionok",
                "f",
                "gradientshapeok",
                "t",
                "o:connecttype",
                "rect",
                "o:connectlocs",
                "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163",
                "textboxrect",
                "3163,3163,18437,18437");

        xmlWriter.beginElement("v:handles");

        // At the ends of the yrange, @0 is 17520 (adj 15510) and 15510 (adj 17520).
        xmlWriter.writeEmptyElementVarargs("v:h", "position", "center,#0", "yrange", "15510,17520");

        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex", "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t96";
    }

    // type id = '_x0000_t57'; type number = 57
    private static String writeShapeType57(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t57",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "57",
                "adj",
                "2700",
                "path",
                "m,10800qy10800,,21600,10800,10800,21600,,10800xar@0@0@16@16@12@14@15@13xar@0@0@16@16@13@15@14@12xe");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // At adj 2700: @0=2700, @1=5400, @2=16200, @4=7290000, @7 is about 5648 and @9 is about 955.
        // At adj 0, @3 reaches 21600 * 21600 = 466560000.
        xmlWriter.beginElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 2 1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @2 @2 1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @0 @0 1");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @3 0 @4");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @5 1 8");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sqrt @6");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @4 1 8");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sqrt @8");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @7 @9 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @7 0 @9");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @10 10800 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @10");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @11 10800 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 10800 0 @11");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum 21600 0 @0");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163",
                "textboxrect",
                "3163,3163,18437,18437");

        xmlWriter.beginElement("v:handles");

        // At the xrange maximum of 7200, @1=14400 and @2=7200, so @2 never falls below @0.
        xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,center", "xrange", "0,7200");

        xmlWriter.endElement("v:handles");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t57";
    }

    // type id = '_x0000_t73'; type number = 73
    private static String writeShapeType73(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t73",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "73",
                "path",
                "m8472,l,3890,7602,8382,5022,9705r7200,4192l10012,14915r11588,6685l14767,12877r1810,-870l11050,6797r1810,-717xe");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        // Type 73 has no adj, formulas or handles, so every coordinate here is a literal in the 21600
        // grid.
        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "8472,0;0,3890;5022,9705;10012,14915;21600,21600;16577,12007;12860,6080",
                "o:connectangles",
                "270,270,180,180,90,0,0",
                "textboxrect",
                "8757,7437,13917,14277");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t73";
    }

    // type id = '_x0000_t84'; type number = 84
    private static String writeShapeType84(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t84",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "84",
                "adj",
                "2700",
                "path",
                "m,l,21600r21600,l21600,xem@0@0nfl@0@2@1@2@1@0xem,nfl@0@0em,21600nfl@0@2em21600,21600nfl@1@2em21600,nfl@1@0e");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        xmlWriter.beginElement("v:formulas");

        // Unlike the other types, these formulas use width and height. At coordsize 21600 and adj
        // 2700: @1=@2=18900, @3=@4=10800, @5=1350, @6=4050, @7=@8=20250.
        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod width 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod height 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod #0 3 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @1 @5 0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum @2 @5 0");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:extrusionok",
                "f",
                "limo",
                "10800,10800",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "0,@4;@0,@4;@3,21600;@3,@2;21600,@4;@1,@4;@3,0;@3,@0",
                "textboxrect",
                "@0,@0,@1,@2");

        xmlWriter.beginElement("v:handles");

        // The xrange of 0 to 10800 keeps @0 at or below @1, so the textbox @0,@0,@1,@2 is never
        // inverted.
        xmlWriter.writeEmptyElementVarargs("v:h", "position", "#0,topLeft", "xrange", "0,10800");

        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex", "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t84";
    }

    // type id = '_x0000_t16'; type number = 16
    private static String writeShapeType16(TrackedXmlWriter xmlWriter) {

        xmlWriter.beginElement(
                "v:shapetype",
                "id",
                "_x0000_t16",
                "coordsize",
                String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt",
                "16",
                "adj",
                "5400",
                "path",
                "m@0,l0@0,,21600@1,21600,21600@2,21600,xem0@0nfl@1@0,21600,em@1@0nfl@1,21600e");

        xmlWriter.writeEmptyElementVarargs("v:stroke", "joinstyle", "miter");

        xmlWriter.beginElement("v:formulas");

        // At adj 5400: @1=@2=16200, @3=@6=13500 from (21600 + 5400) / 2, and @4=@5=8100.
        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "val #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum width 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "sum height 0 #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "mid height #0");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @1 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "prod @2 1 2");

        xmlWriter.writeEmptyElementVarargs("v:f", "eqn", "mid width #0");

        xmlWriter.endElement("v:formulas");

        xmlWriter.writeEmptyElementVarargs(
                "v:path",
                "o:extrusionok",
                "f",
                "gradientshapeok",
                "t",
                "limo",
                "10800,10800",
                "o:connecttype",
                "custom",
                "o:connectlocs",
                "@6,0;@4,@0;0,@3;@4,21600;@1,@3;21600,@5",
                "o:connectangles",
                "270,270,180,90,0,0",
                "textboxrect",
                "0,@0,@1,21600");

        xmlWriter.beginElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("v:h", "position", "topLeft,#0", "yrange", "0,21600");

        xmlWriter.endElement("v:handles");

        xmlWriter.writeEmptyElementVarargs("o:complex", "v:ext", "view");

        xmlWriter.endElement("v:shapetype");

        return "_x0000_t16";
    }
}
