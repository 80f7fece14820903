/*
 * Holds the cell-level xf records keyed by their format-store index and writes them as the cellXfs
 * block. The constructor seeds position 0 with the store's xf under key 15, so the list never
 * starts empty. Writing an xf registers its number format, font, fill and border in the shared
 * StyleSheet3 lists, and its parent in the cellXfs list, then writes the returned indexes as ids.
 * The static alignment and protection writers are also used by CellStyleXfsList.
 */
package unnamed;

import java.util.Vector;

public final class CellXfsList
{
    /**
     * Reference to the xf being written in the current iteration; only write assigns and reads it.
     */
    private Cell3 currentXf;
    private Vector<Cell3> xfs;
    private Vector<Integer> xfKeys;
    private StyleSheet3 styles;
    private SharedStringTable context;
    private static String horizontalNames[];
    private static String verticalNames[];

    CellXfsList(StyleSheet3 outerStyles, SharedStringTable tables)
    {
        styles = outerStyles;
        context = tables;
        xfs = new Vector();
        xfKeys = new Vector();
        // Key and record are added together, so xfKeys and xfs stay parallel from the start.
        xfKeys.add(Integer.valueOf(15));
        xfs.add(context.book.getFormatStore().getXf(15));
    }

    /**
     * The table is indexed directly, so the horizontal code must lie in 0..7; code 0 maps to
     * general.
     */
    private static String getHorizontalName(Short alignment)
    {
        if(alignment.shortValue() < 0 && alignment.shortValue() >= 8)
            return null;
        if(horizontalNames == null)
        {
            horizontalNames = new String[8];
            horizontalNames[0] = "general";
            horizontalNames[1] = "left";
            horizontalNames[2] = "center";
            horizontalNames[3] = "right";
            horizontalNames[4] = "fill";
            horizontalNames[5] = "justify";
            horizontalNames[6] = "centerContinuous";
            horizontalNames[7] = "distributed";
        }
        return horizontalNames[alignment.shortValue()];
    }

    /**
     * The table is indexed directly, so the vertical code must lie in 0..4; code 1 maps to center.
     */
    private static String getVerticalName(Short alignment)
    {
        if(alignment.shortValue() < 0 && alignment.shortValue() >= 5)
            return null;
        if(verticalNames == null)
        {
            verticalNames = new String[5];
            verticalNames[0] = "top";
            verticalNames[1] = "center";
            verticalNames[2] = "bottom";
            verticalNames[3] = "justify";
            verticalNames[4] = "distributed";
        }
        return verticalNames[alignment.shortValue()];
    }

    /**
     * Deduplicates by key only. An existing key returns its first position; for example, addXf(x,
     * 15) on a fresh list returns 0 without storing x.
     */
    public final int addXf(Cell3 xf, int key)
    {
        for(int i = 0; i < xfKeys.size(); i++)
            if(key == xfKeys.get(i).intValue())
                return i;

        xfs.add(xf);
        xfKeys.add(Integer.valueOf(key));
        return xfs.size() - 1;
    }

