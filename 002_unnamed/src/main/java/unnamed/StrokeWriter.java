/*
 * Builds the attribute list of a VML v:stroke element from a LineFormat and writes it through a
 * TrackedXmlWriter. writeStroke visits the start and end arrows, dash style, cap, fill type, an
 * optional image relation, join, compound style, opacity and second color in a fixed order. For
 * each one it appends a name and value pair only when the value differs from a comparison value.
 * Private helpers map integer codes to VML keywords. formatPercent, colorName and
 * resolveImageRelation are inherited from OoxmlValues, and nothing is written when no attribute is
 * collected.
 */
package unnamed;

import java.util.ArrayList;

public final class StrokeWriter extends OoxmlValues
{

	/**
	 * Writes a dash style attribute to a v:stroke.
	 * 
	 * @param fmt
	 *            the line format
	 * @param attrs
	 *            the attribute list to add to
	 */
	private static void writeDashStyle(LineFormat fmt, ArrayList<String> attrs)
	{
		// Codes 1 to 10 map to named styles. Code 11 with a non-null array writes the array
		// itself, each entry truncated to int and separated by spaces, so {3.7f, 1.2f} becomes "3
		// 1". An empty array leaves the builder empty and adds nothing. Code 0, or 11 with a null
		// array, adds nothing either.
		int dashStyle = fmt.getDashStyle();

		float[] customDash = fmt.getCustomDash();

		// 0 is solid (the default), 11 is a custom dash pattern
		if (0 != dashStyle && 11 != dashStyle)
		{
			attrs.add("dashstyle");
			String dashName;
			switch (dashStyle)
			{
				case 0:
					dashName = "solid";
					break;
				case 1:
					dashName = "shortdash";
					break;
				case 2:
					dashName = "shortdot";
					break;
				case 3:
					dashName = "shortdashdot";
					break;
				case 4:
					dashName = "shortdashdotdot";
					break;
				case 5:
					dashName = "dot";
					break;
				case 6:
					dashName = "dash";
					break;
				case 7:
					dashName = "longdash";
					break;
				case 8:
					dashName = "dashdot";
					break;
				case 9:
					dashName = "longdashdot";
					break;
				case 10:
					dashName = "longdashdotdot";
					break;
				default:
					dashName = "solid";
					break;
			}
			attrs.add(dashName);
		}
		else if (11 == dashStyle && customDash != null)
		{
			StringBuilder sb = new StringBuilder();
			for (int index = 0; index < customDash.length; index++)
			{
				sb.append(String.valueOf((int) customDash[index]));
				if (index < customDash.length - 1)
				{
					sb.append(" ");
				}
			}
			if (sb.length() != 0)
			{
				attrs.add("dashstyle");
				attrs.add(sb.toString());
			}
		}
	}

