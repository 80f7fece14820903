/*
 * Builds the table-cell properties element for one cell in the shape's node tree. A tcPr element
 * is appended at the given node, then border children, then margins, vertical anchor and fill read
 * from the cell's style record. Border records that are ShapeContainers are drawn by
 * ShapeLineWriter, a null border gets an explicit border plus no-fill element, and other record
 * types add nothing. Fill colours are resolved through geometry.
 */
package unnamed;

public final class CellFormatWriter extends PresetShapeBase {
	public CellFormatWriter(NodeTree shape) {
		super(shape);
	}

	/**
	 * Only this constructor assigns geometry here; writeBackgroundFill resolves colours through it
	 * and writeBorder passes it to ShapeLineWriter.
	 */
	public CellFormatWriter(NodeTree shape, PptContext context) {
		super(shape);
		geometry = context;
	}

	/**
	 * IDs 1 to 4 match the lBorder, rBorder, tBorder and bBorder arguments of writeCellProperties;
	 * any other ID returns before the tree is touched.
	 */
	private void writeBorder(BlipRecord rec, int borderID, EndNode tcPrEnd) {
		OfficeXmlElement borderEl = null;
		switch (borderID) {
		case 1:
			borderEl = OfficeXmlElement.A2006_LNL;
			break;
		case 2:
			borderEl = OfficeXmlElement.A2006_LNR;
			break;
		case 3:
			borderEl = OfficeXmlElement.A2006_LNT;
			break;
		case 4:
			borderEl = OfficeXmlElement.A2006_LNB;
			break;
		default:
			return;
		}
		if (rec instanceof ShapeContainer) {
			ShapeContainer shapeContainer = (ShapeContainer) rec;
			ChangeListener3 geo = (ChangeListener3) shapeContainer
					.getChildRecord((short) -4085);
			ChangeSink lineStyle = (ChangeSink) shapeContainer
					.getChildRecord((short) -3806);
			(new ShapeLineWriter(this.shape, this.geometry)).writeLine(geo,
					tcPrEnd, lineStyle, borderEl, false, true);
		} else {
			// A null border still emits its border element; the cursor is moved back one node
			// before the second append, which changes where the no-fill element lands compared
			// with a plain append.
			if (rec == null) {
				NodeIndex borderNI = new NodeIndex(tcPrEnd);
				shape.appendElement(borderNI, borderEl);
				borderNI.movePreviousNode();
				shape.appendElement(borderNI, OfficeXmlElement.A2006_NOFILL);
			}
		}
	}

