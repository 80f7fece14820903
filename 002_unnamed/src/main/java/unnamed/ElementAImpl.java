package unnamed;

/**
 * Picture view of a pic:pic element: the embedded image part, the shape properties (rotation,
 * flips, fill) and the source-rectangle crop. A getter returns null when its element is missing.
 */
public final class ElementAImpl extends SectionProperties2 {

	private PartA picture;
	private Part relatedParts;

	public ElementAImpl(PartA picture, Part relatedParts) {
		super();
		this.picture = picture;
		this.relatedParts = relatedParts;
	}

	@Override
	public final HyperlinkTarget getHeaderReference() {
		BlipFillElement blipFill = this.picture.getBlipFill();
		BlipElement blip = (blipFill != null) ? blipFill.getBlip() : null;
		SignedTwips embed = (blip != null) ? blip.getEmbed() : null;
		String relationId = (embed != null) ? embed.value() : null;
		// A missing or empty embed id yields null; otherwise the related part must be a picture.
		if ((relationId == null) || (relationId.length() == 0)) {
			return null;
		}
		return (PictureDataPart) this.relatedParts.getRelatedPart(relationId);
	}

	@Override
	public final SectionColumns getColumns() {
		ShapeProperties6 shapeProperties = this.picture.getSpPr();
		return (shapeProperties != null) ? new CharacterPropertiesView(shapeProperties, this.relatedParts) : null;
	}

	@Override
	public final ShapeHolder getPageSetup() {
		BlipFillElement blipFill = this.picture.getBlipFill();
		return (blipFill != null) ? new RowPropertiesImpl(blipFill) : null;
	}
}
