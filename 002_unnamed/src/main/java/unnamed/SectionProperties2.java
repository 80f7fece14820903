/*
 * Groups a section's header reference, column layout and page setup objects.
 */
package unnamed;

public abstract class SectionProperties2 {

	public abstract HyperlinkTarget getHeaderReference();

	public abstract SectionColumns getColumns();

	public abstract ShapeHolder getPageSetup();
}
