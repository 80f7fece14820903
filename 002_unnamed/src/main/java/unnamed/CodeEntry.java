/*
 * Pairs a StyleItem with the SlotInfo whose index locates it within a CodeGroup.
 */
package unnamed;

public final class CodeEntry {
    public CodeEntry() {
    }

    public StyleItem style = null;
    public SlotInfo info = null;
}
