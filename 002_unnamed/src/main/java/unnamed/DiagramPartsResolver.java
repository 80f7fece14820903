/*
 * Resolves the four related parts of a diagram, data model, layout, quick style and color style,
 * from its relation ids. Each getter reads one id from the relation ids element, looks it up among
 * the related parts and casts the result to the matching diagram part type. A missing id gives
 * null.
 */
package unnamed;

public final class DiagramPartsResolver extends ParagraphFormat {

	/**
	 * Source of the four relation ids; each getter reads one of them.
	 */
	private DiagramRelIdsElement diagramRelations;
	/**
	 * Lookup for the parts that the relation ids point to.
	 */
	private Part relatedParts;

	public DiagramPartsResolver(DiagramRelIdsElement relationIds, Part relatedParts) {
		super();
		this.diagramRelations = relationIds;
		this.relatedParts = relatedParts;
	}

	@Override
	public final ValueAcceptor getBorders() {
		// The data model id; a null reference means the diagram has no data part.
		SignedTwips ref = this.diagramRelations.getDataModel();
		DiagramDataPart part;
		if (ref == null) {
			part = null;
		} else {
			String relationId = ref.value();
			Part relatedPart = this.relatedParts.getRelatedPart(relationId);
			String message = "relatedPart should not be null. embedId: " + relationId;
			message = "relatedPart should be instance of XWPFDiagramData. relation id: " + relationId;
			// A related part of another type makes this cast throw ClassCastException.
			part = (DiagramDataPart) relatedPart;
		}
		return part;
	}

	@Override
	public final NameMatcher getShading() {
		// The layout id resolves to a layout part.
		SignedTwips ref = this.diagramRelations.getLayout();
		DiagramLayoutPart part;
		if (ref == null) {
			part = null;
		} else {
			String relationId = ref.value();
			Part relatedPart = this.relatedParts.getRelatedPart(relationId);
			String message = "relatedPart should not be null. embedId: " + relationId;
			message = "relatedPart should be instance of XWPFDiagramLayout. relation id: " + relationId;
			// Throws ClassCastException when the id points at a part that is not a layout part.
			part = (DiagramLayoutPart) relatedPart;
		}
		return part;
	}

	@Override
	public final KeyMatcher getFrame() {
		// The quick style id resolves to a style part.
		SignedTwips ref = this.diagramRelations.getQuickStyle();
		DiagramStylePart part;
		if (ref == null) {
			part = null;
		} else {
			String relationId = ref.value();
			Part relatedPart = this.relatedParts.getRelatedPart(relationId);
			String message = "relatedPart should not be null. embedId: " + relationId;
			message = "relatedPart should be instance of XWPFDiagramStyle. relation id: " + relationId;
			// Throws ClassCastException for a part of another type.
			part = (DiagramStylePart) relatedPart;
		}
		return part;
	}

	@Override
	public final LabelAcceptor getTextFlow() {
		// The color style id resolves to a colors part.
		SignedTwips ref = this.diagramRelations.getColorStyle();
		DiagramColorsPart part;
		if (ref == null) {
			part = null;
		} else {
			String relationId = ref.value();
			Part relatedPart = this.relatedParts.getRelatedPart(relationId);
			String message = "relatedPart should not be null. embedId: " + relationId;
			message = "relatedPart should be instance of XWPFDiagramColors. relation id: " + relationId;
			// Throws ClassCastException for a part of another type.
			part = (DiagramColorsPart) relatedPart;
		}
		return part;
	}
}
