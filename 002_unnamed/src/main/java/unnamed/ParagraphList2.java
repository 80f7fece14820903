package unnamed;

/**
 * Paragraph collection with cursor-based attribute changes, range queries and insertion.
 * AttributeEditor treats rangeEnd minus one as the offset of a paragraph's last character.
 */
@Deprecated
public interface ParagraphList2 extends ParagraphCollection {

    /**
     * Applies the specified attributes to the paragraph accessed by the
     * specified cursor.
     * @param cursor The cursor of the paragraph.
     * @param attrs The attribute set to apply.
     */
    @Deprecated
    void applyAttributes(ParagraphCursor cursor, PropertySet2 attrs);

    /**
     * Gets the text range of the paragraph accessed by the specified cursor.
     * @param cursor The cursor to query.
     * @return The text range of the paragraph.
     */
    @Deprecated
    Span rangeStart(ParagraphCursor cursor);

    /**
     * Gets the ending offset of the paragraph accessed by the specified cursor.
     * @param cursor The cursor to query.
     * @return The ending offset of the paragraph.
     */
    @Deprecated
    int rangeEnd(ParagraphCursor cursor);

    /**
     * Inserts a new paragraph with initial attributes.
     * @param position The position to insert the paragraph at.
     * @param attrs The initial attributes for the paragraph.
     * @return The new paragraph as a cursor.
     */
    @Deprecated
    ParagraphCursor insertParagraph2(int position, PropertySet2 attrs);

    /**
     * Tells if this buffer is empty.
     */
    @Deprecated
    boolean isEmpty();

} // ParagraphList2