	/**
	 * Writes v:stroke
	 * 
	 * @param context
	 *            the document context
	 * @param w
	 *            the target XmlWriter
	 * @param fmt
	 *            the line format
	 */
	public static void writeStroke(DocumentContext2 context, TrackedXmlWriter w, LineFormat fmt)
	{
		ArrayList<String> strokeAttrs = new ArrayList<String>();

		// Start and end arrows follow the same rules: type 0, length 1 and width 1 are omitted.
		// Any other code goes through the name helpers, which map unknown codes to none or medium.
		ArrowHead startArrow = fmt.getHeadArrow();
		if (null != startArrow)
		{
			int arrowType = startArrow.getType();
			if (0 != arrowType)
			{
				strokeAttrs.add("startarrow");
				strokeAttrs.add(arrowTypeName(arrowType));
			}

			int arrowLength = startArrow.getLength();
			if (1 != arrowLength)
			{

				strokeAttrs.add("startarrowlength");
				strokeAttrs.add(arrowLengthName(arrowLength));
			}

			int arrowWidth = startArrow.getWidth();
			if (1 != arrowWidth)
			{

				strokeAttrs.add("startarrowwidth");
				strokeAttrs.add(arrowWidthName(arrowWidth));
			}
		}

		ArrowHead endArrow = fmt.getTailArrow();
		if (null != endArrow)
		{
			int arrowType = endArrow.getType();
			if (0 != arrowType)
			{

				strokeAttrs.add("endarrow");
				strokeAttrs.add(arrowTypeName(arrowType));
			}

			int arrowLength = endArrow.getLength();
			if (1 != arrowLength)
			{

				strokeAttrs.add("endarrowlength");
				strokeAttrs.add(arrowLengthName(arrowLength));
			}

			int arrowWidth = endArrow.getWidth();
			if (1 != arrowWidth)
			{

				strokeAttrs.add("endarrowwidth");
				strokeAttrs.add(arrowWidthName(arrowWidth));
			}
		}

		// Dash attributes go into the same list, so they follow the arrow attributes in the
		// written element.
		writeDashStyle(fmt, strokeAttrs);

		int capStyle = fmt.getCapStyle();
		// Cap code 2 is omitted; 0 and 1 give round and square, and other codes give flat.
		if (2 != capStyle)
		{
			strokeAttrs.add("endcap");
			String endcap;
			switch (capStyle)
			{
				case 0:
					endcap = "round";
					break;
				case 1:
					endcap = "square";
					break;
				case 2:
					endcap = "flat";
					break;
				default:
					endcap = "flat";
					break;
			}
			strokeAttrs.add(endcap);
		}

		int fillType = fmt.getType();
		if (0 != fillType)
		{
			strokeAttrs.add("filltype");
			String type;
			switch (fillType)
			{

				case 0:
					type = "solid";
					break;
				case 1:
					type = "pattern";
					break;
				case 2:
					type = "tile";
					break;
				case 3:
					type = "frame";
					break;
				default:
					type = "solid";
					break;
			}
			strokeAttrs.add(type);
		}

		ShapeStyle2 fillStyle = fmt.getFill();
		// Only a fill that is a Label supplies an image id. An id of -1, or a null result from
		// resolveImageRelation, leaves r:id out. The writer is passed along to
		// resolveImageRelation.
		if (null != fillStyle && fillStyle instanceof Label)
		{
			int imageId = ((Label) fillStyle).getLimit();
			if (-1 != imageId)
			{
				String imageRef = resolveImageRelation(context, imageId, w);
				if (null != imageRef)
				{
					strokeAttrs.add("r:id");
					strokeAttrs.add(imageRef);
				}
			}
		}

		int joinStyle = fmt.getJoinStyle();
		// Join code 2 is omitted; 0 and 1 give bevel and miter, and other codes give round.
		if (2 != joinStyle)
		{
			strokeAttrs.add("joinstyle");
			String join;
			switch (joinStyle)
			{
				case 0:
					join = "bevel";
					break;
				case 1:
					join = "miter";
					break;
				case 2:
					join = "round";
					break;
				default:
					join = "round";
					break;
			}
			strokeAttrs.add(join);
		}

		int compoundStyle = fmt.getCompoundStyle();
		// Compound code 0 is omitted; codes above 4 fall back to single.
		if (0 != compoundStyle)
		{
			strokeAttrs.add("linestyle");
			String lineStyle;
			switch (compoundStyle)
			{
				case 0:
					lineStyle = "single";
					break;
				case 1:
					lineStyle = "thinThin";
					break;
				case 2:
					lineStyle = "thinThick";
					break;
				case 3:
					lineStyle = "thickThin";
					break;
				case 4:
					lineStyle = "thickBetweenThin";
					break;
				default:
					lineStyle = "single";
					break;
			}
			strokeAttrs.add(lineStyle);
		}

		// The value from ColorUtils.alphaOf is divided by 255 before percent formatting, so 128
		// gives about 0.502. A result of zero writes no opacity attribute.
		int color = fmt.getColor();
		float alpha = ColorUtils.alphaOf(color);
		alpha /= 255;
		if (0 != alpha)
		{
			strokeAttrs.add("opacity");
			strokeAttrs.add(formatPercent(alpha));
		}

		int color2 = fmt.getBackColor();
		// A back color equal to 0xffffff is omitted.
		if (0xff_ff_ff != color2)
		{
			strokeAttrs.add("color2");
			strokeAttrs.add(colorName(color2));
		}

		if (strokeAttrs.size() != 0)
		{
			w.writeEmptyElementList("v:stroke", strokeAttrs);
			w.endElement("v:stroke");
		}
	}

	/**
	 * Maps 0, 1 and 2 to narrow, medium and wide; any other code yields medium.
	 */
	private static String arrowWidthName(int width)
	{
		String name;
		switch (width)
		{
			case 0:
				name = "narrow";
				break;
			case 1:
				name = "medium";
				break;
			case 2:
				name = "wide";
				break;
			default:
				name = "medium";
				break;
		}
		return name;
	}

	/**
	 * Maps 0, 1 and 2 to short, medium and long; any other code yields medium.
	 */
	private static String arrowLengthName(int length)
	{
		String name;
		switch (length)
		{
			case 0:
				name = "short";
				break;
			case 1:
				name = "medium";
				break;
			case 2:
				name = "long";
				break;
			default:
				name = "medium";
				break;
		}
		return name;
	}

	/**
	 * Maps 1 to 5 to arrow head names; 0 and unknown codes yield none.
	 */
	private static String arrowTypeName(int type)
	{
		String name;
		switch (type)
		{
			case 0: // no arrow head
				name = "none";
				break;
			case 1:
				name = "block";
				break;
			case 2:
				name = "classic";
				break;
			case 3:
				name = "diamond";
				break;
			case 4:
				name = "oval";
				break;
			case 5:
				name = "open";
				break;
			default:
				name = "none";
				break;
		}
		return name;
	}

}
