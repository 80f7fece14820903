/*
 * Writes one w:style element for a Style2 in a fixed order. It first writes the element with its
 * type, a default or custom flag and the style id, then the name, basedOn, next and qFormat
 * children, then property blocks chosen by the style type. Paragraph and run properties go to
 * ParagraphPropertiesWriter and RunPropertiesWriter. Table styles also get table properties from
 * TableWriter5, up to thirteen w:tblStylePr parts, and a w:tcPr block built by the private cell
 * helpers. Style ids become names through DocumentContext2.styleName, and every child is written
 * between writeEmptyElementList and the final endElement.
 */
package unnamed;

import java.util.ArrayList;

public final class StyleWriter
{

	/**
	 * Writes w:style
	 * 
	 * @param context
	 *            the document context
	 * @param w
	 *            the target XmlWriter
	 * @param style
	 *            the style to write
	 */
	public static void writeStyle(DocumentContext2 context, TrackedXmlWriter w, Style2 style)
	{
		// A null style, or one with id 0xfff, writes nothing. The same value 0xfff suppresses
		// basedOn and next below.
		if (null != style && style.getId() != 0xfff)
		{
			ArrayList<String> attrs = new ArrayList<String>(10);
			String type;
			// Type codes 1 to 4 select the w:type value. Any other code is written as paragraph
			// but matches no property branch in the second switch, so no properties follow.
			switch (style.getType())
			{
				case 1:
					type = "paragraph";
					break;
				case 2:
					type = "character";
					break;
				case 3:
					type = "table";
					break;
				case 4:
					type = "numbering";
					break;
				default:
					type = "paragraph";
					break;
			}
			attrs.add("w:type");
			attrs.add(type);

			// Built-in takes precedence: a style that is both built in and custom only gets
			// w:default.
			if (style.isBuiltIn())
			{
				attrs.add("w:default");
				attrs.add("1");
			}
			else if (style.isCustom())
			{
				attrs.add("w:customStyle");
				attrs.add("1");
			}

			attrs.add("w:styleId");
			DocumentContext2.getInstance();
			attrs.add(DocumentContext2.styleName(style.getId()));

			w.writeEmptyElementList("w:style", attrs);

			String name = style.getName();
			if (null != name)
			{
				w.writeValAttr("w:name", name);
			}

			int basedOnId = style.getBasedOnId();
			if (0xfff != basedOnId)
			{
				w.writeValAttr("w:basedOn", DocumentContext2.styleName(basedOnId));
			}

			int next = style.getNextId();
			if (0xfff != next)
			{
				w.writeValAttr("w:next", DocumentContext2.styleName(next));
			}
			if (style.isHidden())
			{
				w.writeEmptyElementVarargs("w:qFormat");
			}

			PropertySet2 pset = style.getProperties();
			// A second switch on the same type decides which property blocks follow. The call
			// order within each case is the order of the child elements.
			switch (style.getType())
			{
				case 1:
					ParagraphPropertiesWriter.write(context, w, pset);
					RunPropertiesWriter.writeRunProperties(context, w, pset);
					break;

				case 2:
					RunPropertiesWriter.writeRunProperties(context, w, pset);
					break;

				case 3:
					ParagraphPropertiesWriter.write(context, w, pset);
					RunPropertiesWriter.writeRunProperties(context, w, pset);
					TableWriter5.writeTableProperties(context, w, pset);
					// Each call passes a part key from 289 to 301 together with its row key (224
					// to 236) and column key (87 to 99). A part is written only when all three
					// properties exist in pset, and the parts appear in key order.
					writeTableStylePart(context, w, 289, 224, 87, pset);
					writeTableStylePart(context, w, 290, 225, 88, pset);
					writeTableStylePart(context, w, 291, 226, 89, pset);
					writeTableStylePart(context, w, 292, 227, 90, pset);
					writeTableStylePart(context, w, 293, 228, 91, pset);
					writeTableStylePart(context, w, 294, 229, 92, pset);
					writeTableStylePart(context, w, 295, 230, 93, pset);
					writeTableStylePart(context, w, 296, 231, 94, pset);
					writeTableStylePart(context, w, 297, 232, 95, pset);
					writeTableStylePart(context, w, 298, 233, 96, pset);
					writeTableStylePart(context, w, 299, 234, 97, pset);
					writeTableStylePart(context, w, 300, 235, 98, pset);
					writeTableStylePart(context, w, 301, 236, 99, pset);
					// For type 3 the table-level w:tcPr is always begun and ended, and
					// writeCellBorders always begins and ends w:tcBorders inside it, even when
					// pset holds none of the cell keys.
					w.beginElement("w:tcPr");
					writeCellBorders(w, pset);
					writeCellVerticalAlign(w, pset);
					writeCellMargins(w, pset);
					writeNoWrap(w, pset);
					writeCellShading(w, pset);
					w.endElement("w:tcPr");

					break;

				case 4:

					ParagraphPropertiesWriter.write(context, w, pset);
					break;

				default:
					break;
			}

			w.endElement("w:style");
		}
	}

