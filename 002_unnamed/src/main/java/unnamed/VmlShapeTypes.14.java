package unnamed;

/**
 * Each writeShapeTypeN writes one complete v:shapetype element and closes every element it opens.
 */
public final class VmlShapeTypes {

  /**
   * A mutable holder for per-shape-type flags.
   */
  static final class ShapeType {
    // CHECKSTYLE:OFF
    public String shapeId;
    /**
     * Fill and stroke default to on and every other flag defaults to off.
     */
    public boolean filled = true;
    public boolean stroked = true;
    public boolean gradientShapeOk = false;
    public boolean arrowOk = false;
    public boolean hasHandles = false;
    public boolean extrusionOk = false;
    public boolean hidden = false;
    // CHECKSTYLE:ON

    public ShapeType(String shapeId) {
      this.shapeId = shapeId;
    }

    /**
     * The other flags keep their defaults and can be set afterwards through the public fields.
     */
    public ShapeType(String shapeId, boolean filled, boolean stroked) {
      this.shapeId = shapeId;
      this.filled = filled;
      this.stroked = stroked;
    }
  }

  // type id = '_x0000_t55'; type number = 55
  private static String writeShapeType55(MarkupWriter xmlWriter) {

    // All path, formula and connect coordinates are in this 21600 by 21600 space, and "adj" is the
    // starting value of #0.
    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    // Each v:f is referenced by its zero-based position as @n, so inserting, removing or
    // reordering any formula shifts every later @n in the path, connectlocs and textboxrect.
    xmlWriter.startElement("v:formulas");

    // At adj 16200: @0=16200, @1=5400, @2=8100, so the first connect point is 8100,0.
    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum 21600 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod #0 1 2");

    xmlWriter.endElement("v:formulas");

    // Each connectangles entry pairs in order with one connectlocs entry, so both lists need the
    // same length: four here, six for type 16, seven for type 73.
    xmlWriter.emptyElement(
        "v:path",
        "o:connecttype",
        "custom",
        "o:connectlocs",
        "@2,0;@1,10800;@2,21600;21600,10800",
        "o:connectangles",
        "270,180,90,0",
        "textboxrect",
        "0,0,10800,21600;0,0,16200,21600;0,0,21600,21600");

    xmlWriter.startElement("v:handles");

    xmlWriter.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,21600");

    xmlWriter.endElement("v:handles");

    xmlWriter.endElement("v:shapetype");

    // This return value must match the id attribute written above, because callers get the id only
    // from here.
    return "_x0000_t55";
  }

  // type id = '_x0000_t15'; type number = 15
  private static String writeShapeType15(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    xmlWriter.startElement("v:formulas");

    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod #0 1 2");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
        "v:path",
        "o:connecttype",
        "custom",
        "o:connectlocs",
        "@1,0;0,10800;@1,21600;21600,10800",
        "o:connectangles",
        "270,180,90,0",
        "textboxrect",
        "0,0,10800,21600;0,0,16200,21600;0,0,21600,21600");

    xmlWriter.startElement("v:handles");

    xmlWriter.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,21600");

