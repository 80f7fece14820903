/*
 * Immutable pairing of an integer index with a VbaModule; it is the entry type of VbaProject's
 * module list.
 */
package unnamed;

final class IndexedElement {
    private final int index;
    private final VbaModule element;

    IndexedElement(int index, VbaModule element) {
        this.index = index;
        this.element = element;
    }

    final VbaModule getElement() {
        return this.element;
    }

    final int getIndex() {
        return this.index;
    }
}
