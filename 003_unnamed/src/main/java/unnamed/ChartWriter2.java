/*
 * Serializes one chart shape into a DrawingML chartSpace document on the given package part. The
 * constructor records the target part and chart, and copies the workbook's file format into the
 * static fileFormat field, so each new chart writer overwrites that value. write then streams the
 * XML in schema order: date1904, roundedCorners, the chart element with its title, plot area and
 * legend, and finally the chart-level shape properties. The chart palette is kept in the static
 * colorMap field while write runs and is cleared just before it returns, so the helper writers
 * called in between run while it is set.
 */
package unnamed;

/**
 * Xml chart (DrawingML) writer.
 * 图表（DrawingML）XML编写器。
 */
public final class ChartWriter2 extends XmlPartWriter {
	
	/* Private members */

	/** Output part. */
	private PackagePart2 outputPart;

	/** The chart to be written. */
	private ChartShape chart;

	/**
	 * Creates a new chart writer.
	 *
	 * @param context The context.
	 * @param outputPart The output part.
	 * @param chart The chart to be written.
	 */
	ChartWriter2(SharedStringTable context, PackagePart2 outputPart, ChartShape chart) {
		super(context);

		this.outputPart = outputPart;

		this.chart = chart;
		// 当前电子表格的格式版本
		fileFormat = chart.getChartData().getWorkbook().getWorkbook().getFileFormat();
	}