    xmlWriter.endElement("v:handles");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t15";
  }

  // type id = '_x0000_t184'; type number = 184
  private static String writeShapeType184(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    // At adj 10800: @0=10800, @1=10800, @2=10800, @3=43200, @4=86400, @5=75600, @6=64800,
    // @7=37800, @8=27000, @9=13500, @10=-2700, @11=24300.
    xmlWriter.startElement("v:formulas");

    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum 21600 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod #0 #0 @1");

    xmlWriter.emptyElement("v:f", "eqn", "prod 21600 21600 @1");

    xmlWriter.emptyElement("v:f", "eqn", "prod @3 2 1");

    xmlWriter.emptyElement("v:f", "eqn", "sum @4 0 @2");

    xmlWriter.emptyElement("v:f", "eqn", "sum @5 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @5 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "sum @7 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @8 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "sum 10800 0 @9");

    xmlWriter.emptyElement("v:f", "eqn", "sum @9 10800 0");

    // 10800 * 9598 / 32768 gives @12 of about 3163 and @13 of about 18437, the left and right
    // sides of the textbox at the default adj.
    xmlWriter.emptyElement("v:f", "eqn", "prod #0 9598 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum 21600 0 @12");

    xmlWriter.emptyElement("v:f", "eqn", "ellipse @13 21600 10800");

    xmlWriter.emptyElement("v:f", "eqn", "sum 10800 0 @14");

    xmlWriter.emptyElement("v:f", "eqn", "sum @14 10800 0");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
        "v:path",
        "o:connecttype",
        "custom",
        "o:connectlocs",
        "21600,0;0,10800;21600,21600;@0,10800",
        "o:connectangles",
        "270,180,90,0",
        "textboxrect",
        "@12,@15,@0,@16");

    xmlWriter.startElement("v:handles");

    // The xrange upper bound of 18900 caps #0 and so keeps @1 = 21600 - #0 at 2700 or more.
    xmlWriter.emptyElement("v:h", "position", "#0,center", "xrange", "0,18900");

    xmlWriter.endElement("v:handles");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t184";
  }

  // type id = '_x0000_t65'; type number = 65
  private static String writeShapeType65(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    xmlWriter.startElement("v:formulas");

    // Each odd formula scales the span @1 = 21600 - adj by n/32768 and the next one adds @0 back,
    // so those points lie between @0 and 21600.
    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum 21600 0 @0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 8481 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum @2 @0 0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 1117 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum @4 @0 0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 11764 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum @6 @0 0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 6144 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum @8 @0 0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 20480 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum @10 @0 0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 6144 32768");

    xmlWriter.emptyElement("v:f", "eqn", "sum @12 @0 0");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
        "v:path",
        "o:extrusionok",
        "f",
        "gradientshapeok",
        "t",
        "o:connecttype",
        "rect",
        "textboxrect",
        "0,0,21600,@13");

    xmlWriter.startElement("v:handles");

    // The xrange of 10800 to 21600 keeps @0 at or right of the centre.
    xmlWriter.emptyElement("v:h", "position", "#0,bottomRight", "xrange", "10800,21600");

    xmlWriter.endElement("v:handles");

    xmlWriter.emptyElement("o:complex", "v:ext", "view");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t65";
  }

  // type id = '_x0000_t96'; type number = 96
  private static String writeShapeType96(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.startElement("v:formulas");

    // No "val #0" comes first here, so @0 is 33030 - adj, not the adjust value. At adj 17520:
    // @0=15510, @1=23360, @2=5170, @3=18190.
    xmlWriter.emptyElement("v:f", "eqn", "sum 33030 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod #0 4 3");

    xmlWriter.emptyElement("v:f", "eqn", "prod @0 1 3");

    xmlWriter.emptyElement("v:f", "eqn", "sum @1 0 @2");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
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

    xmlWriter.startElement("v:handles");

    // At the ends of the yrange, @0 is 17520 (adj 15510) and 15510 (adj 17520).
    xmlWriter.emptyElement("v:h", "position", "center,#0", "yrange", "15510,17520");

    xmlWriter.endElement("v:handles");

    xmlWriter.emptyElement("o:complex", "v:ext", "view");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t96";
  }

  // type id = '_x0000_t57'; type number = 57
  private static String writeShapeType57(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    // At adj 2700: @0=2700, @1=5400, @2=16200, @4=7290000, @7 is about 5648 and @9 is about 955.
    // At adj 0, @3 reaches 21600 * 21600 = 466560000.
    xmlWriter.startElement("v:formulas");

    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @0 2 1");

    xmlWriter.emptyElement("v:f", "eqn", "sum 21600 0 @1");

    xmlWriter.emptyElement("v:f", "eqn", "prod @2 @2 1");

    xmlWriter.emptyElement("v:f", "eqn", "prod @0 @0 1");

    xmlWriter.emptyElement("v:f", "eqn", "sum @3 0 @4");

    xmlWriter.emptyElement("v:f", "eqn", "prod @5 1 8");

    xmlWriter.emptyElement("v:f", "eqn", "sqrt @6");

    xmlWriter.emptyElement("v:f", "eqn", "prod @4 1 8");

    xmlWriter.emptyElement("v:f", "eqn", "sqrt @8");

    xmlWriter.emptyElement("v:f", "eqn", "sum @7 @9 0");

    xmlWriter.emptyElement("v:f", "eqn", "sum @7 0 @9");

    xmlWriter.emptyElement("v:f", "eqn", "sum @10 10800 0");

    xmlWriter.emptyElement("v:f", "eqn", "sum 10800 0 @10");

    xmlWriter.emptyElement("v:f", "eqn", "sum @11 10800 0");

    xmlWriter.emptyElement("v:f", "eqn", "sum 10800 0 @11");

    xmlWriter.emptyElement("v:f", "eqn", "sum 21600 0 @0");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
        "v:path",
        "o:connecttype",
        "custom",
        "o:connectlocs",
        "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163",
        "textboxrect",
        "3163,3163,18437,18437");

    xmlWriter.startElement("v:handles");

    // At the xrange maximum of 7200, @1=14400 and @2=7200, so @2 never falls below @0.
    xmlWriter.emptyElement("v:h", "position", "#0,center", "xrange", "0,7200");

    xmlWriter.endElement("v:handles");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t57";
  }

  // type id = '_x0000_t73'; type number = 73
  private static String writeShapeType73(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
        "v:shapetype",
        "id",
        "_x0000_t73",
        "coordsize",
        String.valueOf(21600) + "," + String.valueOf(21600),
        "o:spt",
        "73",
        "path",
        "m8472,l,3890,7602,8382,5022,9705r7200,4192l10012,14915r11588,6685l14767,12877r1810,-870l11050,6797r1810,-717xe");

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    // Type 73 has no adj, formulas or handles, so every coordinate here is a literal in the 21600
    // grid.
    xmlWriter.emptyElement(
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
  private static String writeShapeType84(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    xmlWriter.startElement("v:formulas");

    // Unlike the other types, these formulas use width and height. At coordsize 21600 and adj
    // 2700: @1=@2=18900, @3=@4=10800, @5=1350, @6=4050, @7=@8=20250.
    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum width 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum height 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod width 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "prod height 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "prod #0 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "prod #0 3 2");

    xmlWriter.emptyElement("v:f", "eqn", "sum @1 @5 0");

    xmlWriter.emptyElement("v:f", "eqn", "sum @2 @5 0");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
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

    xmlWriter.startElement("v:handles");

    // The xrange of 0 to 10800 keeps @0 at or below @1, so the textbox @0,@0,@1,@2 is never
    // inverted.
    xmlWriter.emptyElement("v:h", "position", "#0,topLeft", "xrange", "0,10800");

    xmlWriter.endElement("v:handles");

    xmlWriter.emptyElement("o:complex", "v:ext", "view");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t84";
  }

  // type id = '_x0000_t16'; type number = 16
  private static String writeShapeType16(MarkupWriter xmlWriter) {

    xmlWriter.startElement(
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

    xmlWriter.emptyElement("v:stroke", "joinstyle", "miter");

    xmlWriter.startElement("v:formulas");

    // At adj 5400: @1=@2=16200, @3=@6=13500 from (21600 + 5400) / 2, and @4=@5=8100.
    xmlWriter.emptyElement("v:f", "eqn", "val #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum width 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "sum height 0 #0");

    xmlWriter.emptyElement("v:f", "eqn", "mid height #0");

    xmlWriter.emptyElement("v:f", "eqn", "prod @1 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "prod @2 1 2");

    xmlWriter.emptyElement("v:f", "eqn", "mid width #0");

    xmlWriter.endElement("v:formulas");

    xmlWriter.emptyElement(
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

    xmlWriter.startElement("v:handles");

    xmlWriter.emptyElement("v:h", "position", "topLeft,#0", "yrange", "0,21600");

    xmlWriter.endElement("v:handles");

    xmlWriter.emptyElement("o:complex", "v:ext", "view");

    xmlWriter.endElement("v:shapetype");

    return "_x0000_t16";
  }
}
