/*
 * Appends one DrawingML paragraph with at most one text run to a text body, using text properties
 * read from the command. Alignment, size and spacing are read first, and alignment goes into the
 * paragraph properties. The run is built only when the selected text is not exactly a CR-LF pair.
 * In that case size, spacing and style bits come first, then ShapeLineWriter, FillWriter and
 * OuterShadowWriter append line, fill and outer shadow into the run properties, then the
 * typefaces, and last the text itself.
 */
package unnamed;

public final class TextBoxWriter extends PresetShapeBase
{
	
	
	public TextBoxWriter(NodeTree shape)
	{
	    super(shape);
	}
		
	public TextBoxWriter(NodeTree shape, PptContext gContent)
	{
	    super(shape);
	    this.geometry = gContent;
	}
	
	public final void writeTextRun(ChangeListener3 command, EndNode txBodyEnd, String text, int startIndex, int endIndex, ChangeSink writer) {
		
		
		IntProperty textPropFlag = (IntProperty)command.getProperty(255);
		int textAlignOption = PropertyUtils.getIntProperty(command, 194, 1);
		int textSizeStored = PropertyUtils.getIntProperty(command, 195, 2359296);
		int spacingRatioStored = PropertyUtils.getIntProperty(command, 196, (1 << 16));
		
		// Size is the converted fixed-point value times 100, truncated to an int.
		int sz = (int)(PropertyUtils.fixedToDouble(textSizeStored) * 100);
		double spcRatio = PropertyUtils.fixedToDouble(spacingRatioStored);
		int spc = 0;
		// Spacing is zero at ratio 1. Below 1 it is 1800 * ratio - 1800, so 0.5 gives -900; above
		// 1 it is 3600 * (ratio - 1), so 1.5 gives 1800. Widening therefore grows twice as fast as
		// narrowing.
		if(spcRatio < 1) spc = (int)(1800 * spcRatio - 1800);
		else if(spcRatio > 1) spc = (int)(1800 * (spcRatio - 1) * 2);
		
		NodeIndex indexTxBody = new NodeIndex(txBodyEnd);
		ElementNode p = shape.appendElement(indexTxBody, OfficeXmlElement.A2006_P);
		EndNode paragraphEnd = p.getEndNode();
		
		ElementNode pPr = shape.appendElement(new NodeIndex(paragraphEnd), OfficeXmlElement.A2006_PPR);	
		OoxmlPropertyTag paraAlignPropTag = OoxmlPropertyTag.PR_A2006_TXPPR_ALGN;
		TextAlign txtAlign = TextAlign.CTR;
		// Option codes 0 and 4 both map to DIST, and any code outside 0..5 keeps CTR.
		switch (textAlignOption) {
			case 0:
				txtAlign = TextAlign.DIST; 
				break;
			case 1:
				txtAlign = TextAlign.CTR; 
				break;
			case 2:
				txtAlign = TextAlign.L; 
				break;
			case 3:
				txtAlign = TextAlign.R; 
				break;
			case 4:
				txtAlign = TextAlign.DIST; 
				break;
			case 5:
				txtAlign = TextAlign.JUST; 
				break;
			default:
				break;
		}
		pPr.setProperty(paraAlignPropTag, txtAlign);
		
		// endIndex is inclusive. A selection that is exactly CR LF gets a paragraph holding only
		// pPr and no run.
		if(!"\r\n".equals(text.substring(startIndex, endIndex + 1))){
			ElementNode r = shape.appendElement(new NodeIndex(paragraphEnd), OfficeXmlElement.A2006_R);
			EndNode endR = r.getEndNode();
			ElementNode rPr = shape.appendElement(new NodeIndex(endR),OfficeXmlElement.A2006_RPR);
			EndNode rPrEnd = rPr.getEndNode();
			rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SZ, sz);
			if(spc != 0) rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SPC, spc);
			// Bits 5, 4, 3, 12 and 7 of property 255 turn on bold, italic, underline, kerning and
			// normalizeH respectively.
			if(PropertyUtils.getFlagBit(textPropFlag, 5)) rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_B, 1);
			if(PropertyUtils.getFlagBit(textPropFlag, 4)) rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_I, 1);
			if(PropertyUtils.getFlagBit(textPropFlag, 3)) rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_U, 1);
			if(PropertyUtils.getFlagBit(textPropFlag, 12)) rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_KERN, 10);
			if(PropertyUtils.getFlagBit(textPropFlag, 7)) rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_NORMALIZEH, 1);
			// Line, fill and shadow are appended at rPrEnd before latin and ea, and each writer
			// gets the same shape and geometry context.
			ShapeLineWriter shapeLineWriter = new ShapeLineWriter(shape, geometry);
			shapeLineWriter.writeLine(command, rPrEnd, writer, OfficeXmlElement.A2006_LN, false, false);
			FillWriter fillWriter = new FillWriter(shape, geometry);
			fillWriter.writeFill(command, rPrEnd, writer);
			OuterShadowWriter outerShadowWriter = new OuterShadowWriter(shape, geometry);
			outerShadowWriter.writeOuterShadow(command, rPrEnd);

			// One typeface from property 197 is written for both the latin and the ea element.
			String face = PropertyUtils.getStringValue((BinaryProperty)command.getProperty(197));
			ElementNode latinNode = shape.appendElement(new NodeIndex(rPrEnd), OfficeXmlElement.A2006_LATIN);
			latinNode.setProperty(OoxmlPropertyTag.PR_A2006_LATIN_TYPEFACE, face);
			ElementNode eaNode = shape.appendElement(new NodeIndex(rPrEnd), OfficeXmlElement.A2006_EA);
			eaNode.setProperty(OoxmlPropertyTag.PR_A2006_EA_TYPEFACE, face);
			
			ElementNode t = shape.appendElement(new NodeIndex(endR), OfficeXmlElement.A2006_T);
			EndNode endT = t.getEndNode();
			// The run text is the same inclusive substring that was tested against CR LF above.
			new TextNode(text.substring(startIndex, endIndex + 1), new NodeIndex(endT));
		}
		
		
	
	}
}