    public final void write(XmlVisitor xmlWriter)
    {
        xmlWriter.startElement("cellXfs");
        int count = xfs.size();
        xmlWriter.writeIntAttribute("count", count);
        for(int i = 0; i < count; i++)
        {
            currentXf = xfs.get(i);
            short tmpXfNumFmt = currentXf.getFormatIndex();
            styles.getNumFmts().addNumFmtId(tmpXfNumFmt);
            boolean applyNumberFormat = currentXf.isFormatApplied();
            short tmpXfFontId = currentXf.getFontIndex();
            CharStyle tmpXf = context.book.getFormatStore().getFont(tmpXfFontId);
            int xfFontId = styles.getFonts().addFont(tmpXf, tmpXfFontId);
            boolean applyFont = currentXf.isFontApplied();
            Color3 tmpXfFlg = currentXf.getFill();
            int fillId = styles.getFills().addFill(tmpXfFlg);
            boolean applyFill = currentXf.isFillApplied();
            BorderData tmpXfBdr = currentXf.getBorder();
            int borderId = styles.getBorders().addBorder(tmpXfBdr);
            boolean applyBorder = currentXf.isBorderApplied();
            short parentXfIndex = currentXf.getParentIndex();
            Cell3 parentXf = context.book.getFormatStore().getXf(parentXfIndex);
            // The parent is looked up in the format store by its index and registered under that
            // index in the cellXfs list, and the returned position becomes xfId. When the store
            // returns null, xfId falls back to 0.
            int parentId = parentXf != null ? styles.getCellXfs().addXf(parentXf, parentXfIndex) : 0;
            xmlWriter.startElement("xf");
            xmlWriter.writeShortAttribute("numFmtId", tmpXfNumFmt);
            xmlWriter.writeIntAttribute("fontId", xfFontId);
            xmlWriter.writeIntAttribute("fillId", fillId);
            xmlWriter.writeIntAttribute("borderId", borderId);
            xmlWriter.writeIntAttribute("xfId", parentId);
            if(applyNumberFormat)
                xmlWriter.writeBooleanAttribute("applyNumberFormat", true);
            if(applyFont)
                xmlWriter.writeBooleanAttribute("applyFont", true);
            if(applyFill)
                xmlWriter.writeBooleanAttribute("applyFill", true);
            if(applyBorder)
                xmlWriter.writeBooleanAttribute("applyBorder", true);
            Cell3 xf = currentXf;
            // applyAlignment is written when any alignment value departs from general horizontal,
            // center vertical, no wrap, zero indent, no shrink and zero rotation.
            boolean res = !getHorizontalName(Short.valueOf(xf.getHorizontalAlignment())).equals("general") || !getVerticalName(Short.valueOf(xf.getVerticalAlignment())).equals("center") || xf.isWrapText() || xf.getIndent() != 0 || xf.isShrinkToFit() || xf.getRotation() != 0;
            if(res)
                xmlWriter.writeBooleanAttribute("applyAlignment", true);
            writeAlignment(xmlWriter, currentXf);
            writeProtection(xmlWriter, currentXf);
            xmlWriter.endElement("xf");
        }

        xmlWriter.endElement("cellXfs");
    }

    /**
     * Writes a protection element only when the xf is unlocked or hidden, giving both flags
     * explicitly. A locked, visible xf writes nothing.
     */
    public static void writeProtection(XmlVisitor xmlWriter, Cell3 currentXf)
    {
        if(!currentXf.isLocked() || currentXf.isHidden())
        {
            xmlWriter.startElement("protection");
            xmlWriter.writeBooleanAttribute("locked", currentXf.isLocked());
            xmlWriter.writeBooleanAttribute("hidden", currentXf.isHidden());
            xmlWriter.endElement("protection");
        }
    }

    /**
     * Always writes an alignment element, which may carry no attributes. horizontal is left out
     * for code 0, while vertical is written for every code that yields a name.
     */
    public static void writeAlignment(XmlVisitor xmlWriter, Cell3 currentXf)
    {
        xmlWriter.startElement("alignment");
        String horizontalAlignment = getHorizontalName(Short.valueOf(currentXf.getHorizontalAlignment()));
        if(currentXf.getHorizontalAlignment() != 0)
            xmlWriter.writeAttribute("horizontal", horizontalAlignment);
        String verticalAlignment = getVerticalName(Short.valueOf(currentXf.getVerticalAlignment()));
        if(verticalAlignment != null)
            xmlWriter.writeAttribute("vertical", verticalAlignment);
        if(currentXf.isWrapText())
            xmlWriter.writeBooleanAttribute("wrapText", true);
        short indent = currentXf.getIndent();
        if(indent != 0)
            xmlWriter.writeIntAttribute("indent", indent);
        if(currentXf.isShrinkToFit())
            xmlWriter.writeBooleanAttribute("shrinkToFit", true);
        int rotation = currentXf.getRotation();
        // negative angles map to the 91..180 range
        if(rotation < 0)
            rotation = 90 - rotation;
        // For example, a rotation of -45 becomes 90 + 45 = 135. A rotation of zero writes no
        // textRotation.
        if(rotation != 0)
            xmlWriter.writeIntAttribute("textRotation", rotation);
        xmlWriter.endElement("alignment");
    }

}
