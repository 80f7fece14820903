/*
 * Builds a default overlay for a chart and attaches it in the constructor, before any child
 * element is read. The overlay is a NoteBlock holding a SeriesListModel with fixed offsets, flags,
 * anchor and owner styling. Afterwards the four codes 20524 to 20527 each set one boolean on that
 * same NoteBlock through visit. Because the block is already attached to the chart, those flags
 * change the overlay in place.
 */
package unnamed;

public final class PlotAreaHandler extends NoOpElementHandler implements IndexedVisitor {

	/**
	 * chartParts is assigned here, so every later visit writes into the object already passed to
	 * setOverlay.
	 */
	public PlotAreaHandler(Chart book) {
		chartParts = new NoteBlock();
		SeriesListModel model = new SeriesListModel(book);
		model.setLeftOffset(153);
		model.setTopOffset(3312);
		model.setRightOffset(331);
		model.setBottomOffset(545);
		model.setLocked(true);
		model.setPrintable(true);
		model.setSelectable(true);
		model.setHidden(true);
		model.setSelected(true);
		PointStyle anchor = new PointStyle();
		anchor.widthScale = 2;
		anchor.heightScale = 2;
		anchor.zScale = 1;
		anchor.rounded = true;
		anchor.shadowed = true;
		anchor.border = new FontStyle();
		SeriesRecord source;
		(source = new SeriesRecord()).setDataType((byte)0);
		source.setDataFormat((byte)1);
		anchor.source = source;
		model.setAnchor(anchor);
		CellRef2 owner;
		(owner = new CellRef2()).position = 0;
		owner.selectable = true;
		owner.printable = true;
		ValueRecord link = new ValueRecord();
		link.setWidth(8421504);
		link.setHeight((short)0);
		link.setDepth(0);
		link.setStyle((short)23);
		owner.setLink(link);
		LabelStyle border;
		(border = new LabelStyle()).setOffsetY(0);
		border.setOffsetX(16777215);
		border.setAlignment((short)1);
		border.setBold(true);
		border.setForegroundIndex((short)77);
		border.setBackgroundIndex((short)78);
		owner.setBorder(border);
		model.setOwner(owner);
		chartParts.block = model;
		book.setOverlay(chartParts);
	}

	private NoteBlock chartParts;

	@Override
	public final ElementListener onChild(int module) {
		// The four accepted codes fall through into default, which returns the TreeBuilder; any
		// other code returns null.
		ElementListener handler = null;
		switch(module) {
		case 20524:
		case 20525:
		case 20526:
		case 20527:
			handler = TreeBuilder.create(this);
		default:
			return handler;
		}
	}

	@Override
	public final void visit(int module, XmlNode node) {
		// Each case reads child 20481 as a boolean, and unlisted codes leave the block unchanged.
		switch(module) {
		case 20524:
			chartParts.hidden = node.getChild(20481).toBoolean();
			break;
		case 20525:
			chartParts.bordered = node.getChild(20481).toBoolean();
			break;
		case 20526:
			chartParts.shaded = node.getChild(20481).toBoolean();
			break;
		case 20527:
			chartParts.underlined = node.getChild(20481).toBoolean();
		}

	}
}
