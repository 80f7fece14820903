/*
 * Represents one table cell as a TextElement whose content is the cell's paragraphs and nested
 * tables, each wrapped with the same owner part. The style and content are built from cellSource
 * on first request and cached in fields. The index given at construction is returned by getIndex
 * and selects the character from getCharacter; that index plus one is passed to nested tables.
 */
package unnamed;

import java.util.ArrayList;

public final class TableCell6 extends TextElement {
    private CellFormatDefinition cellProperties;
    private int columnIndex;
    private StyleChildType[] paragraphs;
    private TableCell7 cellSource;
    @Deprecated
    private Part owner;

    public TableCell6(int index, Part owner) {
        columnIndex = index;
        paragraphs = null;
        cellSource = null;
        this.owner = owner;
    }

    /**
     * Only this constructor sets cellSource, which getStyleRef and getContent read.
     */
    public TableCell6(int index, TableCell7 cellPropSet, Part owner) {
        columnIndex = index;
        paragraphs = null;
        cellSource = cellPropSet;
        this.owner = owner;
    }

    @Override
    public final int getIndex() {
        return columnIndex;
    }

    @Override
    public final CellFormatDefinition getStyleRef() {
        if (null != cellProperties)
            return cellProperties;
        TableCellProperties properties = cellSource.getTableCellProperties();
        cellProperties = (null
                          == properties)
                         ? null
                         : new CellProperties(properties);
        return cellProperties;
    }

    /**
     * Index 1 gives char code 7; any other index gives 0xD.
     */
    @Override
    public final char getCharacter() {
        return columnIndex == 1
               ? (char)7
               : (char)0xD;
    }

    @Override
    public final StyleChildType[] getContent() {
        if (null != paragraphs)
            return paragraphs;
        // Children that are neither paragraphs nor tables are dropped, so the result can be
        // shorter than els; a cell with no kept children caches an empty array.
        XmlBinding[] els = cellSource.getChildElements();
        ArrayList list =
            new ArrayList(els.length);
        {
            XmlBinding el;
            int i = 0;
            while (i < els.length) {
                // A nested table receives columnIndex + 1, so a cell built with index 1 passes 2
                // to its inner TableCellsView.
                el = els[i];
                // only paragraphs and nested tables are kept
                if (el instanceof Paragraph2)
                    list.add(new ParagraphWrapper3((Paragraph2)el, owner));
                else if (el instanceof Table2)
                    list.add(new TableCellsView(columnIndex + 1, (Table2)el,
                                                owner));
                i++;
            }
        }
        // The cached array itself is returned, so every caller shares the same array.
        paragraphs = new StyleChildType[list.size()];
        paragraphs = (StyleChildType[])list.toArray(paragraphs);
        return paragraphs;
    }
}
