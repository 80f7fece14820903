/*
 * Read-only font description: italic, height, weight, color, underline, charset and name.
 */
package unnamed;

public interface FontInfo
{
	/**
	 * 是否为斜体
	 */
	boolean isItalic();

	/**
	 * 取字号大小
	 */
	short getFontHeight();

	short getBoldWeight();

	/**
	 * 取字体颜色
	 */
	int getColor();

	/**
	 * 字体下划线
	 */
	byte getUnderline();

	byte getCharset();

	/**
	 * 取字体名称
	 */
	String getFontName();
}
