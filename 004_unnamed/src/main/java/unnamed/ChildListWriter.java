/*
 * Writes a timing container's child and sub time-node lists. For each list that is not null, it
 * appends a wrapper element and asks NodeWriterFactory for a writer per entry. Each writer appends
 * into that wrapper, entries with a null writer are skipped, and a wrapper left empty is removed.
 */
package unnamed;

import java.util.List;

/**
 * The child and sub writer.
 * 
 * 
 */
public final class ChildListWriter extends NodeWriter {
	ChildListWriter(NodeTree doc, ShapeIdAllocator shapeIdHelper) {
		super(doc, shapeIdHelper);
	}

	/**
	 * Writes all child elements.
	 */
	@Override
	public final void write(PptRecord shape, NodeIndex xmlNode) {
		if (shape instanceof TimingContainer) {
			TimingContainer tn = (TimingContainer) shape;
			List<TimingContainer> child = tn.getChildNodes();
			List<TimingLeaf> sub = tn.getSubNodes();
			if (child != null) {
				ElementNode root = this.shape.appendElement(xmlNode, OfficeXmlElement.P2006_CHILDTNLST);
				// Each loop pass resets the cursor to the wrapper's end node, so every child
				// writer appends before it and children keep list order.
				xmlNode.movePreviousNode();

				for (TimingContainer tn2 : child) {
					xmlNode.setNode(root.getEndNode());
					NodeWriter writer = NodeWriterFactory.createWriter(tn2.getTiming(), tn2.getTarget(), this.shape, context);
					if (writer != null) {
						writer.write(tn2, xmlNode);
					}
				}
				// Moves the cursor past the child list so the sub list is appended after it as a
				// sibling.
				xmlNode.setNode(root.getEndNode()).moveNextNode();
				// An empty wrapper, for example when the factory returned null for every entry, is
				// dropped from the tree.
				if (root.countAllChildren() == 0) {
					xmlNode.getContainer().removeSubtree(root);
				}
			}

			if (sub != null) {
				ElementNode root = this.shape.appendElement(xmlNode, OfficeXmlElement.P2006_SUBTNLST);
				xmlNode.movePreviousNode();

				for (TimingLeaf stn : sub) {
					xmlNode.setNode(root.getEndNode());
					NodeWriter writer = NodeWriterFactory.createWriter(stn.getTiming(), stn.getTarget(), this.shape, context);
					if (writer != null) {
						writer.write(stn, xmlNode);
					}
				}

				if (root.countAllChildren() == 0) {
					xmlNode.getContainer().removeSubtree(root);
				}
			}
		}
	}
}
