/*
 * Render command that pops the render context's saved state and returns no bounds.
 */
package unnamed;

import android.graphics.RectF;

final class PopStateCommand extends RenderCommand
{
    @Override
    public final RectF apply(final RenderContext renderContext) {
        renderContext.pop();
        return null;
    }
}