	/**
	 * Writes w:style - table style part
	 * 
	 * @param context
	 *            the document context
	 * @param w
	 *            the target XmlWriter
	 * @param typeKey
	 *            the key for the style type
	 * @param rowKey
	 *            the key for the row properties
	 * @param colKey
	 *            the key for the column properties
	 * @param pset
	 *            the PropertySet2
	 */
	private static void writeTableStylePart(DocumentContext2 context, TrackedXmlWriter w, Integer typeKey, Integer rowKey, Integer colKey, PropertySet2 pset)
	{
		// The three values are cast to RowProps, ColumnProps and StyleHolder, so a value of
		// another type under one of these keys throws ClassCastException. The row props feed
		// paragraph properties, the column props feed run properties, and the StyleHolder's set
		// feeds the table and cell properties.
		RowProps rowProps = (RowProps) pset.getProperty(rowKey);
		ColumnProps colProps = (ColumnProps) pset.getProperty(colKey);
		StyleHolder style = (StyleHolder) pset.getProperty(typeKey);

		if (null != rowProps && null != style && null != colProps)
		{
			String type;
			// typeKey is unboxed for the switch; any key outside 289 to 301 is written as
			// firstRow.
			switch (typeKey)
			{
				case 289:
					type = "wholeTable";
					break;
				case 290:
					type = "firstRow";
					break;
				case 291:
					type = "lastRow";
					break;
				case 292:
					type = "band1Horz";
					break;
				case 293:
					type = "band2Horz";
					break;
				case 294:
					type = "firstCol";
					break;
				case 295:
					type = "lastCol";
					break;
				case 296:
					type = "band1Vert";
					break;
				case 297:
					type = "band2Vert";
					break;
				case 298:
					type = "neCell";
					break;
				case 299:
					type = "nwCell";
					break;
				case 300:
					type = "seCell";
					break;
				case 301:
					type = "swCell";
					break;
				default:
					type = "firstRow";
					break;
			}

			w.beginElement("w:tblStylePr", new String[] { "w:type", type });

			if (null != rowProps)
			{
				ParagraphPropertiesWriter.write(context, w, rowProps.getProps());
			}

			if (null != colProps)
			{
				RunPropertiesWriter.writeRunProperties(context, w, colProps.getProps());
			}

			if (null != style)
			{
				PropertySet2 sset = style.getStyle();
				TableWriter5.writeTableProperties(context, w, sset);

				w.beginElement("w:tcPr");
				writeCellBorders(w, sset);
				writeCellVerticalAlign(w, sset);
				writeCellMargins(w, sset);
				writeNoWrap(w, sset);
				writeCellShading(w, sset);
				w.endElement("w:tcPr");
			}

			w.endElement("w:tblStylePr");
		}
	}

