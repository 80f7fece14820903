/*
 * Reads a shape-properties element for a chart part and applies its fill color, outline and text
 * settings to one target chosen beforehand. One of four setters picks the target (a line
 * ValueRecord, a text BarRecord, a CellStyle or a CellRef2) together with the
 * PresentationResources used to resolve colors and text. Nested handlers for fill, color, alpha,
 * outline and text write into the shared fields index, colorHex, alpha, propertySet and lineProps.
 * onEnd then turns index and propertySet into a LabelStyle and shade on the target. Child 16644
 * hands the element to a PlotParser instead.
 */
package unnamed;

public final class ShapeParser2 extends NoOpElementHandler {
	private LabelStyle charProps;
	private ValueRecord lineProps;
	private CellStyle parentShape;
	private CellRef2 parentGroup;
	private BarRecord textStyle;
	/**
	 * Opacity in thousandths of a percent. 100000 means fully opaque, and at that value
	 * ColorParser adds no alpha prefix and no alpha property.
	 */
	private int alpha;
	private String colorHex;
	private PresentationResources colorResolver;
	/**
	 * Set by FillParser and LineParser just before they delegate. When true, ColorParser,
	 * PlainColorParser and OutlineParser pass the color value through colorResolver.resolveColor
	 * first.
	 */
	private boolean useResolver;
	private ShapeProperties propertySet;
	/**
	 * Set when child 16644 appears; onEnd then writes nothing, whether or not a PlotParser took
	 * over.
	 */
	private boolean finished;
	/**
	 * Palette index of the last color applied, or -1 when none was; onEnd uses -1 to tell a
	 * shade-only result from a colored one.
	 */
	private int index;
	private Workbook2 book;
	private FillParser fillParser;
	private LineParser lineParser;
	private OutlineParser outlineParser;
	private ColorParser colorParser;
	private BorderParser borderParser;
	private PlotParser shapeWriter;
	private TextParser textParser;
	private PlainColorParser plainColorParser;
	private AlphaParser alphaParser;

	public ShapeParser2(final Sheet sheet) {
		this.book = sheet.getWorkbook();
		this.fillParser = new FillParser();
		this.lineParser = new LineParser();
		this.outlineParser = new OutlineParser();
		this.colorParser = new ColorParser();
		this.borderParser = new BorderParser();
		this.shapeWriter = new PlotParser(sheet);
		this.textParser = new TextParser();
		this.plainColorParser = new PlainColorParser();
		this.alphaParser = new AlphaParser();
	}

