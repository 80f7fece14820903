/*
 * GraphicDataHandler subclass whose only addition is binding to the "OLEObject" tag.
 */
package unnamed;

final class VmlOleObjectHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "OLEObject";
    }
}
