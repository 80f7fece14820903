/*
 * Copies a frame's layout settings onto a text box item and walks the frame's content fragments.
 * Each apply overload stores its arguments in fields and then runs applyProperties; it nulls
 * bodyProps and tableProps when they are not passed, so values from an earlier call are not
 * reused. applyProperties walks the fragments through the shared DocumentTreeWalker, then sets
 * margins, anchor, visibility, enabled and checked state, text order and a cached index on the
 * text box, defaulting each missing input. All text box updates happen only when the frame has at
 * least one fragment.
 */
package unnamed;

final class TextBoxPropertiesMapper
{

	/**
	 * One walker is reused by every apply call on this instance.
	 */
	private DocumentTreeWalker helper = new DocumentTreeWalker();
	private BorderFormat frameProps = null;
	private ItemView textBox = null;
	private TextStyle3 bodyProps = null;
	private TextDocument context = null;
	private StyleIdRegistry styleSheet = null;
	private StyleSheet4 tableProps = null;
	private Converter imageLoader = null;

	// Converts an edge length given in any supported unit to points.
	private static float toPoints(BorderFormat.BorderSpec.EdgeLength length){
		Float numericValue = length.numericValue;
		BorderFormat.BorderSpec.EdgeLength.EdgeUnit unit = length.unit;
		float floatValue;
		// The switch reads length.unit directly, so a null unit would throw; the callers in this
		// class substitute EMU before calling. Inches are scaled by 72, so 0.5 IN becomes 36
		// points. Points pass through unchanged, PI and PC share one conversion, and an unhandled
		// unit falls back to the raw number.
		switch(length.unit)
		{
		case PT:
			floatValue = length.numericValue;
			break;
		case EMU:
			floatValue = UnitConverter5.emuToPoints(
					length.numericValue);
			break;
		case MM:
			floatValue = UnitConverter5.tenthsMmToPoints(
					length.numericValue);
			break;
		case CM:
			floatValue = UnitConverter5.cmToPoints(
					length.numericValue);
			break;
		case IN:
			floatValue = length.numericValue * 72.0f;
			break;
		case PI:
		case PC:
			floatValue = UnitConverter5.unitsToPoints(
					length.numericValue);
			break;
		default:
			String message = "A unit has not been processed: " + length.unit;
			floatValue = length.numericValue;
		}
		return floatValue;
	}

