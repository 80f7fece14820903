/*
 * Turns a colour element at the reader's current node into a Color2 by looking up its base value
 * and then folding its child transform elements into it. parseColor takes the base from a hex
 * string, a system colour, a preset name, scRGB components, or a scheme colour resolved through
 * the colour map or theme of whichever document owns the node. It then calls applyColorTransforms,
 * which keeps a three-value working array plus a separate alpha, switches between RGB and HSL
 * through ColorMath as each transform needs, and writes the packed ARGB back into the same Color2.
 * Each handled branch ends with a moveNextNode after the transforms, leaving the reader past the
 * colour element for the caller.
 */
package unnamed;

public class ColorParser {
	/**
	 * Reads an integer attribute of the current node and returns 100000 when it is missing or -1;
	 * callers divide by 100000, so a missing value acts as a factor of 1, e.g. shade or tint leave
	 * the channels unchanged.
	 */
	private static int readIntValue(LayoutContext context, OoxmlPropertyTag tag) {
		final Property countProp = context.reader.getNode().getProperty(tag);
		int count = !countProp.empty() ? (Integer) countProp.getValue() : -1;

		count = count == -1 ? 100000 : count;
		return count;
	}

	/**
	 * Applies the transform children in document order, each seeing the previous result, and stops
	 * at the first ENDNODE it meets; when the first node is already ENDNODE the colour is left
	 * untouched. v starts as RGB, and space records which model it currently holds (0 for RGB, 1
	 * for HSL); every case that edits v first passes v and space to the ColorMath conversion it
	 * needs.
	 */
	private static void applyColorTransforms(LayoutContext context, Color2 color) {
		if (context.reader.getNode().getNodeType() != OfficeXmlElement.ENDNODE) {
			int space = 0;

			double[] v = new double[] { color.getRed(), color.getGreen(), color.getBlue() };
			// Alpha is kept apart from v on a 0 to 255 scale and starts opaque.
			int alpha = 255;

			while (context.reader.getNode().getNodeType() != OfficeXmlElement.ENDNODE) {
				switch (context.reader.getNode().getNodeType()) {
				case A2006_ALPHA: {
					final int a = readIntValue(context, OoxmlPropertyTag.PR_A2006_ALPHA_VAL);
					// For example 50000 gives 0.5 * 255 = 127.5, truncated to 127.
					alpha = (int) (a / 100000f * 255f);

					// Elements that carry a value are left with two moveNextNode calls, while
					// valueless ones such as comp, inv and gray use toParent then moveNextNode.
					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_COMP: {
					// The rotation works on the HSL hue, so 300 becomes (300 + 180) % 360 = 120.
					ColorMath.rgbToHsl(v, space);

					// Rotates the hue by 180 degrees.
					v[0] = (v[0] + 180) % 360;

					space = 1; // write as hsl

					context.reader.toParent();
					context.reader.moveNextNode();
				}
					break;

				case A2006_ALPHAMOD: {
					final int mod = readIntValue(context, OoxmlPropertyTag.PR_A2006_ALPHAMOD_VAL);
					// Scales the current alpha, so 50000 on 255 gives 127; only a negative result
					// is clamped.
					alpha = (int) ((alpha * (mod / 100000f)));
					if (alpha < 0)
						alpha = 0;

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_ALPHAOFF: {
					final int a1 = readIntValue(context, OoxmlPropertyTag.PR_A2006_ALPHAOFF_VAL);
					// The offset is a percentage of 255. Example: 20000 on 200 adds 51,
					// giving 251.
					alpha += (int) ((a1 / 100000f) * 255f);
					if (alpha < 0)
						alpha = 0;
					if (alpha > 255)
						alpha = 255;

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_INV: {
					// Inversion works in RGB, so a channel of 200 becomes 55.
					ColorMath.hslToRgb(v, space);

					v[0] = 255 - v[0];
					v[1] = 255 - v[1];
					v[2] = 255 - v[2];

					space = 0; // write as rgb

					context.reader.toParent();
					context.reader.moveNextNode();
				}
					break;

				case A2006_HUE: {
					final int hue = readIntValue(context, OoxmlPropertyTag.PR_A2006_HUE_VAL);

					ColorMath.rgbToHsl(v, space);

					// The value is divided by 60000, so 7200000 gives 120 on the 0 to 360 hue
					// scale.
					v[0] = ColorMath.clamp(v[0], hue / 60000d, 360);

					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_HUEMOD: {
					final int hue = readIntValue(context, OoxmlPropertyTag.PR_A2006_HUEMOD_VAL);

					ColorMath.rgbToHsl(v, space);

					// The mod factor is value / 100000, so 50000 gives 0.5.
					v[0] = ColorMath.multiplyClamp(v[0], hue / 100000d, 360);

					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_HUEOFF: {
					final int hue = readIntValue(context, OoxmlPropertyTag.PR_A2006_HUEOFF_VAL);

					ColorMath.rgbToHsl(v, space);

					// The offset uses the same 60000 divisor as hue, so 1800000 gives an offset of
					// 30.
					v[0] = ColorMath.addClamp(v[0], hue / 60000d, 360);

					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_GRAY: {
					ColorMath.hslToRgb(v, space);

					// Weighted grey of 22, 72 and 6 percent: (100, 200, 50) gives (2200 + 14400 +
					// 300) / 100 = 169 for all three channels.
					final double g1 = (v[0] * 22 + v[1] * 72 + v[2] * 6) / 100;
					v[0] = v[1] = v[2] = g1;

					space = 0; // write as rgb

					context.reader.toParent();
					context.reader.moveNextNode();
				}
					break;

				case A2006_BLUE: {
					final int blue = readIntValue(context, OoxmlPropertyTag.PR_A2006_BLUE_VAL);

					ColorMath.hslToRgb(v, space);

					// Absolute channel values are scaled from 100000ths to 0 to 255, so 50000
					// gives 127.5; the green and red cases repeat this pattern, and their mod and
					// off variants use a factor and an offset instead.
					v[2] = ColorMath.clamp(v[2], blue / 100000d * 255, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_BLUEMOD: {
					final int blue = readIntValue(context, OoxmlPropertyTag.PR_A2006_BLUEMOD_VAL);

					ColorMath.hslToRgb(v, space);

					// A mod value is a plain factor, so 150000 multiplies the blue channel by 1.5.
					v[2] = ColorMath.multiplyClamp(v[2], blue / 100000d, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_BLUEOFF: {
					final int blue = readIntValue(context, OoxmlPropertyTag.PR_A2006_BLUEOFF_VAL);

					ColorMath.hslToRgb(v, space);

					// An offset is scaled like an absolute value, so 10000 adds 25.5.
					v[2] = ColorMath.addClamp(v[2], blue / 100000d * 255, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_GREEN: {
					final int green = readIntValue(context, OoxmlPropertyTag.PR_A2006_GREEN_VAL);

					ColorMath.hslToRgb(v, space);

					v[1] = ColorMath.clamp(v[1], green / 100000d * 255, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_GREENMOD: {
					final int green = readIntValue(context, OoxmlPropertyTag.PR_A2006_GREENMOD_VAL);

					ColorMath.hslToRgb(v, space);

					v[1] = ColorMath.multiplyClamp(v[1], green / 100000d, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_GREENOFF: {
					final int green = readIntValue(context, OoxmlPropertyTag.PR_A2006_GREENOFF_VAL);

					ColorMath.hslToRgb(v, space);

					v[1] = ColorMath.addClamp(v[1], green / 100000d * 255, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_LUM: {
					final int lum = readIntValue(context, OoxmlPropertyTag.PR_A2006_LUM_VAL);
					ColorMath.rgbToHsl(v, space);

					// HSL [h, s, l]
					// clamp lum between 0 and 255
					v[2] = ColorMath.clamp(v[2], lum / 100000d * 255, 255);

					if (v[2] == 0 || v[2] == 100)
						v[1] = 0;
					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_LUMMOD: {
					final int lum = readIntValue(context, OoxmlPropertyTag.PR_A2006_LUMMOD_VAL);
					ColorMath.rgbToHsl(v, space);

					// HSL [h, s, l]
					// clamp lum between 0 and 255
					v[2] = ColorMath.multiplyClamp(v[2], lum / 100000d, 255);

					if (v[2] == 0 || v[2] == 1)
						v[1] = 0;
					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_LUMOFF: {
					final int lum = readIntValue(context, OoxmlPropertyTag.PR_A2006_LUMOFF_VAL);
					ColorMath.rgbToHsl(v, space);

					// HSL [h, s, l]
					// clamp lum between 0 and 255
					v[2] = ColorMath.addClamp(v[2], lum / 100000d * 255, 255);

					if (v[2] == 0 || v[2] == 1)
						v[1] = 0;
					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_RED: {
					final int red = readIntValue(context, OoxmlPropertyTag.PR_A2006_RED_VAL);

					ColorMath.hslToRgb(v, space);

					v[0] = ColorMath.clamp(v[0], red / 100000d * 255, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_REDMOD: {
					final int red = readIntValue(context, OoxmlPropertyTag.PR_A2006_REDMOD_VAL);

					ColorMath.hslToRgb(v, space);

					v[0] = ColorMath.multiplyClamp(v[0], red / 100000d, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_REDOFF: {
					final int red = readIntValue(context, OoxmlPropertyTag.PR_A2006_REDOFF_VAL);

					ColorMath.hslToRgb(v, space);

					v[0] = ColorMath.addClamp(v[0], red / 100000d * 255, 255);

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_SHADE: {
					final int shade = readIntValue(context, OoxmlPropertyTag.PR_A2006_SHADE_VAL);

					ColorMath.hslToRgb(v, space);

					// A shade outside 0 to 100000 leaves the channels unchanged; inside that range
					// each channel is multiplied and truncated, so 50000 turns 200 into 100.
					if (shade < 0 || shade > 100000) {
						// nothing.
					} else {
						final double s = shade / 100000d;
						v[0] = (int) (v[0] * s);
						v[1] = (int) (v[1] * s);
						v[2] = (int) (v[2] * s);
					}

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_TINT: {
					ColorMath.hslToRgb(v, space);

					final int tint = readIntValue(context, OoxmlPropertyTag.PR_A2006_TINT_VAL);
					// Tint moves each channel toward 255 by the complement of the factor: 50000 on
					// a channel of 100 gives 255 - 155 * 0.5 = 177.5, truncated to 177, and
					// out-of-range tints change nothing.
					if (tint < 0 || tint > 100000) {
						// nothing.
					} else {
						final double t = tint / 100000d;
						v[0] = (int) (255. - (255. - v[0]) * t);
						v[1] = (int) (255. - (255. - v[1]) * t);
						v[2] = (int) (255. - t * (255. - v[2]));
					}

					space = 0; // write as rgb

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_SAT: {
					final int sat = readIntValue(context, OoxmlPropertyTag.PR_A2006_SAT_VAL);

					ColorMath.rgbToHsl(v, space);
					// Saturation uses the same 0 to 255 scaling as the RGB channels, so 50000
					// gives 127.5.
					v[1] = ColorMath.clamp(v[1], sat / 100000d * 255, 255);
					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_SATMOD: {
					final int sat = readIntValue(context, OoxmlPropertyTag.PR_A2006_SATMOD_VAL);

					ColorMath.rgbToHsl(v, space);
					v[1] = ColorMath.multiplyClamp(v[1], sat / 100000d, 255);
					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_SATOFF: {
					final int sat = readIntValue(context, OoxmlPropertyTag.PR_A2006_SATOFF_VAL);

					ColorMath.rgbToHsl(v, space);
					v[1] = ColorMath.addClamp(v[1], sat / 100000d * 255, 255);
					space = 1; // write as hsl

					context.reader.moveNextNode();
					context.reader.moveNextNode();
				}
					break;

				case A2006_INVGAMMA:
				case A2006_GAMMA: {
					// gamma is not applied
					context.reader.toParent();
					context.reader.moveNextNode();
				}
					break;

				default: {
					// Any other child, including unknown elements, is stepped over so that the
					// loop still reaches ENDNODE.
					context.reader.toParent();
					context.reader.moveNextNode();
				}
				}
			}

			// A final conversion brings v back to RGB before packing, since the last transform may
			// have left it in HSL.
			ColorMath.hslToRgb(v, space);

			// Packs alpha and the truncated channels as ARGB; alpha 255 with (255, 0, 0) gives
			// 0xFFFF0000, which is negative as an int but survives the round trip through the
			// double in v[0].
			v[0] = alpha << 24 | (int) v[0] << 16 | (int) v[1] << 8 | (int) v[2];
			color.setArgb((int) v[0]);
		}

	}

	/**
	 * Returns null, without moving the reader, when the current node is not one of the colour
	 * elements handled here; hslClr is stepped over and also yields null.
	 */
	public static Color2 parseColor(LayoutContext context) {
		Color2 color = null;

		Node2 peek = context.reader.getNode();
		switch (peek.getNodeType()) {
		case A2006_SRGBCLR: {
			final Property value = peek.getProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL);
			color = ColorMath.parseHex((String) value.getValue());

			// Steps onto the first transform child, or the ENDNODE, before the transforms run; the
			// moveNextNode after them leaves the element.
			context.reader.moveNextNode();
			applyColorTransforms(context, color);
			context.reader.moveNextNode();
		}
			break;

		case A2006_SYSCLR: {
			final Property value = peek.getProperty(OoxmlPropertyTag.PR_A2006_SYSCLR_VAL);
			color = new Color2(SystemColor.getSystemColor((String) value.getValue()));

			context.reader.moveNextNode();
			applyColorTransforms(context, color);
			context.reader.moveNextNode();
		}
			break;

		case A2006_SCHEMECLR: {
			final Property value = peek.getProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL);

			ContentType contentType;
			// Without a document, the content type is inferred from the container's root element,
			// and any other root gives null.
			if (context.reader.getContainer().getDocument() == null) {
				Node2 node = context.reader.getContainer().getRoot();
				switch (node.getNodeType()) {
				case DGM2006_COLORSDEF:
					contentType = ContentType.DIAGRAM_COLOR;
					break;

				case DGM2006_DATAMODEL:
					contentType = ContentType.DIAGRAMDATA;
					break;

				case DSP2008_DRAWING:
					contentType = ContentType.DIAGRAMDRAWIN;
					break;

				default:
					contentType = null;
					break;
				}
			} else {
				contentType = context.reader.getContainer().getDocument().getKind();
			}

			switch (contentType) {
			case SLIDE_LAYOUT:
			case SLIDE_MASTER:
			case SLIDE: {
				// Slide parts resolve scheme names through the colour map of the slide object
				// cached on their repository root.
				final SlideBase slide = (SlideBase) context.reader.getNode().getRepository()
						.getRoot().getTreeCache();
				color = new Color2(slide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
			}
				break;

			case CHART: {
				// A chart walks up from its own root through the parent part to the slide root and
				// uses that slide's colour map.
				final SlideBase slide = (SlideBase) context.reader.getNode().getRepository()
						.getRoot().getTreeCache().getParent().getPartRef().getRepository().getRoot().getTreeCache();
				color = new Color2(slide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
			}
				break;

			case THEME: {
				SchemeColor schemeColor = SchemeColor.valueOf((String) value.getValue());
				// phClr takes the context's own colour object, so any transforms below write into
				// context.color through setArgb.
				if (schemeColor == SchemeColor.phClr) {
					color = context.color;
					break;
				}
				final ContentBuilder tree = (ContentBuilder) context.reader.getContainer()
						.getRoot().getTreeCache();
				color = new Color2(tree.getTheme().getColor(schemeColor));
			}
				break;

			case PRESENTATION: {
				// Presentation, table style and diagram colour parts resolve names through
				// context.colorScheme.
				color = new Color2(context.colorScheme.getColor(SchemeColor.valueOf((String) value.getValue())));
			}
				break;

			case TABLESYLES: {
				color = new Color2(context.colorScheme.getColor(SchemeColor.valueOf((String) value.getValue())));
			}
				break;

			case DIAGRAMDRAWIN: {
				// With a document, the drawing leads to its data model and from there to the
				// owning slide, master or layout, whose colour map is used; other owner types
				// leave color null.
				if (context.reader.getContainer().getDocument() == null) {
					// no model: take the theme from the diagram resolver
					color = new Color2(context.presentation.getThemeColors(context).getTheme()
							.getColor(SchemeColor.valueOf((String) value.getValue())));
				} else {
					final DrawingElement e = (DrawingElement) context.reader.getNode().getRepository()
							.getRoot();
					final DiagramDataModel model = (DiagramDataModel) e.getDrawingRoot().getRepository()
							.getRoot();
					final Node2 root = model.getDataModelRoot().getRepository().getRoot();
					switch (root.getNodeType()) {
					case P2006_SLDMASTER: {
						final MasterSlideBase masterSlide = (MasterSlideBase) root.getTreeCache();
						color = new Color2(masterSlide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
					}
						break;

					case P2006_SLDLAYOUT: {
						final LayoutSlide layoutSlide = (LayoutSlide) root.getTreeCache();
						color = new Color2(layoutSlide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
					}
						break;

					case P2006_SLD: {
						final SlideBase slide = (SlideBase) root.getTreeCache();
						color = new Color2(slide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
					}
						break;
					}
				}
			}
				break;

			case DIAGRAMDATA: {
				// Same lookup as the drawing case, but it starts directly from the data model.
				if (context.reader.getContainer().getDocument() == null) {
					// no model: take the theme from the diagram resolver
					color = new Color2(context.presentation.getThemeColors(context).getTheme()
							.getColor(SchemeColor.valueOf((String) value.getValue())));
				} else {
					final DiagramDataModel model = (DiagramDataModel) context.reader.getNode()
							.getRepository().getRoot();

					final Node2 root = model.getDataModelRoot().getRepository().getRoot();
					switch (root.getNodeType()) {
					case P2006_SLDMASTER: {
						final MasterSlideBase masterSlide = (MasterSlideBase) root.getTreeCache();
						color = new Color2(masterSlide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
					}
						break;

					case P2006_SLDLAYOUT: {
						final LayoutSlide layoutSlide = (LayoutSlide) root.getTreeCache();
						color = new Color2(layoutSlide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
					}
						break;

					case P2006_SLD: {
						final SlideBase slide = (SlideBase) root.getTreeCache();
						color = new Color2(slide.getColorMap().getColor(SchemeColor.valueOf((String) value.getValue())));
					}
						break;
					}
				}
			}
				break;

			case DIAGRAM_COLOR: {
				color = new Color2(context.colorScheme.getColor(SchemeColor.valueOf((String) value.getValue())));
			}
				break;
			}

			context.reader.moveNextNode();
			applyColorTransforms(context, color);
			context.reader.moveNextNode();
		}
			break;

		case A2006_PRSTCLR: {
			final Property value = peek.getProperty(OoxmlPropertyTag.PR_A2006_PRSTCLR_VAL);
			assert !value.empty();

			color = new Color2(NamedColor.valueOf((String) value.getValue()).getRgb());

			context.reader.moveNextNode();
			applyColorTransforms(context, color);
			context.reader.moveNextNode();
		}
			break;

		case A2006_SCRGBCLR: {
			final Integer r = (Integer) peek.getProperty(OoxmlPropertyTag.PR_A2006_SCRGBCLR_R)
					.getValue();
			final Integer g = (Integer) peek.getProperty(OoxmlPropertyTag.PR_A2006_SCRGBCLR_G)
					.getValue();
			final Integer b = (Integer) peek.getProperty(OoxmlPropertyTag.PR_A2006_SCRGBCLR_B)
					.getValue();

			color = ColorMath.opaque(r, g, b);

			context.reader.moveNextNode();
			applyColorTransforms(context, color);
			context.reader.moveNextNode();
		}
			break;

		case A2006_HSLCLR: {
			// HSL colours are stepped over unread, so this branch returns null.
			context.reader.toParent();
			context.reader.moveNextNode();
		}
			break;

		}

		return color;
	}
}
