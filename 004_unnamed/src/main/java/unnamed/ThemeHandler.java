/*
 * Reads a theme part in a fixed order into a ContentBuilder frame: the twelve colour scheme
 * entries become ARGB values on its theme, and the raw nodes of the fill, line and background fill
 * style lists are stored in its slide data under numeric keys. The reader only moves forward, so
 * readContent and the three list helpers must run in the sequence shown, and each helper starts on
 * its list element. The font scheme, effect style list and optional trailing elements are stepped
 * over unread. The asserts check each expected element only when assertions are enabled.
 */
package unnamed;

public class ThemeHandler extends BaseImporter {
	
	/**
	 * Stores each fill node unparsed under keys 1, 2, 3 and so on, stopping at the first node that
	 * is not a fill element.
	 */
	private static void readFillStyleList(final LayoutContext layoutContext) {
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FILLSTYLELST;
		layoutContext.reader.moveNextNode();
		final ContentBuilder builder = (ContentBuilder) layoutContext.frame;
		int key = 1;
		while ((layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_NOFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SOLIDFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRADFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BLIPFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PATTFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRPFILL)) {
			// key++ stores under the current key before raising it; toParent then moveNextNode
			// steps past the stored node.
			builder.getSlideData().putIndexed(key++, layoutContext.reader.getNode());
			layoutContext.reader.toParent();
			layoutContext.reader.moveNextNode();
		}
		// Three fills leave key at 4, so this demands at least three entries.
		assert key >= 4;
		// One more step moves the reader on from the list to where readContent expects the next
		// section.
		layoutContext.reader.moveNextNode();
	}
	
	/**
	 * Line styles are stored with putAlternate, keyed 1 upward in reading order; the loop ends at
	 * the first node that is not a line.
	 */
	private static void readLineStyleList(final LayoutContext layoutContext) {
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNSTYLELST;
		layoutContext.reader.moveNextNode();
		final ContentBuilder builder = (ContentBuilder) layoutContext.frame;
		int key = 1;
		while (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LN) {
			builder.getSlideData().putAlternate(key++, layoutContext.reader.getNode());
			layoutContext.reader.toParent();
			layoutContext.reader.moveNextNode();
		}
		assert key >= 4;
		layoutContext.reader.moveNextNode();
	}

	/**
	 * Uses putIndexed on the same slide data as the fill list; the 1001 offset keeps these keys
	 * apart from the fill styles stored from 1. Three entries leave key at 1004.
	 */
	private static void readBgFillStyleList(final LayoutContext layoutContext) {
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BGFILLSTYLELST;
		layoutContext.reader.moveNextNode();
		final ContentBuilder builder = (ContentBuilder) layoutContext.frame;
		// background fill styles are stored from key 1001 on
		int key = 1001;
		while ((layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_NOFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SOLIDFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRADFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BLIPFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PATTFILL)
			|| (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRPFILL)) {
			builder.getSlideData().putIndexed(key++, layoutContext.reader.getNode());
			layoutContext.reader.toParent();
			layoutContext.reader.moveNextNode();
		}
		assert key >= 1004;
		layoutContext.reader.moveNextNode();
	}
	
	@Override
	public final Frame createFrame() {
		return new ContentBuilder();
	}

