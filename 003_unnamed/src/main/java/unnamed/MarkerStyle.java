/*
 * Holds marker and line options for a series: whether markers and the series line are drawn,
 * smoothing, color inversion, and marker shape and size. When a SeriesEntry's element is a
 * MarkerStyle, its isShowMarker, isShowLine and isSmoothLine answers come from here rather than
 * from a FlagsRecord or SeriesFlags. All fields start at false or 0, and no value is checked, so
 * shape and size take any short.
 */
package unnamed;

/**
 * 数据点标记风格
 */
public final class MarkerStyle extends ChartElement
{
	private boolean showMarker;
	private boolean smoothLine;
	private boolean invertColors;
	private short markerShape;
	private short markerIndex;
	private short markerSize;
	private boolean showLine;

	/**
	 * 设置是否绘制了数据标记
	 * @param showMarker
	 */
	public final void setShowMarker(boolean showMarker)
	{
		this.showMarker = showMarker;
	}

	/**
	 * 设置是否绘制了数据系列线
	 * @param showLine
	 */
	public final void setShowLine(boolean showLine)
	{
		this.showLine = showLine;
	}

	/**
	 * 设置数据系列线是否以平滑的方式显示
	 * @param smoothLine
	 */
	public final void setSmoothLine(boolean smoothLine)
	{
		this.smoothLine = smoothLine;
	}

	/**
	 * 设置是否反转颜色
	 * @param invert
	 */
	public final void setInvertColors(boolean invert)
	{
		this.invertColors = invert;
	}

	/**
	 * 设置数据标记的大小
	 * @param markerSize
	 */
	public final void setMarkerSize(short markerSize)
	{
		this.markerSize = markerSize;
	}

	/**
	 * 设置数据标记的形状
	 * @param markerShape
	 */
	public final void setMarkerShape(short markerShape)
	{
		this.markerShape = markerShape;
	}

	/**
	 * 取是否绘制了数据标记
	 */
	public final boolean isShowMarker()
	{
		return this.showMarker;
	}

	/**
	 * 取是否绘制了数据系列线
	 */
	public final boolean isShowLine()
	{
		return this.showLine;
	}

	/**
	 * 取数据系列线是否以平滑的方式显示
	 */
	public final boolean isSmoothLine()
	{
		return this.smoothLine;
	}

	/**
	 * 取是否反转颜色
	 */
	public final boolean isInvertColors()
	{
		return this.invertColors;
	}

	/**
	 * 取数据标记的大小
	 */
	public final short getMarkerSize()
	{
		return this.markerSize;
	}

	/**
	 * 取数据标记的形状
	 */
	public final short getMarkerShape()
	{
		return this.markerShape;
	}

	/**
	 * 取使用标记的索引
	 */
	public final short getMarkerIndex()
	{
		return this.markerIndex;
	}
}
