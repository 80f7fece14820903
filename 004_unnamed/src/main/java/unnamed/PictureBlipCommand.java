/*
 * Copies a shape into the document's clipboard options the first time it runs, storing a paragraph
 * copy, a range copy up to the shape's end node and a hash code of the shape's document. For a pic
 * element it also stores a fresh Relationship copied from the embedded image's relationship. The
 * command reports that it can neither undo nor redo and is not recorded, so undo does nothing.
 */
package unnamed;

public final class PictureBlipCommand extends ShapeCommandBase
{

	/** Class Members */

	private ElementNode sourceShape;
	/**
	 * Counts runs of execute; only the run that finds it at zero copies anything, so later calls
	 * leave the captured clipboard as it is.
	 */
	private int executeCount;

	/** Class Properties */

	@Override
	public final boolean canUndo() {
		return false;
	}
	@Override
	public final boolean canRedo() {
		return false;
	}
	@Override
	public final boolean isRecorded() {
		return false;
	}

	/** Constructor */

	public PictureBlipCommand(BaseController context, ElementNode shape) {
		super(context, shape);

		this.sourceShape = shape;
		this.executeCount = 0;
	}

	/** Method Members */

	@Override
	public final void execute()
	{

		if (this.executeCount == 0)
		{
			// Raised before copying, so even a copy that throws is not retried on the next call.
			this.executeCount++;

			ClipboardHelper sInfo = ((SlideDocument)this.sourceShape.getDocument()).getEmbeddedInfo().getOptions();
			PieceCopier copier = new PieceCopier();
			sInfo.setSavedFragment(copier.copyParagraphs(this.sourceShape));
			sInfo.setCopiedFragment(copier.copyRangeAdjusted(this.sourceShape, this.sourceShape.getEndNode()));
			// Cleared first so that a non-picture shape, or a picture without a blip, leaves no
			// relationship from an earlier copy.
			sInfo.setCopiedObject((Relationship)null);
			sInfo.setSourceId(null);
			sInfo.setPicHash(this.sourceShape.getDocument().hashCode());

			// For pictures, also copy the relationship of the embedded image
			if (this.sourceShape.getNodeType().equals(OfficeXmlElement.P2006_PIC)) {
				Node2 n = this.sourceShape.getChild(OfficeXmlElement.P2006_BLIPFILL, 0);
				if (n != null) {
					Node2 n1 = n.getChild(OfficeXmlElement.A2006_BLIP, 0);
					if (n1 != null)
					{
						String id = (String)n1.getProperty(OoxmlPropertyTag.PR_A2006_BLIP_EMBED).getValue();
						Relationship rel = this.sourceShape.getRepository().getDocument().getRelationships().getById(id);
						// A new Relationship with the same type, target, id and target mode, so
						// the clipboard holds its own object and not the document's entry.
						Relationship rel1 = new Relationship(rel.getType(), rel.getTarget(), rel.getId(), rel.getTargetMode());
						sInfo.setCopiedObject(rel1);
					}
				}
			}
		}

	}

	@Override
	public final void undo()
	{
		// Nothing to do here really! //
	}

}
