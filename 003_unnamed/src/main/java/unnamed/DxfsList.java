/*
 * Builds dxf records of font, fill and border overrides from three kinds of source and writes them
 * as the dxfs block. Each add method appends a new StyleReferences entry without deduplication and
 * returns its position, which serves as the dxf id. write emits each entry's font, fill and border
 * parts in that order and skips any part that is null.
 */
package unnamed;

import java.util.Vector;

public final class DxfsList
{
    private Vector<StyleReferences> dxfs;

    public DxfsList()
    {
        dxfs = new Vector();
    }

    /**
     * Only the fill slot is set, from the rule's color; the font and border slots stay null and
     * are not written.
     */
    public final int addDxfFromStyle(ColorRule colorRule)
    {
        StyleReferences styles = new StyleReferences();
        styles.fillStyle = colorRule.color;
        dxfs.add(styles);
        return dxfs.size() - 1;
    }

    /**
     * The font is copied when present. The fill is taken only when a fill background, foreground
     * or pattern flag is set, and the border only when a side or diagonal border flag is set;
     * other slots stay null.
     */
    public final int addDxfFromRule(ArrayFormulaRecord rule)
    {
        StyleReferences styles = new StyleReferences();
        ShapeStyle5 font = rule.getFont();
        if(font != null)
            styles.shapeStyle = font;
        if(rule.hasFillBackground() || rule.hasFillForeground() || rule.hasFillPattern())
            styles.fillStyle = rule.getFill();
        if(rule.hasBottomBorder() || rule.hasTopBorder() || rule.hasRightBorder() || rule.hasDiagonalDownBorder() || rule.hasLeftBorder() || rule.hasDiagonalUpBorder() || rule.hasTopBorder())
            styles.paragraphStyle = rule.getBorder();
        dxfs.add(styles);
        return dxfs.size() - 1;
    }

    public final void write(XmlVisitor xmlWriter)
    {
        xmlWriter.startElement("dxfs");
        xmlWriter.writeIntAttribute("count", dxfs.size());
        for(int i = 0; i < dxfs.size(); i++)
        {
            xmlWriter.startElement("dxf");
            StyleReferences styles = dxfs.get(i);
            ShapeStyle5 font = styles.shapeStyle;
            if(font != null)
            {
                xmlWriter.startElement("font");
                if(font.isItalic())
                {
                    xmlWriter.startElement("i");
                    xmlWriter.endElement("i");
                }
                if(font.isBold())
                {
                    xmlWriter.startElement("b");
                    xmlWriter.endElement("b");
                }
                // The size is the font height divided by 20 with integer truncation, so 240 gives
                // 12. Any height below 20 yields 0, and the size then falls back to 11.
                if(font.getFontHeight() / 20 != 0)
                {
                    xmlWriter.startElement("sz");
                    xmlWriter.writeIntAttribute("val", font.getFontHeight() / 20);
                    xmlWriter.endElement("sz");
                } else
                {
                    xmlWriter.startElement("sz");
                    xmlWriter.writeIntAttribute("val", 11);
                    xmlWriter.endElement("sz");
                }
                // Offset 1 writes superscript and offset 2 writes subscript; 0 or any other value
                // writes no vertAlign.
                short vertAlign = font.getOffset();
                if(vertAlign != 0)
                {
                    String vertAlignString = "";
                    if(vertAlign == 1)
                        vertAlignString = "superscript";
                    else
                    if(vertAlign == 2)
                        vertAlignString = "subscript";
                    if(vertAlignString != "")
                    {
                        xmlWriter.startElement("vertAlign");
                        xmlWriter.writeAttribute("val", vertAlignString);
                        xmlWriter.endElement("vertAlign");
                    }
                }
                // Same color rule as for borders: only valid palette indexes are written,
                // transparent ones by number and the rest as ARGB hex.
                int fontColorIndex = font.getColor();
                if(PaletteMatcher.isValidColor(fontColorIndex))
                {
                    xmlWriter.startElement("color");
                    boolean transparent = PaletteMatcher.isTransparent(fontColorIndex);
                    if(transparent)
                        xmlWriter.writeIntAttribute("indexed", fontColorIndex);
                    else
                        xmlWriter.writeAttribute("rgb", HexUtil.toArgbHex(fontColorIndex));
                    xmlWriter.endElement("color");
                }
                if(font.getStrikeout())
                {
                    xmlWriter.startElement("strike");
                    xmlWriter.endElement("strike");
                }
                // The underline style is narrowed to a byte for the FontTable name lookup. A null
                // name leaves the u element without a val attribute.
                if(font.isUnderlineSet())
                {
                    xmlWriter.startElement("u");
                    byte underlineStyle = (byte)font.getUnderlineStyle();
                    String underLineName = FontTable.getUnderlineName(underlineStyle);
                    if(underLineName != null)
                        xmlWriter.writeAttribute("val", underLineName);
                    xmlWriter.endElement("u");
                }
                xmlWriter.endElement("font");
            }
            Color3 fill = styles.fillStyle;
            // A dxf fill's pattern none is written, as a dxf fill without one is read as solid.
            if(fill != null)
                FillList.writeFill(xmlWriter, fill, false);
            BorderData border = styles.paragraphStyle;
            if(border != null)
                BorderList.writeBorder(xmlWriter, border);
            xmlWriter.endElement("dxf");
        }

        xmlWriter.endElement("dxfs");
    }

    /**
     * Copies each non-null criterion into its slot: iconFilter to fillStyle, colorFilter to
     * paragraphStyle and topFilter to shapeStyle. write then emits these as fill, border and font.
     */
    public final int addDxfFromData(FilterCriteria data)
    {
        StyleReferences styles = new StyleReferences();
        if(data.iconFilter != null)
            styles.fillStyle = data.iconFilter;
        if(data.colorFilter != null)
            styles.paragraphStyle = data.colorFilter;
        if(data.topFilter != null)
            styles.shapeStyle = data.topFilter;
        dxfs.add(styles);
        return dxfs.size() - 1;
    }
}