	@Override
	public final boolean write() {
		// Any error while writing XML goes to the context through the error handler of
		// XmlPartWriter rather than being thrown from here.
		XmlVisitor xmlWriter = super.createXmlWriter(outputPart.getOutputStream());
		xmlWriter.startDocument();
		xmlWriter.startTag("c", "chartSpace");
		xmlWriter.writeNamespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		xmlWriter.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		xmlWriter.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		Chart chartModel = chart.getDrawable();

		PanelLayout docSettings = chartModel.getLayout();
		// colorMap is set before any nested writer runs and stays set until the end of this
		// method.
		colorMap = chartModel.getPalette();

		xmlWriter.startTag("c", "date1904");
		// The date1904 flag is taken from the layout's expanded field.
		xmlWriter.writeBooleanAttribute("val", docSettings.expanded);
		xmlWriter.endTag("c", "date1904"); 

		xmlWriter.startTag("c", "roundedCorners");
		// roundedCorners is always written as 0, whatever the chart model holds.
		xmlWriter.writeIntAttribute("val", 0);
		xmlWriter.endTag("c", "roundedCorners");

		xmlWriter.startTag("c", "chart");

		// 打开图表标题块
		if (chartModel.getTitleBox() != null) {
			// With a title box present, the title counts as default when getTitle returns null or
			// equals the placeholder string compared below. A default title becomes an empty
			// c:title holding only a layout and overlay=false; any other text goes through
			// ChartXmlWriter.writeTitle.
			String title = chartModel.getTitle();
			boolean isDefaultTitle = true;
			if (title != null) {
				String currentTitle = chartModel.getTitle();
				isDefaultTitle = (currentTitle == null || currentTitle.equals("图表标题"));
			}
			if (!isDefaultTitle) {
				// ################ 图表标题 ################
				ChartXmlWriter.writeTitle(xmlWriter, title);
			}
			else {
				xmlWriter.startTag("c", "title");
				xmlWriter.startTag("c", "layout");
				xmlWriter.endTag("c", "layout");
				xmlWriter.startTag("c", "overlay");
				xmlWriter.writeBooleanAttribute("val", false);
				xmlWriter.endTag("c", "overlay");
				xmlWriter.endTag("c", "title");
			}
			// autoTitleDeleted is false whenever a title box exists, and true in the branch below
			// when there is none.
			xmlWriter.startTag("c", "autoTitleDeleted");
			xmlWriter.writeBooleanAttribute("val", false);
			xmlWriter.endTag("c", "autoTitleDeleted");
		}
		else {
			xmlWriter.startTag("c", "autoTitleDeleted");
			xmlWriter.writeBooleanAttribute("val", true);
			xmlWriter.endTag("c", "autoTitleDeleted");
		}

		// ################ 图表绘图区 ################
		ChartXmlWriter.writePlotArea(xmlWriter, chartModel);

		// The legend model comes from getBackground; when it is null, no c:legend element is
		// written at all.
		SeriesListModel legend = chartModel.getBackground();
		if (legend != null) {
			xmlWriter.startTag("c", "legend");

			// 图例位置
			xmlWriter.startTag("c", "legendPos");
			// Maps the legend type code to legendPos: 0 gives b, 1 gives tr, 2 gives t, 3 and 7
			// give r, 4 gives l. Any other code leaves legendPos without a val attribute.
			switch (legend.getType()) {
			case 0: {
				xmlWriter.writeAttribute("val", "b");
				break;
			}
			case 1: {
				xmlWriter.writeAttribute("val", "tr");
				break;
			}
			case 2: {
				xmlWriter.writeAttribute("val", "t");
				break;
			}
			case 3:
			case 7: {
				xmlWriter.writeAttribute("val", "r");
				break;
			}
			case 4: {
				xmlWriter.writeAttribute("val", "l");
				break;
			}
			}
			xmlWriter.endTag("c", "legendPos");

			// ################ 图例布局 ################
			if (legend != null) {
				xmlWriter.startTag("c", "layout");
				// A manual layout is written only when at least one of the four offsets is
				// nonzero; when all are zero, c:layout stays empty.
				boolean isUnchanged = (legend.getLeftOffset() == 0 && legend.getTopOffset() == 0 && legend.getRightOffset() == 0 && legend.getBottomOffset() == 0);
				if (!isUnchanged) {
					xmlWriter.startTag("c", "manualLayout");

					xmlWriter.startTag("c", "xMode");
					xmlWriter.writeAttribute("val", "edge");
					xmlWriter.endTag("c", "xMode");

					xmlWriter.startTag("c", "yMode");
					xmlWriter.writeAttribute("val", "edge");
					xmlWriter.endTag("c", "yMode");

					xmlWriter.startTag("c", "x");
					// Each offset is divided by 4000 to give the written fraction. For example, a
					// left offset of 1000 becomes x=0.25 and one of 4000 becomes 1.0. Note that w
					// and h come from the right and bottom offsets.
					xmlWriter.writeFloatAttribute("val", legend.getLeftOffset() / 4000.0F);
					xmlWriter.endTag("c", "x");

					xmlWriter.startTag("c", "y");
					xmlWriter.writeFloatAttribute("val", legend.getTopOffset() / 4000.0F);
					xmlWriter.endTag("c", "y");

					xmlWriter.startTag("c", "w");
					xmlWriter.writeFloatAttribute("val", legend.getRightOffset() / 4000.0F);
					xmlWriter.endTag("c", "w");

					xmlWriter.startTag("c", "h");
					xmlWriter.writeFloatAttribute("val", legend.getBottomOffset() / 4000.0F);
					xmlWriter.endTag("c", "h");

					xmlWriter.endTag("c", "manualLayout");
				}
				xmlWriter.endTag("c", "layout");
			}

			// ################ 重叠图例 ################
			xmlWriter.startTag("c", "overlay");
			// overlay is always written as 0.
			xmlWriter.writeIntAttribute("val", 0);
			xmlWriter.endTag("c", "overlay");

			// ################ 形状属性 ################
			CellRef2 legendProperties = legend.getOwner();
			// Shape properties are written only when the legend has an owner, while text
			// properties are always written from the legend anchor.
			if (legendProperties != null) {
				ShapeFormatWriter.writeShapeProperties(xmlWriter, legendProperties);
			}

			// ################ 图例字体 ################
			TextPropertiesWriter.writeTextProperties(xmlWriter, legend.getAnchor());

			xmlWriter.endTag("c", "legend");
		}

		xmlWriter.endTag("c", "chart");

		// The chart-level shape properties follow the closed c:chart element, as chartSpace
		// requires, and are taken from getLegend.
		ShapeFormatWriter.writeShapeProperties(xmlWriter, chartModel.getLegend());

		xmlWriter.endTag("c", "chartSpace");
		xmlWriter.endDocument();
		// Resetting the static palette ends the span in which colorMap is valid; the next write
		// sets it again from its own chart.
		ChartWriter2.colorMap = null;
		// This method always reports true; stream errors reach the context through the error
		// handler instead.
		return true;
	}
	
	/** 文件版本 */
	public static int fileFormat;
	
	public static PaletteSource colorMap; 

}
