/*
 * Writes an animation behavior's target element. It writes either a slide target or a shape target
 * whose spid is the range offset, and text ranges can narrow the shape target to a character
 * range.
 */
package unnamed;

/**
 * A target writer writes destination position each shape in animation that will be executed on that
 * shape.
 *
 *
 */

public final class ShapeTargetWriter extends NodeWriter {
	ShapeTargetWriter(NodeTree doc) {
		super(doc);
	}

	/**
	 * Write all shape target nodes by shape index
	 */
	@Override
	public final void write(PptRecord shape, NodeIndex index) {
		if (!(shape instanceof TargetNode))
			return;

		// write shape target information
		this.shape.appendElement(index, OfficeXmlElement.P2006_TGTEL);
		TargetNode stn = (TargetNode) shape;
		TypeRecord slideTarget = stn.getSlideTarget();

		index.movePreviousNode();
		if (slideTarget != null) {
			this.shape.appendElement(index, OfficeXmlElement.P2006_SLDTGT);
			return;
		}

		// the offset shape reference
		RangeRecord2 range = stn.getRange();
		// Only FLAG_LOW adds spTgt; FLAG_HIGH or any other count leaves just the bare target
		// element.
		if (range.getCount() != RangeRecord2.FLAG_LOW) {
			if (range.getCount() == RangeRecord2.FLAG_HIGH)
				return;
		} else {
			ElementNode shapeRefNode = this.shape.appendElement(index, OfficeXmlElement.P2006_SPTGT);
			shapeRefNode.setProperty(OoxmlPropertyTag.PR_P2006_SPTGT_SPID, (int) range.getOffset());

			int type = range.getType();
			// Types 2 and 8 add a text element with a character range. Type 2 copies start and
			// end, omitting either when it is -1. Type 8 sets both to 4294967295, the largest
			// unsigned 32-bit value, hence the Long.
			if (type == 2 || type == 8) {
				index.movePreviousNode();
				this.shape.appendElement(index, OfficeXmlElement.P2006_TXEL);

				index.movePreviousNode();
				ElementNode charRg = this.shape.appendElement(index, OfficeXmlElement.P2006_CHARRG);
				if (type == 2) {
					int start = range.getStart();
					int end = range.getEnd();
					if (start != -1) {
						charRg.setProperty(OoxmlPropertyTag.PR_P2006_CHARRG_ST, Long.valueOf(start));
					}

					if (end != -1) {
						charRg.setProperty(OoxmlPropertyTag.PR_P2006_CHARRG_END, Long.valueOf(end));
					}
				} else if (type == 8) {
					charRg.setProperty(OoxmlPropertyTag.PR_P2006_CHARRG_ST, Long.valueOf(4294967295L));
					charRg.setProperty(OoxmlPropertyTag.PR_P2006_CHARRG_END, Long.valueOf(4294967295L));
				}
			}
		}
	}
}
