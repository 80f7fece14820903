package unnamed;

/**
 * Each writer emits one VML shapetype and returns its id, which must match the "id" attribute
 * written. The id is "_x0000_t" plus the same number as o:spt. All of them use a 21600 by 21600
 * coordinate space.
 */
public final class VmlShapeTypes {

    /**
     * Fill and stroke default to on and every other flag to off. The one-argument constructor
     * keeps all defaults, and the three-argument one overrides only fill and stroke.
     */
    static final class ShapeType {
        public boolean filled = true;
        public boolean stroked = true;
        public boolean gradientShapeOk = false;
        public boolean arrowOk = false;
        public boolean hasHandles = false;
        public boolean extrusionOk = false;
        public boolean hidden = false;

        public String shapeId;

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
     * Writes the shapetype for o:spt 142 with formulas, a text path, one handle and a lock. The
     * six connection points pair with the six connection angles by position, so both lists must
     * keep the same length and order.
     */
    private static ShapeType writeShapeType142(XmlWriter writer) {
        String spt = Integer.toString(142);
        // Every literal in the path, connection points and text box is in this 21600 space.
        // Changing coordsize means rescaling all of them. "adj" supplies the default #0 read by
        // the formulas.
        writer.startElement("v:shapetype", "id", "_x0000_t142", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "13500", "o:spt", spt, "path", "m0@1qy10800,,21600@1,10800@0,0@1m0@2qy10800@3,21600@2,10800,21600,0@2e");
        // <Formula>s
        writer.startElement("v:formulas");
        // Formulas are addressed by position as @0 to @4 in the path and connection points, so
        // inserting, removing or reordering one shifts every later @n. With adj 13500 and height
        // 21600: @0 = 13500, @1 = 6750, @2 = 21600 - 6750 = 14850, @3 = 21600 - 13500 = 8100, @4 =
        // 14850 - 6750 = 8100.
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "prod #0 1 2");
        writer.emptyElement("v:f", "eqn", "sum height 0 @1");
        writer.emptyElement("v:f", "eqn", "sum height 0 #0");
        writer.emptyElement("v:f", "eqn", "sum @2 0 @1");
        writer.endElement("v:formulas");
        // <Path>
        writer.emptyElement("v:path", "textpathok", "t", "o:connectlocs", "10800,0;10800,@0;0,10800;10800,21600;10800,@3;21600,10800", "o:connecttype", "custom", "o:connectangles", "270,270,180,90,90,0");
        // <TextPath>
        writer.emptyElement("v:textpath", "on", "t", "fitshape", "t");
        // <Handles>
        writer.startElement("v:handles");
        // The handle moves #0 along the vertical centre line. yrange keeps it in 10800..21600, so
        // @1 stays in 5400..10800 and @2 stays in 10800..16200.
        writer.emptyElement("v:h", "position", "center,#0", "yrange", "10800,21600");
        writer.endElement("v:handles");
        // <Lock>
        writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
        writer.endElement("v:shapetype");

        // This id must equal the one written above. Only this writer returns a ShapeType carrying
        // flags rather than a bare id string.
        ShapeType shapeType = new ShapeType("_x0000_t142");
        shapeType.gradientShapeOk = true;
        shapeType.arrowOk = true;
        shapeType.extrusionOk = true;

        return shapeType;
    }

