/*
 * Builds the attribute list of a VML v:shadow element from a FillFormat and writes it through a
 * TrackedXmlWriter. Each property is read from the format, compared with a fixed value, and
 * appended as a name and value pair only when it differs, so a format that matches every
 * comparison value writes no element at all. Colors, flags, floats, points and percentages are
 * turned into strings by OoxmlValues helpers.
 */
package unnamed;

import java.util.ArrayList;

public final class ShadowWriter
{

	/**
	 * Writes v:shadow
	 * 
	 * @param w
	 *            the target XmlWriter
	 * @param fillFormat
	 *            the fill format
	 */
	public static void writeShadow(TrackedXmlWriter w, FillFormat fillFormat)
	{
		// Flat list of alternating name and value strings; every name added must be followed by
		// its value, because the writer reads the list in pairs.
		ArrayList<String> shadowAttrs = new ArrayList<String>();

		boolean filled = fillFormat.isFilled();
		if (filled)
		{
			shadowAttrs.add("on");
			shadowAttrs.add(OoxmlValues.toTrueFalseFlag(filled));
		}

		int color = fillFormat.getFillColor();
		if (0x80_80_80 != color)
		{
			shadowAttrs.add("color");
			shadowAttrs.add(OoxmlValues.colorName(color));
		}

		int color2 = fillFormat.getLineColor();
		if (0xcc_cc_cb != color2)
		{
			shadowAttrs.add("color2");
			shadowAttrs.add(OoxmlValues.colorName(color2));
		}

		float skewX = fillFormat.getScaleX();
		float skewY = fillFormat.getTranslateX();
		float offX = fillFormat.getTranslateY();
		float offY = fillFormat.getScaleY();
		float matY = fillFormat.getSkewX();
		float matX = fillFormat.getSkewY();
		// The matrix is written when any of the six values differs from its comparison value (1
		// for two of them, 0 for the other four). Matching entries are passed as null to
		// joinNonNull, so with skewX 2 and all others matching, only the formatted 2 is supplied.
		if (1.0f != skewX || 0 != skewY || 0 != offX || 1.0f != offY || 0 != matX || 0 != matY)
		{
			String matrix = OoxmlValues.joinNonNull(
					1.0f == skewX ? null : OoxmlValues.formatFloatCompact(skewX),
					0 == skewY ? null : OoxmlValues.formatFloatCompact(skewY),
					0 == offX ? null : OoxmlValues.formatFloatCompact(offX),
					1.0f == offY ? null : OoxmlValues.formatFloatCompact(offY),
					0 == matY ? null : OoxmlValues.formatFloatCompact(matY),
					0 == matX ? null : OoxmlValues.formatFloatCompact(matX)
					);
			if (matrix != null && matrix.length() > 0)
			{
				shadowAttrs.add("matrix");
				shadowAttrs.add(matrix);
			}
		}

		boolean obscured = fillFormat.isRotateWithShape();
		if (obscured)
		{
			shadowAttrs.add("obscured");
			shadowAttrs.add(OoxmlValues.toTrueFalseFlag(obscured));
		}

		float left = fillFormat.getInsetLeft();
		float right = fillFormat.getInsetRight();
		float top = fillFormat.getInsetTop();
		float bottom = fillFormat.getInsetBottom();
		// Each offset slot prefers the left or right value, divided by 20 before point formatting
		// (40 gives 2). It falls back to top or bottom as a percentage only when left or right
		// equals 25400.
		if (25_400.0f != left || 25_400.0f != right || 0 != top || 0 != bottom)
		{
			String[] items = new String[2];

			if (25_400.0f != left)
			{
				items[0] = OoxmlValues.formatPoints(left / 20.0f);
			}
			else if (0 != top)
			{
				items[0] = OoxmlValues.formatPercent(top);
			}

			if (25_400.0f != right)
			{
				items[1] = OoxmlValues.formatPoints(right / 20.0f);
			}
			else if (0 != bottom)
			{
				items[1] = OoxmlValues.formatPercent(bottom);
			}

			if (items.length != 0 && items.length <= 2)
			{
				String offset = OoxmlValues.joinNonNull(items);
				if (offset != null && offset.length() > 0)
				{
					shadowAttrs.add("offset");
					shadowAttrs.add(offset);
				}
			}
		}

		FloatPoint2 offset = fillFormat.getOffset();
		if (null != offset)
		{
			// skewX and skewY are reused as scratch variables for the offset point. The matrix
			// values are already written, so overwriting them changes no earlier output.
			skewX = offset.x;
			skewY = offset.y;
			if (0 != skewX || 0 != skewY)
			{
				String[] items = new String[2];

				if (0 != skewX)
				{
					items[0] = OoxmlValues.formatPoints(skewX / 20.0f);
				}
				if (0 != skewY)
				{
					items[1] = OoxmlValues.formatPoints(skewY / 20.0f);
				}

				if (items.length != 0 && items.length <= 2)
				{
					String offset2 = OoxmlValues.joinNonNull(items);
					if (offset2 != null && offset2.length() > 0)
					{
						shadowAttrs.add("offset2");
						shadowAttrs.add(offset2);
					}
				}
			}
		}

		// Opacity 1.0 is omitted; any other value is written as a percentage.
		float opacity = fillFormat.getOpacity();
		if (1.0f != opacity)
		{
			shadowAttrs.add("opacity");
			shadowAttrs.add(OoxmlValues.formatPercent(opacity));
		}

		FloatPoint2 origin = fillFormat.getOrigin();
		if (null != origin)
		{
			skewX = origin.x;
			skewY = origin.y;
			if (0 != skewX || 0 != skewY)
			{
				String[] items = new String[2];

				if (0 != skewX)
				{
					items[0] = OoxmlValues.formatFloatCompact(skewX);
				}
				if (0 != skewY)
				{
					items[1] = OoxmlValues.formatFloatCompact(skewY);
				}

				if (items.length != 0 && items.length <= 2)
				{
					String origin2 = OoxmlValues.joinNonNull(items);
					if (origin2 != null && origin2.length() > 0)
					{
						shadowAttrs.add("origin");
						shadowAttrs.add(origin2);
					}
				}
			}
		}

		// Type 0 writes no type attribute; codes above 5 fall back to single.
		int shadowType = fillFormat.getFillType();
		if (0 != shadowType)
		{
			shadowAttrs.add("type");
			String type;
			switch (shadowType)
			{

				case 0:
					type = "single";
					break;
				case 1:
					type = "double";
					break;
				case 2:
					type = "perspective";
					break;
				case 3:
					type = "shaperelative";
					break;
				case 4:
					type = "drawingrelative";
					break;
				case 5:
					type = "emboss";
					break;
				default:
					type = "single";
					break;
			}
			shadowAttrs.add(type);
		}

		// The element is written only when at least one pair was collected. writeEmptyElementList
		// is paired with endElement on the same name.
		if (null != shadowAttrs && shadowAttrs.size() != 0)
		{
			w.writeEmptyElementList("v:shadow", shadowAttrs);
			w.endElement("v:shadow");
		}
	}

}
