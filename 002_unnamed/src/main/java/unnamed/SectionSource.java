package unnamed;

/**
 * Walks section property sets using the same visitor protocol.
 */
public interface SectionSource extends ContentWalker<PropertySet2> {
}