    private static String writeShapeType119(XmlWriter writer) {
        // The top edge spans the full width. The bottom edge runs from 4360 to 17240, and the text
        // box keeps roughly to that narrower bottom span.
        writer.startElement("v:shapetype", "id", "_x0000_t119", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "119", "path", "m,l21600,,17240,21600r-12880,xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;2180,10800;10800,21600;19420,10800", "textboxrect", "4321,0,17204,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t119";
    }

    private static String writeShapeType118(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t118", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "118", "path", "m,4292l21600,r,21600l,21600xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,2146;0,10800;10800,21600;21600,10800", "textboxrect", "0,4291,21600,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t118";
    }

    private static String writeShapeType117(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t117", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "117", "path", "m4353,l17214,r4386,10800l17214,21600r-12861,l,10800xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "4353,0,17214,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t117";
    }

    private static String writeShapeType116(XmlWriter writer) {
        // Both ends are arcs that bulge 3475 beyond the straight edges. The text box is inset from
        // them on all four sides.
        writer.startElement("v:shapetype", "id", "_x0000_t116", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "116", "path", "m3475,qx,10800,3475,21600l18125,21600qx21600,10800,18125,xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "1018,3163,20582,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t116";
    }

    private static String writeShapeType115(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t115", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "115", "path", "m,20465v810,317,1620,452,2397,725c3077,21325,3790,21417,4405,21597v1620,,2202,-180,2657,-272c7580,21280,8002,21010,8455,20917v422,-135,810,-405,1327,-542c10205,20150,10657,19967,11080,19742v517,-182,970,-407,1425,-590c13087,19017,13605,18745,14255,18610v615,-180,1262,-318,1942,-408c16975,18202,17785,18022,18595,18022r,-1670l19192,16252r808,l20000,14467r722,-75l21597,14392,21597,,2972,r,1815l1532,1815r,1860l,3675,,20465xem1532,3675nfl18595,3675r,12677em2972,1815nfl20000,1815r,12652e");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,19890;21600,10800", "textboxrect", "0,3675,18595,18022");
        writer.endElement("v:shapetype");

        return "_x0000_t115";
    }

    private static String writeShapeType114(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t114", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "114", "path", "m,20172v945,400,1887,628,2795,913c3587,21312,4342,21370,5060,21597v2037,,2567,-227,3095,-285c8722,21197,9325,20970,9855,20800v490,-228,945,-400,1472,-740c11817,19887,12347,19660,12875,19375v567,-228,1095,-513,1700,-740c15177,18462,15782,18122,16537,17950v718,-113,1398,-398,2228,-513c19635,17437,20577,17322,21597,17322l21597,,,xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,20400;21600,10800", "textboxrect", "0,0,21600,17322");
        writer.endElement("v:shapetype");

        return "_x0000_t114";
    }

    private static String writeShapeType113(XmlWriter writer) {
        // After the closed outline, two nf subpaths draw a vertical line at x 4236 and a
        // horizontal line at y 4236 without fill. The text box starts at 4236,4236 so text stays
        // past both lines.
        writer.startElement("v:shapetype", "id", "_x0000_t113", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "113", "path", "m,l,21600r21600,l21600,xem4236,nfl4236,21600em,4236nfl21600,4236e");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "4236,4236,21600,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t113";
    }

    private static String writeShapeType112(XmlWriter writer) {
        // The two nf subpaths are vertical lines at x 2610 and x 18990, stroked but not filled.
        // The text box spans exactly the band between them.
        writer.startElement("v:shapetype", "id", "_x0000_t112", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "112", "path", "m,l,21600r21600,l21600,xem2610,nfl2610,21600em18990,nfl18990,21600e");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "2610,0,18990,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t112";
    }

    private static String writeShapeType111(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t111", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "111", "path", "m4321,l21600,,17204,21600,,21600xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "12961,0;10800,0;2161,10800;8602,21600;10800,21600;19402,10800", "textboxrect", "4321,0,17204,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t111";
    }

    private static String writeShapeType110(XmlWriter writer) {
        // The diamond's corners sit at the edge midpoints. The largest axis-aligned box inside it
        // runs from a quarter to three quarters of each side: 21600 / 4 = 5400 and 3 * 5400 =
        // 16200.
        writer.startElement("v:shapetype", "id", "_x0000_t110", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "110", "path", "m10800,l,10800,10800,21600,21600,10800xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "5400,5400,16200,16200");
        writer.endElement("v:shapetype");

        return "_x0000_t110";
    }

    private static String writeShapeType176(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t176", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "176", "adj", "2700", "path", "m@0,qx0@0l0@2qy@0,21600l@1,21600qx21600@2l21600@0qy@1,xe");
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Formula>s
        writer.startElement("v:formulas");
        // These ten formulas are referenced by index as @0 to @9 in the path, connection points
        // and text box, so their order is fixed. With adj 2700 on 21600: @0 = 2700, @1 = @2 =
        // 18900, @3 = 2700 * 2929 / 10000, about 790, @4 = @5 = about 20810, @6 = @7 = 21600 and
        // @8 = @9 = 10800.
        writer.emptyElement("v:f", "eqn", "val #0");
        writer.emptyElement("v:f", "eqn", "sum width 0 #0");
        writer.emptyElement("v:f", "eqn", "sum height 0 #0");
        // 0.2929 is 1 - √2/2. That makes @3 the inset of the 45 degree point on a corner arc of
        // radius @0, so the text box @3,@3,@4,@5 stays inside the rounded corners.
        writer.emptyElement("v:f", "eqn", "prod @0 2929 10000");
        writer.emptyElement("v:f", "eqn", "sum width 0 @3");
        writer.emptyElement("v:f", "eqn", "sum height 0 @3");
        writer.emptyElement("v:f", "eqn", "val width");
        writer.emptyElement("v:f", "eqn", "val height");
        writer.emptyElement("v:f", "eqn", "prod width 1 2");
        writer.emptyElement("v:f", "eqn", "prod height 1 2");
        writer.endElement("v:formulas");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "limo", "10800,10800", "o:connecttype", "custom", "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9", "textboxrect", "@3,@3,@4,@5");
        // <Handles>
        writer.startElement("v:handles");
        // xrange 0..10800 caps the corner size at half the width. That keeps @0 <= @1 and @0 <=
        // @2, so the straight edges between the corner arcs never get a negative length.
        writer.emptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
        writer.endElement("v:handles");
        writer.endElement("v:shapetype");

        return "_x0000_t176";
    }

    private static String writeShapeType109(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t109", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "109", "path", "m,l,21600r21600,l21600,xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect");
        writer.endElement("v:shapetype");

        return "_x0000_t109";
    }

    private static String writeShapeType134(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t134", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "134", "path", "m17955,v862,282,1877,1410,2477,3045c21035,5357,21372,7895,21597,10827v-225,2763,-562,5300,-1165,7613c19832,20132,18817,21260,17955,21597r-14388,l,10827,3567,xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:connecttype", "rect", "textboxrect", "3567,0,17955,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t134";
    }

    private static String writeShapeType133(XmlWriter writer) {
        // The five connection points pair with the five connection angles by position. The subpath
        // marked nf, the inner arc at x 14438, is stroked but not filled. The text box ends at
        // that arc.
        writer.startElement("v:shapetype", "id", "_x0000_t133", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "133", "path", "m21600,10800qy18019,21600l3581,21600qx,10800,3581,l18019,qx21600,10800xem18019,21600nfqx14438,10800,18019,e");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,21600;14438,10800;21600,10800", "o:connectangles", "270,180,90,0,0", "textboxrect", "3581,0,14438,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t133";
    }

    private static String writeShapeType132(XmlWriter writer) {
        // The five connection points pair with the five connection angles by position. The nf
        // subpath is the lower edge of the top ellipse, stroked only. The text box starts at 6782,
        // that edge's lowest point.
        writer.startElement("v:shapetype", "id", "_x0000_t132", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "132", "path", "m10800,qx,3391l,18209qy10800,21600,21600,18209l21600,3391qy10800,xem,3391nfqy10800,6782,21600,3391e");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,6782;10800,0;0,10800;10800,21600;21600,10800", "o:connectangles", "270,270,180,90,0", "textboxrect", "0,6782,21600,18209");
        writer.endElement("v:shapetype");

        return "_x0000_t132";
    }

    private static String writeShapeType131(XmlWriter writer) {
        // The text box uses the same 45 degree points, 3163 and 18437, that type 120 uses for its
        // ellipse.
        writer.startElement("v:shapetype", "id", "_x0000_t131", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "131", "path", "ar,,21600,21600,18685,18165,10677,21597l20990,21597r,-3432xe");
        // <Path>
        writer.emptyElement("v:path", "o:connecttype", "rect", "textboxrect", "3163,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t131";
    }

    private static String writeShapeType135(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t135", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "135", "path", "m10800,qx21600,10800,10800,21600l,21600,,xe");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "0,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t135";
    }

    private static String writeShapeType130(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t130", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "130", "path", "m3600,21597c2662,21202,1837,20075,1087,18440,487,16240,75,13590,,10770,75,8007,487,5412,1087,3045,1837,1465,2662,337,3600,l21597,v-937,337,-1687,1465,-2512,3045c18485,5412,18072,8007,17997,10770v75,2820,488,5470,1088,7670c19910,20075,20660,21202,21597,21597xe");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;0,10800;10800,21600;17997,10800", "textboxrect", "3600,0,17997,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t130";
    }

    private static String writeShapeType123(XmlWriter writer) {
        // Same ellipse and 45 degree points as type 120. The two nf subpaths draw the diagonals
        // between those points without fill.
        writer.startElement("v:shapetype", "id", "_x0000_t123", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "123", "path", "m10800,qx,10800,10800,21600,21600,10800,10800,xem3163,3163nfl18437,18437em3163,18437nfl18437,3163e");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163", "textboxrect", "3163,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t123";
    }

    private static String writeShapeType122(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t122", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "122", "path", "m21597,19450v-225,-558,-750,-1073,-1650,-1545c18897,17605,17585,17347,16197,17260v-1500,87,-2700,345,-3787,645c11472,18377,10910,18892,10800,19450v-188,515,-750,1075,-1613,1460c8100,21210,6825,21425,5400,21597,3937,21425,2700,21210,1612,20910,675,20525,150,19965,,19450l,2147v150,558,675,1073,1612,1460c2700,3950,3937,4165,5400,4337,6825,4165,8100,3950,9187,3607v863,-387,1425,-902,1613,-1460c10910,1632,11472,1072,12410,600,13497,300,14697,85,16197,v1388,85,2700,300,3750,600c20847,1072,21372,1632,21597,2147xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "10800,2147;0,10800;10800,19450;21600,10800", "textboxrect", "0,4337,21600,17260");
        writer.endElement("v:shapetype");

        return "_x0000_t122";
    }

    private static String writeShapeType121(XmlWriter writer) {
        writer.startElement("v:shapetype", "id", "_x0000_t121", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "121", "path", "m4321,l21600,r,21600l,21600,,4338xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "0,4321,21600,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t121";
    }

    private static String writeShapeType177(XmlWriter writer) {
        // The text box stops at y 17255, where both sides turn toward the bottom point at
        // 10800,21600.
        writer.startElement("v:shapetype", "id", "_x0000_t177", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "177", "path", "m,l21600,r,17255l10800,21600,,17255xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "0,0,21600,17255");
        writer.endElement("v:shapetype");

        return "_x0000_t177";
    }

    private static String writeShapeType120(XmlWriter writer) {
        // 3163 and 18437 are 10800 minus and plus 10800 * √2/2 (about 7637). These are the 45
        // degree points of the ellipse, used both as the diagonal connection points and as the
        // text box corners.
        writer.startElement("v:shapetype", "id", "_x0000_t120", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "120", "path", "m10800,qx,10800,10800,21600,21600,10800,10800,xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163", "textboxrect", "3163,3163,18437,18437");
        writer.endElement("v:shapetype");

        return "_x0000_t120";
    }

    private static String writeShapeType128(XmlWriter writer) {
        // The triangle points down. Its slanted sides cross y 10800 at x 5400 and 16200, which
        // gives the side connection points. The text box is the upper middle, where the triangle
        // is widest.
        writer.startElement("v:shapetype", "id", "_x0000_t128", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "128", "path", "m,l21600,,10800,21600xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;5400,10800;10800,21600;16200,10800", "textboxrect", "5400,0,16200,10800");
        writer.endElement("v:shapetype");

        return "_x0000_t128";
    }

    private static String writeShapeType127(XmlWriter writer) {
        // The triangle points up. Its sides cross y 10800 at x 5400 and 16200, and the text box
        // takes the lower middle, under the same rule as type 128.
        writer.startElement("v:shapetype", "id", "_x0000_t127", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "127", "path", "m10800,l21600,21600,,21600xe");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;5400,10800;10800,21600;16200,10800", "textboxrect", "5400,10800,16200,21600");
        writer.endElement("v:shapetype");

        return "_x0000_t127";
    }

    private static String writeShapeType126(XmlWriter writer) {
        // The outline is the same diamond and text box as type 110. The nf subpath adds a
        // horizontal line across the middle at y 10800, stroked but not filled.
        writer.startElement("v:shapetype", "id", "_x0000_t126", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "126", "path", "m10800,l,10800,10800,21600,21600,10800xem,10800nfl21600,10800e");
        // <Stroke>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        // <Path>
        writer.emptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "o:connecttype", "rect", "textboxrect", "5400,5400,16200,16200");
        writer.endElement("v:shapetype");

        return "_x0000_t126";
    }
}
