/*
 * Wraps a BlipFillElement and exposes its source rectangle as a SpacingSettings. Each getShape
 * call builds a new WrappedRatioInfo, or returns null when no rectangle is present.
 */
package unnamed;

public final class RowPropertiesImpl extends ShapeHolder {
	private BlipFillElement source;
	
	public RowPropertiesImpl(BlipFillElement source) {
		this.source = source;
	}
	
	@Override
	public final SpacingSettings getShape() {
		SpacingSettings returnValue;
		
		BlipFillElement resolvedSource = source;
		RectangleOffsets source = resolvedSource.getSrcRect();
		returnValue = source == null ? null : new WrappedRatioInfo(source);
		
		return returnValue;
	}
}
