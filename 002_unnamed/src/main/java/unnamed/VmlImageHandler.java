/*
 * GraphicDataHandler subclass whose only addition is binding to the "image" tag.
 */
package unnamed;

final class VmlImageHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "image";
    }
}
