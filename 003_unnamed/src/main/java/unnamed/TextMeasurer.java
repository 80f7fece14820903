/*
 * Measures text at a settable size; Chart.layout takes it from the context and passes it to
 * PanelLayout.
 */
package unnamed;

/**
 * 字体长度测量器
 */
public interface TextMeasurer
{
	/**
	 * 取字号大小
	 */
	float getTextSize();

	/**
	 * 设置字号大小
	 * @param txtSize
	 */
	void setTextSize(float txtSize);


	float measureText(String text);

	int breakText(String text, boolean measureForwards, float maxWidth, float[] width);
}
