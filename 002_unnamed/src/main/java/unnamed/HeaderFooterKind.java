package unnamed;

/**
 * Which pages a header or footer of a section is for: even pages, odd (and all other) pages, or
 * the first page. The order is that of the reference types 0, 1 and 2.
 */
public enum HeaderFooterKind {
    EVEN, ODD, FIRST
}
