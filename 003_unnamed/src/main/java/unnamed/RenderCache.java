/*
 * Pairs a SheetHost with a FormatResult created for each instance.
 */
package unnamed;

final class RenderCache {
    public SheetHost sheet;
    public FormatResult data = new FormatResult();
}
