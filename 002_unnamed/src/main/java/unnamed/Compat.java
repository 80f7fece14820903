/*
 * Wraps the compat element and, once per class initialization, registers a binding for each of its
 * child tags. Every key is the parent tag compat, a hyphen and the child's local name, all under
 * the WordprocessingML main namespace. Every key except the last maps to OnOffValue.TYPE, and the
 * final compatSetting key maps to CompatSetting. Only three of the registered children have typed
 * getters here; each looks the child up by local name and wraps it in a new OnOffValue, or returns
 * null when the child is missing.
 */
package unnamed;

public class Compat extends XmlBinding {

	/**
	 * Holds the single tag name, compat, which is also the prefix of every registration key in the
	 * static block.
	 */
	private static final String[] tagNames = new String[] {
		"compat",
	};

	static {
		// The static block runs once, when Compat is first initialized, for example on the first
		// read of Compat.elementClass or the first constructor call; none of these keys are
		// registered before that happens.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useSingleBorderforContiguousCells", OnOffValue.TYPE);
		// Example: a wpJustification child of compat is registered as compat-wpJustification, and
		// the key keeps the child name's case exactly as written, as with the lowercase f in the
		// key on the previous call.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-wpJustification", OnOffValue.TYPE);
		// These children are registered as OnOffValue, the same wrapper the getters at the end of
		// this class build, so registered lookups and direct getter calls produce the same wrapper
		// type.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-noTabHangInd", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-noLeading", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-spaceForUL", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-noColumnBalance", OnOffValue.TYPE);
		// balanceSingleByteDoubleByteWidth is one of the three children that also has a getter,
		// getBalanceSingleByteDoubleByteWidth.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-balanceSingleByteDoubleByteWidth", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-noExtraLineSpacing", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotLeaveBackslashAlone", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-ulTrailSpace", OnOffValue.TYPE);
		// doNotExpandShiftReturn also has its own getter, getDoNotExpandShiftReturn.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotExpandShiftReturn", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-spacingInWholePoints", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-lineWrapLikeWord6", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-printBodyTextBeforeHeader", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-printColBlack", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-wpSpaceWidth", OnOffValue.TYPE);
		// Each child name appears only once in this block; to bind another on/off child, add one
		// more call with the same namespace and a compat- prefixed key.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-showBreaksInFrames", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-subFontBySize", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-suppressBottomSpacing", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-suppressTopSpacing", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-suppressSpacingAtTopOfPage", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-suppressTopSpacingWP", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-suppressSpBfAfterPgBrk", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-swapBordersFacingPages", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-convMailMergeEsc", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-truncateFontHeightsLikeWP6", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-mwSmallCaps", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-usePrinterMetrics", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotSuppressParagraphBorders", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-wrapTrailSpaces", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-footnoteLayoutLikeWW8", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-shapeLayoutLikeWW8", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-alignTablesRowByRow", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-forgetLastTabAlignment", OnOffValue.TYPE);
		// adjustLineHeightInTable is the third and last registered child with a typed getter in
		// this class.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-adjustLineHeightInTable", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-autoSpaceLikeWord95", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-noSpaceRaiseLower", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotUseHTMLParagraphAutoSpacing", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-layoutRawTableWidth", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-layoutTableRowsApart", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useWord97LineBreakRules", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotBreakWrappedTables", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotSnapToGridInCell", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-selectFldWithFirstOrLastChar", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-applyBreakingRules", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotWrapTextWithPunct", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotUseEastAsianBreakRules", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useWord2002TableStyleRules", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-growAutofit", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useFELayout", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useNormalStyleForList", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotUseIndentAsNumberingTabStop", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useAltKinsokuLineBreakRules", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-allowSpaceOfSameStyleInTable", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotSuppressIndentation", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotAutofitConstrainedTables", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-autofitToFirstFixedWidthCell", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-underlineTabInNumList", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-displayHangulFixedWidth", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-splitPgBreakAndParaMark", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotVertAlignCellWithSp", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotBreakConstrainedForcedTable", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-doNotVertAlignInTxbx", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-useAnsiKerningPairs", OnOffValue.TYPE);
		// cachedColBalance is the final entry mapped to OnOffValue.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-cachedColBalance", OnOffValue.TYPE);
		// This is the only registration that does not use OnOffValue: compatSetting children bind
		// to CompatSetting, and reading CompatSetting.elementClass initializes that class first.
		// No getter in this class returns compatSetting children.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"compat-compatSetting", CompatSetting.elementClass);
	}

	/**
	 * Because this field is not a compile-time constant, reading Compat.elementClass from another
	 * class initializes Compat and runs the registrations above.
	 */
	public static final Class<?> elementClass = Compat.class;

	/**
	 * Leaves document null and keeps the element as given; a null element is not rejected here.
	 */
	public Compat(final org.dom4j.Element element) {
		this.document = null;
		this.node = element;
	}

	/**
	 * Finds the child through getChildNode and wraps a present child in a new OnOffValue, so two
	 * calls return distinct objects over the same element; an absent child yields null, which
	 * callers must tell apart from a wrapper holding an off value.
	 */
	public final OnOffValue getBalanceSingleByteDoubleByteWidth() {
		org.dom4j.Element child = getChildNode("balanceSingleByteDoubleByteWidth");
		return (child != null ? new OnOffValue(child) : null);
	}

	/**
	 * Same lookup and wrapping as the getter above, for the doNotExpandShiftReturn child.
	 */
	public final OnOffValue getDoNotExpandShiftReturn() {
		org.dom4j.Element child = getChildNode("doNotExpandShiftReturn");
		return (child != null ? new OnOffValue(child) : null);
	}

	/**
	 * Same lookup and wrapping, for adjustLineHeightInTable; null when the child is absent.
	 */
	public final OnOffValue getAdjustLineHeightInTable() {
        org.dom4j.Element child = getChildNode("adjustLineHeightInTable");
        return (child != null ? new OnOffValue(child) : null);
    }

}
