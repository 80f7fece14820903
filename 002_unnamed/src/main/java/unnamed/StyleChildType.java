package unnamed;

/**
 * A child of a document body: a paragraph group (RunBase) or a table (Paragraph).
 */
public interface StyleChildType {
}
