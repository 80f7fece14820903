package unnamed;

// Writers for a group of VML shape type definitions.
public final class VmlShapeTypes
{
	/**
	 * Flags describing a shape type for callers. filled and stroked start true and the other flags
	 * start false. The three-argument constructor changes only filled and stroked.
	 */
	static final class ShapeType
	{

		public boolean filled = true;

		public boolean stroked = true;

		/**
		 * Carries the same string as the id attribute written on the v:shapetype element, for
		 * example "_x0000_t136" for o:spt 136.
		 */
		public String shapeId;
		
        public boolean gradientShapeOk = false;
		
        public boolean arrowOk = false;
		
        public boolean hasHandles = false;
		
        public boolean extrusionOk = false;

		public boolean hidden = false;
		
		public ShapeType( String shapeId ) {
			this.shapeId = shapeId;
		}

		public ShapeType( String shapeId, boolean filled, boolean stroked ) {
            this.shapeId = shapeId;
            this.filled = filled;
            this.stroked = stroked;
        }
	}	

	private static String writeCalloutShapeType( TrackedXmlWriter writer )
	{
		// The number after "_x0000_t" equals the o:spt value written below, so change both
		// together.
		String id = "_x0000_t48";
		
		// <v:shapetype id="_x0000_t48" coordsize="21600,21600" adj="-10080,24300,-3600,4050,-1800,4050" o:spt="48" path="m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600xe"
		writer.openElement( "v:shapetype",
        				"id", id,
        				"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
        				"adj", "-10080,24300,-3600,4050,-1800,4050",
        				"o:spt", "48",
        				"path", "m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600xe");
	
        //<v:stroke joinstyle="miter"/>
        writer.emptyElement("v:stroke", "joinstyle", "miter" );
			
        //
        //<v:formulas>
        //      <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //      <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //      <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //</v:formulas>
        //
        writer.openElement( "v:formulas" );
		// Each "val #n" copies the nth adj value into formula @n. "@n" in the path and connectlocs
		// means the nth v:f element by position, so reordering or dropping one shifts every later
		// reference. Keep exactly one formula per adj value, six here.
		writer.emptyElement( "v:f", "eqn", "val #0" );
		writer.emptyElement( "v:f", "eqn", "val #1" );
		writer.emptyElement( "v:f", "eqn", "val #2" );
		writer.emptyElement( "v:f", "eqn", "val #3" );
		writer.emptyElement( "v:f", "eqn", "val #4" );
		writer.emptyElement( "v:f", "eqn", "val #5" );
		writer.endElement("v:formulas");
    
        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //
        writer.emptyElement( "v:path",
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
        writer.openElement("v:handles");
        
		// Each handle drags one pair of adj values, and #0,#1 is the leader tip that also serves
		// as the first connection point.
		writer.emptyElement("v:h", "position", "#0,#1");
		writer.emptyElement("v:h", "position", "#2,#3");
		writer.emptyElement("v:h", "position", "#4,#5");
		
		writer.endElement("v:handles");
		
        //
        //<o:callout v:ext="edit" on="t"/>
        //
        writer.emptyElement("o:callout", "v:ext", "edit", "on", "t");
        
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
		writer.openElement( "v:shapetype",  
	                   				"id", id,
	                   				"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
	                   				"adj", "23400,24400,25200,21600,25200,4050,23400,4050",
	                   				"o:spt", "52",
	                   				"path", "m@0@1l@2@3@4@5@6@7nfem@6,l@6,21600nfem,l21600,r,21600l,21600xe" );
	
	
        //<v:stroke joinstyle="miter"/>
	    writer.emptyElement("v:stroke", "joinstyle", "miter");
	
        
        
        //
        //<v:formulas>
        //  <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //  <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //  <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //  <v:f eqn="val #6"/><v:f eqn="val #7"/>
        //</v:formulas>
        //
	    writer.openElement("v:formulas");
	    
		// There are eight formulas, one per adj value. The path and handles read up to @7 and #7.
		writer.emptyElement( "v:f", "eqn", "val #0" );
		writer.emptyElement( "v:f", "eqn", "val #1" );
		writer.emptyElement( "v:f", "eqn", "val #2" );
		writer.emptyElement( "v:f", "eqn", "val #3" );
		writer.emptyElement( "v:f", "eqn", "val #4" );
		writer.emptyElement( "v:f", "eqn", "val #5" );
		writer.emptyElement( "v:f", "eqn", "val #6" );
		writer.emptyElement( "v:f", "eqn", "val #7" );
		
		writer.endElement("v:formulas");
		
		
        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //
		writer.emptyElement("v:path", 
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
        writer.openElement("v:handles");
        
		// The fourth handle moves #6,#7, which also moves the accent bar, because the bar's x
		// comes from @6.
		writer.emptyElement("v:h", "position", "#0,#1");
		writer.emptyElement("v:h", "position", "#2,#3");
		writer.emptyElement("v:h", "position", "#4,#5");
		writer.emptyElement("v:h", "position", "#6,#7");
		
		writer.endElement("v:handles");
        
		
        //
        //	<o:callout v:ext="edit" type="threeSegment" on="t" accentbar="t"/>
        //
		writer.emptyElement("o:callout", 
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
		writer.openElement( "v:shapetype",  
		                   				"id", id,
		                   				"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
		                   				"adj", "-10080,24300,-3600,4050,-1800,4050",
		                   				"o:spt", "51",
		                   				"path", "m@0@1l@2@3@4@5nfem@4,l@4,21600nfem,l21600,r,21600l,21600xe");
			
        //<v:stroke joinstyle="miter"/>
		writer.emptyElement("v:stroke",
                     "joinstyle", "miter" );
        
        //
        //<v:formulas>
        //  <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //  <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //  <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //</v:formulas>
        //
		writer.openElement( "v:formulas" );
		writer.emptyElement( "v:f", "eqn", "val #0" );
		writer.emptyElement( "v:f", "eqn", "val #1" );
		writer.emptyElement( "v:f", "eqn", "val #2" );
		writer.emptyElement( "v:f", "eqn", "val #3" );
		writer.emptyElement( "v:f", "eqn", "val #4" );
		writer.emptyElement( "v:f", "eqn", "val #5" );
		writer.endElement("v:formulas");

        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //

        writer.emptyElement( "v:path" ,		"arrowok", "t", 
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
		writer.openElement("v:handles");
		writer.emptyElement("v:h", "position", "#0,#1");
		writer.emptyElement("v:h", "position", "#2,#3");
		writer.emptyElement("v:h", "position", "#4,#5");
		writer.endElement("v:handles");
        
        //
        //<o:callout v:ext="edit" on="t" accentbar="t"/>
        //
        	writer.emptyElement( "o:callout" ,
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
		writer.openElement( "v:shapetype",  
									"id", "_x0000_t50",
		                   			"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
									"adj", "-8280,24300,-1800,4050",
									"o:spt", "50",
									"path", "m@0@1l@2@3nfem@2,l@2,21600nfem,l21600,r,21600l,21600xe");
		
			                    // <v:stroke joinstyle="miter"/>
		writer.emptyElement("v:stroke", 								"joinstyle", "miter");
				         	      
		        	
		// There are four formulas, one per adj value. The handles below read #0 to #3 only.
		writer.openElement("v:formulas");
		writer.emptyElement("v:f", "eqn", "val #0" );
		writer.emptyElement("v:f", "eqn", "val #1" );
		writer.emptyElement("v:f", "eqn", "val #2" );
		writer.emptyElement("v:f", "eqn", "val #3" );
		writer.endElement("v:formulas");
		
		
		//<v:path arrowok="t" o:extrusionok="f" gradientshapeok="t" o:connecttype="custom" o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800"/>
		writer.emptyElement( "v:path",  "arrowok", "t",
										"o:extrusionok", "f",
		         								"gradientshapeok", "t",
		         								"o:connecttype", "custom",
		         								"o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800");
		         	
		
//		        <v:handles>
//			  	    <v:h position="#0,#1"/>
//				   	<v:h position="#2,#3"/>
//			   	</v:handles>
			   	
		writer.openElement("v:handles");
		
				//<v:h position="#0,#1"/>
		writer.emptyElement("v:h", "position", "#0,#1");
		
				//<v:h position="#2,#3"/>
		writer.emptyElement("v:h", "position", "#2,#3");
		
				//</v:handles>
		writer.endElement("v:handles");
			   	
			   	
				//	<o:callout v:ext="edit" type="oneSegment" on="t" accentbar="t"/>
		
		writer.emptyElement( "o:callout", 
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
		writer.openElement( "v:shapetype", 
				 			"id", id,
				 			"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
				 			"adj", "23400,24400,25200,21600,25200,4050,23400,4050",
				 			"o:spt", "43",
				 			"path", "m@0@1l@2@3@4@5@6@7nfem,l21600,r,21600l,21600nsxe" );
		         	
			         	
		
		//	<v:stroke joinstyle="miter"/>
        writer.emptyElement( "v:stroke", "joinstyle", "miter" );
    
        
        //
        //<v:formulas>
        //  <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //  <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //  <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //  <v:f eqn="val #6"/><v:f eqn="val #7"/>
        //</v:formulas>
        //
        writer.openElement( "v:formulas" );
		// There are eight formulas, one per adj value, kept in the same order as the adj list.
		writer.emptyElement( "v:f", "eqn", "val #0" );
		writer.emptyElement( "v:f", "eqn", "val #1" );
		writer.emptyElement( "v:f", "eqn", "val #2" );
		writer.emptyElement( "v:f", "eqn", "val #3" );
		writer.emptyElement( "v:f", "eqn", "val #4" );
		writer.emptyElement( "v:f", "eqn", "val #5" );
		writer.emptyElement( "v:f", "eqn", "val #6" );
		writer.emptyElement( "v:f", "eqn", "val #7" );
		writer.endElement("v:formulas");
    
        //
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
        //
        writer.emptyElement("v:path",  "arrowok", "t",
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
		writer.openElement("v:handles");
		writer.emptyElement("v:h", "position", "#0,#1");
		writer.emptyElement("v:h", "position", "#2,#3");
		writer.emptyElement("v:h", "position", "#4,#5");
		writer.emptyElement("v:h", "position", "#6,#7");
		writer.endElement("v:handles");
        
		
        //
        //<o:callout v:ext="edit" type="threeSegment" on="t" textborder="f"/>
        //
        writer.emptyElement( "o:callout",  "v:ext", "edit",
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
		writer.openElement( "v:shapetype", 
                					"id", id,
                					"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
                					"adj", "-10080,24300,-3600,4050,-1800,4050",
                					"o:spt", "42",
                					"path", "m@0@1l@2@3@4@5nfem,l21600,r,21600l,21600nsxe");
	
        //<v:stroke joinstyle="miter"/>
        writer.emptyElement("v:stroke", "joinstyle", "miter");
        
        
        //
        //<v:formulas>
        //      <v:f eqn="val #0"/><v:f eqn="val #1"/>
        //      <v:f eqn="val #2"/><v:f eqn="val #3"/>
        //      <v:f eqn="val #4"/><v:f eqn="val #5"/>
        //</v:formulas>
        //
        writer.openElement("v:formulas");
        
		writer.emptyElement("v:f", "eqn", "val #0");
		writer.emptyElement("v:f", "eqn", "val #1");
		writer.emptyElement("v:f", "eqn", "val #2");
		writer.emptyElement("v:f", "eqn", "val #3");
		writer.emptyElement("v:f", "eqn", "val #4");
		writer.emptyElement("v:f", "eqn", "val #5");
		
      writer.endElement("v:formulas");
    
        //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
      writer.emptyElement("v:path", 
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
      writer.openElement("v:handles");
        
      writer.emptyElement("v:h", "position", "#0,#1");
      writer.emptyElement("v:h", "position", "#2,#3");
      writer.emptyElement("v:h", "position", "#4,#5");
		
      writer.endElement("v:handles");
        
        //	<o:callout v:ext="edit" on="t" textborder="f"/>
      writer.emptyElement("o:callout", 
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
		writer.openElement( "v:shapetype",   
		                 			"id", id,
		                 			"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
		                 			"adj", "-8280,24300,-1800,4050",
		                 			"o:spt", "41",
		                 			"path", "m@0@1l@2@3nfem,l21600,r,21600l,21600nsxe" );
		
	    //<v:stroke joinstyle="miter"/>
		writer.emptyElement("v:stroke", "joinstyle", "miter");
	        
			    //
			    //<v:formulas>
			    //      <v:f eqn="val #0"/><v:f eqn="val #1"/>
			    //      <v:f eqn="val #2"/><v:f eqn="val #3"/>
			    //</v:formulas>
			    //
		writer.openElement( "v:formulas" );
		writer.emptyElement( "v:f", "eqn", "val #0" );
		writer.emptyElement( "v:f", "eqn", "val #1" );
		writer.emptyElement( "v:f", "eqn", "val #2" );
		writer.emptyElement( "v:f", "eqn", "val #3" );
		writer.endElement("v:formulas");
	    
			    //
			    //<v:path o:connectlocs="@0,@1;10800,0;10800,21600;0,10800;21600,10800" o:connecttype="custom" o:extrusionok="f" gradientshapeok="t" arrowok="t"/>
			    //
		writer.emptyElement( "v:path", "arrowok", "t",
		    									"o:extrusionok", "f",
		    									"gradientshapeok", "t",
		    									"o:connecttype", "custom",
		    									"o:connectlocs", "@0,@1;10800,0;10800,21600;0,10800;21600,10800" );
		    
			    
	 
			    //<v:handles>
			    //      <v:h position="#0,#1"/>
			    //      <v:h position="#2,#3"/>
			    //</v:handles>
		writer.openElement( "v:handles" );
		writer.emptyElement("v:h", "position", "#0,#1");
		writer.emptyElement("v:h", "position", "#2,#3");
		writer.endElement("v:handles");
			    
			    //    <o:callout v:ext="edit" type="oneSegment" on="t" textborder="f"/>
		writer.emptyElement( "o:callout", "v:ext", "edit",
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
		writer.openElement( "v:shapetype", 
								"id", id,
								"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),
								"o:preferrelative", "t",
								"o:spt", "75",
								"path", "m@4@5l@4@11@9@11@9@5xe",
								"filled", "f",
								"stroked", "f");
		
		// <v:stroke joinstyle="miter"/>
		writer.emptyElement("v:stroke", 
									"joinstyle","miter");
		
		// <v:formulas>
		writer.openElement("v:formulas");

		// <v:f eqn="if lineDrawn pixelLineWidth 0"/>
		writer.emptyElement("v:f", "eqn", "if lineDrawn pixelLineWidth 0");

		// <v:f eqn="sum @0 1 0"/>
		writer.emptyElement("v:f", "eqn", "sum @0 1 0");

		// <v:f eqn="sum 0 0 @1"/>
		writer.emptyElement("v:f", "eqn", "sum 0 0 @1");

		// <v:f eqn="prod @2 1 2"/>
		writer.emptyElement("v:f", "eqn", "prod @2 1 2");

		// <v:f eqn="prod @3 21600 pixelWidth"/>
		writer.emptyElement("v:f", "eqn", "prod @3 21600 pixelWidth");

		// <v:f eqn="prod @3 21600 pixelHeight"/>
		writer.emptyElement("v:f", "eqn", "prod @3 21600 pixelHeight");

		// <v:f eqn="sum @0 0 1"/>
		writer.emptyElement("v:f", "eqn", "sum @0 0 1");

		// <v:f eqn="prod @6 1 2"/>
		writer.emptyElement("v:f", "eqn", "prod @6 1 2");

		// <v:f eqn="prod @7 21600 pixelWidth"/>
		writer.emptyElement("v:f", "eqn", "prod @7 21600 pixelWidth");

		// <v:f eqn="sum @8 21600 0"/>
		writer.emptyElement("v:f", "eqn", "sum @8 21600 0");

		// <v:f eqn="prod @7 21600 pixelHeight"/>
		writer.emptyElement("v:f", "eqn", "prod @7 21600 pixelHeight");

		// <v:f eqn="sum @10 21600 0"/>
		writer.emptyElement("v:f", "eqn", "sum @10 21600 0");

		writer.endElement("v:formulas");

		// <v:path  o:extrusionok="f" gradientshapeok="t" o:connecttype="rect"/>
		writer.emptyElement("v:path",  
								"o:extrusionok", "f",
								"gradientshapeok", "t",
								"o:connecttype", "rect");
			            
		// <o:lock v:ext="edit" aspectratio="t"/>
		writer.emptyElement("o:lock", 
								"v:ext", "edit",
								"aspectratio", "t" );

		// </v:shapetype>
		writer.endElement("v:shapetype");

		return id;
	}

	
	private static ShapeType createTextPathShapeType136( TrackedXmlWriter writer ) 
	{
//        <v:shapetype id="_x0000_t136" coordsize="21600,21600" adj="10800" o:spt="136" path="m@7,l@8,m@5,21600l@6,21600e">
	          writer.openElement( "v:shapetype",
	                      				"id", "_x0000_t136",
	                      				"coordsize", String.valueOf(21600) + ","   + String.valueOf(21600),                      				
	                      				"adj", "10800",
	                      				"o:spt", "136",
	                      				"path", "m@7,l@8,m@5,21600l@6,21600e"
	                      					);
	          
	          writer.openElement( "v:formulas" );
	          
	          // "sum a b c" is a+b-c, "prod a b c" is a*b/c, "if v a b" is a when v>0 and b
	          // otherwise, and "mid a b" is (a+b)/2. @0 is adj-10800, and its sign picks which
	          // line is shortened. With adj 16200, @0=5400, @1=32400, @2=-10800, @3=10800 and
	          // @4=10800. That gives @5=10800, @6=21600, @7=0 and @8=10800, so the top line spans
	          // x 0 to 10800 and the bottom line spans x 10800 to 21600.
	          writer.emptyElement("v:f","eqn", "sum #0 0 10800");
	          writer.emptyElement("v:f","eqn", "prod #0 2 1");
	          writer.emptyElement("v:f","eqn", "sum 21600 0 @1");
	          writer.emptyElement("v:f","eqn", "sum 0 0 @2");
	          writer.emptyElement("v:f","eqn", "sum 21600 0 @3");
	          writer.emptyElement("v:f","eqn", "if @0 @3 0");
	          writer.emptyElement("v:f","eqn", "if @0 21600 @1");
	          writer.emptyElement("v:f","eqn", "if @0 0 @2");
	          writer.emptyElement("v:f","eqn", "if @0 @4 21600");
	          writer.emptyElement("v:f","eqn", "mid @5 @6");
	          writer.emptyElement("v:f","eqn", "mid @8 @5");
	          writer.emptyElement("v:f","eqn", "mid @7 @8");
	          writer.emptyElement("v:f","eqn", "mid @6 @7");
	          writer.emptyElement("v:f","eqn", "sum @6 0 @5");
	          writer.endElement("v:formulas");
	
	          
	          writer.emptyElement( "v:path",
	        		  			"textpathok", "t",
	         		   				"o:connectlocs", "@9,0;@10,10800;@11,21600;@12,10800",
	         		   				"o:connecttype", "custom",
	         		   				"o:connectangles", "270,180,90,0");
	          
	          writer.emptyElement(   "v:textpath", 
	        		  				"on", "t",
	        		  				"fitshape", "t" );
	          
	          writer.openElement( "v:handles" );
	          // xrange holds #0 between 6629 and 14971, which is 10800 plus or minus 4171, so @0
	          // stays within plus or minus 4171.
	          writer.emptyElement( "v:h",
	        		  			"position", "#0,bottomRight",
	        		  	 			"xrange", "6629,14971" );
	          writer.endElement( "v:handles" );
	          
	          writer.emptyElement( "o:lock",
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
		
		          writer.openElement( "v:shapetype",
		                      				"id", "_x0000_t137",
		                      				"coordsize", String.valueOf(21600) + "," + String.valueOf(21600),                      				
		                      				"adj", "4800",
		                      				"o:spt", sptId,
		                      				"path", "m0@0l7200,r7200,l21600@0m0@1l7200,21600r7200,l21600@1e"
		                      					);
		          
		          writer.openElement( "v:formulas" );
		          
		          writer.emptyElement("v:f","eqn", "val #0");
		          writer.emptyElement("v:f","eqn", "sum 21600 0 @0");
		          writer.endElement("v:formulas");
		
		          
		          writer.emptyElement( "v:path",
		        		  			"textpathok", "t",
		         		   				"o:connecttype", "rect");
		          
		          writer.emptyElement(   "v:textpath", 
		        		  				"on", "t",
		        		  				"fitshape", "t" );
		          
		          writer.openElement( "v:handles" );
		          writer.emptyElement( "v:h",
		        		  			"position", "topLeft,#0",
		        		  	 			"yrange", "3086,10800" );
		          writer.endElement( "v:handles" );
		          
		          writer.emptyElement( "o:lock",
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
        writer.openElement( "v:shapetype", "id", "_x0000_t138", "coordsize", String.valueOf(21600) + "," + String.valueOf(21600), "adj", "10800", "o:spt", "138", "path", "m0@0l10800,,21600@0m,21600r10800,l21600,21600e");

              // <v:formulas>
              // <v:f eqn="val #0"/>
              // <v:f eqn="prod #0 1 2"/>
              // <v:f eqn="sum @1 10800 0"/>
              // <v:f eqn="sum 21600 0 @1"/>
              // </v:formulas>
              writer.openElement("v:formulas");
              writer.emptyElement("v:f","eqn","val #0");
              writer.emptyElement("v:f","eqn","prod #0 1 2");
              writer.emptyElement("v:f","eqn","sum @1 10800 0");
              writer.emptyElement("v:f","eqn", "sum 21600 0 @1" );
              writer.endElement("v:formulas");

              
              // <v:path textpathok="t" o:connectlocs="10800,0;5400,@1;10800,21600;16200,@1" o:connecttype="custom" o:connectangles="270,180,90,0"/>
              writer.emptyElement("v:path", "textpathok", "t", "o:connectlocs", "10800,0;5400,@1;10800,21600;16200,@1", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
              writer.emptyElement( "v:textpath", "on", "t", "fitshape", "t");
              
              writer.openElement( "v:handles" );
              writer.emptyElement( "v:h", "position", "topLeft,#0", "yrange", "0,21600");
              writer.endElement("v:handles");
              
              writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
              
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
     	writer.openElement( "v:shapetype", "id","_x0000_t139","coordsize",String.valueOf(21600) + "," + String.valueOf(21600), "adj", "10800", "o:spt", "139", "path", "m,l10800,,21600,m0@0l10800,21600,21600@0e");
        
            // <v:formulas>
            // <v:f eqn="val #0"/>
            // <v:f eqn="prod #0 1 2"/>
            // <v:f eqn="sum @1 10800 0"/>
            // <v:f eqn="sum 21600 0 @1"/>
            // </v:formulas>
     	writer.openElement( "v:formulas" );
     	writer.emptyElement("v:f","eqn","val #0");
     	writer.emptyElement("v:f","eqn","prod #0 1 2");
     	writer.emptyElement("v:f","eqn","sum @1 10800 0");
     	writer.emptyElement("v:f","eqn","sum 21600 0 @1");
     	writer.endElement( "v:formulas" );
     	
            
            // <v:path textpathok="t" o:connectlocs="10800,0;5400,@1;10800,21600;16200,@1" o:connecttype="custom" o:connectangles="270,180,90,0"/>
     	writer.emptyElement( "v:path", "textpathok", "t", "o:connectlocs", "10800,0;5400,@1;10800,21600;16200,@1", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
     	writer.emptyElement( "v:textpath","on", "t", "fitshape", "t");
            
     	writer.openElement( "v:handles" );
     	writer.emptyElement( "v:h", "position", "topLeft,#0", "yrange", "0,21600");
     	writer.endElement("v:handles");
            
     	writer.emptyElement( "o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
            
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
         writer.openElement( "v:shapetype", "id","_x0000_t140","coordsize",String.valueOf(21600) + "," + String.valueOf(21600), "adj", "5400", "o:spt", sptId, "path", "m0@0l10800,,21600@0m,21600l10800@1,21600,21600e");
               
               // <v:formulas>
               // <v:f eqn="val #0"/>
               // <v:f eqn="sum 21600 0 @0"/>
               // <v:f eqn="prod #0 1 2"/>
               // <v:f eqn="sum @2 10800 0"/>
               // </v:formulas>
         writer.openElement( "v:formulas" );
         // The formula order here differs from t138, so @1 is 21600-adj and @3 is the halved
         // value. connectlocs relies on this order.
         writer.emptyElement("v:f","eqn","val #0");
         writer.emptyElement("v:f","eqn","sum 21600 0 @0");
         writer.emptyElement("v:f","eqn","prod #0 1 2");
         writer.emptyElement("v:f","eqn","sum @2 10800 0");
         writer.endElement( "v:formulas" );
                     
                     
               // <v:path textpathok="t" o:connectlocs="10800,0;0,@3;10800,@1;21600,@3" o:connecttype="custom" o:connectangles="270,180,90,0"/>
         writer.emptyElement( "v:path", "textpathok", "t", "o:connectlocs", "10800,0;0,@3;10800,@1;21600,@3", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
         writer.emptyElement( "v:textpath",  "on", "t", "fitshape", "t");
                     
         writer.openElement("v:handles");
         writer.emptyElement( "v:h","position", "topLeft,#0", "yrange", "0,10800");
         writer.endElement("v:handles");
                     
         writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
                     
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
	    writer.openElement( "v:shapetype", "id","_x0000_t141","coordsize",String.valueOf(21600) + "," + String.valueOf(21600), "adj", "16200", "o:spt", sptId, "path", "m,l10800@1,21600,m0@0l10800,21600,21600@0e");
	                
	                // <v:formulas>
	                // <v:f eqn="val #0"/>
	                // <v:f eqn="sum 21600 0 @0"/>
	                // <v:f eqn="prod #0 1 2"/>
	                // <v:f eqn="sum @2 10800 0"/>
	                // </v:formulas>
	    writer.openElement( "v:formulas" );
	    writer.emptyElement("v:f","eqn","val #0");
	    writer.emptyElement("v:f","eqn","sum 21600 0 @0");
	    writer.emptyElement("v:f","eqn","prod #0 1 2");
	    writer.emptyElement("v:f","eqn","sum @2 10800 0");
	    writer.endElement( "v:formulas" );
	                          
	                          
	                // <v:path textpathok="t" o:connectlocs="10800,0;0,@3;10800,@1;21600,@3" o:connecttype="custom" o:connectangles="270,180,90,0"/>
	    writer.emptyElement( "v:path", "textpathok", "t", "o:connectlocs", "10800,0;0,@3;10800,@1;21600,@3", "o:connecttype", "custom", "o:connectangles", "270,180,90,0");
	    writer.emptyElement( "v:textpath",  "on", "t", "fitshape", "t");
	                          
	    writer.openElement("v:handles");
	    writer.emptyElement( "v:h","position", "topLeft,#0", "yrange", "10800,10800");
	    writer.endElement("v:handles");
	                          
	    writer.emptyElement("o:lock", "v:ext", "edit", "text", "t", "shapetype", "t");
	                          
	    writer.endElement("v:shapetype");
	                          
	               ShapeType t = new ShapeType("_x0000_t" + sptId);
	               t.gradientShapeOk = true;
	               t.arrowOk = true;
	               t.extrusionOk = true;

	               return t;
	           }

}
