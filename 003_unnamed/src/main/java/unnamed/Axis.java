/*
 * Holds the state every chart axis shares: the owning plot area and the index, both fixed by the
 * constructor, plus the title text, four AxisLabel slots (title, major, minor, mirror), and label,
 * tick and line formatting, all reached through plain accessors. The base accept does nothing.
 * CategoryAxis overrides it to compute its range and labels from the plot area's series. The
 * mirror slot is assigned only by copying the major reference or by resetLines, which clears all
 * four label slots together.
 */
package unnamed;

public class Axis extends ChartElement
{
	private String title;
	protected LineStyle dataLabels;
	private AxisLabel minorLabel;
	private AxisLabel majorLabel;
	private AxisLabel mirrorLabel;
	/**
	 * CategoryAxis reads the series list from here, so the plot area must be the one whose
	 * sections this axis should measure.
	 */
	protected PlotArea plotArea;
	private AxisLabel titleLabel;
	protected LabelStyle labelStyle;

	/** 坐标轴刻度属性 */
	private ShapeProperties tickFormat;
	@Deprecated
	private PointStyle trendLine;
	protected short index;
	public FontStyle dataRange;
	public String categoryName;

	public Axis(PlotArea plotArea, short index)
	{
		this.plotArea = plotArea;
		this.index = index;
	}

	/**
	 * No-op for plain axes; a subclass that needs data at visit time overrides this.
	 */
	@Override
	public void accept(Visitor visitor)
	{
	}

	/**
	 * 设置坐标轴数据格式
	 * @param labelStyle
	 */
	public final void setLabelStyle(LabelStyle labelStyle)
	{
		this.labelStyle = labelStyle;
	}

	/**
	 * 设置坐标轴标题
	 * @param titleLabel
	 */
	public final void setTitleLabel(AxisLabel titleLabel)
	{
		this.titleLabel = titleLabel;
	}

	/**
	 * 设置坐标轴刻度格式
	 * @param tickFormat
	 */
	public final void setTickFormat(ShapeProperties tickFormat)
	{
		this.tickFormat = tickFormat;
	}

	/**
	 * 设置坐标轴的趋势线
	 * @param trendLine
	 */
	public final void setTrendLine(PointStyle trendLine)
	{
		this.trendLine = trendLine;
	}

	/**
	 * 设置坐标轴的数据标签
	 * @param dataLabels
	 */
	public final void setDataLabels(LineStyle dataLabels)
	{
		this.dataLabels = dataLabels;
	}

	/**
	 * 设置坐标轴辅助刻度线
	 * @param minorLabel
	 */
	public final void setMinorLabel(AxisLabel minorLabel)
	{
		this.minorLabel = minorLabel;
	}

	/**
	 * 设置坐标轴主要刻度线
	 * @param majorLabel
	 */
	public final void setMajorLabel(AxisLabel majorLabel)
	{
		this.majorLabel = majorLabel;
	}

	/**
	 * 取坐标轴标题
	 */
	public final String getTitle()
	{
		return this.title;
	}

	/**
	 * 取坐标轴数据格式
	 */
	public final LabelStyle getLabelStyle()
	{
		return this.labelStyle;
	}

	/**
	 * 取坐标轴刻度格式
	 */
	public final ShapeProperties getTickFormat()
	{
		return this.tickFormat;
	}

	/**
	 * 取坐标轴索引
	 */
	public final short getIndex()
	{
		return this.index;
	}

	/**
	 * 取坐标轴标题单元
	 */
	public final AxisLabel getTitleLabel()
	{
		return this.titleLabel;
	}

	/**
	 * 取坐标轴辅助刻度线
	 */
	public final AxisLabel getMinorLabel()
	{
		return this.minorLabel;
	}

	/**
	 * 取坐标轴主要刻度线
	 */
	public final AxisLabel getMajorLabel()
	{
		return this.majorLabel;
	}

	/**
	 * 取反转坐标轴主要刻度线
	 */
	public final AxisLabel getMirrorLabel()
	{
		return this.mirrorLabel;
	}

	/**
	 * 将主要刻度线复制为反转刻度线
	 */
	public final void copyMajorToMirror()
	{
		// Assigns the same object reference, so later changes made through either getter's result
		// show in both slots; a null major label makes the mirror null.
		this.mirrorLabel = this.majorLabel;
	}

	/**
	 * 取坐标轴的数据标签
	 */
	public final LineStyle getDataLabels()
	{
		return this.dataLabels;
	}

	/**
	 * 取坐标轴的趋势线
	 */
	public final PointStyle getTrendLine()
	{
		return this.trendLine;
	}

	/**
	 * 设置坐标轴标题
	 * @param title
	 */
	public final void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 清除坐标轴的全部线条（轴线、主要与次要网格线及其反转线）
	 */
	public final void resetLines()
	{
		// Also drops the title label element; the title string, styles and data labels are kept.
		this.titleLabel = null;
		this.minorLabel = null;
		this.majorLabel = null;
		this.mirrorLabel = null;
	}
}
