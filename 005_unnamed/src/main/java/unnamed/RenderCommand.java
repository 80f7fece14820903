package unnamed;

import android.graphics.RectF;

/**
 * One recorded step of a page: RenderContext replays the commands of a RecordingCanvas in order.
 */
public abstract class RenderCommand {

	/**
	 * Applies this step to the context; returns the area it drew on, or null when it drew nothing.
	 */
	public abstract RectF apply(RenderContext context);
}
