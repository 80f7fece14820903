/*
 * Lazily builds one shared MetricsHolder on the first get and returns it afterwards, ignoring
 * later viewport arguments. The holder measures the page-break text's width, plus the
 * ascent-plus-descent height and line gap, for one fixed font at size 10.5, neither bold nor
 * italic, with no letter spacing.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class FontMetricsCache {
	private static MetricsHolder instance;

	public static final MetricsHolder get(LayoutConfig viewport) {
		if (instance == null) {
			MetricsHolder holder = new MetricsHolder(viewport);
			instance = holder;
		}

		return instance;
	}

	public static final class MetricsHolder {
		String pageBreakText = LayoutConfig.getPageBreakText();
		float width;
		float height;
		float lineGap;

		public MetricsHolder(LayoutConfig viewport) {
			TextMeasurer2 instance = TextMeasurer2.getInstance();
			String string = pageBreakText;
			String fontName = "宋体";
			float fontWidth = (float) 10.5;
			boolean isBold = false;
			boolean isItalic = false;
			float letterSpacing = 0.0f;
			width = instance.measureWidth(string, fontName, fontWidth, isBold,
					isItalic, letterSpacing);
			fontName = "宋体";
			fontWidth = (float) 10.5;
			isBold = false;
			isItalic = false;
			LineMetrics metrics = TextMeasurer2.getInstance()
					.createMetrics(fontName, fontWidth, isBold, isItalic);
			height = metrics.getAscent() + metrics.getDescent();
			lineGap = metrics.getLineGap();
		}
	}
}
