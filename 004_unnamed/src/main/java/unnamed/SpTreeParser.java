/*
 * Builds the PlainShape for a diagram drawing part and reads its shape tree. createChildElement
 * finds the drawing's diagram node, either from the parent context's root or through the drawing's
 * relId and the relationships of the data model. It caches one PlainShape per node and links it
 * into the parent frame tree the same way DataModelParser does. readContent skips the group
 * properties and hands each child shape to formatChildNode.
 */
package unnamed;

public class SpTreeParser extends BaseShapeImporter {
	private void readNodes(LayoutContext ctx) {
		// Each formatChildNode call must move the cursor past a child, otherwise this loop does
		// not end.
		while (ctx.reader.getNode().getNodeType().hasChildren()) {
			formatChildNode(ctx);
		}
	}

	@Override
	public final Frame createFrame() {
		return new PlainShape();
	}

	@Override
	public final void applyInBounds(LayoutContext ctx) {
		super.applyInBounds(ctx);
	}

	@Override
	public final LayoutContext createChildElement(PackageContext p, Node2 drawing) {
		Node2 rel;

		if (p.getParentContext() != null) {
			rel = p.getParentContext().getRoot();
		} else {
			String relId = null;
			Relationship relation = null;

			relId = (String) drawing.getProperty(OoxmlPropertyTag.PR_DSP2008_DATAMODELEXT_RELID).getValue();
			// This branch needs the repository root to be a DiagramDataModel whose data model root
			// was set by DataModelParser.createChildElement.
			relation = ((DiagramDataModel) drawing.getRepository().getRoot()).getDataModelRoot().getRepository().getDocument().getRelationships()
					.getById(relId);
			rel = p.getDocument().getDiagram(relation.getTarget()).getSourceTarget();
		}

		DrawingElement drawingElement = (DrawingElement) rel;
		if (drawingElement != null)
			drawingElement.setDrawingRoot(drawing);
		Frame shape = rel.getTreeCache();

		if (shape == null) {
			shape = new PlainShape();
			rel.setTreeCache(shape);
			shape.setPartRef(rel);
		}

		ElementNode parent = drawing.findParentStart();
		Frame parentObj = (parent != null) ? parent.getTreeCache() : null;
		if (parentObj != null) {
			Node2 sibling = drawing.getNextNode();
			while ((sibling != null) && (sibling.getTreeCache() == null)) {
				sibling = sibling.getNextNode();
			}
			if (sibling != null)
				parentObj.getChildren().insertAfter(sibling.getTreeCache(), shape);
			else
				parentObj.getChildren().addLast(shape);
		}

		return LayoutContext.create(p, shape, null);
	}

	@Override
	public final void readContent(LayoutContext ctx) {
		ctx.reader.moveNextNode(); // <drawing>
		assert (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_SPTREE);
		ctx.reader.moveNextNode(); // <spTree>
		// The group's non-visual and visual properties are both skipped.
		ctx.reader.toParent(); // <nvGrpSpPr>
		ctx.reader.moveNextNode();
		ctx.reader.toParent(); // <grpSpPr>
		ctx.reader.moveNextNode();
		readNodes(ctx);
		skipDrawingExtLst(ctx);
		// These moves close spTree and then drawing.
		ctx.reader.moveNextNode();
		ctx.reader.moveNextNode();
	}
}
