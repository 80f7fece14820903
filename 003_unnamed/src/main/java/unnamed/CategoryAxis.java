/*
 * Models a category axis whose scale is recomputed on every accept, from the visible cells of the
 * owning plot area's sections. When autoDetect is on, the date-axis flag comes from the context's
 * type code for the detected category name. A date axis scans category values for a range and
 * picks a day, month or year period. Any other axis counts Y values per point and builds one text
 * label per category. Each auto flag guards one computed field, so values set manually through the
 * setters survive accept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表分类轴定义
 */
public final class CategoryAxis extends Axis
{
	/** 坐标轴是否反转 */
	private boolean invertAxis;
	private boolean logScale;
	/** 是否为日期轴 */
	private boolean dateAxis;
	/** 最小值 */
	private int minValue;
	/** 最大值 */
	private int maxValue;
	/** 主要刻度数量 */
	private int majorCount;
	private int minorCount;
	private int labelSkip;
	private int labelStep;

	/** 日期类型 */
	private short periodType;
	/**
	 * Kept apart from the count computed in accept, which goes to majorCount instead.
	 */
	private int periodCount;
	/** 刻度单位 */
	private short majorUnit=1;
	private short minorUnit=1;
	private short baseUnit=1;
	/** 标签是否可见 */
	private boolean visible = true;

	/** 最小值是否为自动 */
	private boolean majorUnitAuto = true;
	/** 最大值是否为自动 */
	private boolean minAuto = true;
	/** 主要刻度数量是否为自动 */
	private boolean maxAuto = true;
	private boolean labelAuto = true;
	/** 日期类型是否自动 */
	private boolean autoPeriod = true;
	private boolean autoLabel = true;
	private boolean autoDetect = true;

	/** 标签列表 */
	private List<String> labels=new ArrayList<String>();
	/** Where the value axis crosses, as a category number (CATSERRANGE). */
	private short crossPoint;
	/** The value axis crosses between categories. */
	private boolean between;
	/** The categories run in reverse order. */
	private boolean reversed;
	/** The minor unit of a date axis (AXCEXT: 0 days, 1 months, 2 years). */
	private short minorTimeUnit;
	/** The date where the value axis crosses a date axis. */
	private short crossDate;
	private boolean autoMinorUnit = true;
	private boolean autoBaseUnit = true;

	/**
	 * 指定索引构造坐标轴对象
	 * @param plotArea
	 * @param index
	 */
	public CategoryAxis(PlotArea plotArea, short index)
	{
		super(plotArea,index);
	}

