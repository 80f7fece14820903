/*
 * Parses a slide master element into a MasterSlideBase frame. readContent first walks to the color
 * map and resolves each mapped slot to a theme color. It then restarts the cursor at the master's
 * root, loads the presentation's default text style, builds the text style sheet and makes the
 * title, body and other styles children of the default style. A second walk parses slide
 * attributes, common slide data and the title, body and other list styles. The color map must be
 * filled first, because createTextStyles and the default-style parse both receive it.
 */
package unnamed;

public class MasterSlideParser extends BaseSlideParser
{
	/**
	 * Works through its own NodeIndex and a fresh LayoutContext, so the caller's reader is never
	 * moved by this search or parse.
	 */
	private static void loadDefaultTextStyle(LayoutContext context)
	{
		Node2 root;
		Node2 n;
		NodeIndex defaultTextStyleIndex;
		LayoutContext tmp;
		MasterSlideBase tmpSlide;
		TextStyleLevel defaultStyle;

		root = context.presentation.getPresentationPart().getSourceTarget();
		defaultTextStyleIndex = new NodeIndex(root);

		// Steps into the root's first child. Each loop pass then uses toParent plus moveNextNode
		// to go to the next sibling, so the check runs on the second child onward.
		defaultTextStyleIndex.moveNextNode();

		// Search the siblings for the default text style element
		do
		{
			defaultTextStyleIndex.toParent();
			defaultTextStyleIndex.moveNextNode();

			n = defaultTextStyleIndex.getNode();

		} while (n.getNodeType() != OfficeXmlElement.P2006_DEFAULTTEXTSTYLE && !defaultTextStyleIndex.isLast());

		// The loop also stops at the last sibling, so the node may still be of another type here:
		// a presentation without a default text style (some writers leave it out) gets every
		// level with its defaults, since the text styles inherit from it (TextStyleLevel.findLevel).
		boolean found = n.getNodeType() == OfficeXmlElement.P2006_DEFAULTTEXTSTYLE;
		{
			// The frame must be the MasterSlideBase from createFrame, or this cast throws.
			tmpSlide = (MasterSlideBase)context.frame;
			defaultStyle = tmpSlide.getDefaultTextStyle();

			// Parse the list style element into the default text style
			tmp = new LayoutContext();
			// When found, the cursor moves into the element's content for parsing; otherwise the
			// cursor stays on the last sibling.
			tmp.reader = found ? defaultTextStyleIndex.moveNextNode() : defaultTextStyleIndex;
            tmp.colorScheme = tmpSlide.getColorMap();

			ListStyleParser.parseListStyle(tmp, defaultStyle);

			defaultStyle.resolveDefaults();
		}
	}

	@Override
	public final Frame createFrame()
	{
		return new MasterSlideBase();
	}

	@Override
	protected final void resolveMaster(LayoutContext context)
	{
		MasterSlideBase masterSlide = (MasterSlideBase)context.frame;

		// Only a missing outline is filled, so an outline set during parsing is kept.
		if (masterSlide.getOutline() == null)
		{
			masterSlide.setOutline(Fill.BLACK);
		}
	}

