package unnamed;
import java.util.Map;

/**
 * Writes VML v:shapetype definitions, one preset per method. Every preset uses coordsize
 * 21600,21600, so the numbers in path, connectlocs and textboxrect are in that space and 10800 is
 * the centre. Each writer emits one complete element and returns the id it wrote.
 */
public final class VmlShapeTypes
{
    static Map<Integer, String> shapeNames = null;
    private static Map<Integer, String> shapeTypeIdCache = null;

    private static String writeShapeType22(TrackedXmlWriter xml)
    {
        // The id suffix matches o:spt here and in every writer below, and the returned id is this
        // same string.
        final String shapeTypeId = "_x0000_t22";
        
        xml.startElement("v:shapetype",
             "id", shapeTypeId,
             "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
             "o:spt", "22",
             "adj", "5400",
             "path", "m10800,qx0@1l0@2qy10800,21600,21600@2l21600@1qy10800,xem0@1qy10800@0,21600@1nfe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // Formulas are referenced by position as @0, @1, and so on, so reordering or inserting an
        // entry silently changes what path and textboxrect point at. VML reads "sum a b c" as
        // a+b-c and "prod a b c" as a*b/c. With adj 5400 these give @0=5400, @1=2700 and
        // @2=21600-2700=18900.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "prod #0 1 2");
            xml.emptyElement("v:f", "eqn", "sum height 0 @1");
        xml.endElement("v:formulas");
        
        xml.emptyElement("v:path", 
                "o:extrusionok", "f",
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "10800,@0;10800,0;0,10800;10800,21600;21600,10800",
                "o:connectangles", "270,270,180,90,0",
                "textboxrect", "0,@0,21600,@2");
        
        // yrange 0..10800 caps #0 at half the height, so @1 stays at or below 5400 and @2 stays at
        // or above 16200.
        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "center,#0", "yrange", "0,10800");
        xml.endElement("v:handles");
        
        xml.emptyElement("o:complex", "v:ext", "view");

        // Each startElement here is closed before returning, so the writer is at the same nesting
        // depth it had on entry.
        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType21(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t21";
        
        xml.startElement("v:shapetype",
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "21",
            "adj", "3600",
            "path", "m@0,qy0@0l0@2qx@0,21600l@1,21600qy21600@2l21600@0qx@1,xe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // @3 is @0 scaled by 7071/10000, about 0.7071. With adj 3600 that is about 2545, so @4 and
        // @5 are about 19055. @6..@9 are full and half width and height, which connectlocs uses as
        // edge midpoints.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "sum width 0 #0");
            xml.emptyElement("v:f", "eqn", "sum height 0 #0");
            xml.emptyElement("v:f", "eqn", "prod @0 7071 10000");
            xml.emptyElement("v:f", "eqn", "sum width 0 @3");
            xml.emptyElement("v:f", "eqn", "sum height 0 @3");
            xml.emptyElement("v:f", "eqn", "val width");
            xml.emptyElement("v:f", "eqn", "val height");
            xml.emptyElement("v:f", "eqn", "prod width 1 2");
            xml.emptyElement("v:f", "eqn", "prod height 1 2");
        xml.endElement("v:formulas");

        xml.emptyElement("v:path", 
                "gradientshapeok", "t",
                "limo", "10800,10800",
                "o:connecttype", "custom",
                "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9",
                "textboxrect", "@3,@3,@4,@5");
        
        // xrange 0..10800 keeps #0 within half the width, so @1 = 21600-#0 never falls below #0.
        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");
        
        return shapeTypeId;
    }

    private static String writeShapeType11(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t11";
        
        xml.startElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "11",
                "adj", "5400",
                "path", "m@0,l@0@0,0@0,0@2@0@2@0,21600@1,21600@1@2,21600@2,21600@0@1@0@1,xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // Same table as type 10, including the 2929/10000 scale. With adj 5400, @3 is about 1581.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "sum width 0 #0");
            xml.emptyElement("v:f", "eqn", "sum height 0 #0");
            xml.emptyElement("v:f", "eqn", "prod @0 2929 10000");
            xml.emptyElement("v:f", "eqn", "sum width 0 @3");
            xml.emptyElement("v:f", "eqn", "sum height 0 @3");
            xml.emptyElement("v:f", "eqn", "val width");
            xml.emptyElement("v:f", "eqn", "val height");
            xml.emptyElement("v:f", "eqn", "prod width 1 2");
            xml.emptyElement("v:f", "eqn", "prod height 1 2");
        xml.endElement("v:formulas");

        xml.emptyElement("v:path",
                "gradientshapeok", "t",
                "limo", "10800,10800",
                "o:connecttype", "custom",
                "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9",
                "textboxrect", "0,0,21600,21600;5400,5400,16200,16200;10800,10800,10800,10800");
        
        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType10(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t10";
        
        xml.startElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "10",
                "adj", "6326",
                "path", "m@0,l0@0,0@2@0,21600@1,21600,21600@2,21600@0@1,xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // With adj 6326, @1 and @2 are 15274 and @3 is about 1852. The path only uses @0..@2.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "sum width 0 #0");
            xml.emptyElement("v:f", "eqn", "sum height 0 #0");
            xml.emptyElement("v:f", "eqn", "prod @0 2929 10000");
            xml.emptyElement("v:f", "eqn", "sum width 0 @3");
            xml.emptyElement("v:f", "eqn", "sum height 0 @3");
            xml.emptyElement("v:f", "eqn", "val width");
            xml.emptyElement("v:f", "eqn", "val height");
            xml.emptyElement("v:f", "eqn", "prod width 1 2");
            xml.emptyElement("v:f", "eqn", "prod height 1 2");
        xml.endElement("v:formulas");

        xml.emptyElement("v:path", 
                "gradientshapeok", "t",
                "limo", "10800,10800",
                "o:connecttype", "custom",
                "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9",
                "textboxrect", "0,0,21600,21600;2700,2700,18900,18900;5400,5400,16200,16200");
        
        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10800");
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
        
        xml.startElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "6",
                "path", "m,l,21600r21600,xe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");
        xml.emptyElement("v:path",  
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

        xml.startElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "5",
            "adj", "10800",
            "path", "m@0,l,21600r21600,xe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // With adj 10800, @1=5400 and @2=16200, so the apex starts at the top centre. The side
        // connection points @1 and @2 move with it.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "prod #0 1 2");
            xml.emptyElement("v:f", "eqn", "sum @1 10800 0");
        xml.endElement("v:formulas");

        xml.emptyElement("v:path",
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "@0,0;@1,10800;0,21600;10800,21600;21600,21600;@2,10800",
                "textboxrect", "0,10800,10800,18000;5400,10800,16200,18000;10800,10800,21600,18000;0,7200,7200,21600;7200,7200,14400,21600;14400,7200,21600,21600");
        
        xml.startElement("v:handles");
            // xrange spans the full width, so the apex can move to either corner.
            xml.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,21600");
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
        
        xml.startElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "202",
            "path", "m,l,21600r21600,l21600,xe");
       
        xml.emptyElement("v:stroke", "joinstyle", "miter");
        xml.emptyElement("v:path",  
                "gradientshapeok", "t", 
                "o:connecttype", "rect");
        
        xml.endElement("v:shapetype");
        
        return shapeTypeId;
    }

    private static String writeShapeType9(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t9";
        
        xml.startElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "9",
            "adj", "5400",
            "path", "m@0,l,10800@0,21600@1,21600,21600,10800@1,xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // With adj 5400, @1 and @2 are 16200. The path reads only @0 and @1.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "sum width 0 #0");
            xml.emptyElement("v:f", "eqn", "sum height 0 #0");
            xml.emptyElement("v:f", "eqn", "prod @0 2929 10000");
            xml.emptyElement("v:f", "eqn", "sum width 0 @3");
            xml.emptyElement("v:f", "eqn", "sum height 0 @3");
        xml.endElement("v:formulas");

        xml.emptyElement("v:path",
                "gradientshapeok", "t",
                "o:connecttype", "rect",
                "textboxrect", "1800,1800,19800,19800;3600,3600,18000,18000;6300,6300,15300,15300");
        
        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");
     
        return shapeTypeId;
    }

    private static String writeShapeType56(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t56";
        
        // Type 56 has no adj, so its path, connection points and text box are all fixed numbers.
        xml.startElement("v:shapetype",
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "56",
            "path", "m10800,l,8259,4200,21600r13200,l21600,8259xe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");
        xml.emptyElement("v:path",  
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
        xml.startElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "4",
                "path", "m10800,l,10800,10800,21600,21600,10800xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");
        xml.emptyElement("v:path",
                "gradientshapeok", "t", 
                "o:connecttype", "rect",
                "textboxrect", "5400,5400,16200,16200");
        
        xml.endElement("v:shapetype");
        
        return shapeTypeId;
    }

    private static String writeShapeType7(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t7";
        
        xml.startElement("v:shapetype", 
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "7",
            "adj", "5400",
            "path", "m@0,l,21600@1,21600,21600,xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // With adj 5400: @1=16200, @2=2700, @3=18900, @4=mid(5400,21600)=13500, @5=8100,
        // @6=21600*21600/5400=86400, @7=43200, @8=-21600, @9=10800 and @10=5400-10800=-5400.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "val #0");
            xml.emptyElement("v:f", "eqn", "sum width 0 #0");
            xml.emptyElement("v:f", "eqn", "prod #0 1 2");
            xml.emptyElement("v:f", "eqn", "sum width 0 @2");
            xml.emptyElement("v:f", "eqn", "mid #0 width");
            xml.emptyElement("v:f", "eqn", "mid @1 0");
            xml.emptyElement("v:f", "eqn", "prod height width #0");
            xml.emptyElement("v:f", "eqn", "prod @6 1 2");
            xml.emptyElement("v:f", "eqn", "sum height 0 @7");
            xml.emptyElement("v:f", "eqn", "prod width 1 2");
            xml.emptyElement("v:f", "eqn", "sum #0 0 @9");
            // "if v a b" yields a when v is above zero, otherwise b. Because @10 = #0-10800, @11
            // and @12 switch to @8 and @7 only once #0 passes the centre. With adj 5400 they are 0
            // and 21600.
            xml.emptyElement("v:f", "eqn", "if @10 @8 0");
            xml.emptyElement("v:f", "eqn", "if @10 @7 height");
        xml.endElement("v:formulas");

        // connectlocs depends on @11 and @12, so its top and bottom points follow the if-branches
        // above.
        xml.emptyElement("v:path", 
                "gradientshapeok", "t",
                "o:connecttype", "custom",
                "o:connectlocs", "@4,0;10800,@11;@3,10800;@5,21600;10800,@12;@2,10800",
                "textboxrect", "1800,1800,19800,19800;8100,8100,13500,13500;10800,10800,10800,10800");

        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,21600");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType187(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t187";

        xml.startElement("v:shapetype",
             "id", shapeTypeId,
             "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
             "o:spt", "187",
             "adj", "8100",
             "path", "m21600,10800l@2@3,10800,0@3@3,,10800@3@2,10800,21600@2@2xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // @0 = 10800-#0 is the distance from the centre. @1 scales it by 23170/32768, about
        // 0.7071. With adj 8100: @0=2700, @1 is about 1909, @2 is about 12709 and @3 is about
        // 8891.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 #0");
            xml.emptyElement("v:f", "eqn", "prod @0 23170 32768");
            xml.emptyElement("v:f", "eqn", "sum @1 10800 0");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @1");
        xml.endElement("v:formulas");

        // textboxrect @3,@3,@2,@2 is a square centred on 10800,10800 whose size comes from #0.
        xml.emptyElement("v:path", 
                "gradientshapeok" , "t",
                "o:connecttype", "rect",
                "textboxrect", "@3,@3,@2,@2");

        xml.startElement("v:handles");
            // xrange 0..10800 keeps #0 at or below the centre, so @0 stays non-negative.
            xml.emptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }

    private static String writeShapeType72(TrackedXmlWriter xml)
    {
        final String shapeTypeId = "_x0000_t72";
        // Type 72 has no adj, so its path, connection points and text box are all fixed numbers.
        xml.startElement("v:shapetype",
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "72",
                "path", "m11462,4342l9722,1887,8550,6382,4502,3625r870,4192l1172,8270r2763,3322l,12877r3330,2493l1285,17825r3520,415l4917,21600,7527,18125r1173,1587l9872,17370r1740,1472l12180,15935r2762,1435l14640,14350r4237,1282l16380,12310r1890,-1020l16985,9402,21600,6645,16380,6532,18007,3172,14525,5777,14790,xe");

        xml.emptyElement("v:stroke", "joinstyle", "miter");
            xml.emptyElement("v:path", 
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
        xml.startElement("v:shapetype", 
                "id", shapeTypeId,
                "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                "o:spt", "71",
                "path", "m10800,5800l8352,2295,7312,6320,370,2295,4627,7617,,8615r3722,3160l135,14587r5532,-650l4762,17617,7715,15627r770,5973l10532,14935r2715,4802l14020,14457r4125,3638l16837,12942r4763,348l17607,10475,21097,8137,16702,7315,18380,4457r-4225,868l14522,xe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");
        xml.emptyElement("v:path",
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

        xml.startElement("v:shapetype",
            "id", shapeTypeId,
            "coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
            "o:spt", "60",
            "adj", "2700",
            "path", "m21600,10800l@9@18,21392,8693@11@20,20777,6667@13@22,19780,4800@15@24,18436,3163@16@23,16800,1820@14@21,14932,822@12@19,12907,208@10@17,10800,0@18@17,8693,208@20@19,6667,822@22@21,4800,1820@24@23,3163,3163@23@24,1820,4800@21@22,822,6667@19@20,208,8693@17@18,,10800@17@10,208,12907@19@12,822,14932@21@14,1820,16800@23@16,3163,18436@24@15,4800,19780@22@13,6667,20777@20@11,8693,21392@18@9,10800,21600@10@9,12907,21392@12@11,14932,20777@14@13,16800,19780@16@15,18436,18436@15@16,19780,16800@13@14,20777,14932@11@12,21392,12907@9@10xe");
        
        xml.emptyElement("v:stroke", "joinstyle", "miter");

        // Indices here are dense and path uses @9..@24 directly, so the order must hold. @1..@8
        // scale @0 by fixed ratios over 32768. @9..@16 add each result to 10800 and @17..@24
        // subtract it, in matching order.
        xml.startElement("v:formulas");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 #0");
            xml.emptyElement("v:f", "eqn", "prod @0 32610 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 3212 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 31357 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 9512 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 28899 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 15447 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 25330 32768");
            xml.emptyElement("v:f", "eqn", "prod @0 20788 32768");
            xml.emptyElement("v:f", "eqn", "sum @1 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @2 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @3 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @4 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @5 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @6 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @7 10800 0");
            xml.emptyElement("v:f", "eqn", "sum @8 10800 0");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @1");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @2");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @3");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @4");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @5");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @6");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @7");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @8");
            // @25 scales by 23170/32768, about 0.7071. With adj 2700: @0=8100, @25 is about 5727,
            // @26 is about 16527 and @27 is about 5073, which gives textboxrect's square.
            xml.emptyElement("v:f", "eqn", "prod @0 23170 32768");
            xml.emptyElement("v:f", "eqn", "sum @25 10800 0");
            xml.emptyElement("v:f", "eqn", "sum 10800 0 @25");
        xml.endElement("v:formulas");

        xml.emptyElement("v:path", 
                "gradientshapeok", "t",
                "o:connecttype", "rect",
                "textboxrect", "@27,@27,@26,@26");
        
        // xrange 0..10800 keeps @0 = 10800-#0 between 0 and 10800.
        xml.startElement("v:handles");
            xml.emptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
        xml.endElement("v:handles");

        xml.endElement("v:shapetype");

        return shapeTypeId;
    }
}
