package unnamed;

/**
 * Walks paragraphs, handing each paragraph's property set to a visitor.
 */
public interface ParagraphWalker extends ContentWalker<PropertySet2> {
}
