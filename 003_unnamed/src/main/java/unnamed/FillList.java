/*
 * Collects distinct pattern fills, each addressed by its list position, and writes them as the
 * fills block. The constructor stores two fills first, so ids 0 and 1 exist before any caller's
 * fill is added. writeFill is static and is also used for dxf fills.
 */
package unnamed;

import java.util.Vector;

public final class FillList
{
    private Vector<Color3> fills;

    FillList()
    {
        fills = new Vector();
        // The first fill has pattern 0, foreground 64 and background 65, which are the two indexes
        // writeFill skips, so it is written with only a pattern type. The second fill has pattern
        // 17 and the default Color3 colors.
        Color3 defaultPattern = new Color3();
        defaultPattern.setForegroundColor(64);
        defaultPattern.setBackgroundColor(65);
        defaultPattern.setPattern(0);
        addFill(defaultPattern);
        defaultPattern = new Color3();
        defaultPattern.setPattern(17);
        addFill(defaultPattern);
    }

    /**
     * With plainNotNone false, patternType is always written. With true, it is left out when the
     * pattern name is none.
     */
    public static void writeFill(XmlVisitor xmlWriter, Color3 fill, boolean plainNotNone)
    {
        xmlWriter.startElement("fill");
        xmlWriter.startElement("patternFill");
        String patternName = FillPatternNames.getFillPatternName((short)fill.getPattern());
        if(!plainNotNone || !patternName.equals("none"))
            xmlWriter.writeAttribute("patternType", patternName);
        int fillColorIndex = fill.getForegroundColor();
        // Foreground index 64 and background index 65 produce no color child. Other valid indexes
        // are written by number when transparent, otherwise as ARGB hex.
        if(fillColorIndex != 64 && PaletteMatcher.isValidColor(fillColorIndex))
        {
            xmlWriter.startElement("fgColor");
            boolean transparent = PaletteMatcher.isTransparent(fillColorIndex);
            if(transparent)
                xmlWriter.writeIntAttribute("indexed", fillColorIndex);
            else
                xmlWriter.writeAttribute("rgb", HexUtil.toArgbHex(fillColorIndex));
            xmlWriter.endElement("fgColor");
        }
        int bgColorIndex = fill.getBackgroundColor();
        if(bgColorIndex != 65 && PaletteMatcher.isValidColor(bgColorIndex))
        {
            xmlWriter.startElement("bgColor");
            boolean transparent = PaletteMatcher.isTransparent(bgColorIndex);
            if(transparent)
                xmlWriter.writeIntAttribute("indexed", bgColorIndex);
            else
                xmlWriter.writeAttribute("rgb", HexUtil.toArgbHex(bgColorIndex));
            xmlWriter.endElement("bgColor");
        }
        xmlWriter.endElement("patternFill");
        xmlWriter.endElement("fill");
    }

    public final void write(XmlVisitor xmlWriter)
    {
        if(fills.size() != 0)
        {
            xmlWriter.startElement("fills");
            xmlWriter.writeIntAttribute("count", fills.size());
            for(int i = 0; i < fills.size(); i++)
                writeFill(xmlWriter, fills.get(i), false);

            xmlWriter.endElement("fills");
        }
    }

    /**
     * Returns the position of the first stored fill that isEqual to the argument, otherwise
     * appends it. A fill equal to either constructor default reuses id 0 or 1.
     */
    public final int addFill(Color3 fill)
    {
        for(int i = 0; i < fills.size(); i++)
        {
            Color3 thisFill = fills.get(i);
            if(fill.isEqual(thisFill))
                return i;
        }

        fills.add(fill);
        return fills.size() - 1;
    }
}
