/*
 * Writes a DrawingML gradient fill into the node tree. It appends a gradFill element with a gsLst
 * child, then sets rotate-with-shape from the fill-type bits of mods and then attributes. Next it
 * fills the stop list, either from a binary array of color/position pairs or, when that array has
 * no data, from two colors with optional alphas and a focus value. It ends with a lin element
 * carrying the angle. Colors in the two-color path are resolved through geometry, which only the
 * two-argument constructor assigns in this class.
 */
package unnamed;

public final class GradientFillWriter extends PresetShapeBase{
	
	public GradientFillWriter(final NodeTree shape) {
		super(shape);
	}

	public GradientFillWriter(final NodeTree shape, PptContext geometry) {
		super(shape);
        this.geometry = geometry;
	}
	
	/**
	 * Writes rotWithShape=true only when both bit 0x200000 and bit 0x20 are set, for example
	 * 0x200020; 0x200000 alone writes nothing. It never writes false, so with two calls either
	 * source can turn the flag on but neither can turn it off.
	 */
	private static void setRotateWithShape(int fillType, ElementNode parentNode){
		boolean rotateWithShape = true;
		boolean isShader = false;
		if((fillType & 0x200000) == 0x200000)
			isShader = true;
		boolean shape = false;
		if((fillType & 0x20) == 0x20)
			shape = true;
		rotateWithShape = isShader && shape;
		if(rotateWithShape)
			parentNode.setProperty(OoxmlPropertyTag.PR_A2006_GRADFILL_ROTWITHSHAPE, true);
	}
	/**
	 * write a gradient stop using a color property, falling back to white when it is missing
	 * 
	 * @param pos
	 * @param internalBodyIndex
	 * @param color
	 * @param rgb
	 * @param alpha
	 */
	private void writeGradientStop(int pos, NodeIndex internalBodyIndex, IntProperty color, String rgb, int alpha) {
        // The gs element goes under the list end node, and its srgbClr child goes under the gs end
        // node. Any shade, tint or alpha is then nested under srgbClr in that order.
        ElementNode gsNode = shape.appendElement(internalBodyIndex, OfficeXmlElement.A2006_GS);
        gsNode.setProperty(OoxmlPropertyTag.PR_A2006_GS_POS, pos);
        NodeIndex index = new NodeIndex(gsNode.getEndNode());
		ElementNode srgbclrNode = shape.appendElement(index, OfficeXmlElement.A2006_SRGBCLR);
		String hexColor = null;
        // With no color property, the stop is plain white, and the alpha argument is ignored.
        if(color == null)
        	srgbclrNode.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, "ffffff");
        else{
        	final int clr = color.getValue();
        	// When bit 0x10000000 is set, the remaining bits are interpreted here. A low byte of
        	// 0xf0 takes the caller's rgb string. Bits 0xf00 equal to 0x100 or 0x200 add a shade
        	// or a tint.
        	if((clr & 0x10000000) == 0x10000000){
        		final int encodingCode = clr & 0xf00;
        		if((clr & 0xff) == 0xf0)
        			hexColor = rgb;
        		if(encodingCode == 0x100){
        			NodeIndex shadeIndex = new NodeIndex(srgbclrNode.getEndNode());
                    ElementNode shadeNode = shape.appendElement(shadeIndex, OfficeXmlElement.A2006_SHADE);
                    // Bits 16–23 are scaled from 0..255 to 0..100000. For example, 0x80 gives
                    // 128*100000/255 = 50196.
                    int value = ((clr & 0xff0000) >> 16);
                    int shade = (value * 100000) / 0xff; 
                    shadeNode.setProperty(OoxmlPropertyTag.PR_A2006_SHADE_VAL, shade);
        		}
        		if(encodingCode == 0x200){
        			NodeIndex tintIndex = new NodeIndex(srgbclrNode.getEndNode());
                    ElementNode tintNode = shape.appendElement(tintIndex, OfficeXmlElement.A2006_TINT);
                    int value = ((clr & 0xff0000) >> 16);
                    int shade = (value * 100000) / 0xff; 
                    tintNode.setProperty(OoxmlPropertyTag.PR_A2006_TINT_VAL, shade);
        		}
        	}
        	// If no rgb was taken above, the raw value is resolved through geometry and then
        	// converted to hex.
        	if(hexColor == null)
        		hexColor = ParagraphPropsWriter.toHexColor(geometry.resolveColor(clr));
            srgbclrNode.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hexColor);
        	// A value of -1 means no alpha, so no alpha child is appended.
        	if(alpha != -1){
				NodeIndex index2 = new NodeIndex(srgbclrNode.getEndNode());
	        	ElementNode alphaNode = shape.appendElement(index2, OfficeXmlElement.A2006_ALPHA);
	        	alphaNode.setProperty(OoxmlPropertyTag.PR_A2006_ALPHA_VAL, alpha);
        	}
        }
	}
	
	/**
	 * write a gradient stop using a hex rgb color
	 * 
	 * @param pos
	 * @param rgb
	 * @param internalBodyIndex
	 * @param alpha
	 */
	private void writeGradientStopRgb(int pos, String rgb, NodeIndex internalBodyIndex, int alpha) {
        // Same gs/srgbClr layout as writeGradientStop, but the hex string is written as given,
        // without resolving it or adding shade or tint.
        ElementNode gsNode = shape.appendElement(internalBodyIndex, OfficeXmlElement.A2006_GS);
        gsNode.setProperty(OoxmlPropertyTag.PR_A2006_GS_POS, pos);
        NodeIndex index = new NodeIndex(gsNode.getEndNode());
		ElementNode srgbclrNode = shape.appendElement(index, OfficeXmlElement.A2006_SRGBCLR);
		final String hexColor = rgb;
        srgbclrNode.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hexColor);
    	if(alpha != -1){
			NodeIndex index2 = new NodeIndex(srgbclrNode.getEndNode());
        	ElementNode alphaNode = shape.appendElement(index2, OfficeXmlElement.A2006_ALPHA);
        	alphaNode.setProperty(OoxmlPropertyTag.PR_A2006_ALPHA_VAL, alpha);
    	}
	}
	
	/**
	 * Write the gradient fill.
	 * 
	 * @param parent - the parent element that will contain the gradient.
	 * @param mods - the ChangeListener3 object containing gradient properties
	 * @param attributes - default properties
	 * @param shapeType
	 */
	public final void writeGradientFill(final EndNode parent, final ChangeListener3 mods, ChangeSink attributes, final int shapeType) {
		// White is the first color when the two-color path finds no first color property.
		String hexColor = "ffffff";
		NodeIndex parentNode = new NodeIndex(parent);
		ElementNode gradFillNode = shape.appendElement(parentNode, OfficeXmlElement.A2006_GRADFILL);
		NodeIndex parentIndex = new NodeIndex(gradFillNode.getEndNode());
		ElementNode gslstNode = shape.appendElement(parentIndex, OfficeXmlElement.A2006_GSLST);
		// The attributes check runs after mods. Because setRotateWithShape only ever sets the
		// flag, the order does not matter.
		IntProperty fillBits = (IntProperty) mods.getPropertyValue(447);
		if(fillBits != null){
			setRotateWithShape(fillBits.getValue(), gradFillNode);
		}
		if(attributes != null){
			fillBits = (IntProperty) attributes.getPropertyValue(447);
			if(fillBits != null)
				setRotateWithShape(fillBits.getValue(), gradFillNode);
		}
		BinaryProperty fillrgb = (BinaryProperty) (Object) mods.getPropertyValue(407);
    	IntProperty angle1 = (IntProperty) mods.getPropertyValue(395);

    	final NodeIndex internalBodyIndex = new NodeIndex(gslstNode.getEndNode());
    	// The stop array's bytes decide the path. When the data is null, the stops are built from
    	// the separate color properties instead.
    	final BinaryRecord escherBinaryRecord = PropertyUtils.parseGeometry(fillrgb);
        final byte[] bytes = escherBinaryRecord.data;
        if(bytes != null){
    	    final short numElements = escherBinaryRecord.firstShort;
    	    final short elSize = escherBinaryRecord.thirdShort;
            // Stops are written only for elements of exactly 8 bytes. For any other element size
            // the loop writes nothing and gsLst stays empty.
            for(int i = 0; i < numElements; i++){
            	if(elSize == 0x8){
            		// Elements start after a 6-byte header. Element i holds a 4-byte color at
            		// 8*i+6 and a 4-byte 16.16 fixed position right after it; for example, i=2
            		// reads bytes 22 and 26.
            		final int offIndex = (i << 3) + 6;
            		final int colorFix = ByteUtil.readInt(bytes, offIndex);
            		// The fraction is scaled to 0..100000, so a fixed value of 0.5 becomes
            		// position 50000.
            		double fix = PropertyUtils.fixedToDouble(ByteUtil.readInt(bytes, offIndex + 4));
            		int position = (int)Math.round(fix * 100000);
            		// Array colors are converted to hex directly and are not resolved through
            		// geometry.
            		final String hslValue = ParagraphPropsWriter.toHexColor(colorFix);
            		ElementNode gsNode = shape.appendElement(internalBodyIndex, OfficeXmlElement.A2006_GS);
            		gsNode.setProperty(OoxmlPropertyTag.PR_A2006_GS_POS, position);
            		NodeIndex index = new NodeIndex(gsNode.getEndNode());
            		ElementNode srgbclrNode = shape.appendElement(index, OfficeXmlElement.A2006_SRGBCLR);
                    srgbclrNode.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hslValue);
            	}
            }
        }else{
        	IntProperty color1 = (IntProperty) mods.getPropertyValue(385);
    		if(color1 != null){
            	final int c = color1.getValue();
    			final String rgb = ParagraphPropsWriter.toHexColor(geometry.resolveColor(c));
    			hexColor = rgb;
    		}
        	// The second color goes through writeGradientStop, so its shade/tint encoding and the
        	// null-to-white fallback apply. The first color is already hex and uses
        	// writeGradientStopRgb.
        	IntProperty color2 = (IntProperty) mods.getPropertyValue(387);
            // Both alphas are scaled to 100000ths; the stop writers skip an alpha of -1.
            int alpha1 = PropertyUtils.getScaledIntValue((IntProperty) mods.getPropertyValue(386), 100000); 
            int alpha2 = PropertyUtils.getScaledIntValue((IntProperty) mods.getPropertyValue(388), 100000); 
        	IntProperty focus = (IntProperty) mods.getPropertyValue(396); 
        	// An angle value of -1 is treated as 180 degrees.
        	int degrees = PropertyUtils.getIntValue(angle1);
        	if(degrees == -1)
        		degrees = 180;
            // The angles 0, 45, 90, 135 and 180 write the colors in reverse order compared with
            // every other angle. This applies to each focus case below.
            if(focus == null) {
            	// Without focus, there are two stops: color1 at 0 and color2 at 100000 for
            	// unlisted angles, and the reverse for the listed ones.
            	if(degrees != 0 && degrees != 90 && degrees != 180 && degrees != 135 && degrees != 45) {
            		writeGradientStopRgb(0, hexColor, internalBodyIndex, alpha1);
                    writeGradientStop(100000, internalBodyIndex, color2, hexColor, alpha2);
            	} else {
            		writeGradientStop(0, internalBodyIndex, color2, hexColor, alpha2);
        			writeGradientStopRgb(100000, hexColor, internalBodyIndex, alpha1);
                }
            } else {
    			final int f = focus.getValue();
            	// A focus of 1..99 gives three stops. For example, f=30 at 90 degrees gives color1
            	// at 0, color2 at 70000 and color1 at 100000; at other angles the middle stop is
            	// color1 at 30000 between two color2 stops.
            	if(f > 0 && f < 100) {
            		if(degrees != 0 && degrees != 90 && degrees != 180 && degrees != 135 && degrees != 45) {
                		writeGradientStop(0, internalBodyIndex, color2, hexColor, alpha2);
                		writeGradientStopRgb(Math.abs(f) * 1000, hexColor, internalBodyIndex, alpha1);
                		writeGradientStop(100000, internalBodyIndex, color2, hexColor, alpha2);
            		} else {
            			writeGradientStopRgb(0, hexColor, internalBodyIndex, alpha1);
            			writeGradientStop((100 - f) * 1000, internalBodyIndex, color2, hexColor, alpha2);
            			writeGradientStopRgb(100000, hexColor, internalBodyIndex, alpha1);
            		}
                }else if(f < 0) {
                	// A negative focus uses its magnitude as the middle position. For example,
                	// f=-50 puts the middle stop at 50000: color2 for unlisted angles, color1 for
                	// listed ones.
                	if(degrees != 0 && degrees != 90 && degrees != 180 && degrees != 135 && degrees != 45) {
                		writeGradientStopRgb(0, hexColor, internalBodyIndex, alpha1);
                		writeGradientStop(Math.abs(f) * 1000, internalBodyIndex, color2, hexColor, alpha2);
                		writeGradientStopRgb(100000, hexColor, internalBodyIndex, alpha1);
                	} else {
                		writeGradientStop(0, internalBodyIndex, color2, hexColor, alpha2);
                		writeGradientStopRgb(Math.abs(f) * 1000, hexColor, internalBodyIndex, alpha1);
                		writeGradientStop(100000, internalBodyIndex, color2, hexColor, alpha2);
                	}
                }else if(f == 100) {
                	if(degrees != 0 && degrees != 90 && degrees != 180 && degrees != 135 && degrees != 45) {
                		writeGradientStop(0, internalBodyIndex, color2, hexColor, alpha2);
                		writeGradientStopRgb(100000, hexColor, internalBodyIndex, alpha1);
                	} else {
                		writeGradientStopRgb(0, hexColor, internalBodyIndex, alpha1);
                    	writeGradientStop(100000, internalBodyIndex, color2, hexColor, alpha2);
                    }
                }else if(f == 0) {
                	if(degrees != 0 && degrees != 90 && degrees != 180 && degrees != 135 && degrees != 45) {
                		writeGradientStopRgb(0, hexColor, internalBodyIndex, alpha1);
                		writeGradientStop(100000, internalBodyIndex, color2, hexColor, alpha2);
                	} else {
                		writeGradientStop(0, internalBodyIndex, color2, hexColor, alpha2);
                		writeGradientStopRgb(100000, hexColor, internalBodyIndex, alpha1);
                    }
                }
            }
        }

    	
		// lin is appended under gradFill after gsLst. It is marked scaled only for shape type 7.
		ElementNode linNode = shape.appendElement(parentIndex, OfficeXmlElement.A2006_LIN);
		if(shapeType == 0x7)
			linNode.setProperty(OoxmlPropertyTag.PR_A2006_LIN_SCALED, 1);
    	// The default of 5400000 is 90 degrees in 60000ths.
    	int v = 5400000;
    	if(angle1 != null){
	    	// 16.16 fixed point angle, written in 60000ths of a degree
	    	final int angle = angle1.getValue();
	    	// Only the integer degrees above the 16 fraction bits feed the result.
	    	final int whole = angle >> 0x10;
	    	final int fraction = (angle & 0xffff) / 0x10000;
	    	int v2 = whole + fraction;
	    	// Zero or negative angles become 90+|v2|, for example -45 becomes 135 and 0 becomes
	    	// 90. Positive multiples of 90 are also shifted by 90, for example 90 becomes 180 and
	    	// 360 becomes 450 and then 90. Other angles such as 30 pass through, giving 1800000.
	    	if(v2 <= 0) v2 = 90 + Math.abs(v2);
	    	else
		    	if(v2 % 90 == 0){
		    		v2 = 90 + Math.abs(v2);
		    	}
	    	if(v2 > 360) v2 = v2 % 360;
	    	v = v2 * 60000;
    	}else{
    		if(PropertyUtils.hasFillFlag(mods))
    			v = 0;
    	}
        linNode.setProperty(OoxmlPropertyTag.PR_A2006_LIN_ANG, v);
	}
}
