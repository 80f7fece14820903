/*
 * Collects data-label options for one series and, when the element ends, turns them into a point
 * style stored on that series. For a fixed set of module codes onChild hands back a TreeBuilder
 * built on this handler. visit passes each value to readOption, which fills the one BulletSettings
 * this handler owns. onEnd then runs applyLineStyle and copyLabelOptions on a new PointStyle and
 * puts it on the series keyed by startNumber. SeriesLabelHandler reuses all three static helpers.
 */
package unnamed;

public final class DataLabelsHandler extends NoOpElementHandler implements IndexedVisitor {
	private Series series;
	/**
	 * Accumulates values from every accepted child until onEnd; startNumber also decides whether
	 * onEnd stores anything.
	 */
	private BulletSettings labelOptions;

	public DataLabelsHandler(Series series) {
		this.series = series;
		labelOptions = new BulletSettings();
	}
	
	/**
	 * Sets fixed scales, fill, link and border first, then copies option flags, so only the flags
	 * differ between callers; step becomes the font ScaleRecord's step.
	 */
	public static void applyLineStyle(PointStyle style, BulletSettings options, short step) {
		style.linked = true;
		style.widthScale = (short)2;
		style.heightScale = (short)2;
		CellRef2 fill;
		(fill = new CellRef2()).selectable = true;
		fill.printable = true;
		ValueRecord link;
		(link = new ValueRecord()).setWidth(0);
		link.setHeight((short)5);
		link.setStyle((short)77);
		link.setDepth(-1);
		LabelStyle border;
		(border = new LabelStyle()).setAlignment((short)0);
		border.setOffsetX(16777215);
		border.setOffsetY(0);
		border.setForegroundIndex((short)78);
		border.setBackgroundIndex((short)77);

		fill.setBorder(border);
		fill.setLink(link);
		style.fill = fill;
		style.dashed = options.useFont;
		style.visibleMarker = options.hasSpace;
		style.visibleLabel = options.isVisible;
		style.rounded = true;
		style.animated = options.hasIndent;
		style.outlined = options.useColor;
		ScaleRecord scale;
		(scale = new ScaleRecord()).step = step;
		style.font = scale;

		// The combined case is tested first, so with both flags true only visibleLine is cleared
		// and shadowed is left as it was; bulletFollows alone clears shadowed, hasBullet alone
		// sets it.
		if(options.hasBullet && options.bulletFollows) {
			style.visibleLine = false;
		} else if(options.bulletFollows) {
			style.shadowed = false;
		} else if(options.hasBullet) {
			style.shadowed = true;
		}

		// Runs last, so isVisible overrides dashed (copied from useFont above) and any shadowed
		// value chosen by the bullet branches, and also sets filled.
		if(options.isVisible) {
			style.dashed = true;
			style.filled = true;
			style.shadowed = true;
		}
	}
	
	/**
	 * Each recognized code sets exactly one field and unknown codes change nothing. Flags and
	 * startNumber are read from child 20481 of the node, while the separator comes from the node's
	 * own character content.
	 */
	public static void readOption(BulletSettings options, int module, XmlNode node) {
		switch(module) {
		case 20485:
			options.startNumber = node.getChild(20481).toShort();
			break;
		case 20532:
			options.useColor = node.getChild(20481).toBoolean();
			break;
		case 20533:
			options.useFont = node.getChild(20481).toBoolean();
			break;
		case 20534:
			options.bulletFollows = node.getChild(20481).toBoolean();
			break;
		case 20535:
			options.hasBullet = node.getChild(20481).toBoolean();
			break;
		case 20536:
			options.isVisible = node.getChild(20481).toBoolean();
			break;
		case 20537:
			options.hasSpace = node.getChild(20481).toBoolean();
			break;
		case 20538:
			options.separator = node.getCharacters();
			break;
		case 20539:
			options.hasIndent = node.getChild(20481).toBoolean();
			break;
		case 20540:
			options.isEnabled = node.getChild(20481).toBoolean();
			break;
		default:
			break;
		}
	}
	
	@Override
	public final ElementListener onChild(int module) {
		// Code 20531 is accepted here, but readOption has no case for it, so its value leaves the
		// options unchanged; every code not listed gets null.
		return module != 20485 && module != 20539 && module != 20531 && module != 20533 && module != 20534 && module != 20535 && module != 20532 && module != 20538 && module != 20536 && module != 20537 && module != 20540 ? null : TreeBuilder.create(this);
	}
	
	@Override
	public final void onEnd(int module) {
		// A startNumber of -1 means nothing is stored. Otherwise, for example a startNumber of 3
		// puts the style under key 3, with step 4 for its font.
		if(labelOptions.startNumber != -1) {
			PointStyle style;
			(style = new PointStyle()).label = new ListSeparator();
			applyLineStyle(style, labelOptions, (short)4);
			copyLabelOptions(labelOptions, style.label);
			series.putStyle(style, Short.valueOf(labelOptions.startNumber));
		}
	}
	
	/**
	 * Maps each option onto its label field; startNumber, useColor and isEnabled are not carried
	 * over.
	 */
	public static void copyLabelOptions(BulletSettings options, ListSeparator label) {
		label.setSeparator(options.separator);
		label.underlined = options.hasBullet;
		label.strikethrough = options.bulletFollows;
		label.italic = options.useFont;
		label.grouped = options.hasIndent;
		label.hidden = options.isVisible;
		label.locked = options.hasSpace;
	}
	
	@Override
	public final void visit(int module, XmlNode node) {
		readOption(labelOptions, module, node);
	}
}
