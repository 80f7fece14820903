/*
 * Root of a chart. It owns the context, position and size, two plot areas, the title, background
 * and overlay boxes, and the point and section collections. addPointToSeries files each point in
 * pointsByKey and in the Section that getOrCreateSeries finds or creates for its key. accept walks
 * points, sections in ascending key order, plots and boxes with one visitor, then marks the chart
 * laid out and zeroes the stored layout size. layout recomputes through PanelLayout only when the
 * requested size differs from that stored size.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Chart extends ChartElement
{
	/** 图表上下文信息 */
	private ChartContext context;

	private int x;
	private int y;
	private int width;
	private int height;

	public Bitmap image;

	/** 图表边框 */
	private LinkedShapeRecord frame;
	private PlotArea primaryPlot;
	private PlotArea secondaryPlot;
	private SeriesListModel background;
	private NoteBlock overlay;
	private SeriesLabel titleBox;
	public PointStyle captionBox;
	private PointStyle footerBox;
	private Options styleOptions=null;

	/** 标注列表可为null */
	private List<Connector> annotations;
	/** 图例 */
	private CellRef2 _legend;
	
	/**
	 * Created by the constructor; its width and height are what layout compares new sizes against.
	 */
	private PanelLayout layout;
	/** 图表外观（工作簿主题） */
	private ChartAppearance appearance = new ChartAppearance();
	/**
	 * TreeMap, so accept and getSeriesMap iterate sections in ascending key order; within this
	 * class it is filled only by getOrCreateSeries.
	 */
	private Map<Short,Section> seriesMap=new TreeMap<Short,Section>();
	/** 点列表 */
	private List<Series> points=new ArrayList<Series>();
	/** 点映射表 用于将序号映射到点，缺省序号根据出现顺序增长 */
	private Map<Short, Series> pointsByKey=new TreeMap<Short, Series>();


	/** 遍历完成后置为 true */
	public boolean laidOut=false;
	public int revision=0;
	
	/**
	 * 用指定的上下文参数构造图表对象
	 * @param context
	 */
	public Chart(ChartContext context)
	{
		this.context = context;
		this.layout=new PanelLayout();
	}

	/**
	 * 设置图表上下文信息
	 * @param context
	 */
	public final void setContext(ChartContext context)
	{
		this.context = context;
	}

	@Override
	public final void accept(Visitor visitor)
	{
		// A null visitor falls back to the context's visitor, so in that case the context must
		// already be set.
		if (visitor == null)
		{
			visitor = this.context.getVisitor();
		}
		for (Series point : this.points)
		{
			point.accept(visitor);
		}
		// Each key is looked up again in the TreeMap; sections are visited after all points.
		for(Short key:this.seriesMap.keySet())
		{
			Section point=this.seriesMap.get(key);
			point.accept(visitor);
		}
		if (this.primaryPlot != null)
		{
			this.primaryPlot.accept(visitor);
		}
		if (this.secondaryPlot != null)
		{
			this.secondaryPlot.accept(visitor);
		}
		if (this.titleBox != null)
		{
			this.titleBox.accept(visitor);
		}
		if (this.background != null)
		{
			this.background.accept(visitor);
		}
		if (this.overlay != null)
		{
			this.overlay.accept(visitor);
		}
		// Zeroing the stored size makes the next layout call with any nonzero size differ from it
		// and rerun layoutPanel.
		layout.width=0;
		layout.height=0;
		laidOut=true;
	}

	/**
	 * 设置主绘图区
	 * @param ChartPlot
	 */
	public final void setPrimaryPlot(PlotArea ChartPlot)
	{
		this.primaryPlot = ChartPlot;
	}

	/**
	 * 添加一个辅助前景域
	 * @param overlay
	 */
	public final void setOverlay(NoteBlock overlay)
	{
		this.overlay = overlay;
	}

	/**
	 * 添加一个标注
	 * @param annot
	 */
	public final void addAnnotation(Connector annot)
	{
		// The list is created on the first call even when annot is null, so getAnnotations returns
		// null only until addAnnotation has been called once.
		if (this.annotations == null)
		{
			this.annotations = new ArrayList<Connector>();
		}
		if (annot != null) {
			this.annotations.add(annot);
		}
	}

	/**
	 * 设置图表图注信息
	 * @param cell
	 */
	public final void setLegend(CellRef2 cell)
	{
		this._legend = cell;
	}

	/**
	 * 设置图表背景区配置
	 * @param background
	 */
	public final void setBackground(SeriesListModel background)
	{
		this.background = background;
	}

	/**
	 * 设置图表边框
	 * @param frame
	 */
	public final void setFrame(LinkedShapeRecord frame)
	{
		this.frame = frame;
	}

	/**
	 * 添加一个数据序列点
	 * @param point
	 */
	public final void addPoint(Series point)
	{
		this.points.add(point);
	}

	/**
	 * 设置图表标题
	 * @param SeriesPanel
	 */
	public final void setTitleBox(SeriesLabel SeriesPanel)
	{
		this.titleBox = SeriesPanel;
	}

	/**
	 * 设置图表样式选项
	 * @param styleOptions
	 */
	public final void setStyleOptions(Options styleOptions)
	{
		this.styleOptions = styleOptions;
	}

	/**
	 * 设置图表数据点组选项
	 * @param key
	 * @param style
	 */
	public final void setSeriesOptions(short key, SeriesEntry style)
	{
		Section series = getOrCreateSeries(key);
		series.setStyle(style);
	}

	/**
	 * 添加一个序号为key的数据点到组里，并以该组作为此数据点的组
	 */
	public final void addPointToSeries(short key, Series pt)
	{
		Section series = getOrCreateSeries(key);
		if (pt.getDefaultAxis() == null) {
			// Without a default axis, the key is the current map size, or the first free key above
			// it; for example, with keys 0 and 5 present, the next key is 2, and with keys 1 and 2
			// present, it is 3. The point is not added to the points list.
			short free = (short)this.pointsByKey.size();
			while (this.pointsByKey.containsKey(Short.valueOf(free))) {
				free++;
			}
			this.pointsByKey.put(Short.valueOf(free), pt);
		} else {
			// With a default axis, its column is the key, so a later point with the same column
			// replaces the earlier entry in the map.
			this.pointsByKey.put(Short.valueOf(pt.getDefaultAxis().getColumn()), pt);
		}
		// The section gets the point and the point records the section, so each can reach the
		// other.
		series.addCell(pt);
		pt.setSeriesGroup(series);
	}

	/**
	 * 设置第二绘图区
	 * @param ChartPlot
	 */
	public final void setSecondaryPlot(PlotArea ChartPlot)
	{
		this.secondaryPlot = ChartPlot;
	}

	/**
	 * 设置图表脚注
	 * @param footerBox
	 */
	public final void setFooterBox(PointStyle footerBox)
	{
		this.footerBox = footerBox;
	}


	/**
	 * 设置图表宽度
	 * @param width
	 */
	public final void setWidth(int width)
	{
		// The input is divided by 65535, multiplied by 100 and truncated: 65535 gives 100 and
		// 32767 gives 49. setX, setY and setHeight use the same formula.
		this.width = (int)(width / 65535.0F * 100.0F);
	}

	/**
	 * 设置图表高度
	 * @param height
	 */
	public final void setHeight(int height)
	{
		this.height = (int)(height / 65535.0F * 100.0F);
	}

	/**
	 * 设置图表 X 坐标
	 * @param x
	 */
	public final void setX(int x)
	{
		this.x = (int)(x / 65535.0F * 100.0F);
	}

	@Override
	public final void layout(float lwidth, float lheight)
	{
		// Runs only when a dimension differs from the stored layout size. Width and height are
		// then recomputed from the arguments scaled by EditConstants.floatKeyB and 100, replacing
		// values set through setWidth or setHeight.
		if ((lwidth != this.layout.width) || (lheight != this.layout.height))
		{
			this.width = ((int)(EditConstants.floatKeyB * lwidth * 100.0F));
			this.height = ((int)(EditConstants.floatKeyB * lheight * 100.0F));
			TextMeasurer measurer = this.context.getTextMeasurer();
			this.layout.layoutPanel(measurer, this, lwidth, lheight);
		}
	}

	/**
	 * 取图表标题
	 */
	public final String getTitle()
	{
		String title;
		// No title box gives null; a box without title text gives a fixed default string instead.
		if (this.titleBox == null)
		{
			title = null;
		}
		else
		{
			title = this.titleBox.getTitle();
			if (title == null)
			{
				title = "图表标题";
			}
		}
		return title;
	}

	/**
	 * 取图表 X 坐标
	 */
	public final int getX()
	{
		return this.x;
	}

	/**
	 * 取图表 Y 坐标
	 */
	public final int getY()
	{
		return this.y;
	}

	/**
	 * 取图表调色板
	 */
	public final PaletteSource getPalette()
	{
		// Returns null when no context is set.
		return this.context == null ? null : context.getPalette();
	}

	/**
	 * 取图表宽度
	 */
	public final int getWidth()
	{
		return this.width;
	}

	/**
	 * 取图表高度
	 */
	public final int getHeight()
	{
		return this.height;
	}

	/**
	 * 取图表样式选项
	 */
	public final Options getStyleOptions()
	{
		return this.styleOptions;
	}

	/**
	 * 取图表采用的批注
	 */
	public final List<Connector> getAnnotations()
	{
		return this.annotations;
	}

	/**
	 * 取图表中的数据点
	 */
	public final List<Series> getPoints()
	{
		return this.points;
	}

	/**
	 * 取图表中的数据点组
	 */
	public final Map<Short,Section> getSeriesMap()
	{
		return this.seriesMap;
	}

	/**
	 * 取图表的图注信息
	 */
	public final CellRef2 getLegend()
	{
		return this._legend;
	}


	/**
	 * 取主绘图区
	 */
	public final PlotArea getPrimaryPlot()
	{
		return this.primaryPlot;
	}

	/**
	 * 取第二绘图区
	 */
	public final PlotArea getSecondaryPlot()
	{
		return this.secondaryPlot;
	}

	/**
	 * 取图表标题
	 */
	public final SeriesLabel getTitleBox()
	{
		return this.titleBox == null ? null : this.titleBox;
	}


	/**
	 * 取图表边框
	 */
	public final LinkedShapeRecord getFrame()
	{
		return this.frame;
	}

	/**
	 * 取图表布局
	 */
	public final PanelLayout getLayout()
	{
		return this.layout;
	}
	/**
	 * 取点的映射列表
	 */
	public final Map<Short,Series> getPointsByKey()
	{
		return this.pointsByKey;
	}

	/**
	 * 取图表背景区的属性配置
	 */
	public final SeriesListModel getBackground()
	{
		return this.background;
	}
	/**
	 * 取图表辅助前景域
	 */
	public final NoteBlock getOverlay()
	{
		return overlay;
	}

	/**
	 * 取图表上下文信息
	 */
	public final ChartContext getContext()
	{
		return this.context;
	}

	/**
	 * 设置图表 Y 坐标
	 */
	public final void setY(int y)
	{
		this.y = (int)(y / 65535.0F * 100.0F);
	}

	/**
	 * 取相应 key 的数据点组，不存在时创建
	 * @param key
	 */
	public final Section getOrCreateSeries(short key)
	{
		Section series;
		// A missing key and a key mapped to null both create a new Section whose span is the key;
		// that section is stored, so later calls return the same object.
		if (seriesMap.get(key) != null)
		{
			series = seriesMap.get(key);
		}
		else
		{
			series = new Section(this);
			series.setSpan(key);
			seriesMap.put(key, series);
		}

		return series;
	}

	/**
	 *根据key取一个点
	 */
	public final Series getPoint(short key)
	{
		return pointsByKey.get(key);
	}

	/**
	 * 取图表外观
	 */
	public final ChartAppearance getAppearance()
	{
		return this.appearance;
	}
}
