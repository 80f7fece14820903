/*
 * Reads line-label options with DataLabelsHandler's readOption and writes them to either a series
 * or a series entry, chosen by the constructor. Exactly one of series and group is non-null. Code
 * 20542 starts a nested DataLabelsHandler on the same series, which is null in group mode.
 */
package unnamed;

public final class SeriesLabelHandler extends NoOpElementHandler implements IndexedVisitor {
	private SeriesEntry group;
	private BulletSettings lineOptions;
	private Series series;

	@Override
	public final void visit(int module, XmlNode node) {
		DataLabelsHandler.readOption(lineOptions, module, node);
	}

	@Override
	public final ElementListener onChild(int module) {
		// Unlike DataLabelsHandler, 20485 is not accepted, so startNumber is never read here.
		return module != 20539 && module != 20531 && module != 20533 && module != 20534 && module != 20535 && module != 20532 && module != 20538 && module != 20536 && module != 20537 && module != 20540 ? (module == 20542 ? new DataLabelsHandler(series) : null) : TreeBuilder.create(this);
	}

	@Override
	public final void onEnd(int module) {
		// Series mode stores the style under key -1, the one value DataLabelsHandler's onEnd never
		// stores under.
		if(series != null) {
			PointStyle style;
			(style = new PointStyle()).label = new ListSeparator();
			DataLabelsHandler.applyLineStyle(style, lineOptions, (short)4);
			DataLabelsHandler.copyLabelOptions(lineOptions, style.label);
			series.putStyle(style, Short.valueOf((short)-1));
		} else if(group != null) {
			CellStyle labelInfo;
			if((labelInfo = group.getLabelInfo()) == null) {
				labelInfo = new CellStyle();
				group.setLabelInfo(labelInfo);
			}

			ChartFlags flags;
			(flags = new ChartFlags()).smooth = lineOptions.useFont;
			flags.showLine = lineOptions.isVisible;
			flags.varyColors = lineOptions.hasSpace;
			labelInfo.setTextStyle(flags);
			SeriesEntry target = group;
			Connector annotation = new Connector();
			annotation.id = 1;
			PointStyle annotationStyle = new PointStyle();
			DataLabelsHandler.applyLineStyle(annotationStyle, lineOptions, (short)4);
			annotation.connector = annotationStyle;
			target.addAnnotation(annotation);
		}

	}

	public SeriesLabelHandler(SeriesEntry group) {
		lineOptions = new BulletSettings();
		series = null;
		this.group = group;
	}

	public SeriesLabelHandler(Series series) {
		lineOptions = new BulletSettings();
		this.series = series;
		group = null;
	}
}
