package unnamed;

/**
 * Groups of character attribute keys that the attribute editor treats apart. keepKeys are the
 * keys that make a character what it is (the special-character marks 28 to 32 and the picture
 * 56): they survive a format merge and clearing the formatting. dropKeys are the revision marks
 * of a deletion (45, 49, 54), an insertion (46, 50, 55) and a format change (47, 48, 51): new
 * text does not take them over from the run before it.
 */
public interface AttributeKeys {
    int[] keepKeys = { 28, 29, 30, 31, 32, 56 };
    int[] dropKeys = { 45, 46, 47, 48, 49, 50, 51, 54, 55 };
    /**
     * Paragraph keys of the table structure (in table 183, depth 184, row end 185, inner cell end
     * 186, depth change 219, the row's table definition 266): a paragraph format change keeps them.
     */
    int[] supportedIds = { 183, 184, 185, 186, 219, 266 };
    /**
     * Paragraph keys of a frame (position 200 to 202, wrap 203, size 204 and 205, text flow 206,
     * distance from text 207 and 208, anchor lock 210, drop cap 216).
     */
    int[] layoutIds = { 200, 201, 202, 203, 204, 205, 206, 207, 208, 210, 216 };
}