	@Override
	public final void accept(Visitor visitor)
	{
		// Labels are rebuilt on each pass, so an early return below leaves the list empty.
		this.labels.clear();
		List<Section> series = plotArea.getSeries();

		double minVal = Double.NaN;
		double maxVal = Double.NaN;
		// Needs at least one section in the plot area: get(0) throws on an empty list. The context
		// comes from that first section's owner.
		ChartContext context = ((Section)plotArea.getSeries().get(0)).getOwner().getContext();

		// 数据序列名称自动检测
		if (this.autoDetect)
		{
			// The name ends up as the X source series name of the first visible cell in the last
			// section that has any; with no visible cells anywhere, categoryName keeps its earlier
			// value.
			for (Section section : series)
			{
				List<Series> points = section.getVisibleCells();
				if (points.size() > 0)
				{
					this.categoryName = points.get(0).getXSource().seriesName;
				}
			}
			this.dateAxis = (context.getTypeCode(this.categoryName)  == 1);
		}

		if (this.dateAxis)
		{
			// 设置分类初始最小值最大值
			for (Section t : series)
			{
				List<Series> points = t.getVisibleCells();
				int size = points.size();
				for (int j = 0; j < size; j++)
				{
					Series point = points.get(j);
					List<Double> categories = point.getXSource().getValues();
					for (double v : categories)
					{
						// A value replaces the minimum when it is not greater and the maximum when
						// it is not less, and the NaN starting values are replaced by the first
						// value. Example: 45000, 44800, 45300 give min 44800 and max 45300.
						if ((Double.isNaN(minVal)) || !(minVal < v))
						{
							minVal = v;
						}
						if ((Double.isNaN(maxVal)) || !(maxVal > v))
						{
							maxVal = v;
						}
					}
				}
			}
			// Truncated toward zero; with no category values both bounds stay NaN and cast to 0.
			int min = (int)minVal;
			int max = (int)maxVal;

			// With autoPeriod off, the stored period type is used unchanged and the major count
			// stays 1.
			short type = this.periodType;
			boolean autoPeriod = this.autoPeriod;

			short count = 1;

			// The tick step comes from ChartUtils applied to the pair it derives from min and max;
			// the branches below only compare it with 365 and 30.
			double[] nice = ChartUtils.tangentPair(min, max, true);
			double ts = ChartUtils.niceTickStep(nice[1], nice[0]);
			// 自适应时间类型
			if (autoPeriod)
			{
				// Example: ts 730 gives count 2 and type 2; ts 90 gives count 3 and type 1; ts
				// 12.4 gives count 12 and type 0; ts 0.3 rounds to 0 and is raised to 1. Exactly
				// 365 or 30 falls to the lower branch.
				if (ts > 365.0D)
				{
					count = (short)(int)Math.round(ts / 365.0D);
					type = 2;
				}
				else if (ts > 30.0D)
				{
					count = (short)(int)Math.round(ts / 30.0D);
					type = 1;
				}
				else
				{
					count = (short)(int)Math.round(ts);
					if (count <= 0)
					{
						count = 1;
					}
					type = 0;
				}
			}
			// Order matters for the guarded assignments below: converted minimum, converted
			// maximum, major count, period type.
			int[] result = { ChartUtils.formatDateUnit(min, type), ChartUtils.formatDateUnit(max, type), count, type };

			// Each flag guards one field: majorUnitAuto the minimum, minAuto the maximum, maxAuto
			// the major count and autoPeriod the period type. A cleared flag keeps the value set
			// through its setter.
			if (this.majorUnitAuto)
			{
				this.minValue = result[0];
			}
			if (this.minAuto)
			{
				this.maxValue = result[1];
			}
			if (this.maxAuto)
			{
				this.majorCount = result[2];
			}
			if (this.autoPeriod)
			{
				this.periodType = (short)result[3];
			}
		}
		else
		{
			// The range is the largest number of Y values in any visible cell; smaller counts
			// leave maxVal unchanged.
			for (Section t : series)
			{
				List<Series> points = t.getVisibleCells();
				int size = points.size();
				for (int j = 0; j < size; j++)
				{
					Series point = points.get(j);
					int count = point.getYSource().getValues().size();
					if ((!Double.isNaN(maxVal)) && (maxVal > count))
					{
						continue;
					}
					maxVal = count;
				}
			}
			// The minimum is fixed at 1 when auto. With no visible cells maxVal stays NaN, so the
			// auto maximum becomes 0.
			if (this.majorUnitAuto)
			{
				this.minValue = ((short)1);
			}
			if (this.minAuto)
			{
				this.maxValue = ((short)(int)maxVal);
			}

			// 取第一个序列的X 轴文字标记
			List<Series> points =  plotArea.getSeries().get(0).getVisibleCells();
			if (points == null) {
				return;
			}
			if (points.size() == 0) {
				return;
			}
			List<String> labelSrc = points.get(0).getXSource().getLabels();

		
			// One label per category from minValue to maxValue inclusive, padded with a single
			// space past the end of the source. Example: min 1, max 4 and source labels A, B give
			// A, B, " ", " ". A maximum below the minimum yields no labels.
			for (int i = 0,size=this.maxValue-this.minValue+1; i < size; i++) {
				if (i < labelSrc.size()) {
					labels.add(labelSrc.get(i));
				} else	{
					labels.add(" ");
				}
			}
		}
	}

	/**
	 * 设置是否使用对数刻度
	 * @param logScale
	 */
	public final void setLogScale(boolean logScale)
	{
		this.logScale = logScale;
	}

