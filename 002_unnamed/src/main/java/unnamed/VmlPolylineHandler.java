/*
 * GraphicDataHandler subclass whose only addition is binding to the "polyline" tag.
 */
package unnamed;

final class VmlPolylineHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "polyline";
    }
}
