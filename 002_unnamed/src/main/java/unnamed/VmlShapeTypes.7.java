package unnamed;

/**
 * Emits VML v:shapetype definitions keyed by shape type number. Each supported branch opens and
 * closes its own v:shapetype element, so the writer is balanced again when the method returns.
 */
public final class VmlShapeTypes {

    /**
     * Describes a written shapetype: its id and the flags that apply to shapes using it. The
     * fields are public and can be changed after construction.
     */
    static final class ShapeType {
        public boolean arrowOk;
        public boolean extrusionOk;
        public boolean filled;
        public boolean gradientShapeOk;
        public boolean hasHandles;
        public boolean hidden;
        public String shapeId;
        public boolean stroked;

        /**
         * Default descriptor: filled and stroked, with every other flag false.
         */
        public ShapeType(String shapeId) {
            this.filled = true;
            this.stroked = true;
            this.gradientShapeOk = false;
            this.arrowOk = false;
            this.hasHandles = false;
            this.extrusionOk = false;
            this.hidden = false;
            this.shapeId = shapeId;
        }

        /**
         * Starts from the same defaults as the one-argument constructor, then overrides only
         * filled and stroked.
         */
        public ShapeType(String shapeId, boolean filled, boolean stroked) {
            this.filled = true;
            this.stroked = true;
            this.gradientShapeOk = false;
            this.arrowOk = false;
            this.hasHandles = false;
            this.extrusionOk = false;
            this.hidden = false;
            this.shapeId = shapeId;
            this.filled = filled;
            this.stroked = stroked;
        }
    }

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
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t13", "coordsize", num + "," + String.valueOf(21600), "o:spt", "13", "adj", "16200,5400", "path", "m@0,l@0@1,0@1,0@2@0@2@0,21600,21600,10800xe");
                xmlWriter.writeEmptyElement("v:stroke", "joinstyle", "miter");
                // Each v:f line defines a formula that other attributes reference by position, as
                // @0, @1 and so on, in path, textboxrect, connectlocs and the handle ranges.
                // Inserting, removing or reordering a line shifts every later reference. #n is the
                // nth value of adj. In VML, "sum a b c" means a+b-c and "prod a b c" means a*b/c.
                // With adj 16200,5400 the formulas give @0=16200, @1=5400, @2=16200, @3=5400,
                // @4=5400, @5=5400*5400/10800=2700 and @6=18900.
                xmlWriter.startElement("v:formulas");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 #1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 10800 0 #1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @4 @3 10800");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 @5");
                xmlWriter.endElement("v:formulas");
                // With the default adj, textboxrect 0,@1,@6,@2 resolves to 0,5400,18900,16200.
                xmlWriter.writeEmptyElement("v:path", "o:connecttype", "custom", "o:connectlocs", "@0,0;0,10800;@0,21600;21600,10800", "o:connectangles", "270,180,90,0", "textboxrect", "0,@1,@6,@2");
                xmlWriter.startElement("v:handles");
                // #0 may move across the full width, but #1 only over the top half. That keeps @1
                // at or below 10800 and @2 = 21600 - #1 at or above it, so the two horizontal
                // edges never swap.
                xmlWriter.writeEmptyElement("v:h", "position", "#0,#1", "xrange", "0,21600", "yrange", "0,10800");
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
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t23", "coordsize", num2 + "," + String.valueOf(21600), "o:spt", "23", "adj", "5400", "path", "m,10800qy10800,,21600,10800,10800,21600,,10800xm@0,10800qy10800@2@1,10800,10800@0@0,10800xe");
                xmlWriter.startElement("v:formulas");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 #0");
                // With adj 5400, @3 = 5400*2929/10000 ≈ 1582, while @1 and @2 are both 16200.
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @0 2929 10000");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 @3");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 @3");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "o:connecttype", "rect", "o:connectlocs", "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163", "textboxrect", "3163,3163,18437,18437");
                xmlWriter.startElement("v:handles");
                // xrange 0..10800 keeps #0 at or left of center, so @1 and @2 never fall below @0.
                xmlWriter.writeEmptyElement("v:h", "position", "#0,center", "xrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t23";
                break;
            case 32:
                String num3 = String.valueOf(21600);
                // The path is a single line from 0,0 to 21600,21600, corner to corner of the
                // coordinate space. o:oned marks the shape as one-dimensional.
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t32", "coordsize", num3 + "," + String.valueOf(21600), "o:spt", "32", "o:oned", "t", "path", "m,l21600,21600e");
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.writeEmptyElement("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t32";
                break;
            case 33:
                String num4 = String.valueOf(21600);
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t33", "coordsize", num4 + "," + String.valueOf(21600), "o:spt", "33", "o:oned", "t", "path", "m,l21600,r,21600e", "filled", "f");
                xmlWriter.writeEmptyElement("v:stroke", "joinstyle", "miter");
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.writeEmptyElement("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t33";
                break;
            case 34:
                String num5 = String.valueOf(21600);
                // adj 10800 makes @0 the horizontal midpoint, so by default the vertical segment
                // sits in the middle.
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t34", "coordsize", num5 + "," + String.valueOf(21600), "o:spt", "34", "o:oned", "t", "adj", "10800", "path", "m,l@0,0@0,21600,21600,21600e", "filled", "f");
                xmlWriter.writeEmptyElement("v:stroke", "joinstyle", "miter");
                xmlWriter.startElement("v:formulas");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.startElement("v:handles");
                xmlWriter.writeEmptyElement("v:h", "position", "#0,center");
                xmlWriter.endElement("v:handles");
                xmlWriter.writeEmptyElement("o:lock", "v:ext", "edit", "shapetype", "t");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t34";
                break;
            case 38:
                String num6 = String.valueOf(21600);
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t38", "coordsize", num6 + "," + String.valueOf(21600), "o:spt", "38", "o:oned", "t", "path", "m,c@0,0@1,5400@1,10800@1,16200@2,21600,21600,21600e", "filled", "f");
                xmlWriter.startElement("v:formulas");
                // "mid a b" is (a+b)/2. With #0 = 10800, that gives @0=5400, @1=10800 and
                // @2=16200, placing the end control points halfway between each end and the
                // handle.
                xmlWriter.writeEmptyElement("v:f", "eqn", "mid #0 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "mid #0 21600");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "fillok", "f", "o:connecttype", "none");
                xmlWriter.startElement("v:handles");
                xmlWriter.writeEmptyElement("v:h", "position", "#0,center");
                xmlWriter.endElement("v:handles");
                xmlWriter.writeEmptyElement("o:lock", "v:ext", "edit", "shapetype", "t");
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
                obj = writeUpArrowShapeType(xmlWriter);
                break;
            case 68:
                obj = writeDownArrowShapeType(xmlWriter);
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
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t85", "coordsize", num7 + "," + String.valueOf(21600), "o:spt", "85", "adj", "1800", "path", "m21600,qx0@0l0@1qy21600,21600e", "filled", "f");
                xmlWriter.startElement("v:formulas");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #0");
                // With adj 1800, @2 = 1800*9598/32768 ≈ 527 and @3 ≈ 21073. That gives textboxrect
                // 6326,527,21600,21073.
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @2");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "21600,0;0,10800;21600,21600", "textboxrect", "6326,@2,21600,@3");
                xmlWriter.startElement("v:handles");
                // #0 stays in the top half, so @1 = 21600 - #0 never rises above #0 and the two
                // curved corners cannot cross.
                xmlWriter.writeEmptyElement("v:h", "position", "topLeft,#0", "yrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t85", false, true);
                break;
            case 86:
                String num8 = String.valueOf(21600);
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t86", "coordsize", num8 + "," + String.valueOf(21600), "o:spt", "86", "adj", "1800", "path", "m,qx21600@0l21600@1qy,21600e", "filled", "f");
                xmlWriter.startElement("v:formulas");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @2");
                xmlWriter.endElement("v:formulas");
                // This is the mirror of shape type 85. The text box ends at 15274, which equals
                // 21600 - 6326, and the formulas are unchanged.
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "gradientshapeok", "t", "o:connecttype", "custom", "o:connectlocs", "0,0;0,21600;21600,10800", "textboxrect", "0,@2,15274,@3");
                xmlWriter.startElement("v:handles");
                xmlWriter.writeEmptyElement("v:h", "position", "bottomRight,#0", "yrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t86", false, true);
                break;
            case 87:
                String num9 = String.valueOf(21600);
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t87", "coordsize", num9 + "," + String.valueOf(21600), "o:spt", "87", "adj", "1800,10800", "path", "m21600,qx10800@0l10800@2qy0@11,10800@3l10800@1qy21600,21600e", "filled", "f");
                xmlWriter.startElement("v:formulas");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #0");
                // Worked example with adj 1800,10800: @0=1800, @1=19800, @2=9000, @3=12600,
                // @4≈527, @5≈21073, @6=10800, @7=min(10800,10800)=10800, @8=5400, @9=3600,
                // @10=18000 and @11=10800. The path reads @11, so it must stay at index 11.
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum #1 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum #1 #0 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @4");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "min #1 @6");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @7 1 2");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 2 1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @9");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #1");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "o:connecttype", "custom", "o:connectlocs", "21600,0;0,10800;21600,21600", "textboxrect", "13963,@4,21600,@5");
                xmlWriter.startElement("v:handles");
                // The range 0..@8 caps #0 at half the shorter distance from #1 to an end. With the
                // defaults, that is 5400.
                xmlWriter.writeEmptyElement("v:h", "position", "center,#0", "yrange", "0,@8");
                // Because @9=2*#0 and @10=21600-2*#0, #1 stays at least two corner heights from
                // either end. With the defaults, that range is 3600..18000.
                xmlWriter.writeEmptyElement("v:h", "position", "topLeft,#1", "yrange", "@9,@10");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t87", false, true);
                break;
            case 88:
                String num10 = String.valueOf(21600);
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t88", "coordsize", num10 + "," + String.valueOf(21600), "o:spt", "88", "adj", "1800,10800", "path", "m,qx10800@0l10800@2qy21600@11,10800@3l10800@1qy,21600e", "filled", "f");
                xmlWriter.startElement("v:formulas");
                // This list has the same formulas in the same order as shape type 87. The path,
                // connectlocs and handles below rely on the same indices.
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum #1 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum #1 #0 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @4");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "min #1 @6");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @7 1 2");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 2 1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @9");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #1");
                xmlWriter.endElement("v:formulas");
                // The middle connection point follows #1 through @11.
                xmlWriter.writeEmptyElement("v:path", "arrowok", "t", "o:connecttype", "custom", "o:connectlocs", "0,0;21600,@11;0,21600", "textboxrect", "0,@4,7637,@5");
                xmlWriter.startElement("v:handles");
                xmlWriter.writeEmptyElement("v:h", "position", "center,#0", "yrange", "0,@8");
                xmlWriter.writeEmptyElement("v:h", "position", "bottomRight,#1", "yrange", "@9,@10");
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
                obj = writeShapetype97(xmlWriter);
                break;
            case 98:
                obj = writeShapetype98(xmlWriter);
                break;
            case 102:
                obj = writeShapetype102(xmlWriter);
                break;
            case 103:
                obj = writeShapetype103(xmlWriter);
                break;
            case 104:
                obj = writeShapetype104(xmlWriter);
                break;
            case 105:
                obj = writeShapetype105(xmlWriter);
                break;
            case 106:
                obj = buildShapeType106(xmlWriter);
                break;
            case 107:
                obj = writeShapetype107(xmlWriter);
                break;
            case 108:
                obj = writeShapetype108(xmlWriter);
                break;
            case 109:
                obj = writeShapetype109(xmlWriter);
                break;
            case 110:
                obj = writeShapetype110(xmlWriter);
                break;
            case 111:
                obj = writeShapetype111(xmlWriter);
                break;
            case 112:
                obj = writeShapetype112(xmlWriter);
                break;
            case 113:
                obj = writeShapetype113(xmlWriter);
                break;
            case 114:
                obj = writeShapetype114(xmlWriter);
                break;
            case 115:
                obj = writeShapetype115(xmlWriter);
                break;
            case 116:
                obj = writeShapetype116(xmlWriter);
                break;
            case 117:
                obj = writeShapetype117(xmlWriter);
                break;
            case 118:
                obj = writeShapetype118(xmlWriter);
                break;
            case 119:
                obj = writeShapetype119(xmlWriter);
                break;
            case 120:
                obj = writeShapetype120(xmlWriter);
                break;
            case 121:
                obj = writeShapetype121(xmlWriter);
                break;
            case 122:
                obj = writeShapetype122(xmlWriter);
                break;
            case 123:
                obj = writeShapetype123(xmlWriter);
                break;
            case 124:
                obj = writeShapetype124(xmlWriter);
                break;
            case 125:
                obj = writeShapetype125(xmlWriter);
                break;
            case 126:
                obj = writeShapetype126(xmlWriter);
                break;
            case 127:
                obj = writeShapetype127(xmlWriter);
                break;
            case 128:
                obj = writeShapetype128(xmlWriter);
                break;
            case 130:
                obj = writeShapetype130(xmlWriter);
                break;
            case 131:
                obj = writeShapetype131(xmlWriter);
                break;
            case 132:
                obj = writeShapetype132(xmlWriter);
                break;
            case 133:
                obj = writeShapetype133(xmlWriter);
                break;
            case 134:
                obj = writeShapetype134(xmlWriter);
                break;
            case 135:
                obj = writeShapetype135(xmlWriter);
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
                obj = writeShapetype142(xmlWriter);
                break;
            case 143:
                obj = writeShapetype143(xmlWriter);
                break;
            case 144:
                obj = writeShapetype144(xmlWriter);
                break;
            case 145:
                obj = writeShapetype145(xmlWriter);
                break;
            case 146:
                obj = writeShapetype146(xmlWriter);
                break;
            case 147:
                obj = buildShapetype147(xmlWriter);
                break;
            case 148:
                obj = buildShapetype148(xmlWriter);
                break;
            case 149:
                obj = buildShapetype149(xmlWriter);
                break;
            case 150:
                obj = buildShapetype150(xmlWriter);
                break;
            case 151:
                obj = buildShapetype151(xmlWriter);
                break;
            case 152:
                obj = buildShapetype152(xmlWriter);
                break;
            case 153:
                obj = buildShapetype153(xmlWriter);
                break;
            case 154:
                obj = buildShapetype154(xmlWriter);
                break;
            case 155:
                obj = buildShapetype155(xmlWriter);
                break;
            case 156:
                obj = buildShapetype156(xmlWriter);
                break;
            case 157:
                obj = buildShapetype157(xmlWriter);
                break;
            case 158:
                obj = buildShapetype158(xmlWriter);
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
                obj = writeShapetype166(xmlWriter);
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
                obj = writeShapetype170(xmlWriter);
                break;
            case 171:
                obj = writeShapetype171(xmlWriter);
                break;
            case 172:
                obj = writeShapetype172(xmlWriter);
                break;
            case 173:
                obj = writeShapetype173(xmlWriter);
                break;
            case 174:
                obj = writeShapetype174(xmlWriter);
                break;
            case 175:
                obj = writeShapetype175(xmlWriter);
                break;
            case 176:
                obj = writeShapetype176(xmlWriter);
                break;
            case 177:
                obj = writeShapetype177(xmlWriter);
                break;
            case 183:
                // The coordsize is built inline here, but it is the same 21600 by 21600 space as
                // the other branches.
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t183", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "o:spt", "183", "adj", "5400", "path", "m21600,10800l@15@14@15@18xem18436,3163l@17@12@16@13xem10800,l@14@10@18@10xem3163,3163l@12@13@13@12xem,10800l@10@18@10@14xem3163,18436l@13@16@12@17xem10800,21600l@18@15@14@15xem18436,18436l@16@17@17@16xem10800@19qx@19,10800,10800@20@20,10800,10800@19xe");
                xmlWriter.writeEmptyElement("v:stroke", "joinstyle", "miter");
                xmlWriter.startElement("v:formulas");
                // @0 is 10800 - #0. With adj 5400, @7 = 5400*23170/32768 ≈ 3818, @8 ≈ 14618 and @9
                // ≈ 6982, so textboxrect comes to about 6982,6982,14618,14618. @19 and @20 are the
                // last two formulas and are read by the closing ellipse in the path, so new
                // formulas go after them.
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 10800 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @0 30274 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @0 12540 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @1 10800 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @2 10800 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 10800 0 @1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 10800 0 @2");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @0 23170 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @7 10800 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 10800 0 @7");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @5 3 4");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @6 3 4");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @10 791 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @11 791 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @11 2700 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @10");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @12");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @13");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 @14");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum 21600 0 #0");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "o:connecttype", "rect", "textboxrect", "@9,@9,@8,@8");
                xmlWriter.startElement("v:handles");
                // #0 is bounded to 2700..10125. At 2700, @0 = 8100; at 10125, @0 = 675.
                xmlWriter.writeEmptyElement("v:h", "position", "#0,center", "xrange", "2700,10125");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = "_x0000_t183";
                break;
            case 184:
                obj = writeShapetype184(xmlWriter);
                break;
            case 185:
                String num11 = String.valueOf(21600);
                // In the path, segments marked nf are stroked but not filled, and segments marked
                // ns are filled but not stroked. The shapetype itself is written with filled="f",
                // and the result is returned as a ShapeType with filled false.
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t185", "coordsize", num11 + "," + String.valueOf(21600), "o:spt", "185", "adj", "3600", "path", "m@0,nfqx0@0l0@2qy@0,21600em@1,nfqx21600@0l21600@2qy@1,21600em@0,nsqx0@0l0@2qy@0,21600l@1,21600qx21600@2l21600@0qy@1,xe", "filled", "f");
                xmlWriter.startElement("v:formulas");
                // width and height are the shape's coordinate extents. With the 21600 square and
                // adj 3600, @3 = 3600*2929/10000 ≈ 1054, so textboxrect @3,@3,@4,@5 comes to about
                // 1054,1054,20546,20546. @6 to @9 exist only for the connection points.
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod @0 2929 10000");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 @3");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 @3");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val width");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val height");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod width 1 2");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod height 1 2");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "o:extrusionok", "f", "gradientshapeok", "t", "limo", "10800,10800", "o:connecttype", "custom", "o:connectlocs", "@8,0;0,@9;@8,@7;@6,@9", "textboxrect", "@3,@3,@4,@5");
                xmlWriter.startElement("v:handles");
                // #0 is limited to half the width, which keeps @1 = width - #0 at or beyond @0.
                xmlWriter.writeEmptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10800");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t185", false, true);
                break;
            case 186:
                String num12 = String.valueOf(21600);
                xmlWriter.startElement("v:shapetype", "id", "_x0000_t186", "coordsize", num12 + "," + String.valueOf(21600), "o:spt", "186", "adj", "1800", "path", "m@9,nfqx@0@0l@0@7qy0@4@0@8l@0@6qy@9,21600em@10,nfqx@5@0l@5@7qy21600@4@5@8l@5@6qy@10,21600em@9,nsqx@0@0l@0@7qy0@4@0@8l@0@6qy@9,21600l@10,21600qx@5@6l@5@8qy21600@4@5@7l@5@0qy@10,xe", "filled", "f");
                xmlWriter.startElement("v:formulas");
                // With adj 1800 on a 21600 square: @3=@4=10800, @5=@6=19800, @7=9000, @8=12600,
                // @9=3600, @10=18000, @11≈527, @12≈21073, @13≈2327 and @14≈19273. That makes
                // textboxrect about 2327,527,19273,21073.
                xmlWriter.writeEmptyElement("v:f", "eqn", "val #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val width");
                xmlWriter.writeEmptyElement("v:f", "eqn", "val height");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod width 1 2");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod height 1 2");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @4 0 #0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @4 #0 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 2 1");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 @9");
                xmlWriter.writeEmptyElement("v:f", "eqn", "prod #0 9598 32768");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum height 0 @11");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum @11 #0 0");
                xmlWriter.writeEmptyElement("v:f", "eqn", "sum width 0 @13");
                xmlWriter.endElement("v:formulas");
                xmlWriter.writeEmptyElement("v:path", "o:extrusionok", "f", "limo", "10800,10800", "o:connecttype", "custom", "o:connectlocs", "@3,0;0,@4;@3,@2;@1,@4", "textboxrect", "@13,@11,@14,@12");
                xmlWriter.startElement("v:handles");
                // #0 is limited to 0..5400. At 5400, @9 = 10800 and @10 = width - 10800 = 10800,
                // so both top path points reach the middle.
                xmlWriter.writeEmptyElement("v:h", "position", "topLeft,#0", "yrange", "0,5400");
                xmlWriter.endElement("v:handles");
                xmlWriter.endElement("v:shapetype");
                obj = new ShapeType("_x0000_t186", false, true);
                break;
            case 187:
                obj = writeShapetype187(xmlWriter);
                break;
            case 188:
                obj = writeShapetype188(xmlWriter);
                break;
            case 202:
                obj = writeShapetype202(xmlWriter);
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
}
