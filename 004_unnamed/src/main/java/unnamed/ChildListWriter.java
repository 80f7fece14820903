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
		if (shape instanceof TimingNode) {
			TimingNode tn = (TimingNode) shape;
			List<TimingNode> child = tn.getChildNodes();
			List<SubTimingNode> sub = tn.getSubNodes();
			// A null list writes no childTnLst. An empty list is written and then removed.
			if (child != null) {
				ElementNode root = carrier.addChild(xmlNode, OfficeXmlElement.P2006_CHILDTNLST);
				xmlNode.movePreviousNode();

				for (TimingNode tn2 : child) {
					// The index is reset to the list end for each child, so siblings append in
					// order wherever the previous writer left it.
					xmlNode.setNode(root.getEndNode());
					NodeWriter writer = NodeWriterFactory.createWriter(tn2.getTiming(), tn2.getTarget(), carrier, context);
					// Null means the factory has no writer or the target is not selected, and that
					// child is skipped.
					if (writer != null) {
						writer.write(tn2, xmlNode);
					}
				}
				// Moves past childTnLst so that subTnLst becomes its following sibling.
				xmlNode.setNode(root.getEndNode()).moveNextNode();
				if (root.countAllChildren() == 0) {
					xmlNode.getContainer().removeSubtree(root);
				}
			}

			if (sub != null) {
				ElementNode root = carrier.addChild(xmlNode, OfficeXmlElement.P2006_SUBTNLST);
				xmlNode.movePreviousNode();

				for (SubTimingNode stn : sub) {
					xmlNode.setNode(root.getEndNode());
					NodeWriter writer = NodeWriterFactory.createWriter(stn.getTiming(), stn.getTarget(), carrier, context);
					if (writer != null) {
						writer.write(stn, xmlNode);
					}
				}

				// Removed when no child was written, so no empty list remains.
				if (root.countAllChildren() == 0) {
					xmlNode.getContainer().removeSubtree(root);
				}
			}
		}
	}
}
