/*
 * Writes DrawingML scene3d and sp3d elements for a shape, but only when bit 3 of the fFill3D
 * property is set. Numbered properties on the command supply the camera preset, an optional
 * rotation, the light direction, the extrusion height and the extrusion color. Each element is
 * added with appendElement at a shared NodeIndex. The moveNextNode and movePreviousNode calls
 * between appends decide where each element lands, so reordering them changes the written tree.
 * The three nested enums supply the text written for the camera, rig and direction values.
 */
package unnamed;

public final class Scene3DWriter extends PresetShapeBase
{
	
	/**
	 * Truncates a fixed-point angle to whole degrees, normalizes it into 0..359 and scales by
	 * 60000. Positive latitudes are mirrored: latitude 30 gives (360 - 30) % 360 = 330, so
	 * 19800000, while longitude 30 gives 1800000. An angle of -30 gives 330 in both cases, and 0
	 * stays 0.
	 */
	private static int angleToUnits(int angle, boolean isLat){
		int angleDeg = (int)PropertyUtils.fixedToDouble(angle);
		int newAngle = angleDeg > 0 ? (isLat ? (360 - angleDeg) % 360 : angleDeg % 360) : ((360 + angleDeg) % 360);
		newAngle *= 60000;
		return newAngle;
	}
	

	
	public Scene3DWriter(NodeTree shape, PptContext gContent) {
		super(shape);
		this.geometry = gContent;
	}
	
