/*
 * GraphicDataHandler subclass whose only addition is binding to the "diagram" tag.
 */
package unnamed;

final class VmlDiagramHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "diagram";
    }
}
