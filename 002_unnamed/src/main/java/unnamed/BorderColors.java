/*
 * Holds the line styles of a cell's four edges and reports their colours. Each edge starts from a
 * shared StandardValues line. getStyle gives the placement's column, or -1 when no placement is
 * attached.
 */
package unnamed;

/*!
 * 定义表格四边的线条颜色信息
 * 
 */
public final class BorderColors
{
	/**
	 * 样式
	 */
	CellPlacement dataSource = null;
	/**
	 * 上边框的画笔风格
	 */
	BorderLine topColor = StandardValues.lineBottom;
	/**
	 * 左边框的画笔风格
	 */
	BorderLine leftColor = StandardValues.lineSingle;
	/**
	 * 右边框的画笔风格
	 */
	BorderLine rightColor = StandardValues.lineRight;
	/**
	 * 下边框的画笔风格
	 */
	BorderLine bottomColor = StandardValues.lineBottom;

	public BorderColors()
	{
	}

	/**
	 * 得到样式编号
	 * 
	 * @return s
	 */
	public final int getStyle()
	{
		return dataSource == null ? -1 : dataSource.getColumn();
	}

	/**
	 * 得到上边框的颜色
	 * 
	 * @return
	 */
	public final int getTopColor()
	{
		// A null edge line yields colour 0 instead of failing; the other three colour getters
		// follow the same rule.
		return topColor != null ? topColor.getColor() : 0;
	}

	/**
	 * 得到左边框的颜色
	 * 
	 * @return
	 */
	public final int getLeftColor()
	{
		return leftColor != null ? leftColor.getColor() : 0;
	}

	/**
	 * 得到下边框的颜色
	 * 
	 * @return
	 */
	public final int getBottomColor()
	{
		return bottomColor != null ? bottomColor.getColor() : 0;
	}

	/**
	 * 得到右边框的颜色
	 * 
	 * @return
	 */
	public final int getRightColor()
	{
		return rightColor != null ? rightColor.getColor() : 0;
	}
}
