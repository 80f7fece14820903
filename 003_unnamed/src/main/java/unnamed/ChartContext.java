package unnamed;

/**
 * 图表信息接口
 */
public interface ChartContext
{
	TextMeasurer getTextMeasurer();
	boolean isRightToLeft();
	FontInfo getFont(short id);
	PaletteSource getPalette();
	ImageSource getImageSource();
	/**
	 * CategoryAxis treats a category name as a date axis only when this returns 1.
	 */
	int getTypeCode(String typeName);
	String formatValue(String format, double value, boolean autoDate);

	/**
	 * 取图表遍历器
	 */
	Visitor getVisitor();

	/** The workbook theme the chart refers to, or null without a workbook. */
	ThemeDocument getTheme();
}
