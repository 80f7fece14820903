/*
 * Wraps an image source as a paint of type 1; executing it installs itself as the state's stroke
 * color.
 */
package unnamed;

public final class BitmapOp implements Command2, Fill3 {
    ImageSource2 source;

    public BitmapOp(ImageSource2 source) {
        this.source = source;
    }

    @Override
    public final void execute(RenderContext2 renderer) {
        renderer.getState().setStrokeColor(this);
    }

    @Override
    public final int getType() {
        return 1;
    }
}