	private void applyProperties()
	{
		TextDocument context = this.context;
		StyleIdRegistry styleSheet = this.styleSheet;

		// getFragments must return a non-null array, since its length is read at once. An empty
		// array leaves the text box untouched.
		GeometryList[] lists = frameProps.getFragments();
		int len = lists.length;
		if (len != 0)
		{
			// Fragments are walked from the last index down to 0, so their content is processed in
			// reverse array order. tableProps decides whether the style-aware walk is used.
			for (int i = len - 1; i >= 0; i--)
			{
				GeometryList list = lists[i];
	 			if (tableProps != null)
	 			{
	 				helper.startWalkWithStyles(
							list, this.context, 
							this.styleSheet, tableProps, imageLoader);
	 			}
	 			else
	 			{
	 				helper.startWalk(
							list, this.context, 
							this.styleSheet, imageLoader);	
	 			}
			}
			
			ItemView textBox = this.textBox;

			BorderFormat.SizeMode rawSizeMode = frameProps.getSizeMode();
			// A null size mode counts as CUSTOM, so margins are skipped only when the mode is
			// explicitly AUTO or there is no spec.
			BorderFormat.SizeMode sizeMode = 
					rawSizeMode == null ? 
							BorderFormat.SizeMode.CUSTOM : rawSizeMode;
			if (BorderFormat.SizeMode.AUTO != sizeMode)
			{
				BorderFormat.BorderSpec spec = frameProps.getSpec();
				if (spec != null)
				{
					BorderFormat.BorderSpec.EdgeLength leftEdge = 
									spec.leftEdge;
					// Each edge falls back to a fixed margin in points when the edge or its number
					// is missing. Otherwise a null unit is read as EMU and the value goes through
					// toPoints; for example, a left edge of 0.1 IN gives about 7.2 points, the
					// same as the default.
					if (leftEdge == null || leftEdge.numericValue == null)
					{
						this.textBox.setMarginLeft(7.2f);
					}
					else{
						BorderFormat.BorderSpec.EdgeLength.EdgeUnit unit = 
								leftEdge.unit == null ? 
										BorderFormat.BorderSpec.EdgeLength.EdgeUnit.EMU : 
											leftEdge.unit;
						// A fresh EdgeLength carries the substituted unit, so the spec's own edge
						// object is not modified.
						BorderFormat.BorderSpec.EdgeLength edge =
									new BorderFormat.BorderSpec.EdgeLength(
													leftEdge.numericValue.floatValue(), unit);
						this.textBox.setMarginLeft(toPoints(edge));
					}
					
					BorderFormat.BorderSpec.EdgeLength rightEdge = spec.rightEdge;
					if (rightEdge == null || rightEdge.numericValue == null)
					{
						this.textBox.setMarginTop(3.6f);
					}
					else{
						BorderFormat.BorderSpec.EdgeLength.EdgeUnit unit = 
								rightEdge.unit == null ? 
										BorderFormat.BorderSpec.EdgeLength.EdgeUnit.EMU : 
											rightEdge.unit;
						BorderFormat.BorderSpec.EdgeLength edge = 
									new BorderFormat.BorderSpec.EdgeLength(
											rightEdge.numericValue.floatValue(), unit);
						this.textBox.setMarginTop(toPoints(edge));
					}

					BorderFormat.BorderSpec.EdgeLength topEdge = spec.topEdge;
					if (topEdge == null || topEdge.numericValue == null)
					{
						this.textBox.setMarginRight(7.2f);
					}
					else{
						BorderFormat.BorderSpec.EdgeLength.EdgeUnit unit = 
								topEdge.unit == null ? 
										BorderFormat.BorderSpec.EdgeLength.EdgeUnit.EMU : 
												topEdge.unit;
						BorderFormat.BorderSpec.EdgeLength edge = 
								new BorderFormat.BorderSpec.EdgeLength(
										topEdge.numericValue.floatValue(), unit);
						this.textBox.setMarginRight(toPoints(edge));
					}
					
					BorderFormat.BorderSpec.EdgeLength bottomEdge = spec.bottomEdge;
					if (bottomEdge == null || bottomEdge.numericValue == null)
					{
						this.textBox.setMarginBottom(7.2f);
					}
					else{
						BorderFormat.BorderSpec.EdgeLength.EdgeUnit unit = 
								bottomEdge.unit == null ? 
										BorderFormat.BorderSpec.EdgeLength.EdgeUnit.EMU : 
											bottomEdge.unit;
						BorderFormat.BorderSpec.EdgeLength edge = 
								new BorderFormat.BorderSpec.EdgeLength(
										bottomEdge.numericValue.floatValue(), unit);
						this.textBox.setMarginBottom(toPoints(edge));
					}
				}

			}

			TextStyle3.VerticalAlignment rawVerticalAlign = 
					bodyProps == null ? null : bodyProps.getVerticalAlignment();
			// With no bodyProps, as in the overloads that omit it, or with no alignment, the
			// anchor is TOP and becomes 0. MIDDLE_CENTER, for example, gives 4, and unlisted
			// values give 0.
			TextStyle3.VerticalAlignment verticalAlign = 
					rawVerticalAlign == null ? TextStyle3.VerticalAlignment.TOP : rawVerticalAlign;
			
			switch(verticalAlign){
			case TOP:
				this.textBox.setAnchor(0);
				break;
			case MIDDLE:
				this.textBox.setAnchor(1);
				break;
			case BOTTOM:
				this.textBox.setAnchor(2);
				break;
			case TOP_CENTER:
				this.textBox.setAnchor(3);
				break;
			case MIDDLE_CENTER:
				this.textBox.setAnchor(4);
				break;
			case BOTTOM_CENTER:
				this.textBox.setAnchor(5);
				break;
			case TOP_BASELINE:
				this.textBox.setAnchor(6);
				break;
			case BOTTOM_BASELINE:
				this.textBox.setAnchor(7);
				break;
			case TOP_CENTER_BASELINE:
				this.textBox.setAnchor(8);
				break;
			case BOTTOM_CENTER_BASELINE:
				this.textBox.setAnchor(9);
				break;
			default:
				this.textBox.setAnchor(0);
				break;
			}

			TextStyle3.BorderStyle rawBorderStyle = bodyProps == null ? null : bodyProps.getBorderStyle();
			// A missing border style counts as SQUARE; only NONE gives visibility 2, and every
			// other value gives 0.
			TextStyle3.BorderStyle borderStyle = rawBorderStyle == null ? TextStyle3.BorderStyle.SQUARE : 
					rawBorderStyle;
			switch(borderStyle){
			case SQUARE:
				this.textBox.setVisibility(0);
				break;
			case NONE:
				this.textBox.setVisibility(2);
				break;
			default:
				this.textBox.setVisibility(0);
			}

			TextStyle3 textStyle = frameProps.getColor();
			// When the frame has no such style, enabled, checked, order and index are left as they
			// were on the text box.
			if (textStyle != null)
			{

				Boolean rawAllowsResizing = textStyle.isLocked();
				// A missing locked or hidden flag is written as false.
				if (rawAllowsResizing == null)
				{
					this.textBox.setEnabled(false);
				}
				else{
					this.textBox.setEnabled(rawAllowsResizing);
				}
				
				Boolean rawHasRounded = textStyle.isHidden();
				if (rawHasRounded == null)
				{
					this.textBox.setChecked(false);
				}
				else{
					this.textBox.setChecked(rawHasRounded);
				}

				// Any text rotation takes precedence over the direction and sets order 2.
				// Otherwise a missing direction counts as HORIZONTAL; VERTICAL gives 3,
				// VERTICAL_IDEOGRAPHIC 1, HORIZONTAL_IDEOGRAPHIC 4, and the rest 0.
				if (textStyle.getTextRotation() != null)
				{
					this.textBox.setOrder(2);
				}
				else{
					TextStyle3.TextDirection rawDirection = textStyle.getTextDirection();
					TextStyle3.TextDirection direction = 
							rawDirection == null ? 
									TextStyle3.TextDirection.HORIZONTAL : 
										rawDirection;
					switch(direction){

					case HORIZONTAL:
						this.textBox.setOrder(0);
						break;
					case VERTICAL:
						this.textBox.setOrder(3);
						break;
					case VERTICAL_IDEOGRAPHIC:
						this.textBox.setOrder(1);
						break;
					case VERTICALLY:
						this.textBox.setOrder(0);
						break;
					case HORIZONTAL_IDEOGRAPHIC:
						this.textBox.setOrder(4);
						break;
					case HORIZONTALLY:
						this.textBox.setOrder(0);
						break;
					default:
						this.textBox.setOrder(0);
					}
				}

				String source = textStyle.getSource();
				if (source != null)
				{
					// The source string is turned into an integer id through CacheRegistry, using
					// the context's base layout, and that id is stored as the index.
					int intValue = CacheRegistry.
							lookupOrCreateId(source, this.context.getBaseLayout());
					this.textBox.setIndex(intValue);
				}
			}
			// Priority and locked are set for every text box that has fragments, regardless of the
			// frame's style.
			this.textBox.setPriority(0);
			this.textBox.setLocked(true);
		}

	}
	
