/*
 * GraphicDataHandler subclass whose only addition is binding to the "curve" tag.
 */
package unnamed;

final class VmlCurveHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "curve";
    }
}
