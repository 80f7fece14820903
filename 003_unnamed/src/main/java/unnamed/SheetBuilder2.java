/*
 * Builds a Chart for one sheet and, when the element ends, gives it a record list that holds the
 * sheet's relations. The constructor starts the chart on a SheetModel with an empty Workbook3.
 * onChild sends 20711 to visit, sends 20514 to a shape parser on the chart's legend and sends
 * 20718 to a ChartSeriesHandler. onEnd rebuilds the records from the shared resources and replaces
 * the chart's context.
 */
package unnamed;

public final class SheetBuilder2 extends NoOpElementHandler implements IndexedVisitor {

	private Sheet context;
	private Chart book;
	private PresentationResources sheetData;

	@Override
	public final ElementListener onChild(int module) {
		ElementListener handler = null;
		switch(module) {
		case 20711:
			handler = TreeBuilder.create(this);
			break;
		case 20514:
			CellRef2 legend;
			// The legend is created only once, so each later 20514 element parses into the same
			// legend.
			if((legend = book.getLegend()) == null) {
				legend = new CellRef2();
				LabelStyle border;
				(border = new LabelStyle()).setBold(true);
				border.setForegroundIndex((short)78);
				legend.setBorder(border);
				new ValueRecord().setVisible(true);
				book.setLegend(legend);
			}

			ShapeParser2 shapeParser = new ShapeParser2(context);
			shapeParser.setParentGroup(legend, sheetData);
			handler = shapeParser;
			break;
		case 20718:
			handler = new ChartSeriesHandler(book, context, sheetData);
		}

		return handler;
	}

	@Override
	public final void visit(int module, XmlNode node) {
		// Only code 5301 is handled; a missing child leaves expanded unchanged.
		if(module == 5301) {
			XmlNode value;
			if((value = node.getChild(20481)) != null) {
				book.getLayout().expanded = value.toBoolean();
			}
		}
	}

	public SheetBuilder2(Sheet context, PresentationResources sheetData) {
		this.context = context;
		Workbook3 records = new Workbook3(context);
		SheetModel model = new SheetModel(context.getWorkbook(), records);
		book = new Chart(model);
		this.sheetData = sheetData;
	}

	public final Chart getBook() {
		return book;
	}

	@Override
	public final void onEnd(int module) {
		Chart target;
		target = book;
		Sheet sheet = context;
		PresentationResources resources = sheetData;
		Workbook3 records = new Workbook3(sheet);
		RelationMarker marker;
		(marker = new RelationMarker()).setMarkerType((short)2);
		records.add3(marker);

		// Reuses the module parameter as the loop counter. Each group is preceded by its marker,
		// so the order is type 2 then layout relations, type 1 then master relations, type 3 then
		// theme relations.
		for(module = 0; module < resources.layoutRelationCount(); ++module) {
			records.add3(resources.getLayoutRelation(module));
		}

		(marker = new RelationMarker()).setMarkerType((short)1);
		records.add3(marker);

		for(module = 0; module < resources.masterRelationCount(); ++module) {
			records.add3(resources.getMasterRelation(module));
		}

		(marker = new RelationMarker()).setMarkerType((short)3);
		records.add3(marker);

		for(module = 0; module < resources.themeRelationCount(); ++module) {
			records.add3(resources.getThemeRelation(module));
		}

		// Clears only after all three loops have copied, so a later onEnd with the same resources
		// would add the three markers and nothing else.
		resources.clearRelations();
		// Replaces the model set in the constructor with one built on the filled record list.
		SheetModel model = new SheetModel(sheet.getWorkbook(), records);
		target.setContext(model);
	}
}
