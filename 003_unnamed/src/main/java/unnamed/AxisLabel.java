/*
 * Chart element that wraps a single ValueRecord as its content, set and read directly.
 */
package unnamed;

public final class AxisLabel extends ChartElement
{
	private ValueRecord content;

	/**
	 * 设置标签内容
	 * @param content
	 */
	public final void setContent(ValueRecord content)
	{
		this.content = content;
	}

	/**
	 * 取标签内容
	 */
	public final ValueRecord getContent()
	{
		return this.content;
	}
}
