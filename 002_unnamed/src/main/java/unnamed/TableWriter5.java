/*
 * Writes a w:tblPr element from a PropertySet2, reading each table property by integer key. The
 * children are emitted in a fixed order: style, floating position, overlap, bidi, band sizes,
 * width, justification, cell spacing, indent, borders, shading, layout, cell margins, look,
 * caption, description and raw text. Missing keys are skipped, except that the band sizes are
 * always written and a missing layout key writes a fixed layout. Helpers such as
 * writeWidthElement, writeCellMargins, writeShading and toBinaryFlag are inherited through
 * BorderWriterBase.
 */
package unnamed;

import java.util.ArrayList;

public final class TableWriter5 extends BorderWriterBase
{

	/**
	 * Writes w:tblPr
	 * 
	 * @param context
	 *            the holder
	 * @param w
	 *            the target XmlWriter
	 * @param pset
	 *            the PropertySet2
	 */
	public static void writeTableProperties(DocumentContext2 context, TrackedXmlWriter w, PropertySet2 pset)
	{
		// A null or empty set writes nothing, not even an empty w:tblPr.
		if (null != pset && pset.size() != 0)
		{
			w.beginElement("w:tblPr");

			Object obj = pset.getProperty(252);
			if (null != obj)
			{
				// Key 252 must hold an Integer. A style id of 0xfff writes no w:tblStyle.
				int styleId = (Integer) obj;
				if (0xfff != styleId)
				{
					w.writeValAttr("w:tblStyle", DocumentContext2.styleName(styleId));
				}
			}

			ArrayList<String> attrs = new ArrayList<String>();
			// Each distance is multiplied by 20 and truncated by the int cast, so 1.57 gives 31.4,
			// which is written as 31.
			Float f = (Float) pset.getProperty(275);
			if (null != f)
			{
				attrs.add("w:leftFromText");
				attrs.add(String.valueOf((int) (f * 20)));
			}
			f = (Float) pset.getProperty(276);
			if (null != f)
			{
				attrs.add("w:rightFromText");
				attrs.add(String.valueOf((int) (f * 20)));
			}
			f = (Float) pset.getProperty(277);
			if (null != f)
			{
				attrs.add("w:topFromText");
				attrs.add(String.valueOf((int) (f * 20)));
			}
			f = (Float) pset.getProperty(278);
			if (null != f)
			{
				attrs.add("w:bottomFromText");
				attrs.add(String.valueOf((int) (f * 20)));
			}
			BytePair bp = (BytePair) pset.getProperty(272);
			if (null != bp)
			{
				// Anchor code 3 is omitted, checked separately for the vertical byte and the
				// horizontal byte.
				if (3 != bp.first)
				{
					attrs.add("w:vertAnchor");
					attrs.add(verticalAnchorName(bp.first));
				}
				if (3 != bp.second)
				{
					attrs.add("w:horzAnchor");
					attrs.add(horizontalAnchorName(bp.second));
				}
			}
			Integer i = (Integer) pset.getProperty(273);
			if (null != i)
			{
				// When frameHorizontalAlign returns a name, it is written as w:tblpXSpec;
				// otherwise the raw integer is written as w:tblpX. The vertical position below
				// follows the same rule.
				String name = frameHorizontalAlign(i);
				if (null != name)
				{
					attrs.add("w:tblpXSpec");
					attrs.add(name);
				}
				else
				{
					attrs.add("w:tblpX");
					attrs.add(String.valueOf(i.intValue()));
				}
			}
			i = (Integer) pset.getProperty(274);
			if (null != i)
			{
				String name = frameVerticalAlign(i);
				if (null != name)
				{
					attrs.add("w:tblpYSpec");
					attrs.add(name);
				}
				else
				{
					attrs.add("w:tblpY");
					attrs.add(String.valueOf(i.intValue()));
				}
			}
			// All floating attributes share one w:tblpPr element, written only when at least one
			// was found.
			if (attrs.size() != 0)
			{
				w.writeEmptyElementVarargs("w:tblpPr",
						attrs.toArray(new String[attrs.size()])
						);
			}

			obj = pset.getProperty(279);
			if (null != obj)
			{
				// Only a false value produces output, as w:tblOverlap with the value never; true
				// writes nothing.
				boolean overlap = (Boolean) obj;
				String val = "never";
				if (overlap)
				{
					val = "overlap";
				}
				if (!overlap)
				{
					w.writeEmptyElementVarargs("w:tblOverlap", "w:val", val);
				}
			}

			writeOptionalBool(pset, 303, "w:bidiVisual", w);

			// Both band sizes are always written as 1, whatever pset holds.
			w.writeValAttr("w:tblStyleRowBandSize", "1");
			w.writeValAttr("w:tblStyleColBandSize", "1");

			obj = pset.getProperty(255);
			if (null != obj)
			{
				Measure2 msr = (Measure2) obj;
				writeWidthElement(msr, "w:tblW", w);
			}

			obj = pset.getProperty(263);
			if (null != obj)
			{
				int align = (Integer) obj;
				writeJustification(align, w);
			}
			obj = pset.getProperty(259);
			if (null != obj)
			{
				SizeRule msr = (SizeRule) obj;
				writeWidthElement(msr.getValue(), "w:tblCellSpacing", w);
			}
			obj = pset.getProperty(258);
			if (null != obj)
			{
				Measure2 msr = (Measure2) obj;
				writeWidthElement(msr, "w:tblInd", w);
			}
			obj = pset.getProperty(270);
			if (null != obj)
			{
				CellBorders3 cb = (CellBorders3) obj;
				writeTableBorders(cb, w, "w:tblBorders");
			}
			obj = pset.getProperty(269);
			if (null != obj)
			{
				CellPlacement shd = (CellPlacement) obj;
				if (null != shd)
				{
					writeShading(w, shd);
				}
			}
			// A false value or a missing key both write a fixed layout; only an explicit true
			// writes nothing.
			obj = pset.getProperty(262);
			if (null != obj)
			{
				boolean fixedAutofit = (Boolean) obj;
				if (!fixedAutofit)
				{
					w.writeEmptyElementVarargs("w:tblLayout", "w:type", "fixed");
				}
			}
			else if (null == obj)
			{
				w.writeEmptyElementVarargs("w:tblLayout", "w:type", "fixed");
			}

			obj = pset.getProperty(261);
			if (null != obj)
			{
				SpacingRule[] tblCellMar = (SpacingRule[]) obj;
				w.beginElement("w:tblCellMar");
				writeCellMargins(tblCellMar, w);
				w.endElement("w:tblCellMar");
			}

			obj = pset.getProperty(302);
			if (null != obj)
			{
				TableLook2 lo = (TableLook2) obj;
				// only the first 12 entries are written
				String[] lookAttrs = new String[14];

				// Each name is stored at an even index with its value in the next slot, filling
				// slots 0 to 11.
				boolean firstRow = lo.getFirstRow();
				lookAttrs[0] = "w:firstRow";
				lookAttrs[1] = toBinaryFlag(firstRow);

				boolean lastRow = lo.getLastRow();
				lookAttrs[2] = "w:lastRow";
				lookAttrs[3] = toBinaryFlag(lastRow);

				boolean firstCol = lo.isFirstColumn();
				lookAttrs[4] = "w:firstColumn";
				lookAttrs[5] = toBinaryFlag(firstCol);

				boolean lastCol = lo.isLastColumn();
				lookAttrs[6] = "w:lastColumn";
				lookAttrs[7] = toBinaryFlag(lastCol);

				boolean bandRows = lo.isBandedRows();
				lookAttrs[8] = "w:noHBand";
				lookAttrs[9] = toBinaryFlag(bandRows);

				boolean bandCols = lo.isBandedColumns();
				lookAttrs[10] = "w:noVBand";
				lookAttrs[11] = toBinaryFlag(bandCols);

				w.writeEmptyElement("w:tblLook", lookAttrs, 12);
			}
			obj = pset.getProperty(312);
			if (null != obj)
			{
				String caption = (String) obj;
				w.writeValAttr("w:tblCaption", caption);
			}
			obj = pset.getProperty(313);
			if (null != obj)
			{
				String description = (String) obj;
				w.writeValAttr("w:tblDescription", description);
			}
			obj = pset.getProperty(319);
			if (null != obj)
			{
				String raw = (String) obj;
				// Key 319 holds text that is written as given, after every other child and just
				// before w:tblPr closes.
				w.writeRawText(raw);
			}
			w.endElement("w:tblPr");
		}
	}

}
