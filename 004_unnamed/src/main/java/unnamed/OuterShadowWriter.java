package unnamed;

/**
 * 
 * Writes shape outer shadow
 * 
 *
 */
public final class OuterShadowWriter extends PresetShapeBase {

	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for this shape
	 */
	public OuterShadowWriter(
		NodeTree propertyContext)
	{
		super (propertyContext);
	}


	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for shape
	 */
	public OuterShadowWriter(
		NodeTree propertyContext,
		PptContext geometry)
	{
		super (propertyContext);
		this.geometry = geometry;
	}


	/**
	 * Computes Angle by skew matrix (tan).
	 * 
	 * @param value1 skew x
	 * @param value2 skew y
	 * @return angle
	 */
	private static Object computeAngle(double value1, double value2) {
		// atan2 takes its first argument as the vertical term. Example: atan2(1, 1) is 45 degrees,
		// returned as 2700000.
		double angleInRadians = Math.atan2(value1, value2);
	
		// Now convert it to degrees:
		double angleInDegrees = angleInRadians * 360 / (2 * Math.PI);
	
		// Convert degrees to 60,000ths of a degree:
		double degrees = (60000 * angleInDegrees);
	
		return Integer.valueOf((int) Math.round(degrees));
	}


	/**
	 * Writes shadow node
	 * 
	 * @param property option
	 * @param endNode document position
	 */
	public final void writeOuterShadow(ChangeListener3 property, EndNode endNode) {
		// Without the effect flags property no effectLst is written at all.
		IntProperty effectFlagsProp = (IntProperty) property.getProperty(575);
	
		if (effectFlagsProp != null) {
			NodeIndex idx = new NodeIndex(endNode);
	
			shape.appendElement(idx, OfficeXmlElement.A2006_EFFECTLST);
	
			
			// Bit 1 counts only when its use bit 17 is also set; otherwise effectLst stays empty.
			if (PropertyUtils.getFlagBit(effectFlagsProp, 1)) {
				ElementNode outerShadowEl =(shape.appendElement(idx.movePreviousNode(),
					OfficeXmlElement.A2006_OUTERSHDW));
	
				// Offsets default to 25400 each. Example: 25400 and 25400 give distance
				// round(35921.0) = 35921 and direction 45 degrees = 2700000.
				int xMove = PropertyUtils.getIntProperty(property, 517, 25400);
				int yMove = PropertyUtils.getIntProperty(property, 518, 25400);
	
				// Scale and skew are written only when property 512 equals 2; each skew also
				// requires its matching scale.
				if (PropertyUtils.getIntProperty(property, 512, 0) == 2) {
					IntProperty offsetMatrixXProp = (IntProperty) property.getProperty(521);
					IntProperty offsetMatrixXYProp = (IntProperty) property.getProperty(522);
					IntProperty offsetMatrixYXProp = (IntProperty) property.getProperty(523);
					IntProperty offsetMatrixYProp = (IntProperty) property.getProperty(524);
	
					double scaleX, scaleY, skewX, skewY;
	
					if (offsetMatrixXProp != null) {
						scaleX = PropertyUtils.getDoubleValue(offsetMatrixXProp);
						// Scale 1.0 becomes 100000; the cast truncates toward zero.
						outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_SX,
							Integer.valueOf((int) (scaleX * 100000)));
	
						if (offsetMatrixYXProp != null) {
							skewY = PropertyUtils.getDoubleValue(offsetMatrixYXProp);
							outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_KY,
								computeAngle(skewY, scaleX));
						}
					}
	
					if (offsetMatrixYProp != null) {
						scaleY = PropertyUtils.getDoubleValue(offsetMatrixYProp);
						outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_SY,
							Integer.valueOf((int) (scaleY * 100000)));
	
						if (offsetMatrixXYProp != null) {
							skewX = PropertyUtils.getDoubleValue(offsetMatrixXYProp);
							outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_KX,
								computeAngle(skewX, scaleY));
						}
					}
				}
	
				// Set distance for shadow.
				outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_DIST,
					Integer.valueOf((int) Math.round((Math.sqrt(Math.pow(xMove, 2)
						+ Math.pow(yMove, 2))))));
	
				// Set direction for shadow.
				double shadowDir = Math.atan2(yMove, xMove);
	
				shadowDir = shadowDir * 360 / (2 * Math.PI);
	
				// atan2 returns -180 to 180; shifting keeps the direction in 0 to 360. Example: x
				// 25400, y -25400 gives -45, then 315, then 18900000.
				if (shadowDir < 0) {
					// Is negative, so add 360.
					shadowDir += 360;
				}
	
				// Convert to 60,000th's of a degrees (OOXML format).
				shadowDir *= 60000;
	
				outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_DIR,
					Integer.valueOf((int) Math.round(shadowDir)));
	
				// Set automatic alignment for shadow (to LEFT, RIGHT, TOP, BOTTOM, etc.)
				Anchor aType = Anchor.CENTER;
	
				// Both offsets zero gives CENTER; every other sign combination maps to exactly one
				// alignment.
				if (xMove == 0 && yMove == 0) {
					aType = Anchor.CENTER;
				} else if (xMove == 0 && yMove > 0) {
					aType = Anchor.BOTTOM;
				} else if (xMove == 0 && yMove < 0) {
					aType = Anchor.TOP;
				} else if (yMove == 0 && xMove > 0) {
					aType = Anchor.RIGHT;
				} else if (yMove == 0 && xMove < 0) {
					aType = Anchor.LEFT;
				} else if (yMove < 0 && xMove < 0) {
					aType = Anchor.TOP_LEFT;
				} else if (yMove < 0 && xMove > 0) {
					aType = Anchor.TOP_RIGHT;
				} else if (yMove > 0 && xMove < 0) {
					aType = Anchor.BOTTOM_LEFT;
				} else if (yMove > 0 && xMove > 0) {
					aType = Anchor.BOTTOM_RIGHT;
				}
	
				outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_ALGN, aType);
	
				// No rot with shape
				outerShadowEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_ROTWITHSHAPE,
					Integer.valueOf(0));
	
				// Add color.
				int rgbValue = PropertyUtils.getIntProperty(property,
					513, 0x808080);
	
				// The stored color, or 0x808080 when absent, goes through getColorAt before hex
				// conversion.
				rgbValue = geometry.resolveColor(rgbValue);
	
				String srgbVal = ParagraphPropsWriter.toHexColor(rgbValue);
	
				ElementNode srgbEl =(shape.appendElement(idx.movePreviousNode(),
					OfficeXmlElement.A2006_SRGBCLR));
				srgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, srgbVal);
	
				// Add opacity (alpha)
				int opacity = PropertyUtils.getScaledIntValue(
					(IntProperty) property.getProperty(516), 100000);
	
				// Add opacity.
				if (opacity != -1) {
					// Opacity is -1 when property 516 is absent, so no alpha is written. Example:
					// 0x8000 scales to 50000.
					ElementNode alphaEl = (shape.appendElement(idx.movePreviousNode(),
						OfficeXmlElement.A2006_ALPHA));
					alphaEl.setProperty(OoxmlPropertyTag.PR_A2006_ALPHA_VAL, Integer.valueOf(
						opacity));
				}
			}
		}
	}

}
