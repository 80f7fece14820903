/*
 * Presents a BottomBorder through the StyleGroup accessors by forwarding every call to a
 * ViewAdapter built over the same element. The class keeps no cache of its own, so any caching or
 * null handling comes from the delegate.
 */
package unnamed;

public final class ShadingFormat extends StyleGroup {
	private FrameBase delegate = null;
	private BottomBorder source = null;
	
	public ShadingFormat(BottomBorder source) {
		// The assignment inside the call stores the source field before the adapter is built. No
		// method here reassigns the delegate afterwards.
		this.delegate = new ViewAdapter(this.source = source);
	}
	
	@Override
	public final Long getOffset() {
		FrameBase delegate = this.delegate;
		return delegate.getOffset();
	}
	
	@Override
	public final BorderEdge.LineStyle getLineStyle() {
		FrameBase delegate = this.delegate;
		return delegate.getLineStyle();
	}
	
	@Override
	public final DroppedCap getColor() {
		FrameBase delegate = this.delegate;
		return delegate.getColor();
	}
	
	@Override
	public final Long getSpacing() {
		FrameBase delegate = this.delegate;
		return delegate.getSpacing();
	}
	
	@Override
	public final Boolean isShadow() {
		FrameBase delegate = this.delegate;
		return delegate.isShadow();
	}
	
	@Override
	public final Boolean isOutline() {
		FrameBase delegate = this.delegate;
		return delegate.isOutline();
	}
}
