/*
 * GraphicDataHandler subclass whose only addition is binding to the "oval" tag.
 */
package unnamed;

final class VmlOvalHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "oval";
    }
}
