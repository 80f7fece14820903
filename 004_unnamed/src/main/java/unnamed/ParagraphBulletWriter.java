/*
 * Builds the a:pPr element of one DrawingML paragraph from a source paragraph's property records,
 * placing it under a given parent end node in the shared node tree. writeParagraph turns the
 * level, alignment, margins and indent into attributes, and calls writeSpacing for each of the
 * three spacing kinds. The bullet is then chosen in a fixed order: explicit colour, size and font
 * first, then auto-numbering when the context enables it, then the bullet flags. The flags pick no
 * bullet, an explicit character, auto-numbering, or the character and font of the matching level
 * in the current list-style table. One writer can serve many paragraphs, and the level and
 * bullet-font flag persist between calls.
 */
package unnamed;

public final class ParagraphBulletWriter extends PresetShapeBase 
{
	/**
	 * Written as lvl when not -1; a non-zero level from the paragraph properties overrides it.
	 */
	private short level = -1;
	private boolean bulletSuppressed;
	/**
	 * Set once a bullet font has been written. Nothing in this class clears it, so on a reused
	 * writer it also stops the list-level fallback from adding a font in later paragraphs.
	 */
	private boolean bulletFontSet;
	/**
	 * Auto-numbering settings, used only when the start index is non-zero and a numbering type is
	 * present.
	 */
	private ParagraphStyle3 autoNumberInfo;
	
	public ParagraphBulletWriter(NodeTree chain) 
	{
		super(chain);
	}

	/**
	 * docContext supplies colour resolution, font lookup, the auto-number switch and the current
	 * list-style table.
	 */
	public ParagraphBulletWriter(NodeTree chain, PptContext docContext) 
	{
		super(chain);
		this.geometry = docContext;
	}
	
	public ParagraphBulletWriter(NodeTree chain, PptContext docContext, ParagraphStyle3 autoNumberInfo) 
	{
		super(chain);
		this.geometry = docContext;
		this.autoNumberInfo = autoNumberInfo;
	}

