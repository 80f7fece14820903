/*
 * Converts a cell format definition into a TableCell4. Each optional attribute becomes a numeric
 * code or flag, with fixed defaults filled in where the format or its parts are absent. Both
 * public toProperties overloads funnel into buildProperties, which relies on toAlignmentCode for
 * the vertical alignment.
 */
package unnamed;

public final class PropertiesConverter
{

	public PropertiesConverter()
	{

	}

	/**
	 * A null alignment is treated as TOP. TOP and BOTH both give 0, CENTER gives 1, BOTTOM gives
	 * 2, and any other constant stays at 0.
	 */
	public final static int toAlignmentCode(
			CellFormatDefinition.VerticalAlignment align)
	{
		CellFormatDefinition.VerticalAlignment alignment = 
				align == null ? CellFormatDefinition.VerticalAlignment.TOP : align;
		
		int code = 0;
		switch (alignment)
		{
			case TOP:
				code = 0;
				break;
			case CENTER:
				code = 1;
				break;
			case BOTH:
				code = 0;
				break;
			case BOTTOM:
				code = 2;
				break;
		}
		return code;
	}

	public final static TableCell4 toProperties(CellFormatDefinition format)
	{
		return buildProperties(format, null);
	}

	public final static TableCell4 toProperties(
			CellFormatDefinition format, String styleName)
	{
		return buildProperties(format, styleName);
	}

	private static TableCell4 buildProperties(
			CellFormatDefinition format, String styleName)
	{
		OutlineProperties outline = null;
		TableCell4 cell = new TableCell4();
		ListFormatBase listFormat = format == null ? null : format.getFont();
		if (listFormat != null)
		{    
			PageRestartBase.PageRestart restart = listFormat.getPageRestart();
			int verticalMerge;
			// A missing restart value counts as CONTINUE, so both give 1; RESTART gives 3 and any
			// other value gives 0.
			if (restart == null)
			{
				verticalMerge = 1;
			}
			else
			{
				switch (restart)
				{
					case CONTINUE:
						verticalMerge = 1;
						break;
					case RESTART:
						verticalMerge = 3;
						break;
					default:
						verticalMerge = 0;
						break;
				}
			}
			cell.setVerticalMerge(verticalMerge);
		}

		// These two setters are skipped only when a style name is given without a format, so this
		// method leaves text flow and preferred width unset for a style-only cell. With neither
		// argument given, the converters still run, but with null input.
		if (!(styleName != null && format == null))
		{
			cell.setTextFlow(OoxmlAttributeConverter.textDirectionToCode(  
					format == null ? null : format.getHorizontalAlign()));
		}
		if (!(styleName != null && format == null))
		{    
			cell.setPreferredWidth(toAlignmentCode(
					format == null ? null : format.getVerticalAlign()));
		}

		Boolean wrapText = 
				format == null ? null : format.isWrapText();        
		// Null flags from the format become false.
		cell.setFitText(wrapText == null ? false : wrapText.booleanValue());
		Boolean shrinkToFit = 
				format == null ? null : format.isShrinkToFit();
		cell.setNoWrap(shrinkToFit == null ? false : shrinkToFit.booleanValue());
		BorderDefinition definition = 
				format == null ? null : format.getBorders();
		if (definition != null)
		{
			// Slots run top, bottom, left, right. The vertical edge fills slot 1 only when there
			// is no bottom edge, and the horizontal edge fills slot 3 only when there is no right
			// edge. For example, a definition with only a vertical edge yields [null, vertical,
			// null, null].
			BorderLine[] borders = new BorderLine[4];
			BorderEdge top = definition.getTop();
			BorderEdge bottom = definition.getBottom();
			BorderEdge left = definition.getLeft();
			BorderEdge right = definition.getRight();
			BorderEdge vertical = definition.getVertical();
			BorderEdge horizontal = definition.getHorizontal();

			borders[0] = top == null ? null : OoxmlAttributeConverter.createBorder(top);
			borders[1] = bottom == null ? null : OoxmlAttributeConverter.createBorder(bottom);
			borders[1] = vertical != null && borders[1] == null ? 
					OoxmlAttributeConverter.createBorder(vertical) : 
						borders[1];
			borders[2] = left == null ? null : OoxmlAttributeConverter.createBorder(left);
			borders[3] = right == null ? null : OoxmlAttributeConverter.createBorder(right);
			borders[3] = horizontal != null && borders[3] == null 
					? OoxmlAttributeConverter.createBorder(horizontal) 
							: borders[3];
			cell.setBorders(borders);
		}

		outline = format == null ? null : format.getAlignment();
		if (outline != null)
		{
			cell.setLabel(outline.getName2());
		}
		return cell;
	}

}
