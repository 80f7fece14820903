package unnamed;

public class SpTreeParser extends BaseShapeImporter {
	private void readNodes(LayoutContext ctx) {
		// Parses children until the current node type has no children, such as the end of spTree.
		while (ctx.reader.getNode().getNodeType().hasChildren()) {
			parseChild(ctx);
		}
	}

	@Override
	public final Frame createFrame() {
		return new PlainShape();
	}

	@Override
	public final void measure(LayoutContext ctx) {
		super.measure(ctx);
	}

	@Override
	public final LayoutContext createChildElement(PackageContext p, Node2 drawing) {
		Node2 rel;

		if (p.getExistingNode() != null) {
			rel = p.getExistingNode().getNode();
		} else {
			String relId = null;
			Relationship relation = null;

			relId = (String) drawing.getProperty(OoxmlPropertyTag.PR_DSP2008_DATAMODELEXT_RELID).getValue();
			relation = ((DiagramDataModel) drawing.getRepository().getNode()).getDataModelRoot().getRepository().getPackageRelations().getRelationshipTable()
					.getRelationship(relId);
			rel = p.getPackage().getPart(relation.getTarget()).getContent().getNode();
		}

		DrawingElement drawingElement = (DrawingElement) rel;
		if (drawingElement != null)
			drawingElement.setDrawingRoot(drawing);
		// Cached per drawing part, like the data model shape, so a second parse reuses the frame.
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
	public final void readBody(LayoutContext ctx) {
		ctx.reader.advance(); // <drawing>
		assert (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_SPTREE);
		ctx.reader.advance(); // <spTree>
		// nvGrpSpPr and grpSpPr are required in this order and skipped without a type check.
		ctx.reader.skipElement(); // <nvGrpSpPr>
		ctx.reader.advance();
		ctx.reader.skipElement(); // <grpSpPr>
		ctx.reader.advance();
		readNodes(ctx);
		parseRemaining(ctx);
		// These two advances close spTree and then drawing.
		ctx.reader.advance();
		ctx.reader.advance();
	}
}
