/*
 * Reads consecutive table style elements into the StyleSheet frame's map, keyed by style id. For
 * each style it clears its scratch fields, then tests the children in a fixed order. It parses the
 * background fill and each region style it finds, skips the corner cells, and stores the results
 * in a new ThemeStyle under that style's id.
 */
package unnamed;

import java.util.HashMap;

public final class TableStyleParser extends BaseImporter
{
	/**
	 * These are scratch fields for one table style. Each loop pass resets them, so a region
	 * missing from one style never keeps the previous style's value.
	 */
	private FormatSet wholeTableStyle;
	private FormatSet band1HStyle;
	private FormatSet band2HStyle;
	private FormatSet firstRowStyle;
	private FormatSet band1VStyle;
	private FormatSet band2VStyle;
	private FormatSet lastColStyle;
	private FormatSet firstColStyle;
	private FormatSet lastRowStyle;
	private ColorScheme tableBackground;

	@Override
	public final Frame createFrame()
	{
		return new StyleSheet();
	}

	@Override
	public final void readContent(LayoutContext context)
	{
		StyleSheet table;
		Property pro;
		String styleId;

		context.reader.moveNextNode();// CT_TableStyle
		// The loop runs while the cursor lands on a table style; the first other node ends it.
		while (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TBLSTYLE)
		{
			table = (StyleSheet)context.frame;

			wholeTableStyle = null;
			band1HStyle = null;
			band2HStyle = null;
			firstRowStyle = null;
			band1VStyle = null;
			band2VStyle = null;
			lastColStyle = null;
			firstColStyle = null;
			lastRowStyle = null;
			tableBackground = null;

			pro = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLSTYLE_STYLEID);

			// An empty attribute leaves styleId null. The HashMap created below accepts a null
			// key, so each id-less style overwrites the one before it.
			if (!pro.empty())
			{
				styleId = (String)pro.getValue();
			}
			else
			{
				styleId = null;
			}

			context.reader.moveNextNode();// CT_TableBackgroundStyle
			// Every check below fires only when the cursor is on that element, so an absent region
			// leaves its field null.
			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TBLBG)
			{
				context.reader.moveNextNode();
                tableBackground = TableStyleParser2.parseShapeFill(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_WHOLETBL)
			{
				context.reader.moveNextNode();
				wholeTableStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BAND1H)
			{
				context.reader.moveNextNode();
				band1HStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BAND2H)
			{
				context.reader.moveNextNode();
				band2HStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BAND1V)
			{
				context.reader.moveNextNode();
				band1VStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BAND2V)
			{
				context.reader.moveNextNode();
				band2VStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LASTCOL)
			{
				context.reader.moveNextNode();
				lastColStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FIRSTCOL)
			{
				context.reader.moveNextNode();
				firstColStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LASTROW)
			{
				context.reader.moveNextNode();
				lastRowStyle = TableStyleParser2.parseTableStyle(context);
			}

			// Corner cell styles are skipped
			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SECELL)
			{
				// toParent plus moveNextNode steps over the corner cell element without reading
				// its content.
				context.reader.toParent();
				context.reader.moveNextNode();
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SWCELL)
			{
				context.reader.toParent();
				context.reader.moveNextNode();
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FIRSTROW)
			{
				context.reader.moveNextNode();
				firstRowStyle = TableStyleParser2.parseTableStyle(context);
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_NECELL)
			{
				context.reader.toParent();
				context.reader.moveNextNode();
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_NWCELL)
			{
				context.reader.toParent();
				context.reader.moveNextNode();
			}
            // Leaves the table style element, so that the moveNextNode at the end of the pass
            // reaches the following sibling.
            context.reader.toParent();
            
			// Regions are stored through setters with other names. For example, wholeTbl goes to
			// outline, firstRow to reflection and lastRow to caption. Code that reads these
			// ThemeStyles must use the same mapping.
			ThemeStyle style = new ThemeStyle();
			style.setName(styleId);
            style.setOutline(wholeTableStyle);
            style.setShadow(band1HStyle);
            style.setGlow(band2HStyle);
            style.setReflection(firstRowStyle);
            style.setTextBox(band1VStyle);
            style.setBody(band2VStyle);
            style.setHeader(lastColStyle);
            style.setFooter(firstColStyle);
            style.setCaption(lastRowStyle);
			style.setColorScheme(tableBackground);

			// The map is created when the first style arrives. A repeated styleId replaces the
			// style stored earlier.
			if (table.getStyles() != null)
			{
				table.getStyles().put(styleId, style);
			}
			else
			{
				HashMap<String, ThemeStyle> styleMap = new HashMap<String, ThemeStyle>();
				styleMap.put(styleId, style);
				table.setStyles(styleMap);
			}

			// Moves to the next sibling, which the loop condition then tests as the next table
			// style.
			context.reader.moveNextNode();
		}

		context.reader.moveNextNode();
	}
}
