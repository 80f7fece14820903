/*
 * GraphicDataHandler subclass whose only addition is binding to the "line" tag.
 */
package unnamed;

final class VmlLineHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "line";
    }
}
