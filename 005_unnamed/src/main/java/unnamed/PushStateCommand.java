/*
 * Render command that pushes the render context's current state and returns no bounds.
 */
package unnamed;

import android.graphics.RectF;

final class PushStateCommand extends RenderCommand
{
    @Override
    public final RectF apply(final RenderContext renderContext) {
        renderContext.push();
        return null;
    }
}