	/**
	 * Used for children 16642 and 16645. White reads the same in RGB and BGR order, so 0xFFFFFF
	 * (16777215) is stored without the byte swap the other color paths need.
	 */
	private final void applyDefaultColor() {
		this.index = ColorCodes.toColorIndex(this.book.getViewSettings(),
				"FFFFFF");
		if (this.propertySet == null) {
			this.propertySet = new ShapeProperties();
		}
		final int cc = Integer.parseInt("FFFFFF", 16);
		this.propertySet
				.setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(cc));
		this.propertySet.setValue(Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(0));
	}

	@Override
	public final void onElement(final int id, final XmlNode marker) {
		this.propertySet = null;
		this.index = -1;
		this.colorHex = null;
		this.finished = false;
		// alpha is reset only here, so an alpha read for one color still applies to later colors
		// in the same element.
		this.alpha = 100000;
	}

	/**
	 * Each of the four setters sets one target, clears the other three and replaces colorResolver.
	 * onEnd tests the targets in a fixed order, so clearing them keeps a stale target from being
	 * chosen.
	 */
	public final void setLineContext(final ValueRecord r,
			final PresentationResources colorResolver) {
		this.lineProps = r;
		this.parentGroup = null;
		this.parentShape = null;
		this.textStyle = null;
		this.colorResolver = colorResolver;
	}

	public final void setTextContext(final BarRecord r,
			final PresentationResources colorResolver) {
		this.colorResolver = colorResolver;
		this.textStyle = r;
		this.parentShape = null;
		this.lineProps = null;
		this.parentGroup = null;
	}

	public final void setParentShape(final CellStyle s,
			final PresentationResources colorResolver) {
		this.parentShape = s;
		this.parentGroup = null;
		this.textStyle = null;
		this.colorResolver = colorResolver;
		this.lineProps = null;
	}

	public final void setParentGroup(final CellRef2 g,
			final PresentationResources colorResolver) {
		this.parentGroup = g;
		this.parentShape = null;
		this.lineProps = null;
		this.textStyle = null;
		this.colorResolver = colorResolver;
	}

	@Override
	public final void onText(final String text) {
	}

	@Override
	public final void onEnd(final int id) {
		// A text target only gets the palette index copied into its layer, which is -1 when no
		// color was read. A shape or group target gets a bare LabelStyle when only a shade exists,
		// and a LabelStyle carrying the foreground index when a color was read; a group's shade is
		// set only when one exists.
		if (!this.finished) {
			if (this.textStyle != null) {
				this.textStyle.layer = (short) this.index;
			} else if (this.index == -1 && this.propertySet != null) {
				this.charProps = new LabelStyle();
				if (this.parentShape != null) {
					this.parentShape.setBorder(this.charProps);
					this.parentShape.setShade(this.propertySet);
				} else if (this.parentGroup != null) {
					this.parentGroup.setBorder(this.charProps);
					this.parentGroup.setShade(this.propertySet);
				}
			} else if (this.index != -1) {
				this.charProps = new LabelStyle();
				this.charProps.setForegroundIndex((short) this.index);
				if (this.parentShape != null) {
					this.parentShape.setBorder(this.charProps);
					this.parentShape.setShade(this.propertySet);
				} else if (this.parentGroup != null) {
					this.parentGroup.setBorder(this.charProps);
					if (this.propertySet != null) {
						this.parentGroup.setShade(this.propertySet);
					}
				}
			}
		}
	}

	@Override
	public final ElementListener onChild(final int id) {
		ElementListener l = null;
		switch (id) {
		case 16420:
			l = this.borderParser;
			break;
		case 16554:
			l = this.textParser;
			break;
		case 16642:
			applyDefaultColor();
			break;
		case 16643:
			l = this.fillParser;
			break;
		case 16644:
			// finished is set even when neither a shape nor a group is the target; in that case no
			// listener is returned and the subtree is skipped.
			this.finished = true;
			if (this.parentShape != null) {
				this.shapeWriter
						.bindPlot(this.parentShape, this.colorResolver);
			} else if (this.parentGroup != null) {
				this.shapeWriter.bindPlotArea(this.parentGroup,
						this.colorResolver);
			} else {
				break;
			}
			l = this.shapeWriter;
			break;
		case 16645:
			applyDefaultColor();
			break;
		default:
			break;
		}
		return l;
	}

	final class FillParser extends NoOpElementHandler {
		@Override
		public final void onElement(final int id, final XmlNode marker) {
			// A fresh ColorParser for each fill element; it keeps no state of its own and writes
			// only to the outer fields.
			ShapeParser2.this.colorParser = new ColorParser();
		}

		@Override
		public final ElementListener onChild(final int id) {
			ElementListener l = null;
			switch (id) {
			// 16488 and 16490 use the value as given, while 16491 resolves it first. 16490 goes to
			// PlainColorParser, which applies the color at once. The other two wait for
			// ColorParser.onEnd so that a nested alpha is seen first.
			case 16488:
				ShapeParser2.this.useResolver = false;
				l = ShapeParser2.this.colorParser;
				break;
			case 16490:
				ShapeParser2.this.useResolver = false;
				l = ShapeParser2.this.plainColorParser;
				break;
			case 16491:
				ShapeParser2.this.useResolver = true;
				l = ShapeParser2.this.colorParser;
				break;
			default:
				break;
			}
			return l;
		}
	}

	final class ColorParser extends NoOpElementHandler {
		@Override
		public final void onElement(final int id, final XmlNode marker) {
			// Only records the hex here; applying it waits until onEnd, after any 16442 alpha
			// child has been read.
			final XmlNode xn = marker.getChild(16430);
			if (xn != null) {
				if (ShapeParser2.this.useResolver) {
					ShapeParser2.this.colorHex = ShapeParser2.this.colorResolver
							.resolveColor(xn.toString());
				} else {
					ShapeParser2.this.colorHex = xn.toString();
				}
			}
		}

		@Override
		public final void onEnd(final int id) {
			int alphaValue = 255;
			// The unprefixed hex is kept so that the BGR value below is built from six digits even
			// after colorHex gains an alpha prefix.
			final String hex = ShapeParser2.this.colorHex;
			if (ShapeParser2.this.alpha != 100000) {
				// alpha is given in thousandths of a percent; scale it to 0..255
				alphaValue = (int) (ShapeParser2.this.alpha / 100000.0 * 255.0);
				// For alpha 50000: 50000 / 100000 * 255 = 127.5, which is cast to 127 and gives
				// the prefix "7F".
				final String prefix = Integer.toHexString(alphaValue)
						.toUpperCase();
				ShapeParser2.this.colorHex = prefix + ShapeParser2.this.colorHex;
				// Integer.toHexString drops leading zeros, so values below 16 give one digit. For
				// alpha 5000: the cast gives 12, the prefix is "C", and the string has seven
				// characters, which the padding turns into "0C" followed by the color.
				if (ShapeParser2.this.colorHex.length() == 7) {
					ShapeParser2.this.colorHex = "0"
							+ ShapeParser2.this.colorHex;
				}
			}
			// When alpha is set, the palette index is looked up from the prefixed string;
			// otherwise it is looked up from the plain hex.
			ShapeParser2.this.index = ColorCodes.toColorIndex(
					ShapeParser2.this.book.getViewSettings(),
					ShapeParser2.this.colorHex);
			if (ShapeParser2.this.propertySet == null) {
				ShapeParser2.this.propertySet = new ShapeProperties();
			}
			if (ShapeParser2.this.alpha != 100000) {
				ShapeParser2.this.propertySet.setValue(
						Integer.valueOf(StyleIds.AxisFontId), Integer.valueOf(alphaValue));
			}
			// RRGGBB -> BBGGRR
			final String rgbHex = hex.substring(4, 6).concat(
					hex.substring(2, 4).concat(hex.substring(0, 2)));
			// For hex "FF8000" the reordered string is "0080FF", which parses to 33023.
			final int cc = Integer.parseInt(rgbHex, 16);
			ShapeParser2.this.propertySet.setValue(
					Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(cc));
			ShapeParser2.this.propertySet.setValue(Integer.valueOf(StyleIds.LabelFontId),
					Integer.valueOf(0));
		}

		@Override
		public final ElementListener onChild(final int id) {
			ElementListener l = null;
			switch (id) {
			case 16442:
				l = ShapeParser2.this.alphaParser;
				break;
			default:
				break;
			}
			return l;
		}
	}

	final class AlphaParser extends NoOpElementHandler {
		@Override
		public final void onElement(final int id, final XmlNode marker) {
			final XmlNode pct = marker.getChild(16430);
			if (pct != null) {
				// The percentage comes from attribute 16430 of the 16442 element; without that
				// attribute, alpha keeps its current value.
				ShapeParser2.this.alpha = pct.toInt();
			}
		}
	}

	final class PlainColorParser extends NoOpElementHandler {
		@Override
		public final void onElement(final int id, final XmlNode marker) {
			final XmlNode xn = marker.getChild(16468);
			if (xn != null) {
				if (ShapeParser2.this.useResolver) {
					ShapeParser2.this.colorHex = ShapeParser2.this.colorResolver
							.resolveColor(xn.toString());
				} else {
					ShapeParser2.this.colorHex = xn.toString();
				}
				// Unlike ColorParser, this handler handles no alpha and applies index and shade as
				// soon as the element starts.
				ShapeParser2.this.index = ColorCodes.toColorIndex(
						ShapeParser2.this.book.getViewSettings(),
						ShapeParser2.this.colorHex);
				if (ShapeParser2.this.propertySet == null) {
					ShapeParser2.this.propertySet = new ShapeProperties();
				}
				// RRGGBB -> BBGGRR
				final String rgbHex = ShapeParser2.this.colorHex.substring(4, 6)
						.concat(ShapeParser2.this.colorHex.substring(2, 4)).concat(
								ShapeParser2.this.colorHex.substring(0, 2));
				final int cc = Integer.parseInt(rgbHex, 16);
				ShapeParser2.this.propertySet
						.setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(cc));
				ShapeParser2.this.propertySet.setValue(
						Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(0));
			}
		}
	}

	final class BorderParser extends NoOpElementHandler {
		@Override
		public final void onEnd(final int id) {
			// Runs after the children below, so any line record they fetched or created for this
			// border ends up hidden.
			if (ShapeParser2.this.lineProps != null) {
				ShapeParser2.this.lineProps.setVisible(false);
			}
		}

		@Override
		public final ElementListener onChild(final int id) {
			ElementListener tmp = null;
			switch (id) {
			case 16642:
				// Without a line target, the shape's link record is used, and a ValueRecord is
				// created and attached when the shape has none. With neither a line target nor a
				// shape, nothing is written.
				if (ShapeParser2.this.lineProps == null) {
					if (ShapeParser2.this.parentShape == null) {
						break;
					}
					ShapeParser2.this.lineProps = ShapeParser2.this.parentShape
							.getLink();
					if (ShapeParser2.this.lineProps == null) {
						ShapeParser2.this.lineProps = new ValueRecord();
						ShapeParser2.this.parentShape
								.setLink(ShapeParser2.this.lineProps);
					}
				}
				ShapeParser2.this.lineProps.setHeight((short) 5);
				break;
			case 16643:
				// For a shape target, the link record is fetched or created and its height reset
				// before the outline color is parsed. Other targets go straight to LineParser.
				if (ShapeParser2.this.parentShape != null) {
					ShapeParser2.this.lineProps = ShapeParser2.this.parentShape
							.getLink();
					if (ShapeParser2.this.lineProps == null) {
						ShapeParser2.this.lineProps = new ValueRecord();
						ShapeParser2.this.parentShape
								.setLink(ShapeParser2.this.lineProps);
					}
					ShapeParser2.this.lineProps.setHeight((short) 0);
				}
				tmp = ShapeParser2.this.lineParser;
				break;
			default:
				break;
			}
			return tmp;
		}
	}

	final class LineParser extends NoOpElementHandler {
		@Override
		public final void onElement(final int id, final XmlNode marker) {
			// A fresh OutlineParser for each line element, so colorName starts null and a color
			// from an earlier outline is not reused.
			ShapeParser2.this.outlineParser = new OutlineParser();
		}

		@Override
		public final ElementListener onChild(final int id) {
			ElementListener l = null;
			switch (id) {
			// Only 16488 uses the color as given; 16490 and 16491 both resolve it. This differs
			// from the fill path, where 16490 is used as given.
			case 16488:
				ShapeParser2.this.useResolver = false;
				l = ShapeParser2.this.outlineParser;
				break;
			case 16490:
				ShapeParser2.this.useResolver = true;
				l = ShapeParser2.this.outlineParser;
				break;
			case 16491:
				ShapeParser2.this.useResolver = true;
				l = ShapeParser2.this.outlineParser;
				break;
			default:
				break;
			}
			return l;
		}
	}

	final class OutlineParser extends NoOpElementHandler {
		/**
		 * The color value of the current outline element, resolved or used as given depending on
		 * useResolver at delegation.
		 */
		String colorName;

		@Override
		public final void onElement(final int id, final XmlNode marker) {
			final XmlNode xn = marker.getChild(16430);
			if (xn != null) {
				if (ShapeParser2.this.useResolver) {
					this.colorName = ShapeParser2.this.colorResolver
							.resolveColor(xn.toString());
				} else {
					this.colorName = xn.toString();
				}
			}
		}

		@Override
		public final void onEnd(final int id) {
			// The color goes to the target's link record, which is created when missing. Its style
			// gets the palette index and its width gets the red-blue swapped value. A line or text
			// target alone receives nothing here.
			final short colorIndex = ColorCodes.toColorIndex(
					ShapeParser2.this.book.getViewSettings(), this.colorName);
			// The top byte is dropped by the swap below: 0x00112233 becomes 0x332211, with 0x11
			// moving to the low byte, 0x33 to the high byte, and 0x22 staying in place.
			final int argb = CellAddressUtil.parseArgbColor(this.colorName);
			// swap the red and blue bytes
			final int rgb = (argb >> 16 & 0xFF) + ((argb & 0xFF) << 16)
					+ (argb & 0xFF00);
			if (ShapeParser2.this.parentShape != null) {
				ShapeParser2.this.lineProps = ShapeParser2.this.parentShape
						.getLink();
				if (ShapeParser2.this.lineProps == null) {
					ShapeParser2.this.lineProps = new ValueRecord();
				}
				ShapeParser2.this.lineProps.setStyle(colorIndex);
				ShapeParser2.this.lineProps.setWidth(rgb);
				ShapeParser2.this.parentShape
						.setLink(ShapeParser2.this.lineProps);
			} else if (ShapeParser2.this.parentGroup != null) {
				ShapeParser2.this.lineProps = ShapeParser2.this.parentGroup
						.getLink();
				if (ShapeParser2.this.lineProps == null) {
					ShapeParser2.this.lineProps = new ValueRecord();
				}
				ShapeParser2.this.lineProps.setStyle(colorIndex);
				ShapeParser2.this.lineProps.setWidth(rgb);
				ShapeParser2.this.parentGroup
						.setLink(ShapeParser2.this.lineProps);
			}
		}
	}

	final class TextParser extends NoOpElementHandler {
		/**
		 * Set by a 16620 child; onEnd then writes LabelFontId 2 instead of 3.
		 */
		boolean altStyle;
		String text;
		TextValueParser valueParser;

		public TextParser() {
			this.text = "";
			this.valueParser = new TextValueParser();
		}

		@Override
		public final void onElement(final int id, final XmlNode marker) {
			this.altStyle = false;
			this.text = "";
		}

		@Override
		public final void onEnd(final int id) {
			// Nothing is written when no 16637 child supplied text. Otherwise the text is
			// converted by colorResolver.getPartBytes, so a context setter must have supplied a
			// resolver first.
			if (!this.text.equals("")) {
				if (ShapeParser2.this.propertySet == null) {
					ShapeParser2.this.propertySet = new ShapeProperties();
				}
				if (!this.altStyle) {
					ShapeParser2.this.propertySet.setValue(
							Integer.valueOf(StyleIds.TickFontId),
							ShapeParser2.this.colorResolver.getPartBytes(this.text));
					ShapeParser2.this.propertySet.setValue(
							Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(3));
				} else {
					ShapeParser2.this.propertySet.setValue(
							Integer.valueOf(StyleIds.TickFontId),
							ShapeParser2.this.colorResolver.getPartBytes(this.text));
					ShapeParser2.this.propertySet.setValue(
							Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(2));
				}
			}
		}

		@Override
		public final ElementListener onChild(final int id) {
			ElementListener tmp = null;
			switch (id) {
			case 16620:
				this.altStyle = true;
				break;
			case 16637:
				tmp = this.valueParser;
				break;
			default:
				break;
			}
			return tmp;
		}

		final class TextValueParser extends NoOpElementHandler {
			@Override
			public final void onElement(final int id, final XmlNode marker) {
				// The text is read from attribute 8194 when the 16637 element starts; a later
				// 16637 element in the same text element replaces it.
				final XmlNode xn = marker.getChild(8194);
				if (xn != null) {
					TextParser.this.text = xn.toString();
				}
			}
		}
	}
}
