package unnamed;

/**
 * A node writer which writes the p:timing element with its time node lists
 * and build list.
 *
 *
 */
public final class TimingNodeWriter2 extends NodeWriter {
	public TimingNodeWriter2(NodeTree doc, ShapeIdAllocator shapeIdHelper) {
		super(doc, shapeIdHelper);
	}

	/**
	 * Writes the p:timing element and then each of its child records.
	 */
	@Override
	public final void write(PptRecord shape, NodeIndex index) {
		if (!(shape instanceof TimingContainer)) {
			return;
		}

		// write the top element
		ElementNode outerRoot = this.shape.appendElement(index, OfficeXmlElement.P2006_TIMING);
		// Moves onto the end of timing so that the tnLst elements nest inside it.
		index.movePreviousNode();

		// write the root child element
		for (PptRecord record : ((TimingContainer) shape).getChildren()) {
			// Each TimingContainer gets its own tnLst. The factory picks the writer from the node's
			// timing and target.
			if (record instanceof TimingContainer) {
				this.shape.appendElement(index, OfficeXmlElement.P2006_TNLST);
				TimingContainer stn = (TimingContainer) record;
				index.movePreviousNode();
				NodeWriter writer = NodeWriterFactory.createWriter(((TimingContainer) record).getTiming(),
						((TimingContainer) record).getTarget(), this.shape, context);

				writer.write(stn, index);
			} else if (record instanceof BuildContainer) {
				// Resets the index to the end of timing, so bldLst lands inside it after the tnLst
				// elements written so far.
				index.setNode(outerRoot.getEndNode());
				BuildListWriter bldListWriter = new BuildListWriter(this.shape);
				bldListWriter.write(record, index);
			}
		}
	}
}
