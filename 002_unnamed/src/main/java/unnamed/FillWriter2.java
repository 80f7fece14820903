/*
 * Writes a VML v:fill element for an item. Its attributes come from the first style source
 * present: text style opacity, or else an image fill with its relationship id, type and colours,
 * or else a gradient fill with type, focus, angle, focus rectangle, colour stops and opacities.
 * The attributes are gathered in one name-to-value map that the private helpers also fill, and
 * nothing is written when the map stays empty. For gradient fills an o:fill child carrying a view
 * type is added when that view name differs from the type name of the active style's kind.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FillWriter2
extends OoxmlValues {
	/**
	 * Only gradients with more than two stops get a colors list. A stop at 1.0 or above is keyed
	 * "1"; any other stop is keyed by its position times 65536, truncated, plus f, e.g. 0.5 gives
	 * "32768f". The LinkedHashMap keeps stop order, and two stops with the same key keep the later
	 * colour.
	 */
	private static void writeGradientStops(GradientFill gradientFill, Map<String, String> property) {
		ColorStops stops = gradientFill.getStops();
		if (stops.size() > 2) {
			Map<String, String> colors = new LinkedHashMap<>();
			int flags = stops.size();
			int d = 0;
			while (d < flags) {
				ColorStop fileNameFlag = stops.getStop(d);
				float position = fileNameFlag.getPosition();
				String typeGetter = position >= 1.0 ? "1" : Integer.toString((int) (position * 65536.0f)) + "f";
				colors.put(typeGetter, FillWriter2.colorName(fileNameFlag.getColor()));
				++d;
			}
			// method none is set only together with the multi-stop colors list.
			property.put("method", "none");
			property.put("colors", FillWriter2.joinEntries(colors, ' '));
		}
	}

	public static void writeFill(DocumentContext2 context, TrackedXmlWriter writer, Item item) {
		ShapeStyle2 style = item.getActiveStyle();
		if (style == null) {
			return;
		}
		Map<String, String> properties = new HashMap<>();
		// The active style's kind only supplies the base type name that the view type is compared
		// with below.
		int kind = style.getKind();
		ShapeStyle2 shapeStyle2 = item.getTextStyle();
		Label imageStyle = item.getImageStyle();
		GradientFill shapeStyle = item.getShapeStyle();
		// The branches are tried in this order and only one runs, so a text style hides any image
		// or gradient fill.
		if (shapeStyle2 != null) {
			float scaleX = shapeStyle2.getScaleX();
			if (0.0f != scaleX) {
				properties.put("opacity", FillWriter2.formatPercent(scaleX));
			}
		} else if (imageStyle != null) {
			int imageId = imageStyle.getLimit();
			// -1 means there is no image id. If resolveImageRelation returns null, the image
			// branch adds nothing.
			if (-1 != imageId) {
				String iistr = FillWriter2.resolveImageRelation(context, imageId, writer);
				if (iistr != null) {
					properties.put("r:id", iistr);
					int type = imageStyle.getKind();
					if (type != 0) {
						properties.put("type", FillWriter2.fillTypeName(type));
					}
					// Types 2 and 3 are recoloured with the style's own opacity. Type 1 takes both
					// colours and gets each opacity from that colour's alpha, e.g. alpha 128 gives
					// 128/255, about 0.502. A zero alpha leaves that opacity out.
					if (3 == type || 2 == type) {
						properties.put("recolor", "t");
						float scx = imageStyle.getScaleX();
						if (0.0f != scx) {
							properties.put("opacity", FillWriter2.formatPercent(scx));
						}
					} else if (1 == type) {
						int backgroundColor = imageStyle.getColor();
						float notificationName = ColorUtils.alphaOf(backgroundColor) / 255.0f;
						properties.put("color", FillWriter2.colorName(backgroundColor));
						if (0.0f != notificationName) {
							properties.put("opacity", FillWriter2.formatPercent(notificationName));
						}
						int borderColor = imageStyle.getBorderColor();
						float transforms = ColorUtils.alphaOf(borderColor) / 255.0f;
						properties.put("color2", FillWriter2.colorName(borderColor));
						if (0.0f != transforms) {
							properties.put("o:opacity2", FillWriter2.formatPercent(transforms));
						}
					}
				}
			}
		} else if (shapeStyle != null) {
			int type = shapeStyle.getKind();
			if (type != 0) {
				properties.put("type", FillWriter2.fillTypeName(type));
			}
			float sgmAttr = shapeStyle.getScale();
			if (0.0f != sgmAttr) {
				// Truncated to a whole percentage, so 37.8 is written as "37%".
				properties.put("focus", String.valueOf(Integer.toString((int) sgmAttr) + "%"));
			}
			float angle = shapeStyle.getAngle();
			if (0.0f != angle) {
				properties.put("angle", String.valueOf((int) angle));
			}
			BoundsRect anchor = shapeStyle.getAnchor();
			if (anchor != null) {
				if (0.0f != anchor.left || 0.0f != anchor.top) {
					// Focus position is written when either edge is nonzero, and focus size when
					// either dimension is nonzero.
					properties.put("focusposition", FillWriter2.joinPair(Float.toString(anchor.left), Float.toString(anchor.top)));
				}
				if (0.0f != anchor.width() || 0.0f != anchor.height()) {
					properties.put("focussize", FillWriter2.joinPair(Float.toString(anchor.width()), Float.toString(anchor.height())));
				}
			}
			// writeGradientStops adds the multi-stop list, and applyGradientColors sets color and
			// color2 from the stops that sit exactly at the minimum and maximum positions.
			FillWriter2.writeGradientStops(shapeStyle, properties);
			FillWriter2.applyGradientColors(shapeStyle, properties);
			float focusY = shapeStyle.getScaleX();
			float minor = shapeStyle.getScaleY();
			if (0.0f != focusY) {
				// Written as one minus the scale, so 0.25 becomes formatPercent(0.75); a zero
				// scale writes nothing.
				properties.put("opacity", FillWriter2.formatPercent(1.0f - focusY));
			}
			if (0.0f != minor) {
				properties.put("o:opacity2", FillWriter2.formatPercent(1.0f - minor));
			}
		}
		if (properties.isEmpty()) {
			return;
		}
		// When written, rotate always has the value "true".
		boolean bl = item.isStyled();
		if (bl) {
			properties.put("rotate", String.valueOf(bl));
		}
		String token = FillWriter2.fillTypeName(kind);
		String viewType;
		// Only gradient fills get a view type. Here kind 5 is gradientCenter and kind 9 is
		// background, while fillTypeName maps 5 to gradientRadial and unknown kinds to solid.
		if (shapeStyle != null) {
			viewType = "solid";
			switch (shapeStyle.getKind()) {
				case 0:
					viewType = "solid";
					break;
				case 1:
					viewType = "pattern";
					break;
				case 2:
					viewType = "tile";
					break;
				case 3:
					viewType = "frame";
					break;
				case 4:
				case 7:
					viewType = "gradient";
					break;
				case 5:
					viewType = "gradientCenter";
					break;
				case 6:
					viewType = "gradientRadial";
					break;
				case 8:
					viewType = "tile";
					break;
				case 9:
					viewType = "background";
					break;
				default:
					break;
			}
		} else {
			viewType = null;
		}
		writer.writeEmptyElementList("v:fill", OoxmlValues.flattenMap(properties));
		// e.g. an active kind of 4 (gradient) with gradient kind 5 writes an o:fill whose view
		// type is gradientCenter.
		if (viewType != null && !token.equals(viewType)) {
			writer.writeEmptyElement("o:fill", "v:ext", "view", "type", viewType);
		}
		writer.endElement("v:fill");
	}

	/**
	 * Only stops at exactly the minimum or maximum position are used, and when several stops share
	 * an end position the last one wins; a null stop list adds nothing.
	 */
	private static void applyGradientColors(GradientFill gradientFill, Map<String, String> property) {
		ColorStops stops = gradientFill.getStops();
		if (stops == null) {
			return;
		}
		int flags = stops.size();
		int d = 0;
		while (d < flags) {
			ColorStop fileNameFlag = stops.getStop(d);
			float position = fileNameFlag.getPosition();
			if (ColorStop.minPosition == position) {
				property.put("color", FillWriter2.colorName(fileNameFlag.getColor()));
			} else if (ColorStop.maxPosition == position) {
				property.put("color2", FillWriter2.colorName(fileNameFlag.getColor()));
			}
			++d;
		}
	}

	/**
	 * 4 and 7 share gradient, 5 and 6 share gradientRadial, 2 and 8 share tile, and unknown kinds
	 * fall back to solid.
	 */
	private static String fillTypeName(int kind) {
		String activeValue = "solid";
		switch (kind) {
			case 0:
				activeValue = "solid";
				break;
			case 1:
				activeValue = "pattern";
				break;
			case 2:
				activeValue = "tile";
				break;
			case 3:
				activeValue = "frame";
				break;
			case 4:
			case 7:
				activeValue = "gradient";
				break;
			case 5:
			case 6:
				activeValue = "gradientRadial";
				break;
			case 8:
				activeValue = "tile";
				break;
			default:
				break;
		}
		return activeValue;
	}
}