	@Override
	public final void readContent(final LayoutContext layoutContext) {
		// read clrscheme
		layoutContext.reader.moveNextNode();
		
		// The first step moved from the theme element itself onto themeElements.
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_THEMEELEMENTS;
		layoutContext.reader.moveNextNode();
		
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CLRSCHEME;
		layoutContext.reader.moveNextNode();
		
		// dk1
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_DK1;
		// Each colour repeats the same steps: check the slot element, step into its colour child,
		// parse it, store the ARGB value, then step on to the next slot.
		layoutContext.reader.moveNextNode();
		final Color2 dk1 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().dk1 = dk1.getArgb();
		layoutContext.reader.moveNextNode();
		
		// lt1
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LT1;
		layoutContext.reader.moveNextNode();
		final Color2 lt1 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().lt1 = lt1.getArgb();
		layoutContext.reader.moveNextNode();

		// dk2
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_DK2;
		layoutContext.reader.moveNextNode();
		final Color2 dk2 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().dk2 = dk2.getArgb();
		layoutContext.reader.moveNextNode();

		// lt2
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LT2;
		layoutContext.reader.moveNextNode();
		final Color2 lt2 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().lt2 = lt2.getArgb();
		layoutContext.reader.moveNextNode();

		// accent1
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ACCENT1;
		layoutContext.reader.moveNextNode();
		final Color2 accent1 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().accent1 = accent1.getArgb();
		layoutContext.reader.moveNextNode();

		// accent2
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ACCENT2;
		layoutContext.reader.moveNextNode();
		final Color2 accent2 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().accent2 = accent2.getArgb();
		layoutContext.reader.moveNextNode();

		// accent3
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ACCENT3;
		layoutContext.reader.moveNextNode();
		final Color2 accent3 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().accent3 = accent3.getArgb();
		layoutContext.reader.moveNextNode();

		// accent4
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ACCENT4;
		layoutContext.reader.moveNextNode();
		final Color2 accent4 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().accent4 = accent4.getArgb();
		layoutContext.reader.moveNextNode();

		// accent5
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ACCENT5;
		layoutContext.reader.moveNextNode();
		final Color2 accent5 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().accent5 = accent5.getArgb();
		layoutContext.reader.moveNextNode();

		// accent6
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ACCENT6;
		layoutContext.reader.moveNextNode();
		final Color2 accent6 = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().accent6 = accent6.getArgb();
		layoutContext.reader.moveNextNode();

		// hyperlink
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HLINK;
		layoutContext.reader.moveNextNode();
		final Color2 hlink = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().hlink = hlink.getArgb();
		layoutContext.reader.moveNextNode();

		// followed hyperlink
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FOLHLINK;
		layoutContext.reader.moveNextNode();
		final Color2 fhlink = ColorParser.parseColor(layoutContext);
		((ContentBuilder) layoutContext.frame).getTheme().folHlink = fhlink.getArgb();
		layoutContext.reader.moveNextNode();
		
		// After the last colour the reader leaves the colour scheme.
		layoutContext.reader.toParent();
		
		layoutContext.reader.moveNextNode();
		// read fontscheme
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FONTSCHEME;
		// The font scheme is not read; toParent with moveNextNode steps past it.
		layoutContext.reader.toParent();
		layoutContext.reader.moveNextNode();
		// read formatschema
		assert layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FMTSCHEME;

		// Steps into the format scheme so readFillStyleList starts on the element its assertion
		// expects.
		layoutContext.reader.moveNextNode();
		// FILL style
		readFillStyleList(layoutContext); 
		// LINE style
		readLineStyleList(layoutContext);
		// EFFECT style
		layoutContext.reader.toParent();
		// read backgroundFillStyleList
		layoutContext.reader.moveNextNode();
		// The effect style list is passed over by the two steps above, not read, so this call
		// starts where its assertion expects the background list.
		readBgFillStyleList(layoutContext);

		// Moves on from the format scheme toward the optional elements checked below.
		layoutContext.reader.moveNextNode();
		layoutContext.reader.toParent();
		
		// read theme extra
		layoutContext.reader.moveNextNode();
		// objectDefaults, extraClrSchemeLst and custClrLst are each stepped past when present, in
		// that order; one out of that order is not matched.
		if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_OBJECTDEFAULTS) {
			layoutContext.reader.toParent();
			layoutContext.reader.moveNextNode();
		}
		if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXTRACLRSCHEMELST) {
			layoutContext.reader.toParent();
			layoutContext.reader.moveNextNode();
		}
		if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CUSTCLRLST) {
			layoutContext.reader.toParent();
			layoutContext.reader.moveNextNode();
		}
		// Ends with the same toParent and moveNextNode pair, leaving the reader beyond the
		// elements handled here.
		layoutContext.reader.toParent();
		layoutContext.reader.moveNextNode();
	}

}
