/*
 * Controller the factory creates for SlideShapeNode and SlideBase frames; it adds its own commands
 * to the base set.
 */
package unnamed;

public final class TableController extends BaseController {

    private TextRange selectedShape = null;

    public TableController(SlideCanvasController app, Frame base) {
        super(app, base);
    }

    @Override
    protected final void initCommands() {
        super.initCommands();

        // These six are registered after super.initCommands, so they come after the base commands
        // in the registry.
        commandSet.register(new PointFactory());
        commandSet.register(new TextLabelFactory());
        commandSet.register(new PictureAction());
        commandSet.register(new ShapeImageFactory());
        commandSet.register(new TagPointFactory());
        commandSet.register(new SpacingFactory());
    }
}
