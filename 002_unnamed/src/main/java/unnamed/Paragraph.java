package unnamed;

/**
 * Abstract paragraph that is also a StyleChildType; runs come as an array.
 */
public abstract class Paragraph implements StyleChildType {

	public abstract TableRowProperties[] getRuns();

	public abstract ParagraphRef getParagraphProperties();

	public abstract TableRowSettings getBookmarks();
}
