/*
 * Loads a chart part referenced from a slide and parses its chartSpace root into an
 * ItemStyleHolder frame. createChildElement resolves the relationship id to the chart part and
 * shares one cached frame between the referencing node and the chart root. It links that frame
 * into the parent frame's children and returns a context whose reader walks the chart part.
 * readContent consumes chartSpace children in order, handing title, plotArea and legend to their
 * registered formatters and storing the style level, plotVisOnly flag and shape properties. Layout
 * then resolves theme colors through the slide's layout and master, trims the area for a fixed
 * title or legend, and moves an auto-fitted legend.
 */
package unnamed;

import static unnamed.OfficeXmlElement.*;
import static unnamed.OoxmlPropertyTag.*;

public class ChartSpaceParser extends BaseImporter {
	/**
	 * Reads the style element's val into the holder's level. Any other node trips the assertion
	 * and is not consumed.
	 */
	private static void parseStyle(LayoutContext context) {
		switch (context.reader.getNode().getNodeType()) {
			case C2006_STYLE: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_STYLE_VAL)).empty())
					((ItemStyleHolder) context.frame).level = (Integer) val.getValue();
	
			} context.reader.toParent();

			context.reader.moveNextNode();
			break;

			default:
			assert false;
			break;
		}
	}

	/**
	 * Consumes an extLst element without reading it; as with parseStyle, any other node is left
	 * current.
	 */
	private static void parseExtLst(LayoutContext context) {
		switch (context.reader.getNode().getNodeType()) {
			case C2006_EXTLST:
				context.reader.toParent();

				context.reader.moveNextNode();
			break;

			default:
			assert false;
			break;
		}
	}

	@Override
	public final Frame createFrame() {
		return new ItemStyleHolder();
	}

	@Override
	public final LayoutContext createChildElement(PackageContext packageContext, Node2 node) {
		Frame shape;

		// The chart id property names a relationship of the node's own document. Its target
		// selects the chart part, whose source root becomes the node tree this context reads.
		String rid = (String) node.getProperty(OoxmlPropertyTag.PR_C2006_CHART_ID).getValue();
		Relationships rels = node.getRepository().getDocument().getRelationships();
		Relationship rel = rels.getById(rid);
		PackagePart part = packageContext.getDocument().getChart(rel.getTarget());
		
		Node2 root = part.getSourceTarget();
		
		//load sub-tree
		if (node.getTreeCache() == null) {
			if (root.getTreeCache() == null) {
				if (node.getTreeCache() == null) {
					Frame created = new ItemStyleHolder();
					node.setTreeCache(created);
					created.setPartRef(node);
				}
				shape = node.getTreeCache();

				root.setTreeCache(shape);
			} else {
				shape = root.getTreeCache();
				node.setTreeCache(shape);
				shape.setPartRef(node);
			}

			Frame parent;
			// The parent frame is the cached frame of the node found by findParentStart. Without
			// one, the shape is not linked into any frame list.
			ElementNode document = node.findParentStart();
			if (document != null)
				parent = document.getTreeCache();
			else
				parent = null;
			
			if (parent != null) {
				// The shape is placed relative to the frame of the nearest following node that
				// already has one, or appended last when no later node has a frame.
				Node2 next = node.getNextNode();
				while (next != null && next.getTreeCache() == null)
					next = next.getNextNode();

				if (next != null)
					parent.getChildren().insertAfter(next.getTreeCache(), shape);
				else
					parent.getChildren().addLast(shape);
			}
		}

		// The context's frame is the node's cached frame, but its reader is a NodeIndex over the
		// chart root, so readContent walks the chart part rather than the referencing node.
		LayoutContext result = LayoutContext.create(packageContext, node.getTreeCache(), null);
		result.reader = new NodeIndex(root);

		return result;
	}

	/**
	 * Откорректировать область компоновки с учётом заголовка и легенды диаграммы.
	 * 
	 * @param out область, в которую записывается результат
	 * @param context контекст компоновки
	 * @return возвращаемые коррдинаты
	 */
	@Override
	public final FloatRectangle offsetFromParent(FloatRectangle out, LayoutContext context) {

		// Under a title, the parent's inBounds are copied and, unless the title auto-fits, the top
		// edge is moved to the parent's extraY.
		if (context.parent.frame.getPartRef().getNodeType() == C2006_TITLE) {
			context.parent.inBounds.copyTo(out);
			if (!((LegendArea) context.parent.frame).autoFit)
				out.setTop(context.parent.frame.getExtraY());
			
		} else if (context.parent.frame.getPartRef().getNodeType() == C2006_LEGEND) {
			context.parent.inBounds.copyTo(out);
			
			SeriesCollection legend = ((SeriesCollection) context.parent.frame);
			// A fixed-position legend moves the edge on its own side. Top moves to extraY, bottom
			// to offsetY, left to extraX and right to offsetX, and TOPRIGHT moves both top and
			// right. Other positions and auto-fitted legends keep the parent's inBounds unchanged.
			if (!legend.autoFit) {
				switch (legend.axis) {
					case TOP:
						out.setTop(context.parent.frame.getExtraY());
						break;
					case BOTTOM:
						out.setBottom(context.parent.frame.getOffsetY());
						break;
					case LEFT:
						out.setLeft(context.parent.frame.getExtraX());
						break;
					case RIGHT:
						out.setRight(context.parent.frame.getOffsetX());
						break;
					case TOPRIGHT:
						out.setTop(context.parent.frame.getExtraY());
						out.setRight(context.parent.frame.getOffsetX());
						break;
					default:
						break;
				}
			}
		} else
			context.parent.inBounds.copyTo(out);
		
		return out;
	}
	/**
	 * Разбор содержимого корневого узла "chartSpace".
	 * 
	 * <p>XML-элемент: date1904 (date1904)<br>
	 * XML-элемент: lang (lang)<br>
	 * XML-элемент: roundedCorners (roundedCorners)<br>
	 * XML-элемент: alternateContent (AlternateContent), 0 или 1<br>
	 * XML-элемент: style (style), 0 или 1<br>
     * XML-элемент: pivotSource (pivotSource), опционален<br>
     * XML-элемент: protection (protection)<br>
     * XML-элемент: chart (chart)<br>
     * XML-элемент: spPr (spPr)<br>
     * XML-элемент: txPr (txPr)<br>
     * XML-элемент: externalData (externalData), внешние данные<br>
     * XML-элемент: extLst (extLst), 0 или 1</p>
	 *
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public final void readContent(LayoutContext context) {
		// Steps onto the first child. Switches without an assertion treat their element as
		// optional and fall through when it is absent. Those with one expect the element, and with
		// assertions off they leave the reader on the unexpected node.
		context.reader.moveNextNode();
		parseDate1904:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_DATE1904:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseDate1904;

			default:
			break parseDate1904;
		}
		parseLang:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_LANG:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseLang;

			default:
			break parseLang;
		}
		parseRoundedCorners:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_ROUNDEDCORNERS:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseRoundedCorners;

			default:
			break parseRoundedCorners;
		}
		parseStyle:
		switch (context.reader.getNode().getNodeType()) {
			// Inside AlternateContent the Choice branch is passed over and the style is read from
			// Fallback. The reader is advanced again after parseStyle and after the Fallback
			// switch, so the checks that follow start after the wrapper.
			case MC2006_ALTERNATECONTENT: {

				context.reader.moveNextNode();
				parseStyle2:
				switch (context.reader.getNode().getNodeType()) {
					case MC2006_CHOICE:
						context.reader.toParent();

						context.reader.moveNextNode();
					break parseStyle2;

					default:
					break parseStyle2;
				}
				parseFallback:
				switch (context.reader.getNode().getNodeType()) {
					case MC2006_FALLBACK:
						context.reader.moveNextNode();
						parseStyle(context);
	
						context.reader.moveNextNode();
					break parseFallback;
	
					default:
					break parseFallback;
				}
				context.reader.moveNextNode();
			} break parseStyle;

			default:
			// Without AlternateContent, the style element is read directly and is expected.
			parseStyle(context);
			break parseStyle;
		}
		parsePivotSource:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_PIVOTSOURCE:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parsePivotSource;

			default:
			break parsePivotSource;
		}
		parseProtection:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_PROTECTION:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseProtection;

			default:
			break parseProtection;
		}
		parseChart:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_CHART: {

				// The chart's children are read in a fixed order. title, plotArea and legend are
				// each parsed by the formatter registered for their type through formatChildNode,
				// and the other children are passed over.
				context.reader.moveNextNode();
				parseTitle:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_TITLE:
						formatChildNode(context);
					break parseTitle;

					default:
					assert false;
					break parseTitle;
				}
				parseAutoTitleDeleted:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_AUTOTITLEDELETED:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseAutoTitleDeleted;
	
					default:
					assert false;
					break parseAutoTitleDeleted;
				}
				parsePivotFmt:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_PIVOTFMTS:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parsePivotFmt;
	
					default:
					assert false;
					break parsePivotFmt;
				}
				parseView3D:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_VIEW3D:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseView3D;
	
					default:
					assert false;
					break parseView3D;
				}
				parseFloor:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_FLOOR:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseFloor;
	
					default:
					assert false;
					break parseFloor;
				}
				parseSideWall:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_SIDEWALL:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseSideWall;
	
					default:
					assert false;
					break parseSideWall;
				}
				parseBackWall:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_BACKWALL:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseBackWall;
	
					default:
					assert false;
					break parseBackWall;
				}
				parsePlotArea:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_PLOTAREA:
						formatChildNode(context);
					break parsePlotArea;
	
					default:
					assert false;
					break parsePlotArea;
				}
				parseLegend:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_LEGEND:
						formatChildNode(context);
					break parseLegend;
	
					default:
					assert false;
					break parseLegend;
				}
				parsePlotVisOnly:
				switch (context.reader.getNode().getNodeType()) {
					// The plotVisOnly val is stored in the holder's hidden flag; an empty val
					// leaves it unchanged.
					case C2006_PLOTVISONLY: {
						Property val;
						if (!(val = context.reader.getNode().getProperty(PR_C2006_PLOTVISONLY_VAL)).empty())
							((ItemStyleHolder) context.frame).hidden = (Boolean) val.getValue();
			
					} context.reader.toParent();

					context.reader.moveNextNode();
					break parsePlotVisOnly;
	
					default:
					assert false;
					break parsePlotVisOnly;
				}
				parseDispBlanksAs:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_DISPBLANKSAS:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseDispBlanksAs;
	
					default:
					assert false;
					break parseDispBlanksAs;
				}
				parseShowOverMax:
				switch (context.reader.getNode().getNodeType()) {
					case C2006_SHOWDLBLSOVERMAX:
						context.reader.toParent();
	
						context.reader.moveNextNode();
					break parseShowOverMax;
	
					default:
					assert false;
					break parseShowOverMax;
				}
				parseExtLstChart:
				parseExtLst(context);
	
				context.reader.moveNextNode();
			} break parseChart;

			default:
			assert false;
			break parseChart;
		}
		parseSpPr:
		parseSpPr2:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_SPPR:
				// readProperties parses spPr into the holder's frame. This case does not advance
				// the reader itself, so the next check sees whatever node readProperties leaves
				// current.
				ShapeProperties2.readProperties(context, ((ItemStyleHolder) context.frame).getFrame());
			break;

			default:
			break;
		}
		parseTxPr:
		parseTxPr2:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_TXPR:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseTxPr2;

			default:
			break parseTxPr2;
		}
		parseExternalData:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_EXTERNALDATA: 
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseExternalData;

			default:
			break parseExternalData;
		}
		parseProtection2:
		switch (context.reader.getNode().getNodeType()) {
			// protection is checked again here, after externalData, and unlike the earlier check
			// it is asserted.
			case C2006_PROTECTION:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseProtection2;

			default:
			assert false;
			break parseProtection2;
		}
		parseExtLstSpace:
		parseExtLst(context);

		context.reader.moveNextNode();
	}

	/**
	 * Инициализация дополнительных свойств компоновки диаграммы.
	 * 
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public final void applyInBounds(LayoutContext context) {
		ItemStyleHolder area = (ItemStyleHolder) context.frame;

		// Margins are set to 10000 before the bounds, which copy the parent's geometry with left
		// and top set to 0.
		area.setMargins(10000.0f);

		FloatRectangle bounds = new FloatRectangle();
		area.getParent().copyGeometryTo(bounds);
		bounds.setLeftOnly(0);
		bounds.setTopOnly(0);
		area.setBoundsFrom(bounds);

		ItemStyleHolder _this = (ItemStyleHolder) context.frame; 
		// Theme colors are found through the chart's referencing node. Its repository root must be
		// a SlideElement, whose layout target yields a slide base whose part reference must be a
		// SlideMasterElement. That master's theme target names the colors stored in styleSource,
		// and any other root or part type ends in ClassCastException.
		Node2 target = _this.getPartRef();
		NodeTree rels = target.getRepository();
		SlideElement slide = (SlideElement) rels.getRoot();
		String layoutRID = slide.getLayoutTarget();
		SlideMasterElement master = (SlideMasterElement) context.presentation.getSlideBaseFromLayout(layoutRID).getPartRef();
		String themeRID = master.getThemeTarget();

		_this.styleSource = context.presentation.getThemeColorsByName(themeRID);  
	}

	/**
	 * Empty override, so the superclass beforeChildren is not called for the chart space.
	 */
	@Override
	public final void beforeChildren(LayoutContext context) {
	}

	/**
	 * Завершение компоновки диаграммы.
	 * 
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public final void afterChildren(LayoutContext context) {
		super.afterChildren(context);

		ItemStyleHolder chart = (ItemStyleHolder) context.frame;

		// Finds the first SeriesCollection child. The loop ends with null when there is none,
		// which skips the move below.
		Frame object = chart.getChildren().getFirst();
		while (object != null) {
			if (object instanceof SeriesCollection)
				break;
			object = object.getNext();
		}
		SeriesCollection legend = (SeriesCollection) object;
		if (legend != null && legend.autoFit) {  // легенда с автоматическим размещением
			// remove runs before getLast, so getLast sees the list without the legend: children A,
			// B, legend become A, legend, B.
			chart.getChildren().remove(legend);  // помещаем перед последним элементом списка
			chart.getChildren().insertBefore(chart.getChildren().getLast(), legend);
		}
	}
}