	private void writeBackgroundFill(ChangeListener3 geo,
			IntProperty fillColor, EndNode tcPrEnd) {
		// White is the fallback when fillColor is null; otherwise the colour value is resolved
		// through geometry and turned into a hex string.
		String fillColStr = "ffffff";
		if (fillColor != null)
			fillColStr = ParagraphPropsWriter.toHexColor(geometry
					.resolveColor(fillColor.getValue()));
		NodeIndex tcPrEndNI = new NodeIndex(tcPrEnd);
		ElementNode solidFillEl = shape.appendElement(tcPrEndNI,
				OfficeXmlElement.A2006_SOLIDFILL);
		NodeIndex solidFillNI = new NodeIndex(solidFillEl.getEndNode());
		ElementNode srgbClrEL = shape.appendElement(solidFillNI,
				OfficeXmlElement.A2006_SRGBCLR);
		srgbClrEL.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL,
				fillColStr);
		// Property 386 is scaled against 100000; a result of -1 means no alpha child is added,
		// otherwise alpha is nested inside srgbClr.
		int ap = PropertyUtils.getScaledIntValue(
				(IntProperty) geo.getProperty(386), 100000);
		if (ap != -1) {
			NodeIndex srgbClrEndNI = new NodeIndex(srgbClrEL
					.getEndNode());
			ElementNode alphaEl = shape.appendElement(srgbClrEndNI,
					OfficeXmlElement.A2006_ALPHA);
			alphaEl.setProperty(
					OoxmlPropertyTag.PR_A2006_ALPHA_VAL, Integer.valueOf(ap));
		}
	}

	/**
	 * Appends one tcPr under node and fills it in a fixed order: the four borders, then margins
	 * and anchor as attributes, then at most one fill child. Style settings apply only when
	 * tcStyle is a ShapeContainer; otherwise the element carries borders only.
	 */
	public final void writeCellProperties(BlipRecord tcStyle,
			BlipRecord lBorder, BlipRecord rBorder, BlipRecord tBorder,
			BlipRecord bBorder, EndNode node) {
		NodeIndex nodeNI = new NodeIndex(node);
		ElementNode tcPrEl = shape.appendElement(nodeNI, OfficeXmlElement.A2006_TCPR);
		EndNode tcPrEnd = tcPrEl.getEndNode();
		writeBorder(lBorder, 1, tcPrEnd);
		writeBorder(rBorder, 2, tcPrEnd);
		writeBorder(tBorder, 3, tcPrEnd);
		writeBorder(bBorder, 4, tcPrEnd);
		if (tcStyle != null && tcStyle instanceof ShapeContainer) {
			ShapeContainer shapeContainer = (ShapeContainer) tcStyle;
			ChangeListener3 geo = (ChangeListener3) shapeContainer
					.getChildRecord((short) -4085);
			IntProperty geoFlags = (IntProperty) geo.getProperty(447);
			IntProperty marLeftProp = (IntProperty) geo.getProperty(129);
			IntProperty marRightProp = (IntProperty) geo.getProperty(131);
			IntProperty vAnchorProp = (IntProperty) geo.getProperty(135);
			if (marLeftProp != null)
				tcPrEl.setProperty(OoxmlPropertyTag.PR_A2006_TCPR_MARL,
						Integer.valueOf(marLeftProp.getValue()));
			if (marRightProp != null)
				tcPrEl.setProperty(OoxmlPropertyTag.PR_A2006_TCPR_MARR,
						Integer.valueOf(marRightProp.getValue()));
			if (vAnchorProp != null) {
				// Values 0 and 3 give T, 1 and 4 give CTR, 2 and 5 give B, so a value of 4 yields
				// CTR; any other value leaves the anchor unset.
				switch (vAnchorProp.getValue()) {
				default:
					break;

				case 0:
				case 3:
					tcPrEl.setProperty(OoxmlPropertyTag.PR_A2006_TCPR_ANCHOR,
							VAlign.T);
					break;

				case 1:
				case 4:
					tcPrEl.setProperty(OoxmlPropertyTag.PR_A2006_TCPR_ANCHOR,
							VAlign.CTR);
					break;

				case 2:
				case 5:
					tcPrEl.setProperty(OoxmlPropertyTag.PR_A2006_TCPR_ANCHOR,
							VAlign.B);
					break;
				}
			}
			boolean flag;
			// Fill is decided only when the flags property exists. Flags 0x100000 set flag with
			// fFlag clear, so noFill is written; flags 0x100010 set both and take the colour-fill
			// path.
			if (geoFlags != null) {
				int tmp = geoFlags.getValue();
				flag = (0x100000 & tmp) > 0;
				boolean fFlag = (tmp & 0x10) > 0;
				// fill explicitly switched off: write an empty fill
				if (flag && !fFlag) {
					NodeIndex tcPrEndNI = new NodeIndex(tcPrEnd
							.getEndNode());
					shape.appendElement(tcPrEndNI, OfficeXmlElement.A2006_NOFILL);
				} else {
					IntProperty fillStyleProp = (IntProperty) geo
							.getProperty(384);
					// A solid colour fill is written when property 384 is absent or zero and
					// property 385 holds a colour; any other fill-style value writes no fill.
					if (fillStyleProp == null) {
						IntProperty fillColor = (IntProperty) geo.getProperty(385);
						if (fillColor != null)
							writeBackgroundFill(geo, fillColor, tcPrEnd);
					} else {
						if (fillStyleProp.getValue() == 0) {
							IntProperty fillColor = (IntProperty) geo.getProperty(385);
							if (fillColor != null)
								writeBackgroundFill(geo, fillColor,
										tcPrEnd);
						}
					}
				}
			}
		}
	}
}
