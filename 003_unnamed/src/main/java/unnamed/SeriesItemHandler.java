/*
 * Parses one series item into a CellStyle and adds it to a series. setup must run first, supplying
 * the series, the seen-id map, the shared sheet data and the shape parser. onElement starts a
 * fresh CellStyle; child codes then route to the id and order handlers, which write the outer
 * fields, or to the shape parser. onEnd wraps order in an IndexRecord, sets the row to id and adds
 * the result to the series.
 */
package unnamed;

import java.util.HashMap;

public final class SeriesItemHandler extends NoOpElementHandler {
	private CellStyle seriesInfo;
	/**
	 * id and order are not reset in onElement, so an item without those children keeps the
	 * previous item's values.
	 */
	private short order;
	private short id;
	private Series series;
	private HashMap<Integer, Boolean> seenIds;
	private PresentationResources sheetData;
	private ShapeParser2 refHandler;
	private IndexRecord seriesData;

	private SeriesItemHandler.IdHandler idHandler = new SeriesItemHandler.IdHandler();
	private SeriesItemHandler.OrderHandler orderHandler = new SeriesItemHandler.OrderHandler();

	final class OrderHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int module, XmlNode node) {
			XmlNode value;
			if((value = node.getChild(20481)) != null) {
				order = value.toShort();
			}

		}
	}

	final class IdHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int module, XmlNode node) {
			XmlNode value;
			if((value = node.getChild(20481)) != null) {
				id = value.toShort();
			}

		}
	}

	@Override
	public final ElementListener onChild(int module) {
		NoOpElementHandler handler = null;
		switch(module) {
		case 20485:
			handler = idHandler;
			break;
		case 20548:
			handler = orderHandler;
			break;
		case 20514:
			// Binds the parser to the CellStyle currently being built, so its shape output lands
			// on this item; refHandler must have been set by setup.
			refHandler.setParentShape(seriesInfo, sheetData);
			handler = refHandler;
		}

		return handler;
	}

	@Override
	public final void onElement(int module, XmlNode node) {
		seriesInfo = new CellStyle();
	}
	
	public final void setup(Series series, HashMap<Integer, Boolean> seenIds, PresentationResources sheetData, ShapeParser2 refHandler) {
		this.series = series;
		this.seenIds = seenIds;
		this.sheetData = sheetData;
		this.refHandler = refHandler;
	}

	@Override
	public final void onEnd(int module) {
		seriesData = new IndexRecord();
		seriesData.count = order;
		seriesInfo.setRow(id);
		// seenIds may be null; an id is marked only when parsing has given the item a shade.
		if(seriesInfo.getShade() != null && seenIds != null) {
			seenIds.put(Integer.valueOf(id), true);
		}

		seriesInfo.setPadding(seriesData);
		series.addAxis(seriesInfo);
	}
}
