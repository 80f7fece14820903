package unnamed;

/**
 * The layout state of a story that is laid out in pages and sections: the page being filled, the
 * section's columns and margins read from its attributes, and the ranges that the section layout
 * walks (cell, line and result ranges).
 */
public class TableLayoutState extends LayoutEnv {
    /** The pages of the document, at the page being filled. */
    public CircularList.Cursor2<PageState> layoutItems;
    /** Section columns (attribute 365) and the column direction (362). */
    public int colCount;
    public int columnIndex2;
    /** Section flag 359 and the document's flag 346. */
    public boolean flagA;
    public boolean inTable;
    /** Header and footer distances (attributes 357 and 358). */
    public float widthA;
    public float widthB;
    /** The text range of the section: its first position and the end of the text. */
    public int startY;
    public int endY;
    /** Index of the page the layout restarts from. */
    public int rowIndex;
    public final Span cellRange = new Span();
    public final Span cellCursor = new Span();
    public final Span pendingLineRange = new Span();
    public final Span prevLineRange = new Span();
    public final Span resultRange = new Span();
    public final Span tempRange = new Span();
    /** The tracked changes of the laid-out runs, for the revision balloons of NoteLayout. */
    public final EntryList revisionEntries = new EntryList();
}