	@Override
	protected final void parseTiming(LayoutContext context)
	{
		// Masters do not parse timing: a timing element is stepped over to its next sibling, and
		// any other node leaves the cursor unchanged.
		if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TIMING)
		{
			context.reader.toParent();
			context.reader.moveNextNode();
		}
	}

	@Override
	public final void readContent(LayoutContext context)
	{
		Node2 root;
		MasterSlideBase masterSlide;
		StyleSheet styleSheet;
		SlideSizeNode slideSize;
		ColorScheme2 colorScheme;
		Node2 clrMap;
		Property prop;
		String value;

		// The root is kept so that the cursor can be restarted once the color map has been read.
		root = context.reader.getNode();
		context.reader.moveNextNode();// CT_CommonSlideData
		context.reader.toParent();// CT_SlideMaster
		context.reader.moveNextNode();// CT_ColorMap
		// The assert runs only when assertions are enabled; without them, any element here would
		// be read as the color map.
		assert (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CLRMAP);

		// Each clrMap attribute names a theme slot. For example, tx1="dk1" makes the master's tx1
		// the theme's dk1 color.
		colorScheme = context.presentation.getThemeColors(context).getTheme();
		clrMap = context.reader.getNode();
        masterSlide = (MasterSlideBase)context.frame;

		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_TX1);
		value = (String)prop.getValue();
		masterSlide.getColorMap().tx1 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_TX2);
		value = (String)prop.getValue();
		masterSlide.getColorMap().tx2 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_BG1);
		value = (String)prop.getValue();
		masterSlide.getColorMap().bg1 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_BG2);
		value = (String)prop.getValue();
		masterSlide.getColorMap().bg2 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT1);
		value = (String)prop.getValue();
		masterSlide.getColorMap().accent1 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT2);
		value = (String)prop.getValue();
		masterSlide.getColorMap().accent2 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT3);
		value = (String)prop.getValue();
		masterSlide.getColorMap().accent3 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT4);
		value = (String)prop.getValue();
		masterSlide.getColorMap().accent4 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT5);
		value = (String)prop.getValue();
		masterSlide.getColorMap().accent5 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT6);
		value = (String)prop.getValue();
		masterSlide.getColorMap().accent6 = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_FOLHLINK);
		value = (String)prop.getValue();
		masterSlide.getColorMap().folHlink = colorScheme.getColor(SchemeColor.fromName(value));
        
		prop = clrMap.getProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_HLINK);
		value = (String)prop.getValue();
		masterSlide.getColorMap().hlink = colorScheme.getColor(SchemeColor.fromName(value));

		// The four base slots are copied directly from the theme instead of being mapped.
		masterSlide.getColorMap().dk1 = colorScheme.dk1;
		masterSlide.getColorMap().dk2 = colorScheme.dk2;
		masterSlide.getColorMap().lt1 = colorScheme.lt1;
		masterSlide.getColorMap().lt2 = colorScheme.lt2;
                        
		context.reader.moveNextNode();
        context.reader.toParent();

		context.reader.moveNextNode();

		// Restart the cursor at the root node
		context.reader = new NodeIndex(root);

		// Must follow the color map pass, since the default style parse is given the master's
		// color map.
		loadDefaultTextStyle(context);

		// The style sheet and the master are linked in both directions.
		styleSheet = context.presentation.createTextStyles(masterSlide.getColorMap(), masterSlide);
		masterSlide.setTextStyles(styleSheet);
		styleSheet.setMaster(masterSlide);

		masterSlide = (MasterSlideBase)context.frame;
		slideSize = context.presentation.getSlideSize();
		// All three font-scheme styles take the default text style as their parent.
		masterSlide.getFontScheme().getTitleStyle().setParent(masterSlide.getDefaultTextStyle());
		masterSlide.getFontScheme().getBodyStyle().setParent(masterSlide.getDefaultTextStyle());
		masterSlide.getFontScheme().getOtherStyle().setParent(masterSlide.getDefaultTextStyle());
		// The master's id is the id of the document that owns the current node.
		masterSlide.setId(context.reader.getNode().getRepository().getDocument().getId());
		// applyInBounds later builds the frame bounds from this page size.
		masterSlide.setPageSize(slideSize.getSlideSize());

		// The cursor has been restarted at the root, so this second walk retraces the first, this
		// time parsing the common slide data.
		parseSlideAttributes(context);
        
		context.reader.moveNextNode();// CT_CommonSlideData
        parseCommonSlide(context);
        
		context.reader.toParent();// CT_SlideMaster
		context.reader.moveNextNode();

		// The layout id list is not read here; it is only stepped over.
		if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SLDlAYOUTIDLST)
		{
			context.reader.toParent();// CT_SlideMaster
			context.reader.moveNextNode();
		}

		// These run in a fixed order. Each one starts on the node left by the step before it.
		parseTransition(context);
		parseTiming(context);
		parseHeaderFooter(context);

		// P_TxStyles / CT_TextStyles
		if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TXSTYLES)
		{
			// Moves into the text styles element. Its children are then matched against title,
			// body and other in turn.
			context.reader.moveNextNode();// DrawingML P_TitleStyle

			// Title, body and other styles are matched only in this order. One out of order is not
			// parsed and is skipped with the rest of the element.
			if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TITLESTYLE)
			{
				context.reader.moveNextNode();// DrawingML NS_P_LIST_STYLE (CT_ListStyle)
				ListStyleParser.parseListStyle(context, ((MasterSlideBase)context.frame).getFontScheme().getTitleStyle());
				context.reader.moveNextNode();
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BODYSTYLE)
			{
				context.reader.moveNextNode();// NS_P_LIST_STYLE (CT_ListStyle)
				ListStyleParser.parseListStyle(context, ((MasterSlideBase)context.frame).getFontScheme().getBodyStyle());
				context.reader.moveNextNode();
			}

			if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_OTHERSTYLE)
			{
				context.reader.moveNextNode();// NS_P_LIST_STYLE (CT_ListStyle)
				ListStyleParser.parseListStyle(context, ((MasterSlideBase)context.frame).getFontScheme().getOtherStyle());
				context.reader.moveNextNode();
			}
            // Leaves the text styles element and moves to the element that follows it.
            context.reader.toParent();
            
			context.reader.moveNextNode();
		}
        context.reader.toParent();

		context.reader.moveNextNode();
	}

	// frame and parent relations
	@Override
	public final void applyInBounds(LayoutContext context)
	{
		// The base bounds are applied first and then replaced. For example, offset (0,0) with a
		// 960x540 page gives the rectangle 0,0,960,540, which is set on the frame and also as the
		// context's in-bounds.
		super.applyInBounds(context);

		MasterSlideBase masterSlide = (MasterSlideBase)context.frame;
		FloatRectangle bounds = new FloatRectangle(masterSlide.getOffsetX(), masterSlide.getOffsetY(), masterSlide.getPageSize().getWidth(), masterSlide.getPageSize().getHeight());
		masterSlide.setBoundsFrom(bounds);
		context.setInBounds(bounds);
	}

	@Override
	public final void resetState(LayoutContext context)
	{
		FormatState parentState = context.parent.state;
		FormatState state = FormatState.FormatStateType_OK;

		// The state is set to OK whatever the parent's state is.
		context.state = FormatState.FormatStateType_OK;
	}
}
