/*
 * Collects distinct border definitions and writes them as XML border elements, each addressed by
 * its position in the list. Callers register a border with addBorder and keep the returned index
 * as a border id, and write later emits every stored border in that same order. writeBorder is
 * static so other writers can emit a single border. It maps each side's numeric style to a name
 * through a lazily filled table that all instances share.
 */
package unnamed;

import java.util.Vector;

public final class BorderList
{
    private Vector<BorderData> borders;
    /**
     * Lookup from style code to name, indexed 0 through 13; shared by all instances and filled on
     * the first getStyleName call.
     */
    private static String styleNames[];

    BorderList()
    {
        borders = new Vector<BorderData>();
    }

    /**
     * Writes one border element: optional diagonal flags, then the left, right, top, bottom and
     * diagonal children in that fixed order. A side whose style maps to none is still written, as
     * an empty element with no style or color.
     */
    public static void writeBorder(XmlVisitor xmlWriter, BorderData border)
    {
        xmlWriter.startElement("border");
        if(border.isDiagonalUp())
            xmlWriter.writeBooleanAttribute("diagonalUp", true);
        if(border.isDiagonalDown())
            xmlWriter.writeBooleanAttribute("diagonalDown", true);
        xmlWriter.startElement("left");
        if(!getStyleName(Short.valueOf((short)border.getLeftStyle())).equals("none"))
        {
            xmlWriter.writeAttribute("style", getStyleName(Short.valueOf((short)border.getLeftStyle())));
            writeBorderColor(xmlWriter, border.getLeftColor());
        }
        xmlWriter.endElement("left");
        xmlWriter.startElement("right");
        String styleName = getStyleName(Short.valueOf((short)border.getRightStyle()));
        if(!styleName.equals("none"))
        {
            xmlWriter.writeAttribute("style", styleName);
            writeBorderColor(xmlWriter, border.getRightColor());
        }
        xmlWriter.endElement("right");
        xmlWriter.startElement("top");
        styleName = getStyleName(Short.valueOf((short)border.getTopStyle()));
        if(!styleName.equals("none"))
        {
            xmlWriter.writeAttribute("style", styleName);
            writeBorderColor(xmlWriter, border.getTopColor());
        }
        xmlWriter.endElement("top");
        xmlWriter.startElement("bottom");
        styleName = getStyleName(Short.valueOf((short)border.getBottomStyle()));
        if(!styleName.equals("none"))
        {
            xmlWriter.writeAttribute("style", styleName);
            writeBorderColor(xmlWriter, border.getBottomColor());
        }
        xmlWriter.endElement("bottom");
        xmlWriter.startElement("diagonal");
        styleName = getStyleName(Short.valueOf((short)border.getDiagonalStyle()));
        if(!styleName.equals("none"))
        {
            xmlWriter.writeAttribute("style", styleName);
            writeBorderColor(xmlWriter, border.getDiagonalColor());
        }
        xmlWriter.endElement("diagonal");
        xmlWriter.endElement("border");
    }

    /**
     * Writes a color child only for an index PaletteMatcher accepts: transparent indexes by
     * number, any other as an ARGB hex string. An invalid index leaves the side with a style but
     * no color.
     */
    private static void writeBorderColor(XmlVisitor xmlWriter, int colorIndex)
    {
        if(!PaletteMatcher.isValidColor(colorIndex))
        {
            return;
        } else
        {
            xmlWriter.startElement("color");
            if(PaletteMatcher.isTransparent(colorIndex))
            {
                xmlWriter.writeIntAttribute("indexed", colorIndex);
                xmlWriter.endElement("color");
                return;
            } else
            {
                String argbHex = HexUtil.toArgbHex(colorIndex);
                xmlWriter.writeAttribute("rgb", argbHex);
                xmlWriter.endElement("color");
                return;
            }
        }
    }

    /**
     * The table is indexed directly, so the style code must lie in 0..13. Codes 3, 4 and 7 map to
     * dashed, hair and dotted.
     */
    private static String getStyleName(Short style)
    {
        if(style.shortValue() < 0 && style.shortValue() >= 13)
            return null;
        if(styleNames == null)
        {
            styleNames = new String[14];
            styleNames[0] = "none";
            styleNames[1] = "thin";
            styleNames[2] = "medium";
            styleNames[3] = "dashed";
            styleNames[7] = "dotted";
            styleNames[5] = "thick";
            styleNames[6] = "double";
            styleNames[4] = "hair";
            styleNames[8] = "mediumDashed";
            styleNames[9] = "dashDot";
            styleNames[10] = "mediumDashDot";
            styleNames[11] = "dashDotDot";
            styleNames[12] = "mediumDashDotDot";
            styleNames[13] = "slantDashDot";
        }
        return styleNames[style.shortValue()];
    }

    /**
     * Emits nothing when no border has been added; otherwise the count attribute equals the number
     * of border children.
     */
    public final void write(XmlVisitor xmlWriter)
    {
        if(borders.size() != 0)
        {
            xmlWriter.startElement("borders");
            xmlWriter.writeIntAttribute("count", borders.size());
            for(int i = 0; i < borders.size(); i++)
                writeBorder(xmlWriter, borders.get(i));

            xmlWriter.endElement("borders");
        }
    }

    /**
     * Linear search with isEqual, so equal borders share one id. For example, adding A, B, then a
     * copy equal to A returns 0, 1, 0 and leaves two entries. A new border is appended and gets
     * size minus one.
     */
    public final int addBorder(BorderData border)
    {
        for(int i = 0; i < borders.size(); i++)
        {
            BorderData thisBorder = borders.get(i);
            if(border.isEqual(thisBorder))
                return i;
        }

        borders.add(border);
        return borders.size() - 1;
    }
}
