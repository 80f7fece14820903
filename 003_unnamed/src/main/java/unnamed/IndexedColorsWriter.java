/*
 * Writes the workbook's 64-entry indexed color palette as a colors block, but only when the
 * palette reports isExternal; otherwise it writes nothing.
 */
package unnamed;

public final class IndexedColorsWriter
{

    public IndexedColorsWriter(SharedStringTable table)
    {
        colorPalette = table.book.getViewSettings();
    }

    public final void write(XmlVisitor xmlWriter)
    {
        if(!colorPalette.isExternal())
            return;
        xmlWriter.startElement("colors");
        xmlWriter.startElement("indexedColors");
        for(int i = 0; i < 64; i++)
        {
            xmlWriter.startElement("rgbColor");
            int colorIndex = colorPalette.getColor((short)i);
            // Uppercase hex of the packed color. For example, 0xFF336699 gives FF336699, whose
            // first two characters are dropped, and the value is written as 00336699.
            String rgb = Integer.toHexString(colorIndex).toUpperCase();
            if(rgb.charAt(0) == 'F')
                rgb = rgb.substring(2, 8);
            xmlWriter.writeAttribute("rgb", "00" + rgb);
            xmlWriter.endElement("rgbColor");
        }

        xmlWriter.endElement("indexedColors");
        xmlWriter.endElement("colors");
    }

    private ColorPalette3 colorPalette;
}
