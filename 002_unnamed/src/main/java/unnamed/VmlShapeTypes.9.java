package unnamed;

/**
 * Writes VML shapetype definitions through an XmlWriter and returns a ShapeType record for each
 * one.
 */
public final class VmlShapeTypes {
	/**
	 * Record of one written shapetype. Flags start as filled and stroked with every other option
	 * off, and each builder switches on only what it needs.
	 */
	static final class ShapeType {
		public boolean filled = true;
		public String shapeId;
		public boolean stroked = true;
		public boolean gradientShapeOk = false;
		public boolean arrowOk = false;
		public boolean hasHandles = false;
		public boolean extrusionOk = false;
		public boolean hidden = false;
		
		public ShapeType(String shapeId) {
			this.shapeId = shapeId;
		}
		
		/**
		 * Use this constructor only when fill or stroke must differ from the defaults. The other
		 * flags keep their field defaults.
		 */
		public ShapeType(String shapeId, boolean filled, boolean stroked) {
			this.shapeId = shapeId;
			this.filled = filled;
			this.stroked = stroked;
		}
	}

	/**
	 * Writes shapetype 147 and returns a record whose id must match the id attribute written here.
	 * Each startElement is closed by a matching endElement in reverse order, so the markup stays
	 * balanced.
	 */
	private static ShapeType buildShapeType147(XmlWriter writer) {
		// A coordsize of 21600 by 21600 puts the centre at 10800,10800. The adj value is an angle
		// in units of 1/65536 degree, so 11796480 is 180 * 65536, which is 180 degrees.
		writer.startElement("v:shapetype", "id", "_x0000_t147", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480",
				"o:spt", "147", "path", "al10800,10800,10800,10800@2@14m,10800r21600,al10800,10800,10800,10800@1@15e");
		// Formulas are addressed by position: @n is the nth v:f counted from 0, and #n is the nth
		// adj value. Inserting, removing or reordering an entry shifts every later @ reference in
		// the formulas, path, connectlocs and handles. "sum a b c" is a + b - c, and "prod a b c"
		// is a * b / c.
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #1");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 180");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 90");
		writer.writeEmptyElement("v:f", "eqn", "if @3 @4 @3");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 90 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @6 2 1");
		writer.writeEmptyElement("v:f", "eqn", "abs #0");
		// @9 is |#0| minus 90 degrees, so it is positive only when the angle's magnitude exceeds
		// 90 degrees. The later "if @9" entries use it to switch sides.
		writer.writeEmptyElement("v:f", "eqn", "sumangle @8 0 90");
		writer.writeEmptyElement("v:f", "eqn", "if @9 @7 @5");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @10 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @10 @11 @10");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @12 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @12 @13 @12");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 @14");
		writer.writeEmptyElement("v:f", "eqn", "val 10800");
		writer.writeEmptyElement("v:f", "eqn", "cos 10800 #0");
		writer.writeEmptyElement("v:f", "eqn", "sin 10800 #0");
		writer.writeEmptyElement("v:f", "eqn", "sum @17 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @18 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @17");
		writer.writeEmptyElement("v:f", "eqn", "if @9 0 21600");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @18");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;@19,@20;@21,@20;10800,10800;0,10800;21600,10800;10800,21600;@19,@23;@21,@23");
		writer.writeEmptyElement("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
		writer.startElement("v:handles");
		// A polar handle around the centre, so dragging it changes only the angle #0.
		writer.writeEmptyElement("v:h", "position", "@16,#0", "polar", "10800,10800");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		// This id must equal the id attribute written above.
		ShapeType shapeType = new ShapeType("_x0000_t147");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.hasHandles = true;
		return shapeType;
	}
	
	private static ShapeType buildShapeType148(XmlWriter writer) {
		writer.startElement("v:shapetype", "id", "_x0000_t148", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480,5400",
				"o:spt", "148", "path", "al10800,10800,10800,10800@2@14al10800,10800@0@0@2@14e");
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #1");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 180");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 90");
		writer.writeEmptyElement("v:f", "eqn", "prod @4 2 1");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 90 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @6 2 1");
		writer.writeEmptyElement("v:f", "eqn", "abs #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @8 0 90");
		writer.writeEmptyElement("v:f", "eqn", "if @9 @7 @5");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @10 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @10 @11 @10");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @12 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @12 @13 @12");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 @14");
		writer.writeEmptyElement("v:f", "eqn", "val 10800");
		// Gives @17 = 10800 - #1, @18 = #1 / 2 and @19 = @18 + 5400. With #1 = 5400, @19 = 8100,
		// which is midway between the inner radius 5400 and the outer radius 10800.
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 #1");
		writer.writeEmptyElement("v:f", "eqn", "prod #1 1 2");
		writer.writeEmptyElement("v:f", "eqn", "sum @18 5400 0");
		writer.writeEmptyElement("v:f", "eqn", "cos @19 #0");
		writer.writeEmptyElement("v:f", "eqn", "sin @19 #0");
		writer.writeEmptyElement("v:f", "eqn", "sum @20 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @21 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @20");
		writer.writeEmptyElement("v:f", "eqn", "sum #1 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "if @9 @17 @25");
		writer.writeEmptyElement("v:f", "eqn", "if @9 0 21600");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@27;@22,@23;10800,@26;@24,@23");
		writer.writeEmptyElement("v:textpath", "on", "t", "fitpath", "t");
		writer.startElement("v:handles");
		// radiusrange clamps #1 to 0..10800, so the inner arc never exceeds the outer one.
		writer.writeEmptyElement("v:h", "position", "#1,#0", "polar", "10800,10800", "radiusrange", "0,10800");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		ShapeType shapeType = new ShapeType("_x0000_t148");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.hasHandles = true;
		return shapeType;
	}

	private static ShapeType buildShapeType149(XmlWriter writer) {
		writer.startElement("v:shapetype", "id", "_x0000_t149", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", ",5400",
				"o:spt", "149", "path", "al10800,10800@0@0@3@15al10800,10800,10800,10800@3@15e");
		// This formula list matches buildShapeType148 entry for entry, so the connectlocs indices
		// mean the same here. Only adj and the path differ.
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #1");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 180");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 90");
		writer.writeEmptyElement("v:f", "eqn", "prod @4 2 1");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 90 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @6 2 1");
		writer.writeEmptyElement("v:f", "eqn", "abs #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @8 0 90");
		writer.writeEmptyElement("v:f", "eqn", "if @9 @7 @5");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @10 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @10 @11 @10");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @12 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @12 @13 @12");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 @14");
		writer.writeEmptyElement("v:f", "eqn", "val 10800");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 #1");
		writer.writeEmptyElement("v:f", "eqn", "prod #1 1 2");
		writer.writeEmptyElement("v:f", "eqn", "sum @18 5400 0");
		writer.writeEmptyElement("v:f", "eqn", "cos @19 #0");
		writer.writeEmptyElement("v:f", "eqn", "sin @19 #0");
		writer.writeEmptyElement("v:f", "eqn", "sum @20 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @21 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @20");
		writer.writeEmptyElement("v:f", "eqn", "sum #1 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "if @9 @17 @25");
		writer.writeEmptyElement("v:f", "eqn", "if @9 0 21600");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@27;@22,@23;10800,@26;@24,@23");
		writer.writeEmptyElement("v:textpath", "on", "t", "fitpath", "t");
		writer.startElement("v:handles");
		writer.writeEmptyElement("v:h", "position", "#1,#0", "polar", "10800,10800", "radiusrange", "0,10800");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		ShapeType shapeType = new ShapeType("_x0000_t149");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.hasHandles = true;
		return shapeType;
	}
	
	private static ShapeType buildShapeType150(XmlWriter writer) {
		// -11730944 is -179 * 65536, which is -179 degrees.
		writer.startElement("v:shapetype", "id", "_x0000_t150", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "-11730944,5400",
				"o:spt", "150", "path", "al10800,10800,10800,10800@2@5al10800,10800@0@0@2@5e");
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #1");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 #0");
		// This list skips the abs and quadrant chain used by the other arcs, so its indices are
		// shorter. The connectlocs here refer to @12..@17 and not to the numbers used above.
		writer.writeEmptyElement("v:f", "eqn", "prod #0 2 1");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @3 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @3 @4 @3");
		writer.writeEmptyElement("v:f", "eqn", "val 10800");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 #1");
		writer.writeEmptyElement("v:f", "eqn", "prod #1 1 2");
		writer.writeEmptyElement("v:f", "eqn", "sum @8 5400 0");
		writer.writeEmptyElement("v:f", "eqn", "cos @9 #0");
		writer.writeEmptyElement("v:f", "eqn", "sin @9 #0");
		writer.writeEmptyElement("v:f", "eqn", "sum @10 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @11 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @11");
		writer.writeEmptyElement("v:f", "eqn", "sum #1 10800 0");
		// These test #0 itself: a positive angle picks the inner edge @7 and y 0, otherwise @15
		// and y 21600.
		writer.writeEmptyElement("v:f", "eqn", "if #0 @7 @15");
		writer.writeEmptyElement("v:f", "eqn", "if #0 0 21600");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "@17,10800;@12,@13;@16,10800;@12,@14");
		writer.writeEmptyElement("v:textpath", "on", "t", "fitpath", "t");
		writer.startElement("v:handles");
		writer.writeEmptyElement("v:h", "position", "@16,#0", "polar", "10800,10800");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		ShapeType shapeType = new ShapeType("_x0000_t150");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.hasHandles = true;
		return shapeType;
	}
	
	private static ShapeType buildShapeType151(XmlWriter writer) {
		writer.startElement("v:shapetype", "id", "_x0000_t151", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "11796480,5400",
				"o:spt", "151", "path", "al10800,10800,10800,10800@2@14al10800,10800@0@0@2@14m@25@17l@26@17m@25@18l@26@18al10800,10800@0@0@1@15al10800,10800,10800,10800@1@15e");
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #1");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 180");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 0 90");
		writer.writeEmptyElement("v:f", "eqn", "prod @4 2 1");
		writer.writeEmptyElement("v:f", "eqn", "sumangle #0 90 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @6 2 1");
		writer.writeEmptyElement("v:f", "eqn", "abs #0");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @8 0 90");
		writer.writeEmptyElement("v:f", "eqn", "if @9 @7 @5");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @10 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @10 @11 @10");
		writer.writeEmptyElement("v:f", "eqn", "sumangle @12 0 360");
		writer.writeEmptyElement("v:f", "eqn", "if @12 @13 @12");
		writer.writeEmptyElement("v:f", "eqn", "sum 0 0 @14");
		// @16 = #1 + 10800, @17 is half of that, and @18 mirrors it about 21600. With #1 = 5400
		// this gives @17 = 8100 and @18 = 13500, the y values of the two straight lines in the
		// path.
		writer.writeEmptyElement("v:f", "eqn", "sum #1 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @16 1 2");
		writer.writeEmptyElement("v:f", "eqn", "sum 21600 0 @17");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 #1");
		writer.writeEmptyElement("v:f", "eqn", "prod @19 1 2");
		// Takes the half-width where the inner circle of radius #1 crosses y = @17. @24 = sqrt(#1²
		// - ((10800 - #1) / 2)²). With #1 = 5400 this is sqrt(29160000 - 7290000), about 4676, so
		// the lines run from x 6124 to 15476.
		writer.writeEmptyElement("v:f", "eqn", "prod @20 @20 1");
		writer.writeEmptyElement("v:f", "eqn", "prod #1 #1 1");
		writer.writeEmptyElement("v:f", "eqn", "sum @22 0 @21");
		writer.writeEmptyElement("v:f", "eqn", "sqrt @23");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @24");
		writer.writeEmptyElement("v:f", "eqn", "sum @24 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "val 10800");
		writer.writeEmptyElement("v:f", "eqn", "cos @17 #0");
		writer.writeEmptyElement("v:f", "eqn", "sin @17 #0");
		writer.writeEmptyElement("v:f", "eqn", "sum @28 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @29 10800 0");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @28");
		writer.writeEmptyElement("v:f", "eqn", "sum 10800 0 @29");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,0;@30,@31;10800,@19;@32,@31;10800,@17;@25,10800;10800,@18;@26,10800;10800,@16;@30,@33;10800,21600;@32,@33");
		writer.writeEmptyElement("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
		writer.startElement("v:handles");
		// The lower bound 4320 keeps @23 positive. The square-root argument stays non-negative
		// only while #1 is at least 3600, so lowering this bound below 3600 breaks @24.
		writer.writeEmptyElement("v:h", "position", "#1,#0", "polar", "10800,10800", "radiusrange", "4320,10800");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		ShapeType shapeType = new ShapeType("_x0000_t151");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.hasHandles = true;
		return shapeType;
	}
	
	private static ShapeType buildShapeType152(XmlWriter writer) {
		writer.startElement("v:shapetype", "id", "_x0000_t152", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "9931",
				"o:spt", "152", "path", "m0@0c7200@2,14400@1,21600,m0@5c7200@6,14400@6,21600@5e");
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 3 4");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 5 4");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 3 8");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 1 8");
		writer.writeEmptyElement("v:f", "eqn", "sum 21600 0 @3");
		writer.writeEmptyElement("v:f", "eqn", "sum @4 21600 0");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 1 2");
		writer.writeEmptyElement("v:f", "eqn", "prod @5 1 2");
		writer.writeEmptyElement("v:f", "eqn", "sum @7 @8 0");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 7 8");
		writer.writeEmptyElement("v:f", "eqn", "prod @5 1 3");
		writer.writeEmptyElement("v:f", "eqn", "sum @1 @2 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @12 @0 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @13 1 4");
		writer.writeEmptyElement("v:f", "eqn", "sum @11 14400 @14");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@10;0,@9;10800,21600;21600,@8", "o:connectangles", "270,180,90,0");
		writer.writeEmptyElement("v:textpath", "on", "t", "style", "v-text-kern:t", "fitpath", "t");
		writer.startElement("v:handles");
		// yrange clamps #0 to 0..12169, and every curve control point is derived from #0.
		writer.writeEmptyElement("v:h", "position", "topLeft,#0", "yrange", "0,12169");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		ShapeType shapeType = new ShapeType("_x0000_t152");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.hasHandles = true;
		return shapeType;
	}
	
	private static ShapeType buildShapeType153(XmlWriter writer) {
		writer.startElement("v:shapetype", "id", "_x0000_t153", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "9391",
				"o:spt", "153", "path", "m,c7200@1,14400@2,21600@0m0@5c7200@6,14400@6,21600@5e");
		writer.startElement("v:formulas");
		writer.writeEmptyElement("v:f", "eqn", "val #0");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 3 4");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 5 4");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 3 8");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 1 8");
		writer.writeEmptyElement("v:f", "eqn", "sum 21600 0 @3");
		writer.writeEmptyElement("v:f", "eqn", "sum @4 21600 0");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 1 2");
		writer.writeEmptyElement("v:f", "eqn", "prod @5 1 2");
		writer.writeEmptyElement("v:f", "eqn", "sum @7 @8 0");
		writer.writeEmptyElement("v:f", "eqn", "prod #0 7 8");
		writer.writeEmptyElement("v:f", "eqn", "prod @5 1 3");
		writer.writeEmptyElement("v:f", "eqn", "sum @1 @2 0");
		writer.writeEmptyElement("v:f", "eqn", "sum @12 @0 0");
		writer.writeEmptyElement("v:f", "eqn", "prod @13 1 4");
		writer.writeEmptyElement("v:f", "eqn", "sum @11 14400 @14");
		writer.endElement("v:formulas");
		writer.writeEmptyElement("v:path", "textpathok", "t", "o:connecttype", "custom", "o:connectlocs", "10800,@10;0,@8;10800,21600;21600,@9", "o:connectangles", "270,180,90,0");
		writer.writeEmptyElement("v:textpath", "on", "t", "fitshape", "t");
		writer.startElement("v:handles");
		// yrange clamps #0 to 0..11368.
		writer.writeEmptyElement("v:h", "position", "bottomRight,#0", "yrange", "0,11368");
		writer.endElement("v:handles");
		writer.writeEmptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
		writer.endElement("v:shapetype");
		
		ShapeType shapeType = new ShapeType("_x0000_t153");
		shapeType.gradientShapeOk = true;
		shapeType.arrowOk = true;
		shapeType.extrusionOk = true;
		return shapeType;
	}

}
