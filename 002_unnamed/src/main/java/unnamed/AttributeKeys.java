package unnamed;

/**
 * Groups of character attribute keys that the attribute editor treats apart. keepKeys are the
 * keys that make a character what it is (the special-character marks 28 to 32 and the picture
 * 56): they survive a format merge and clearing the formatting. dropKeys are the revision marks
 * of an insertion (45, 49, 54), a deletion (46, 50, 55) and a format change (47, 48, 51): new
 * text does not take them over from the run before it.
 */
public interface AttributeKeys {
    int[] keepKeys = { 28, 29, 30, 31, 32, 56 };
    int[] dropKeys = { 45, 46, 47, 48, 49, 50, 51, 54, 55 };
}
