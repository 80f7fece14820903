/*
 * Style node whose fill format and paragraph properties are created empty on first get and then
 * reused, so the getters never return null.
 */
package unnamed;

public final class FormatSet extends StyleNode {
    private FillFormat2 fillFormat;
    private ParagraphProperties textFormat;

    public final ParagraphProperties getTextFormat() {
        if( textFormat == null ) {
            this.textFormat = new ParagraphProperties();
        }
        return this.textFormat;
    }

    public final FillFormat2 getFillFormat() {
        if( fillFormat == null ) {
            fillFormat = new FillFormat2();
        }
        return fillFormat;
    }
}
