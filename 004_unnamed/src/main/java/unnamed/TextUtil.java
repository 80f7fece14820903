/*
 * Measures the width of one space character in Arial at a given size, saving and restoring the
 * renderer's state around the style change.
 */
package unnamed;

public class TextUtil extends BaseImporter {
    protected static float measureSpaceWidth(TextRenderer2 renderer, int size) {
        renderer.push();
        TextStyle2 textStyle = renderer.getTextStyle();
        textStyle.setFontFamily("Arial");
        textStyle.setSize(size);
        float spaceWidth = renderer.measureFontWidth(" ");
        renderer.restore();
        return spaceWidth;
    }
}
