/*
 * Declares paragraph access over ranges that carry attribute sets. A cursor reads or sets one
 * paragraph's attributes, gives its range and steps to the neighbouring paragraph. The collection
 * yields the first, the last or the containing paragraph, or inserts one at an offset.
 */
package unnamed;

/**
 * A collection of paragraph ranges carrying attribute sets.
 */
public interface ParagraphCollection extends CursorCollection<PropertySet2> {

    public interface ParagraphCursor extends CursorCollection.Cursor2<PropertySet2> {

        PropertySet2 getAttrs();

        Span getRange();

        ParagraphCursor previousParagraph();

        ParagraphCursor nextParagraph();

        void setAttrs(PropertySet2 attrs);
    }

    public interface ParagraphApplier extends CursorCollection.Applier {
    }

    ParagraphCursor firstParagraph();

    ParagraphCursor lastParagraph();

    ParagraphCursor insertParagraph(int offset, PropertySet2 attrs);

    ParagraphCursor paragraphAt(int offset);

} // ParagraphCollection
