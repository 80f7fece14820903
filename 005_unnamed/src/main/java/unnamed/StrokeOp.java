package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Renderer command that sets the stroke rendering state.
 */
final class StrokeOp
	extends RenderCommand
{
	/** The stroke width. **/
	float width;
	/** The stroke cap style. **/
	Paint.Cap cap;
	/** The stroke join style. **/
	Paint.Join join;
	/** The stroke miter value. **/
	float miter;
	/** The dash array. **/
	float[] dashArray;
	/** The dash phase. **/
	float dashPhase;
	
	public StrokeOp() {
		super();
		// Width, miter and phase stay -1000 unless a setter is called, and are passed to setStroke
		// unchanged.
		this.width = -1000;
		this.cap = RenderContext.DEFAULT_CAP;
		this.join = RenderContext.DEFAULT_JOIN;
		this.miter = -1000;
		this.dashArray = RenderContext.DEFAULT_DASH;
		this.dashPhase = -1000;
	}
	
	@Override
	public final RectF apply(final RenderContext context) {
		context.setStroke(
			this.width,
			this.cap, 
			this.join,
			this.miter,
			this.dashArray,
			this.dashPhase
		);
		return null;
	}
	
	public final void setCap(final Paint.Cap cap) {
		this.cap = cap;
	}
	
	public final void setJoin(final Paint.Join join) {
		this.join = join;
	}
	
	/**
	 * Sets the dash array for this dash pattern. The first zero-length
	 * dash is replaced by a small epsilon.
	 * @param dashArray Dash pattern, if any.
	 * @param dashPhase Offset into the dash pattern to start rendering.
	 */
	public final void setDash(
		final float[] dashArray,
		final float dashPhase
	) {
		int i;
		
		if (dashArray != null) {			
			/* Replace the first zero-length dash with a small
			   epsilon. */
			for (i = 0; i < dashArray.length - 1; i += 2) {
				if (dashArray[i] == 0) {
					// This writes into the caller's array.
					dashArray[i] = 0.00001f;
					break;
				}
			}
		}
		// Stored by reference, not copied.
		this.dashArray = dashArray;
		this.dashPhase = dashPhase;
	}
	
	public final void setMiter(final float miter) {
		this.miter = miter;
	}

	public final void setWidth(final float width) {
		this.width = width;
	}
}
