/*
 * Holds data label formatting for an axis, which attaches it through setLabelStyle: bold and
 * italic, horizontal and vertical offsets from the default position, horizontal alignment, and
 * foreground and background color indexes. Every field is a plain value with a matching setter and
 * getter, and nothing is derived or checked.
 */
package unnamed;

/**
 * 数据标签属性
 */
public final class LabelStyle extends ChartElement
{
	private int offsetY;
	/**
	 * Starting values: alignment 1, foreground index 78, background index 77. Offsets start at 0,
	 * and bold and italic start off.
	 */
	private short alignment = 1;
	private boolean italic;
	private short foregroundIndex = 78;
	private short backgroundIndex = 77;

	/** 偏移距离——x */
	private int offsetX;
	/** 是否为粗体字 */
	private boolean bold;

	/**
	 * 设置是否绘制数据标签中使用粗体字
	 * @param enable
	 */
	public final void setBold(boolean enable)
	{
		bold=enable;
	}

	/**
	 * 设置是否在绘制数据标签中使用斜体字
	 * @param enable
	 */
	public final void setItalic(boolean enable)
	{
		italic = enable;
	}

	/**
	 * 设置将数据标签从默认位置向右或者向左移动的距离
	 * @param offsetX
	 */
	public final void setOffsetX(int offsetX)
	{
		this.offsetX = offsetX;
	}

	/**
	 * 设置将数据标签从默认位置向上或者向下移动的距离
	 * @param offsetY
	 */
	public final void setOffsetY(int offsetY)
	{
		this.offsetY = offsetY;
	}

	/**
	 * 设置数据标签在水平方向上的对齐方式
	 * @param align
	 */
	public final void setAlignment(short align)
	{
		this.alignment = align;
	}

	/**
	 * 设置数据标签在数据序列中的前景色的颜色索引
	 * @param foregroundIndex
	 */
	public final void setForegroundIndex(short foregroundIndex)
	{
		this.foregroundIndex = foregroundIndex;
	}

	/**
	 * 设置数据标签在数据序列中的背景色的颜色索引
	 * @param backgroundIndex
	 */
	public final void setBackgroundIndex(short backgroundIndex)
	{
		this.backgroundIndex = backgroundIndex;
	}

	/**
	 * 取将数据标签从默认位置向右或者向左移动的距离
	 */
	public final int getOffsetX()
	{
		return this.offsetX;
	}

	/**
	 * 取将数据标签从默认位置向上或者向下移动的距离
	 */
	public final int getOffsetY()
	{
		return this.offsetY;
	}

	/**
	 * 取数据标签在水平方向上的对齐方式
	 */
	public final short getAlignment()
	{
		return this.alignment;
		
	}

	/**
	 * 是否为粗体字
	 */
	public final boolean isBold()
	{
		return this.bold;
	}

	/**
	 * 是否为斜体字
	 */
	public final boolean isItalic()
	{
		return this.italic;
	}

	/**
	 * 取数据标签在数据序列中的前景色的颜色索引
	 */
	public final short getForegroundIndex()
	{
		return this.foregroundIndex;
	}

	/**
	 * 取数据标签在数据序列中的背景色的颜色索引
	 */
	public final short getBackgroundIndex()
	{
		return this.backgroundIndex;
	}
}
