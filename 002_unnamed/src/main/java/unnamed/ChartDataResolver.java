package unnamed;

public final class ChartDataResolver extends ImageHolder {

	private ChartElement3 chartPart;
	private Part relatedParts;

	public ChartDataResolver(ChartElement3 chartPart, Part relatedParts) {
		super();
		this.chartPart = chartPart;
		this.relatedParts = relatedParts;
	}

	@Override
	public final ImageData getImage() {
		// With no chart reference the result is null. Otherwise the related part must be
		// ImageData, or the cast throws ClassCastException.
		XmlElementRef id = this.chartPart.getChartRef();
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
			relatedPart = (ImageData) this.relatedParts.getRelatedPart(relationId);
		}
		return relatedPart;
	}
}