	final void apply(
			BorderFormat frameProps, ItemView textBox, 
			TextDocument context, StyleIdRegistry styleSheet, 
			Converter imageLoader)
	{
		this.frameProps = frameProps;
		this.textBox = textBox;
		this.context = context;
		// bodyProps is cleared here, so anchor and visibility fall back to TOP and SQUARE for this
		// overload.
		this.bodyProps = null;
		this.styleSheet = styleSheet;
		this.tableProps = null;
		this.imageLoader = imageLoader;
		this.applyProperties();
	}
	
	final void apply(
			BorderFormat frameProps, ItemView textBox, 
			TextDocument context, StyleIdRegistry styleSheet, 
			StyleSheet4 tableProps, Converter imageLoader)
	{
		this.frameProps = frameProps;
		this.textBox = textBox;
		this.context = context;
		this.bodyProps = null;
		this.styleSheet = styleSheet;
		this.tableProps = tableProps;
		this.imageLoader = imageLoader;
		this.applyProperties();
	}

	final void apply(
			BorderFormat frameProps, ItemView textBox, 
			TextDocument context,
			TextStyle3 bodyProps, StyleIdRegistry styleSheet, 
			Converter imageLoader)
	{
		this.frameProps = frameProps;
		this.textBox = textBox;
		this.context = context;
		this.bodyProps = bodyProps;
		this.styleSheet = styleSheet;
		this.tableProps = null;
		this.imageLoader = imageLoader;
		this.applyProperties();
	}

	final void apply(
			BorderFormat frameProps, ItemView textBox, 
			TextDocument context,
			TextStyle3 bodyProps, StyleIdRegistry styleSheet, 
			StyleSheet4 tableProps, Converter imageLoader
	)
	{
		this.frameProps = frameProps;
		this.textBox = textBox;
		this.context = context;
		this.bodyProps = bodyProps;
		this.styleSheet = styleSheet;
		this.tableProps = tableProps;
		this.imageLoader = imageLoader;
		this.applyProperties();
	}

}
