/*
 * Builds a TextShape for a diagram data model and fills it from the data-model XML.
 * createChildElement resolves the data model node, which is either passed directly or looked up
 * through the DM relationship id on a relIds element. It keeps one TextShape per node and links
 * that shape into the parent's frame tree. readContent then reads the point list, the background
 * fill, the whole-diagram line and the extension that names a drawing. readPoints stores each
 * point as a TitleRecord keyed by model id and collects (model id, style label) pairs that
 * TxBodyParser uses to choose text colours.
 */
package unnamed;

import android.util.Pair;

public class DataModelParser extends ShapeParser {
	private void readPoints(LayoutContext ctx) {
		assert (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_PTLST);
		ctx.reader.moveNextNode(); // move inside <ptList>

		while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_PT) {
			assert (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_PT);
			String modelId = (String) ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_DGM2006_PT_MODELID).getValue();

			TextShape s = (TextShape) ctx.frame;
			TitleRecord r = new TitleRecord();
			// The record is stored under its modelId before its children are read, so later points
			// can name it as their presentation association.
			s.getShapeData().putEntry(modelId, r);

			ctx.reader.moveNextNode();

			String presAssocId = null;
			OfficeXmlElement nodeType = ctx.reader.getNode().getNodeType();
			if (nodeType == OfficeXmlElement.DGM2006_PRSET) {
				s = (TextShape) ctx.frame;
				Property p = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_DGM2006_PRSET_PRESASSOCID);
				presAssocId = (p.empty()) ? null : (String) p.getValue();
				if (presAssocId != null) {
					// The association target must already be in the shape data. If no record is
					// found, this point's style label pair is not stored anywhere.
					TitleRecord presRecord = s.getShapeData().getEntry(presAssocId);
					if (presRecord != null) {
						p = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_DGM2006_PRSET_PRESSTYLELBL);
						if (!p.empty()) {
							// The pair goes on the associated record, not on this point's record,
							// so one record gathers the style labels of every point that refers to
							// it, in list order.
							presRecord.addPair(new Pair<String, String>(modelId, (String) p.getValue()));
						}
					}
				}

				ctx.reader.toParent(); // <prSet>
				ctx.reader.moveNextNode();
			}

			// The title holds the association id, which lets TxBodyParser go from a shape's model
			// id to the record that carries the pairs.
			if (presAssocId != null)
				r.setTitle(presAssocId);

			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_SPPR) {
				ctx.reader.toParent(); // TODO: <spPr>
				ctx.reader.moveNextNode();
			}

			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_T) {
				ctx.reader.toParent(); // TODO: <t>
				ctx.reader.moveNextNode();
			}

			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_EXTLST) {
				ctx.reader.toParent(); // TODO: <extLst>
				ctx.reader.moveNextNode();
			}
			ctx.reader.moveNextNode(); // end <pt>
		}

		ctx.reader.moveNextNode(); // end <ptList>
	}

	@Override
	protected final void applyExtent(LayoutContext ctx) {
		// Expects an ext element wrapping a dataModelExt. The relId of that element becomes the
		// shape name before formatChildNode processes the element. The final move closes the ext.
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXT) {
			ctx.reader.moveNextNode();
			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_DATAMODELEXT) {
				String relId = (String) ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_DSP2008_DATAMODELEXT_RELID).getValue();
				((TextShape) ctx.frame).setName(relId);
				formatChildNode(ctx);
				ctx.reader.moveNextNode();
			}
			ctx.reader.moveNextNode();
		}
	}

	@Override
	protected final void applyAltText(LayoutContext ctx) {
		// Reads a line format from the current node and sets it on the shape; readContent uses
		// this for the whole element.
		LineFormat2 l = LineFactory.readLine(ctx);
		((TextShape) ctx.frame).setLine(l);
	}

	/**
	 * Non-visual shape properties are not needed for a data model, so these overrides consume
	 * nothing.
	 */
	@Override
	protected final void parseNvShapeBase(LayoutContext ctx) {
	}

	@Override
	protected final void parseCNvSpPr(LayoutContext ctx) {
	}

	@Override
	protected final void parseCNvPr(LayoutContext ctx) {
	}

	@Override
	public final Frame createFrame() {
		return new TextShape();
	}

	@Override
	public final LayoutContext createChildElement(PackageContext p, Node2 dataModelPart) {
		String dmColors = null;
		String dmQuickStyle = null;
		String dmTypeId = null;
		String dmData = null;
		Node2 dataModel = null;

		// This is an exact class check, so a subclass of DiagramDataModel takes the relIds branch.
		if (dataModelPart.getClass() == DiagramDataModel.class) {
			dataModel = dataModelPart;
		} else {
			dmColors = (String) dataModelPart.getProperty(OoxmlPropertyTag.PR_DGM2006_RELIDS_CS).getValue();
			dmQuickStyle = (String) dataModelPart.getProperty(OoxmlPropertyTag.PR_DGM2006_RELIDS_QS).getValue();
			dmTypeId = (String) dataModelPart.getProperty(OoxmlPropertyTag.PR_DGM2006_RELIDS_LO).getValue();
			dmData = (String) dataModelPart.getProperty(OoxmlPropertyTag.PR_DGM2006_RELIDS_DM).getValue();

			// Only the DM relationship id is resolved. The colour, quick-style and layout ids are
			// only copied as text onto a new shape.
			Relationship rel = dataModelPart.getRepository().getDocument().getRelationships().getById(dmData);
			dataModel = p.getDocument().getDiagram(rel.getTarget()).getSourceTarget();
		}

		DiagramDataModel diagramDataModel = (DiagramDataModel) dataModel;
		if (diagramDataModel != null)
			diagramDataModel.setDataModelRoot(dataModelPart);
		// The tree cache gives one TextShape per data model node. The text fields are set only
		// when that shape is first created, and only on the relIds branch, since the direct branch
		// leaves all four ids null.
		Frame shape = dataModel.getTreeCache();
		if (shape == null) {
			shape = new TextShape();
			dataModel.setTreeCache(shape);
			shape.setPartRef(dataModel);
			if (dmData != null)
				((TextShape) shape).setTitleText(dmData);
			if (dmTypeId != null)
				((TextShape) shape).setBodyText(dmTypeId);
			if (dmQuickStyle != null)
				((TextShape) shape).setLabelText(dmQuickStyle);
			if (dmColors != null)
				((TextShape) shape).setFooterText(dmColors);
		}

		ElementNode parent = dataModelPart.findParentStart();
		Frame parentObj = (parent != null) ? parent.getTreeCache() : null;
		if (parentObj != null) {
			// Finds the nearest following node that already has a frame and positions the shape
			// relative to that frame with insertAfter. If no such node exists, the shape is
			// appended to the parent's children.
			Node2 sibling = dataModelPart.getNextNode();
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
		// The resource table attached here is where TxBodyParser later looks up the style label
		// colour lists.
		ResourceTable t = ctx.presentation.getResourceTable(ctx);
		((TextShape) ctx.frame).setResources(t);

		assert (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_DATAMODEL);
		ctx.reader.moveNextNode(); // <dataModel>

		// <ptLst> child points list
		readPoints(ctx);

		// <cxnLst> connections
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_CXNLST) {
			// The connection list is skipped with the same toParent and moveNextNode pair used for
			// every ignored element in this file.
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}

		// <bg> background settings
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_BG) {
			ctx.reader.moveNextNode(); // <bg>
			// A null fill leaves the shape's fill unchanged.
			Fill f = FillFactory.readFill(ctx);
			if (f != null)
				((TextShape) ctx.frame).setFill2(f);
			// optional effect list
			if ((ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTLST)
					|| (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTDAG)) {
				ctx.reader.toParent(); // TODO: parse MS DrawingML Effects
				ctx.reader.moveNextNode();
			}
			ctx.reader.moveNextNode(); // end <bg>
		}

		// <whole> whole diagram settings
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_WHOLE) {
			ctx.reader.moveNextNode(); // <whole>
			applyAltText(ctx);

			// optional effect list
			if ((ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTLST)
					|| (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTDAG)) {
				ctx.reader.toParent(); // TODO: parse MS DrawingML Effects
				ctx.reader.moveNextNode();
			}

			ctx.reader.moveNextNode(); // end <whole>
		}

		// extension list
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_EXTLST) {
			// Steps inside the extension list so that applyExtent sees the ext element directly.
			ctx.reader.moveNextNode();
			applyExtent(ctx);
			ctx.reader.moveNextNode(); // end <extLst>
		}

		ctx.reader.moveNextNode(); // end <dataModel>
	}

	@Override
	public final void alignInParent(LayoutContext ctx) {
		super.alignInParent(ctx);
	}
}