	/**
	 * Writes w:noWrap
	 * 
	 * @param w
	 *            the target XmlWriter
	 * @param pset
	 *            the PropertySet2
	 */
	private static void writeNoWrap(TrackedXmlWriter w, PropertySet2 pset)
	{
		// Written only when key 316 is present; the stored boolean is passed to writeBoolElement
		// whether it is true or false.
		if (pset.hasProperty(316))
		{
			boolean noWrap = pset.getBoolean(316);
			w.writeBoolElement("w:noWrap", noWrap);
		}
	}

	/**
	 * Writes w:tcMar
	 * 
	 * @param w
	 *            the target XmlWriter
	 * @param pset
	 *            the PropertySet2
	 */
	private static void writeCellMargins(TrackedXmlWriter w, PropertySet2 pset)
	{
		// Key 315 must hold a SpacingRule array. BorderWriterBase writes its entries inside
		// w:tcMar.
		if (pset.hasProperty(315))
		{
			SpacingRule[] tcMar = (SpacingRule[]) pset.getProperty(315);
			w.beginElement("w:tcMar");
			BorderWriterBase.writeCellMargins(tcMar, w);
			w.endElement("w:tcMar");
		}
	}

	/**
	 * Writes w:vAlign
	 * 
	 * @param w
	 *            the target XmlWriter
	 * @param pset
	 *            the PropertySet2
	 */
	private static void writeCellVerticalAlign(TrackedXmlWriter w, PropertySet2 pset)
	{
		// Key 304 holds an int code that CellPropertiesWriter turns into the vertical alignment
		// element.
		if (pset.hasProperty(304))
		{
			int vAlign = pset.getInt(304);
			CellPropertiesWriter.writeVerticalAlign(w, vAlign);
		}
	}

	/**
	 * Writes w:tcBorders
	 * 
	 * @param w
	 *            the target XmlWriter
	 * @param pset
	 *            the PropertySet2
	 */
	private static void writeCellBorders(TrackedXmlWriter w, PropertySet2 pset)
	{
		// Each present key writes one border. The children appear in this order: tl2br, tr2bl,
		// top, left, bottom, right, insideH, insideV.
		w.beginElement("w:tcBorders");
		if (pset.hasProperty(287))
		{
			BorderLine border = (BorderLine) pset.getProperty(287);
			OoxmlValues.writeBorder(border, "w:tl2br", w);
		}
		if (pset.hasProperty(288))
		{
			BorderLine border = (BorderLine) pset.getProperty(288);
			OoxmlValues.writeBorder(border, "w:tr2bl", w);
		}
		if (pset.hasProperty(306))
		{
			BorderLine border = (BorderLine) pset.getProperty(306);
			OoxmlValues.writeBorder(border, "w:top", w);
		}
		if (pset.hasProperty(307))
		{
			BorderLine border = (BorderLine) pset.getProperty(307);
			OoxmlValues.writeBorder(border, "w:left", w);
		}
		if (pset.hasProperty(308))
		{
			BorderLine border = (BorderLine) pset.getProperty(308);
			OoxmlValues.writeBorder(border, "w:bottom", w);
		}
		if (pset.hasProperty(309))
		{
			BorderLine border = (BorderLine) pset.getProperty(309);
			OoxmlValues.writeBorder(border, "w:right", w);
		}
		if (pset.hasProperty(310))
		{
			BorderLine border = (BorderLine) pset.getProperty(310);
			OoxmlValues.writeBorder(border, "w:insideH", w);
		}
		if (pset.hasProperty(311))
		{
			BorderLine border = (BorderLine) pset.getProperty(311);
			OoxmlValues.writeBorder(border, "w:insideV", w);
		}

		w.endElement("w:tcBorders");
	}

	/**
	 * Writes w:shd
	 * 
	 * @param w
	 *            the target XmlWriter
	 * @param pset
	 *            the PropertySet2
	 */
	private static void writeCellShading(TrackedXmlWriter w, PropertySet2 pset)
	{
		// Key 305 must hold a CellPlacement, which OoxmlValues.writeShading writes.
		if (pset.hasProperty(305))
		{
			CellPlacement shd = (CellPlacement) pset.getProperty(305);
			OoxmlValues.writeShading(w, shd);
		}
	}

}
