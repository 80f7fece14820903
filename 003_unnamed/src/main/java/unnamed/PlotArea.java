/*
 * Describes one plot area: position and size stored exactly as given, a tick step, up to three
 * axes and the list of sections drawn in it. accept visits only the axes, left, right then bottom,
 * and skips empty slots. CategoryAxis.accept reads the sections through getSeries, so sections
 * must be added before the chart is visited. Chart holds a primary and a secondary instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表绘图区定义
 */
public final class PlotArea extends ChartElement
{
	private int x;
	private int y;
	private int width;
	private int height;
	private Axis leftAxis;
	private Axis rightAxis;
	private Axis bottomAxis;
	private short tickStep;

	/** 图表组列表 */
	private List<Section> series=new ArrayList<Section>();

	@Override
	public final void accept(Visitor visitor)
	{
		// The empty branches skip null axes, so any of the three slots may be left unset.
		if (this.leftAxis == null)
		{
		}
		else
		{
			this.leftAxis.accept(visitor);
		}
		if (this.rightAxis == null)
		{
		}
		else
		{
			this.rightAxis.accept(visitor);
		}
		if (this.bottomAxis == null)
		{
		}
		else
		{
			this.bottomAxis.accept(visitor);
		}
	}

	/**
	 * 设置主坐标轴
	 * @param ChartAxis
	 */
	public final void setLeftAxis(Axis ChartAxis)
	{
		this.leftAxis = ChartAxis;
	}

	/**
	 * 增加一个数据序列组
	 * @param section
	 */
	public final void addSeries(Section section)
	{
		// getSeries returns this same list, so sections added later are seen on the next axis
		// pass; duplicates are kept.
		this.series.add(section);
	}

	/**
	 * 设置第二坐标轴
	 * @param ChartAxis
	 */
	public final void setRightAxis(Axis ChartAxis)
	{
		this.rightAxis = ChartAxis;
	}

	/**
	 * 设置绘图区宽度
	 * @param width
	 */
	public final void setWidth(int width)
	{
		this.width = width;
	}

	/**
	 * 设置绘图区高度
	 * @param height
	 */
	public final void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * 设置绘图区的 X 坐标
	 * @param x
	 */
	public final void setX(int x)
	{
		this.x = x;
	}

	/**
	 * 设置底部坐标轴
	 * @param ChartAxis
	 */
	public final void setBottomAxis(Axis ChartAxis)
	{
		this.bottomAxis = ChartAxis;
	}

	/**
	 * 取绘图区的 X 坐标
	 */
	public final int getX()
	{
		return this.x;
	}

	/**
	 * 取绘图区的 Y 坐标
	 */
	public final int getY()
	{
		return this.y;
	}

	/**
	 * 设置刻度步长
	 * @param step
	 */
	public final void setTickStep(short step)
	{
		this.tickStep = step;
	}

	/**
	 * 取绘图区宽度
	 */
	public final int getWidth()
	{
		return this.width;
	}

	/**
	 * 取绘图区高度
	 */
	public final int getHeight()
	{
		return this.height;
	}

	/**
	 * 取主坐标轴
	 */
	public final Axis getLeftAxis()
	{
		return this.leftAxis;
	}

	/**
	 * 取第二坐标轴
	 */
	public final Axis getRightAxis()
	{
		return this.rightAxis;
	}

	/**
	 * 取底部坐标轴
	 */
	public final Axis getBottomAxis()
	{
		return this.bottomAxis;
	}

	/**
	 * 取图表包含的系列
	 */
	public final List<Section> getSeries()
	{
		return this.series;
	}

	/**
	 * 取刻度步长
	 */
	public final short getTickStep()
	{
		return this.tickStep;
	}

	/**
	 * 设置绘图区的 Y 坐标
	 */
	public final void setY(int y)
	{
		this.y = y;
	}
}
