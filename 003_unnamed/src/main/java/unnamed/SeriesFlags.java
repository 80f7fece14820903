/*
 * Plain public line and smoothing flags that SeriesEntry reads when this is its element.
 */
package unnamed;

/**
 * 数据序列标志定义
 */
public final class SeriesFlags extends ChartElement
{
	public boolean showLine;
	public boolean smooth;
}