	/**
	 * 设置最小值是否为自动值
	 * @param majorUnitAuto
	 */
	public final void setMajorUnitAuto(boolean majorUnitAuto)
	{
		this.majorUnitAuto = majorUnitAuto;
	}

	/**
	 * 设置最大值是否为自动值
	 * @param minAuto
	 */
	public final void setMinAuto(boolean minAuto)
	{
		this.minAuto = minAuto;
	}

	/**
	 * 设置主要刻度数量是否为自动值
	 * @param maxAuto
	 */
	public final void setMaxAuto(boolean maxAuto)
	{
		this.maxAuto = maxAuto;
	}

	/**
	 * 设置是否为默认的标签风格
	 * @param labelAuto
	 */
	public final void setLabelAuto(boolean labelAuto)
	{
		this.labelAuto = labelAuto;
	}

	/**
	 * 设置是否将数据点使用日期轴
	 * @param dateAxis
	 */
	public final void setDateAxis(boolean dateAxis)
	{
		this.dateAxis = dateAxis;
	}

	/**
	 * 设置日期类型是否自动
	 * @param autoPeriod
	 */
	public final void setAutoPeriod(boolean autoPeriod)
	{
		this.autoPeriod = autoPeriod;
	}

	/**
	 * 设置数据点部分是否能自动显示标签
	 * @param autoLabel
	 */
	public final void setAutoLabel(boolean autoLabel)
	{
		this.autoLabel = autoLabel;
	}

	/**
	 * 设置是否自动检测分类名称与日期轴
	 * @param autoDetect
	 */
	public final void setAutoDetect(boolean autoDetect)
	{
		this.autoDetect = autoDetect;
	}

	/**
	 * 设置是否显示坐标轴标签
	 * @param visible
	 */
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * 设置分类是否按相反的顺序显示
	 * @param invertAxis
	 */
	public final void setInvertAxis(boolean invertAxis)
	{
		this.invertAxis = invertAxis;
	}

	/**
	 * 设置主要刻度单位
	 * @param majorUnit
	 */
	public final void setMajorUnit(short majorUnit)
	{
		this.majorUnit = majorUnit;
	}

	/**
	 * 设置次要刻度单位
	 * @param minorUnit
	 */
	public final void setMinorUnit(short minorUnit)
	{
		this.minorUnit = minorUnit;
	}

	/**
	 * 设置基本单位
	 * @param unit
	 */
	public final void setBaseUnit(short unit)
	{
		this.baseUnit = unit;
	}

	/**
	 * 设置坐标轴的最小值
	 * @param min
	 */
	public final void setMinValue(short min)
	{
		this.minValue = min;
	}

	/**
	 * 坐标轴是否反转
	 */
	public final boolean isInvertAxis()
	{
		return this.invertAxis;
	}

	/**
	 * 是否使用对数刻度
	 */
	public final boolean isLogScale()
	{
		return this.logScale;
	}

	/**
	 * 最小值是否为自动值
	 */
	public final boolean isMajorUnitAuto()
	{
		return this.majorUnitAuto;
	}

	/**
	 * 最大值是否为自动值
	 */
	public final boolean isMinAuto()
	{
		return this.minAuto;
	}

	/**
	 * 主要刻度数量是否为自动值
	 */
	public final boolean isMaxAuto()
	{
		return this.maxAuto;
	}

	/**
	 * 是否为默认的标签风格
	 */
	public final boolean isLabelAuto()
	{
		return this.labelAuto;
	}

	/**
	 * 将数据点使用日期轴
	 */
	public final boolean isDateAxis()
	{
		return this.dateAxis;
	}

	/**
	 * 日期类型是否自动
	 */
	public final boolean isAutoPeriod()
	{
		return this.autoPeriod;
	}

	/**
	 * 数据点部分是否能自动显示标签
	 */
	public final boolean isAutoLabel()
	{
		return this.autoLabel;
	}

	/**
	 * 是否自动检测分类名称与日期轴
	 */
	public final boolean isAutoDetect()
	{
		return this.autoDetect;
	}

	/**
	 * 取坐标轴刻度的最小值
	 */
	public final int getMinValue()
	{
		return this.minValue;
	}

