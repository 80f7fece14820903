package unnamed;

/**
 * 
 * Writes shape fill
 * 
 */
public final class FillWriter extends PresetShapeBase {

	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext
	 *            property binary data for this shape
	 */
	public FillWriter(NodeTree propertyContext) {
		super(propertyContext);
	}

	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext
	 *            property binary data for shape
	 */
	public FillWriter(NodeTree propertyContext, PptContext geometry) {
		super(propertyContext);
		this.geometry = geometry;
	}

	/**
	 * Writes pattern fill (pt5, pt10, ...)
	 * 
	 * @param pattern
	 *            pattern id
	 * @param endNode
	 *            document position
	 * @param fColor
	 *            fore color
	 * @param bColor
	 *            back color
	 * @param propertyContext
	 *            property binary data for shape
	 * @param geometry
	 *            ppt context for getting colors
	 */
	public static void writePatternFill(int pattern, EndNode endNode,
			int fColor, int bColor, NodeTree propertyContext,
			PptContext geometry) {
		NodeIndex idx = new NodeIndex(endNode);

		// The pattFill element is written even when the pattern has no level info; then it stays
		// empty.
		ElementNode patternFillElement = propertyContext.appendElement(idx,
				OfficeXmlElement.A2006_PATTFILL);

		TextLevelInfo info = geometry.getLayoutEntry(pattern);

		if (info != null) {
			short patternNum = info.getHierarchyLevel();
			// Pattern numbers from 196 are grouped eight to a set. Example: 205 gives set 1, index
			// 1, which is pct60; numbers outside 196 to 243 leave patternValue null.
			int patternSet = (patternNum - 196) / 8;
			int whichPattern = (patternNum - 196) % 8;

			String patternValue = null;

			switch (patternSet) {
			case 0:
				switch (whichPattern) {
				case 0:
					patternValue = "pct5";
					break;
				case 1:
					patternValue = "pct50";
					break;
				case 2:
					patternValue = "ltDnDiag";
					break;
				case 3:
					patternValue = "ltVert";
					break;
				case 4:
					patternValue = "dashDnDiag";
					break;
				case 5:
					patternValue = "zigZag";
					break;
				case 6:
					patternValue = "divot";
					break;
				case 7:
					patternValue = "smGrid";
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (whichPattern) {
				case 0:
					patternValue = "pct10";
					break;
				case 1:
					patternValue = "pct60";
					break;
				case 2:
					patternValue = "ltUpDiag";
					break;
				case 3:
					patternValue = "ltHorz";
					break;
				case 4:
					patternValue = "dashUpDiag";
					break;
				case 5:
					patternValue = "wave";
					break;
				case 6:
					patternValue = "dotGrid";
					break;
				case 7:
					patternValue = "lgGrid";
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (whichPattern) {
				case 0:
					patternValue = "pct20";
					break;
				case 1:
					patternValue = "pct70";
					break;
				case 2:
					patternValue = "dkDnDiag";
					break;
				case 3:
					patternValue = "narVert";
					break;
				case 4:
					patternValue = "dashHorz";
					break;
				case 5:
					patternValue = "diagBrick";
					break;
				case 6:
					patternValue = "dotDmnd";
					break;
				case 7:
					patternValue = "smCheck";
					break;
				default:
					break;
				}
				break;
			case 3:
				switch (whichPattern) {
				case 0:
					patternValue = "pct25";
					break;
				case 1:
					patternValue = "pct75";
					break;
				case 2:
					patternValue = "dkUpDiag";
					break;
				case 3:
					patternValue = "narHorz";
					break;
				case 4:
					patternValue = "dashVert";
					break;
				case 5:
					patternValue = "horzBrick";
					break;
				case 6:
					patternValue = "shingle";
					break;
				case 7:
					patternValue = "lgCheck";
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (whichPattern) {
				case 0:
					patternValue = "pct30";
					break;
				case 1:
					patternValue = "pct80";
					break;
				case 2:
					patternValue = "wdDnDiag";
					break;
				case 3:
					patternValue = "dkVert";
					break;
				case 4:
					patternValue = "smConfetti";
					break;
				case 5:
					patternValue = "weave";
					break;
				case 6:
					patternValue = "trellis";
					break;
				case 7:
					patternValue = "openDmnd";
					break;
				default:
					break;
				}
				break;
			case 5:
				switch (whichPattern) {
				case 0:
					patternValue = "pct40";
					break;
				case 1:
					patternValue = "pct90";
					break;
				case 2:
					patternValue = "wdUpDiag";
					break;
				case 3:
					patternValue = "dkHorz";
					break;
				case 4:
					patternValue = "lgConfetti";
					break;
				case 5:
					patternValue = "plaid";
					break;
				case 6:
					patternValue = "sphere";
					break;
				case 7:
					patternValue = "solidDmnd";
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			// Store the preset pattern name on the pattern fill element.
			patternFillElement.setProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST,
					patternValue);

			// Add fore color.
			propertyContext.appendElement(idx
					.movePreviousNode(), OfficeXmlElement.A2006_FGCLR);
			ElementNode sRGBElement = propertyContext.appendElement(
					idx.movePreviousNode(), OfficeXmlElement.A2006_SRGBCLR);

			int foreColor = fColor;
			// Fore and back colors are both resolved through getColorAt before hex conversion.
			foreColor = geometry.resolveColor(foreColor);

			// Convert to string.

			String foreColorVal = ParagraphPropsWriter.toHexColor(foreColor);

			sRGBElement.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL,
					foreColorVal);

			// Returning first makes bgClr a sibling of fgClr under pattFill rather than a child of
			// it.
			idx.moveNextNode(); // back to main element.

			// Add back color.
			propertyContext.appendElement(idx,
					OfficeXmlElement.A2006_BGCLR);
			sRGBElement = propertyContext.appendElement(idx.movePreviousNode(),
					OfficeXmlElement.A2006_SRGBCLR);

			int backgroundColor = bColor;
			backgroundColor = geometry.resolveColor(backgroundColor);

			// Convert to string.
			String backgroundColorVal = ParagraphPropsWriter
					.toHexColor(backgroundColor);

			sRGBElement.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL,
					backgroundColorVal);
		}
	}

	/**
	 * Writes solid fill from ppt property with applied option
	 * 
	 * @param fillProps
	 *            ppt fill property
	 * @param fillColor
	 *            color property
	 * @param endNode
	 *            document position
	 * @param useDefault
	 *            (true - use white background), (false - get fill color from
	 *            fillColor)
	 */
	private void writeSolidFill(ChangeListener3 fillProps,
			IntProperty fillColor, EndNode endNode, boolean useDefault) {
		String argb = null;
		
		// White is only a fallback: a present fillColor replaces it, and with neither nothing is
		// written.
		if (useDefault) {
			argb = "FFFFFF";
		}

		if (fillColor != null) {
			int type = fillColor.getValue();
			argb = ParagraphPropsWriter.toHexColor(geometry.resolveColor(type));
		}

		if (argb != null) {
			NodeIndex idx = new NodeIndex(endNode);
			ElementNode solidFillEl = (shape.appendElement(idx,
					OfficeXmlElement.A2006_SOLIDFILL));
			NodeIndex idx1 = new NodeIndex(solidFillEl.getEndNode());
			ElementNode srgbElement = (shape.appendElement(idx1,
					OfficeXmlElement.A2006_SRGBCLR));
			srgbElement.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, argb);

			// Opacity comes from property 386 and is -1 when absent, which skips alpha. Example:
			// 0x10000 gives 100000.
			int opacity = PropertyUtils.getScaledIntValue(
					(IntProperty) fillProps.getProperty(386), 100000);

			// Add opacity.
			if (opacity != -1) {
				NodeIndex idx2 = new NodeIndex(srgbElement.getEndNode());
				ElementNode alphaElement = (shape.appendElement(idx2,
						OfficeXmlElement.A2006_ALPHA));
				alphaElement.setProperty(OoxmlPropertyTag.PR_A2006_ALPHA_VAL,
						Integer.valueOf(opacity));
			}
		}
	}

	/**
	 * Writes fill by PPT Fill propType value
	 * 
	 * @param props
	 *            ppt props
	 * @param cf
	 *            ppt color format
	 * @param endNode
	 *            document position
	 * @param useDefault
	 *            true to fall back to a white solid fill
	 */
	private void writeFillByType(ChangeListener3 props, ChangeSink cf,
			EndNode endNode, boolean useDefault) {
		IntProperty fillType = (IntProperty) props
				.getProperty(384);

		// With no fill type, a solid fill is written only when useDefault is set; otherwise
		// nothing is written.
		if (fillType == null && useDefault) {
			IntProperty fillColor = (IntProperty) props
					.getProperty(385);
			writeSolidFill(props, fillColor, endNode, useDefault);
		} else if (fillType != null) {
			switch (fillType.getValue()) {
			case 0: {
				// Solid Fill
				IntProperty fillColor = (IntProperty) props
						.getProperty(385);
				writeSolidFill(props, fillColor, endNode, useDefault);
				break;
			}
			case 1: {
				// Pattern Fill
				IntProperty pattern = ((IntProperty) props
						.getProperty(390));
				IntProperty fore = ((IntProperty) props
						.getProperty(385));
				IntProperty back = ((IntProperty) props
						.getProperty(387));

				if (pattern != null && fore != null && back != null) {
					writePatternFill(pattern.getValue(), endNode, fore.getValue(), back
							.getValue(), shape, geometry);
				}
				break;
			}
			case 2:
			case 3: {
				// Texture Fill/Picture Fill
				(new BlipFillConverter(shape, geometry)).writeBlipFill(
						 props, cf, endNode,
						OfficeXmlElement.A2006_BLIPFILL);
				break;
			}
			case 4: {
				// Gradient fill of kind 4.
				GradientFillWriter gfw = new GradientFillWriter(shape, geometry);
				gfw.writeGradientFill(endNode, props, cf, 4);
				break;
			}
			// Types 5, 6 and 7 all pass 7 to the gradient writer; only type 4 passes 4.
			case 5: {
				// Gradient fill of kind 7.
				GradientFillWriter gfw = new GradientFillWriter(shape, geometry);
				gfw.writeGradientFill(endNode, props, cf, 7);
				break;
			}
			case 6:
			case 7: {
				// Gradient fill of kind 7.
				GradientFillWriter gfw = new GradientFillWriter(shape, geometry);
				gfw.writeGradientFill(endNode, props, cf, 7);
				break;
			}
			// Unknown fill types write nothing.
			default:
				break;
			}
		}
	}

	/**
	 * Sets RotateWithShape option into element from ppt mediaReference
	 * 
	 * @param mediaReference
	 *            ppt media reference
	 * @param element
	 *            openxml node
	 */
	public static void setRotateWithShape(ChangeSink mediaReference,
			ElementNode element) {
		// Null media or missing flags leave the element unchanged.
		if (mediaReference != null) {
			IntProperty flags = (IntProperty) mediaReference
					.getProperty(447);

			if (flags != null) {
				int prop = flags.getValue();
				// Bit 0x00200000 is the use bit for bit 0x20, sixteen places apart as in
				// getFlagBit; without it no rotWithShape attribute is written.
				boolean isRotWithShapeNeg = (prop & 0x00200000) == 0x00200000;
				if (isRotWithShapeNeg) {
					// Bit 0x20 holds the rotate-with-shape value when its use bit is set.
					int rotateWithShape = (prop & 0x00000020) == 0x00000020 ? 1
							: 0;

					element
							.setProperty(
									OoxmlPropertyTag.PR_A2006_BLIPFILL_ROTWITHSHAPE,
									Integer.valueOf(rotateWithShape));
				}
			}
		}

		return;
	}

	/**
	 * Writes Fill
	 * 
	 * @param fillProperties
	 *            ppt fill property
	 * @param endNode
	 *            document position
	 * @param media
	 *            ppt mediaReference
	 */
	public final void writeFill(ChangeListener3 fillProperties,
			EndNode endNode, ChangeSink media) {
		// Passes isDefaultTxBox false, so without flags the default fill depends only on property
		// 260.
		writeFillOptions(fillProperties, endNode, media, false);
	}

	/**
	 * Writes fill into document. Checks if user set fill parameters or use
	 * defaults
	 * 
	 * @param fillProps
	 *            fill props
	 * @param endNode
	 *            document node.
	 * @param rcs
	 *            ppt media
	 * @param isDefaultTxBox
	 *            option to use default
	 */
	public final void writeFillOptions(ChangeListener3 fillProps, EndNode endNode,
			ChangeSink rcs, boolean isDefaultTxBox) {

		// idx is used only for the noFill element; the other branches start from endNode
		// themselves.
		NodeIndex idx = new NodeIndex(endNode);
		IntProperty fill = (IntProperty) fillProps
				.getProperty(447);

		// Flags 447 decide first: use bit set with fill bit clear gives noFill, use bit set with
		// fill bit set falls back to white when no color is stored, and use bit clear ignores the
		// fill bit and writes no default.
		if (fill != null) {
			int prop = fill.getValue();
			// Use bit (0x00100000) and fill bit (0x00000010) of the fill flags.
			boolean fillOK = (prop & 0x00100000) > 0 ? true : false;

			if (fillOK == true
					&& ((prop & 0x00000010) > 0 ? true : false) == false) {
				// Add no fill.
				shape.appendElement(idx, OfficeXmlElement.A2006_NOFILL);
			} else if (fillOK == true) {
				writeFillByType(fillProps, rcs, endNode, true);
			} else {
				writeFillByType(fillProps, rcs, endNode, false);
			}
		} else {
			// Without flags a default white fill is written only when property 260 is absent and
			// this is not a default text box.
			boolean shadeToTitle = (fillProps
					.getProperty(260) == null ? true
					: false);

			writeFillByType(fillProps, rcs, endNode, shadeToTitle
					&& !isDefaultTxBox);
		}
	}
}
