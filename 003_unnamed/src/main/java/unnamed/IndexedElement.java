package unnamed;

/**
 * Pairs a module with its index for the linear search in VbaProject.findModule.
 */
final class IndexedElement {
    private final int index;
    private final CodeNameRecord element;

    IndexedElement(int index, CodeNameRecord element) {
        this.index = index;
        this.element = element;
    }

    final CodeNameRecord getElement() {
        return this.element;
    }

    final int getIndex() {
        return this.index;
    }
}
