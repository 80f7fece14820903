/*
 * GraphicDataHandler subclass whose only addition is binding to the "group" tag.
 */
package unnamed;

final class VmlGroupHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "group";
    }
}