	/**
	 * 取坐标轴刻度的最大值
	 */
	public final int getMaxValue()
	{
		return this.maxValue;
	}

	/**
	 * 取次要刻度线的数量
	 */
	public final int getMinorCount()
	{
		return this.minorCount;
	}

	/**
	 * 取主要刻度线的数量
	 */
	public final int getMajorCount()
	{
		return this.majorCount;
	}

	/**
	 * 取标签跳过步长
	 */
	public final int getLabelSkip()
	{
		return this.labelSkip;
	}

	/**
	 * 取标签步长
	 */
	public final int getLabelStep()
	{
		return this.labelStep;
	}

	/**
	 * 取日期类型
	 */
	public final short getPeriodType()
	{
		return this.periodType;
	}

	/**
	 * 取周期数量
	 */
	public final int getPeriodCount()
	{
		return this.periodCount;
	}

	/**
	 * 取标签列表
	 */
	public final List<String> getLabels()
	{
		// Returns the live list, which accept clears and refills, so a caller holding it sees each
		// new pass.
		return this.labels;
	}

	/**
	 * 取主要刻度单位
	 */
	public final short getMajorUnit()
	{
		return this.majorUnit;
	}

	/**
	 * 取次要刻度单位
	 */
	public final short getMinorUnit()
	{
		return this.minorUnit;
	}

	/**
	 * 取基本单位
	 */
	public final short getBaseUnit()
	{
		return this.baseUnit;
	}

	/**
	 * 是否显示坐标轴标签
	 */
	public final boolean isVisible()
	{
		return this.visible;
	}

	/**
	 * 设置坐标轴刻度的最大值
	 * @param max
	 */
	public final void setMaxValue(short max)
	{
		this.maxValue = max;
	}

	/**
	 * 设置次要刻度线的数量
	 * @param minor
	 */
	public final void setMinorCount(short minor)
	{
		this.minorCount = minor;
	}

	/**
	 * 设置主要刻度线的数量
	 * @param major
	 */
	public final void setMajorCount(short major)
	{
		this.majorCount = major;
	}

	/**
	 * 设置标签跳过步长
	 * @param skip
	 */
	public final void setLabelSkip(short skip)
	{
		this.labelSkip = skip;
	}

	/**
	 * 设置标签步长
	 * @param step
	 */
	public final void setLabelStep(short step)
	{
		this.labelStep = step;
	}

	/**
	 * 设置日期类型
	 * @param unit
	 */
	public final void setPeriodType(short unit)
	{
		this.periodType = unit;
	}

	/**
	 * 设置周期数量
	 * @param count
	 */
	public final void setPeriodCount(short count)
	{
		this.periodCount = count;
	}

	public final void setCrossPoint(short crossPoint)
	{
		this.crossPoint = crossPoint;
	}

	public final short getCrossPoint()
	{
		return this.crossPoint;
	}

	public final void setBetween(boolean between)
	{
		this.between = between;
	}

	public final boolean isBetween()
	{
		return this.between;
	}

	public final void setReversed(boolean reversed)
	{
		this.reversed = reversed;
	}

	public final boolean isReversed()
	{
		return this.reversed;
	}

	public final void setMinorTimeUnit(short minorTimeUnit)
	{
		this.minorTimeUnit = minorTimeUnit;
	}

	public final short getMinorTimeUnit()
	{
		return this.minorTimeUnit;
	}

	public final void setCrossDate(short crossDate)
	{
		this.crossDate = crossDate;
	}

	public final short getCrossDate()
	{
		return this.crossDate;
	}

	public final void setAutoMinorUnit(boolean autoMinorUnit)
	{
		this.autoMinorUnit = autoMinorUnit;
	}

	public final boolean isAutoMinorUnit()
	{
		return this.autoMinorUnit;
	}

	public final void setAutoBaseUnit(boolean autoBaseUnit)
	{
		this.autoBaseUnit = autoBaseUnit;
	}

	public final boolean isAutoBaseUnit()
	{
		return this.autoBaseUnit;
	}
}