	/**
	 * Appends lnSpc, spcBef or spcAft for type 0, 1 or 2 under parent; any other type writes
	 * nothing.
	 */
	private void writeSpacing(ColorIndexRecord record, EndNode parent, int type) 
	{
		OfficeXmlElement element=null;
		
		switch (type)
		{
		case 0:
			element = OfficeXmlElement.A2006_LNSPC;
			break;
		case 1:
			element = OfficeXmlElement.A2006_SPCBEF;
			break;
		case 2:
			element = OfficeXmlElement.A2006_SPCAFT;
		}
		if (element != null)
		{
			final ElementNode lspacing = shape.appendElement(new NodeIndex(parent), 
					element);
			NodeIndex index = new NodeIndex(lspacing.getEndNode());
			final int spaceval = record.getValue();
			if (spaceval >= 0)
			{
				final ElementNode spacePct = shape.appendElement(index, OfficeXmlElement.A2006_SPCPCT);
				// A non-negative value is a percentage scaled by 1000, so 100 becomes spcPct val
				// 100000.
				spacePct.setProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL, spaceval * 1000);
			}
			else // if the lineSpaceVal is < 0, this means, in points, the space...
			{
				final int space = Math.abs(spaceval);
				final ElementNode spacePts = shape.appendElement(index, OfficeXmlElement.A2006_SPCPTS);
				// A negative value is a point amount, written in hundredths: -96 gives 96*100/8 =
				// 1200.
				spacePts.setProperty(OoxmlPropertyTag.PR_A2006_SPCPTS_VAL, space * 100/8);
			}
		}
		
	}
	
	/**
	 * Sets the level for every later writeParagraph call on this writer; -1 leaves lvl out.
	 */
	public final void setLevel(short level) 
	{
		this.level = level;
	}
	
	/**
	 * Appends a:pPr under parent. Every later child goes under pPrEnd, so the order of child
	 * elements follows the order of the steps below. With null props only auto-numbering can be
	 * written. ruler supplies margins and indents when the offsets are absent; it is indexed by
	 * the paragraph level, which must lie inside its arrays.
	 */
	public final void writeParagraph(CharacterRun props, EndNode parent, TextRulerAtom ruler) 
	{
		NodeIndex iterator = new NodeIndex(parent); 
		final ElementNode pPr = shape.appendElement(iterator, OfficeXmlElement.A2006_PPR);
		final EndNode pPrEnd = pPr.getEndNode();
		if(level != -1)
			pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_LVL, (int) level);
		if (props != null) 
		{
			final short propsLevel = props.getLevel();
			// Level 0 does not override a level set through setLevel.
			if (propsLevel != -1  && propsLevel != 0)
			{
				pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_LVL, (int) propsLevel);
			}

			final ColorIndexRecord alignment = props.getProperty(
					"alignment");
			
			if (alignment != null) 
			{
				TextAlign textAlign = ParagraphPropsWriter.toAlignment(alignment.getValue());
				pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, textAlign);
			}
			
			final ColorIndexRecord text_offset = props.getProperty("text.offset");
			if (text_offset != null) 
			{
				// Divides by 8 before scaling by 12700 EMUs per point, so the remainder is
				// dropped: 100 gives 12*12700 = 152400.
				int offset = (text_offset.getValue() / 8) * 12700;			
				pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, offset);
			}
			else if (ruler != null && propsLevel >= 0) {
				int indent = (ruler.getLevelIndents())[propsLevel];
				int offset = (indent / 8) * 12700;			
				pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, offset);
			}
			

			final ColorIndexRecord bullet_offset = props.getProperty("bullet.offset");
			if (bullet_offset != null) 
			{
				int offs = bullet_offset.getValue();
				if (text_offset != null) 
				{ 
					// The indent is relative to the text margin, so the text offset is subtracted
					// first.
					offs -= text_offset.getValue();
				}
				// Multiplies before dividing, so the fraction is kept until the end. A bullet
				// offset of 100 with no text offset gives 158750; with a text offset of 200 it
				// gives -100*12700/8 = -158750, a hanging indent.
				offs = (offs * 12700) / 8;
				pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, offs);
			}
			else if (ruler != null && propsLevel >= 0) {
				int margin = (ruler.getLevelMargins())[propsLevel];
				int indent = (ruler.getLevelIndents())[propsLevel];
				// Indent is the level margin minus the level indent: margin 0 and indent 576 give
				// -72*12700 = -914400.
				int offset = ((margin - indent) / 8) * 12700;			
				pPr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, offset);
			}
			
			final ColorIndexRecord lineSpace = props.getProperty("linespacing");
			if(lineSpace != null)
				writeSpacing(lineSpace, pPrEnd, 0);
			final ColorIndexRecord spaceBef = props.getProperty("spacebefore");
			if(spaceBef != null)
				writeSpacing(spaceBef, pPrEnd, 1);
			final ColorIndexRecord spaceAft = props.getProperty("spaceafter");
			if(spaceAft != null)
				writeSpacing(spaceAft, pPrEnd, 2);
			
			final ColorIndexRecord bulletCol = props.getProperty("bullet.color");
			if(bulletCol != null)
			{
				final BulletFlags flags = (BulletFlags)props.getProperty(BulletFlags.NAME);				
				// The colour is written only when there are no bullet flags or flag 2 is set. If
				// no hex string results, buClr is left without a child.
				if(flags == null || flags.hasFlag(2))
				{
					final ElementNode buclr = shape.appendElement(new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUCLR);
					final int bgr = bulletCol.getValue();
					String rgb = ParagraphPropsWriter.toHexColor(geometry.resolveColor(bgr));
					if (rgb != null) 
					{
						final ElementNode srgbclr = shape.appendElement(new NodeIndex(buclr.getEndNode()), OfficeXmlElement.A2006_SRGBCLR);
						srgbclr.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, rgb);
					}
				}					
			}
			
			final ColorIndexRecord bulletSz = props.getProperty("bullet.size");
			if(bulletSz != null)
			{
				final NodeIndex it = new NodeIndex(pPrEnd);
				int size = Integer.valueOf(bulletSz.getValue());
				// 25 to 400 is a percentage times 1000, so 100 gives buSzPct 100000. -1 to -4000
				// is points times 100, so -12 gives buSzPts 1200. Zero and every other value write
				// nothing.
				if(size >= 25 && size <= 400)
				{
				final ElementNode buszpct = shape.appendElement(it, OfficeXmlElement.A2006_BUSZPCT);
				buszpct.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, size*1000);
				}else if( size < 0 && size >= -4000)
				{
				final ElementNode buszpts = shape.appendElement(it, OfficeXmlElement.A2006_BUSZPTS);
				buszpts.setProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL, Math.abs(size)*100); 	
				}
			}
			
			String typeface;
			final ColorIndexRecord bulletFont = props.getProperty("bullet.font");
			if (bulletFont != null) 
			{
				NamedEntry entry = geometry.findNamedEntry(bulletFont);
				if (entry == null) 
				{
					// An unknown font ends the method here, so neither auto-numbering nor a bullet
					// character is written for this paragraph.
					return;
				}
				final ElementNode element = shape.appendElement(
						new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUFONT);
				int value2 = entry.getCharset();
				typeface = entry.getName();
				entry.refresh();
				if (typeface != null)
				{
					element.setProperty(OoxmlPropertyTag.PR_A2006_BUFONT_TYPEFACE, typeface);
				}
				// -1 means no charset, so the attribute is left out.
				if (value2 != -1) 
				{
					element.setProperty(OoxmlPropertyTag.PR_A2006_BUFONT_CHARSET, value2);
				}
				bulletFontSet = true;
			}
				
			// When the context enables auto-numbering, a usable numbering type wins over the
			// bullet flags and the method returns.
			if (geometry.isAutoNumberEnabled()){
				if ((autoNumberInfo != null) && (autoNumberInfo.getStartIndex() != 0)) {
					NumberingType numberingType = autoNumberInfo.getNumberingType();
					if (numberingType != null) {					
						final ElementNode bulElement = shape.appendElement(
								new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUAUTONUM);
						bulElement.setProperty(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE, numberingType);
						return;
					}
				}
			}

			final BulletFlags flags = (BulletFlags)props.getProperty(BulletFlags.NAME);
			if (flags != null) 
			{
				// A clear flag 0 means no bullet, written as buNone.
				if (!flags.hasFlag(0)) 
				{
					shape.appendElement(new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUNONE);
				}
				else
				{
				    // With the bullet shown, an explicit character comes first, then
				    // auto-numbering, then the list-level style.
				    final ColorIndexRecord bulletChar = props.getProperty("bullet.char");
				    if (bulletChar != null)
				    {
						// The cast keeps only the low 16 bits as one UTF-16 char.
						final int value6 = bulletChar.getValue();
						final ElementNode bucharElement = shape.appendElement(
								new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUCHAR);
						bucharElement.setProperty(OoxmlPropertyTag.PR_A2006_BUCHAR_CHAR, 
								String.valueOf((char)value6));
				    }
				    else if (autoNumberInfo != null && autoNumberInfo.getStartIndex() != 0)
				    {
						NumberingType numberingType = autoNumberInfo.getNumberingType();
						if (numberingType != null) 
						{ 
							final ElementNode bulElement = shape.appendElement(
									new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUAUTONUM);
							bulElement.setProperty(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE, numberingType);
						}
				    }
				    else
				    {
						// fall back to the bullet of the matching list level
						final TableBox styles = geometry.getCurrentTable();						
						if (styles != null)
						{
							// The table is indexed by paragraph level; a level outside it or a
							// null entry writes no bullet.
							final CharacterRun[] attributeList = styles.getTableA();					
							if (propsLevel < attributeList.length && propsLevel >= 0)
							{
								CharacterRun attr2 = attributeList[(int) propsLevel];
								if (attr2 != null) 
								{
			    					// A level font is used only when the paragraph has none and
			    					// this writer has not written one before.
			    					if (props.getProperty("bullet.font") == null) 
									{
			    						final ColorIndexRecord value9 = attr2.getProperty("bullet.font");
			    						if (value9!=null && !this.bulletFontSet) 
			    						{
			    							final NamedEntry ate = geometry.findNamedEntry(value9);
			    							if (ate != null)
			    							{
			    								final ElementNode element = shape.appendElement(
			    										new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUFONT);
			    								int value = ate.getCharset();
			    								typeface = ate.getName();
			    								ate.refresh();
			    								if (typeface != null)
			    								{
			    									element.setProperty(OoxmlPropertyTag.PR_A2006_BUFONT_TYPEFACE, typeface);
			    								}
			    								if (value != -1)
			    								{
			    									element.setProperty(OoxmlPropertyTag.PR_A2006_BUFONT_CHARSET, value);
			    								}
			    							}
			    						}
			    					}
			    					final ColorIndexRecord bulletChar2 = attr2.getProperty("bullet.char");
			    					if (bulletChar2 != null ) 
			    					{
			    						int value12 = bulletChar2.getValue();
			    						final ElementNode bucharElement = shape.appendElement(
			    								new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUCHAR);
			    						bucharElement.setProperty(OoxmlPropertyTag.PR_A2006_BUCHAR_CHAR, 
			    								String.valueOf((char)value12));
			    					}
								}
							}
						}
					}
				}
			}
		}
		else {
			 // Without paragraph properties only auto-numbering applies, and unlike the branch
			 // above it does not check isAutoNumberEnabled.
			 if (autoNumberInfo != null){
				 if ((autoNumberInfo.getStartIndex() != 0)) {
					 NumberingType numberingType = autoNumberInfo.getNumberingType();
						if (numberingType != null) { 
						final ElementNode bulElement = shape.appendElement(
								new NodeIndex(pPrEnd), OfficeXmlElement.A2006_BUAUTONUM);
							bulElement.setProperty(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE, numberingType);						
						}
				 }
			 }	
		}
	}
	
	public final void setBulletSuppressed(boolean suppressed)
	{
		this.bulletSuppressed = suppressed;
	}
}
