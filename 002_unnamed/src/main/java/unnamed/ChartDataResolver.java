/*
 * Resolves a chart's image data by using the chart id as a relation id among the related parts,
 * returning null when the chart has no id.
 */
package unnamed;

public final class ChartDataResolver extends ImageHolder {

	private PartC chartPart;
	private Part relatedParts;

	public ChartDataResolver(PartC chartPart, Part relatedParts) {
		super();
		this.chartPart = chartPart;
		this.relatedParts = relatedParts;
	}

	@Override
	public final ImageData getImage() {
		SignedTwips id = this.chartPart.getChartId();
		String text;
		ImageData relatedPart = null;
		if (id == null) {
			text = null;
		} else {
			text = id.value();
		}
		String relationId = text;

		if (relationId != null) {
			text = "relatedPart should not be null. embedId: " + relationId;
			text = "relatedPart should be instance of XWPFChartData. embedId: " + relationId;
			// The cast throws ClassCastException when the related part is not ImageData.
			relatedPart = (ImageData) this.relatedParts.getRelatedPart(relationId);
		}
		return relatedPart;
	}
}
