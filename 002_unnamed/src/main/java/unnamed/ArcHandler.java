/*
 * Handler for the arc tag; all other behaviour comes from GraphicDataHandler.
 */
package unnamed;

final class ArcHandler extends GraphicDataHandler {

    @Override
    public final String getTagName() {
        return "arc";
    }
}
