/*
 * Wraps a document in a CharacterAdapterView; a null document yields null.
 */
package unnamed;

public final class PropertyTableFactory {

    public static ParagraphCollection create(DocumentView document) {
        if (document == null) {
            return null;
        }
        return new CharacterAdapterView(document);
    }
}
