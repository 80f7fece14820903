/*
 * Hands out shape ids counting up from 1 and carries the PptContext style table.
 */
package unnamed;

public final class ShapeIdAllocator {
    private int idCounter = 1;
    PptContext styleTable;

    public ShapeIdAllocator(PptContext styles) {
        styleTable = styles;
    }

    public final int nextId() {
        return idCounter++;
    }
}
