/*
 * Holds the style-level xf records keyed by an xf id and writes them as the cellStyleXfs block.
 * Writing each record registers its number format, border, fill and font in the sibling lists of
 * the shared StyleSheet3 and writes the returned indexes as ids. Those lists therefore contain
 * every referenced entry only if they are written after this block.
 */
package unnamed;

import java.util.Vector;

public final class CellStyleXfsList
{
    /**
     * Parallel to xfIds: the record at position i was added under the id at position i.
     */
    private Vector<Cell3> cellStyleXfs;
    private Vector<Integer> xfIds;
    private StyleSheet3 styles;
    private SharedStringTable context;

    CellStyleXfsList(StyleSheet3 outerStyles, SharedStringTable tables)
    {
        context = tables;
        styles = outerStyles;
        cellStyleXfs = new Vector();
        xfIds = new Vector();
    }

    /**
     * Deduplicates by id alone, not by record contents. A second call with an id already present
     * returns the earlier position and does not store the new record.
     */
    public final int addXf(Cell3 xf, int xfId)
    {
        for(int i = 0; i < cellStyleXfs.size(); i++)
            if(xfId == xfIds.get(i).intValue())
                return i;

        cellStyleXfs.add(xf);
        xfIds.add(Integer.valueOf(xfId));
        return cellStyleXfs.size() - 1;
    }

    public final void write(XmlVisitor xmlWriter)
    {
        xmlWriter.startElement("cellStyleXfs");
        int count = cellStyleXfs.size();
        xmlWriter.writeIntAttribute("count", count);
        for(int i = 0; i < count; i++)
        {
            Cell3 xf = cellStyleXfs.get(i);
            short tmpXfNumFmt = xf.getFormatIndex();
            styles.getNumFmts().addNumFmtId(tmpXfNumFmt);
            BorderData tmpXfBdr = xf.getBorder();
            int borderId = styles.getBorders().addBorder(tmpXfBdr);
            Color3 tmpXfFlg = xf.getFill();
            int fillId = styles.getFills().addFill(tmpXfFlg);
            short tmpXfFontId = xf.getFontIndex();
            // The font record is fetched from the workbook format store by index, and the fonts
            // list receives both the record and that original index.
            CharStyle fmt = context.book.getFormatStore().getFont(tmpXfFontId);
            int xfFontId = styles.getFonts().addFont(fmt, tmpXfFontId);
            xmlWriter.startElement("xf");
            xmlWriter.writeShortAttribute("numFmtId", tmpXfNumFmt);
            xmlWriter.writeIntAttribute("fontId", xfFontId);
            xmlWriter.writeIntAttribute("fillId", fillId);
            xmlWriter.writeIntAttribute("borderId", borderId);
            CellXfsList.writeAlignment(xmlWriter, xf);
            CellXfsList.writeProtection(xmlWriter, xf);
            xmlWriter.endElement("xf");
        }

        xmlWriter.endElement("cellStyleXfs");
    }

    final int size()
    {
        return cellStyleXfs.size();
    }

    public final String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<cellStyleXfs count=");
        sb.append(cellStyleXfs.size());
        sb.append("/>");
        sb.append("\n");
        for(int i = 0; i < cellStyleXfs.size(); i++)
            sb.append(cellStyleXfs.get(i).toString());

        String res = sb.toString();
        return res;
    }

    /**
     * Maps a position back to the id it was added under, or -1 for any position outside the list.
     */
    final int getXfId(int index)
    {
        if(index >= 0 && index < cellStyleXfs.size())
            return xfIds.get(index).intValue();
        else
            return -1;
    }
}