	public final void writeScene3d(ChangeListener3 command, IntProperty fFill3D, EndNode spPrEnd) {
		
		NodeIndex index = new NodeIndex(spPrEnd);
		index.moveNextNode();
		if(PropertyUtils.getFlagBit(fFill3D, 3))
		{
			IntProperty fFore3D = (IntProperty)command.getProperty(767);
			int rotationX = PropertyUtils.getIntProperty(command, 705, 0);
	    	int rotationY = PropertyUtils.getIntProperty(command, 704, 0);
	    	int originX = PropertyUtils.getIntProperty(command, 715, 1250000);
	    	int originY = PropertyUtils.getIntProperty(command, 716, -1250000);
	    	int skewAmount = PropertyUtils.getIntProperty(command, 718, 1 << 15);
	    	int skewAngle =  PropertyUtils.getIntProperty(command, 719, -32768);
	    	PropertyUtils.getIntProperty(command, 720, -8847360);
	    	PropertyUtils.getIntProperty(command, 721, 50); 
	    	PropertyUtils.getIntProperty(command, 722, 20000); 
	    	int keyX = PropertyUtils.getIntProperty(command, 723, 50000); 
	    	int keyY = PropertyUtils.getIntProperty(command, 724, 0); 
	    	PropertyUtils.getIntProperty(command, 726, 38000); 
	    	int fillX = PropertyUtils.getIntProperty(command, 727, -50000); 
	    	int fillY = PropertyUtils.getIntProperty(command, 728, 0); 
	    	PropertyUtils.getIntProperty(command, 730, 38000);
	    	int extrusionHeight = PropertyUtils.getIntProperty(command, 645, 457200); 
	    	int extrusionColor = PropertyUtils.getIntProperty(command, 647, 0x100000F7); 
	    	shape.appendElement(index, OfficeXmlElement.A2006_SCENE3D);
	    	index.movePreviousNode();
	    	ElementNode camera = shape.appendElement(index, OfficeXmlElement.A2006_CAMERA);
	    	
	    	//Transfer the 3D camera and lighting of rendered preview of shape into DrawingML in PPTX.
	    	
	    	boolean isOblique = PropertyUtils.getFlagBit(fFore3D, 2);
	    	CameraPosition preset = null;
	    	
    		// Compares skewAmount with originX and skewAngle with originY; the nine branches cover
    		// every less, equal or greater pairing, so preset is always set. With all defaults,
    		// 32768 < 1250000 and -32768 > -1250000, giving TopRight.
    		if(skewAmount == originX && skewAngle == originY) {
    			preset = CameraPosition.Front;
    		} else if(skewAmount < originX && skewAngle == originY) {
    			preset = CameraPosition.Right;
    		} else if(skewAmount > originX && skewAngle == originY) {
    			preset = CameraPosition.Left;
    		} else if(skewAngle > originY && skewAmount == originX) {
    			preset = CameraPosition.Top;
    		} else if(skewAngle < originY && skewAmount == originX) {
    			preset = CameraPosition.Bottom;
    		} else if(skewAmount < originX && skewAngle > originY) {
    			preset = CameraPosition.TopRight;
    		} else if(skewAmount > originX && skewAngle > originY) {
    			preset = CameraPosition.TopLeft;
    		} else if(skewAmount < originX && skewAngle < originY) {
    			preset = CameraPosition.BottomRight;
    		} else if(skewAmount > originX && skewAngle < originY) {
    			preset = CameraPosition.BottomLeft;
    		}
    		
    		String pre = "legacy";
	    	// For example, the defaults with bit 2 clear give "legacyPerspectiveTopRight".
	    	camera.setProperty(OoxmlPropertyTag.PR_A2006_CAMERA_PRST, pre + (isOblique ? "Oblique" : "Perspective") + preset.toString());
	    	
	    	// A rot element is written only when either rotation is non-zero, and its rev is
	    	// always 0.
	    	if(rotationX != 0 || rotationY != 0) {
		    	index.movePreviousNode();
		    	ElementNode rot = shape.appendElement(index, OfficeXmlElement.A2006_ROT);
		    	rot.setProperty(OoxmlPropertyTag.PR_A2006_ROT_LAT, angleToUnits(rotationX, true));
		    	rot.setProperty(OoxmlPropertyTag.PR_A2006_ROT_LON, angleToUnits(rotationY, false));
		    	rot.setProperty(OoxmlPropertyTag.PR_A2006_ROT_REV, 0); 
		    	index.moveNextNode();
	    	}     	
	    	
	    	ElementNode lightRig = shape.appendElement(index, OfficeXmlElement.A2006_LIGHTRIG);
	    	lightRig.setProperty(OoxmlPropertyTag.PR_A2006_LIGHTRIG_RIG, LightRig.legacyHarsh3.toString());
	    	OoxmlPropertyTag lightingTag = OoxmlPropertyTag.PR_A2006_LIGHTRIG_DIR;
	    	LightDirection lightDir = LightDirection.Top;
	    	// Equal key values fall back to the fill position. The exact default pair keyX 50000,
	    	// keyY 0 gives Bottom, because it is tested before the general keyX > 0 case that
	    	// gives Top. Unmatched combinations keep Top.
	    	if(keyX == keyY) {
	    		//use fillX and fillY 
	    		if(fillX > 0 && fillY == 0 ) {
	    			lightDir = LightDirection.Top;
	    		} else if(fillX < 0 && fillY == 0) {
	    			lightDir = LightDirection.Bottom;
	    		} else if(fillX == 0 && fillY > 0) {
	    			lightDir = LightDirection.Left;
	    		} else if(fillX == 0 && fillY < 0) {
	    			lightDir = LightDirection.Right;
	    		} 
	    	} else if(keyX == 50000 && keyY == 0) {
	    		lightDir = LightDirection.Bottom;
			} else if(keyX > 0 && keyY == 0) {
	    		lightDir = LightDirection.Top;
			} else if(keyX < 0 && keyY == 0) {
				lightDir = LightDirection.Bottom;
			} else if(keyX == 0 && keyY > 0) {
				lightDir = LightDirection.Left;
			} else if(keyX == 0 && keyY < 0) {
				lightDir = LightDirection.Right;
			}
	    	lightRig.setProperty(lightingTag, lightDir.toString());
	    	
	    	index.moveNextNode();
	    	ElementNode sp3d = shape.appendElement(index, OfficeXmlElement.A2006_SP3D);
	    	OoxmlPropertyTag extrusionHTag = OoxmlPropertyTag.PR_A2006_SP3D_EXTRUSIONH;
	    	
	    	
	    	int newExtrusion = 430200;
	    	// Five listed heights map to fixed values, and any other height becomes 430200, the
	    	// same value the 457200 default gives.
	    	switch(extrusionHeight) {
	    		case 127000:
	    			newExtrusion =  100000;
	    			break;
	    		case 228600:
	    			newExtrusion =  201600;
	    			break;
	    		case 381000:
	    			newExtrusion =  354000;
	    			break;
	    		case 457200:
	    			newExtrusion =  430200;
	    			break;
	    		case 121920000:
	    			newExtrusion =  121893000;
	    			break;
	    	}
	    	
	    	
	    	sp3d.setProperty(extrusionHTag, newExtrusion);
	    	sp3d.setProperty(OoxmlPropertyTag.PR_A2006_SP3D_PRSTMATERIAL, "legacyMatte");
	    	
	    	// extrusionClr is appended after sp3d, then srgbClr after another backward move,
	    	// carrying the property 647 color converted to hex text.
	    	index.movePreviousNode();
	    	shape.appendElement(index, OfficeXmlElement.A2006_EXTRUSIONCLR);
	    	index.movePreviousNode();
	    	ElementNode srgbClr = shape.appendElement(index, OfficeXmlElement.A2006_SRGBCLR);
	    	srgbClr.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(extrusionColor));
		}
	}
	
	/**
	 * toString returns the constant name, which writeScene3d writes as the rig attribute.
	 */
	public static enum LightRig
	{
		balanced, brightRoom, chilly, contrasting, flat, flood, freezing, glow, harsh, legacyFlat1, legacyFlat2, legacyFlat3, legacyFlat4, legacyHarsh1, 
		legacyHarsh2, legacyHarsh3, legacyHarsh4, legacyNormal1, legacyNormal2, legacyNormal3, legacyNormal4, morning, soft, sunrise, sunset, threePt, twoPt
	}
	
	public static enum LightDirection
	{
		/**
		 * toString returns the short tag, so Top is written as "t" rather than as its constant
		 * name.
		 */
		Bottom("b"), BottomLeft("bl"), BottomRight("br"), Left("l"), Right("r"), Top("t"), TopLeft("tl"), TopRight("tr");
		
		LightDirection(String tag) {
			this.tag = tag;
		}
		
		private String tag;
		
		@Override
		public String toString() {
			return tag;
		}
	}
	
	public static enum CameraPosition
	{
		/**
		 * Constant names are appended verbatim to the camera preset string, so renaming one
		 * changes the output.
		 */
		Top, Bottom, Left, Right, TopLeft, TopRight, BottomLeft, BottomRight, Front
	}

}
