/*
 * Base ChartContext with no workbook behind it: fonts and theme are null and text runs left to
 * right. Palette and visitor are whatever a subclass stores in the protected fields. Numbers are
 * formatted through the shared date-format callback.
 */
package unnamed;

import android.graphics.Paint;

public class FormatContext implements ChartContext {

    /**
     * One measurer built on a single Paint is shared by every instance.
     */
    protected static TextMeasurer textMeasurer = new PaintTextMeasurer(new Paint());
    protected PaletteSource calcEngine;
    protected Visitor renderContext;

    @Override
    public final int getTypeCode(String format) {
        // A null format gives type code 0 without calling the converter.
        return format == null ? 0 : CalendarConverter.dateTimeKind(165, format);
    }

    @Override
    public FontInfo getFont(short id) {
        return null;
    }

    @Override
    public final PaletteSource getPalette() {
        return this.calcEngine;
    }

    @Override
    public final Visitor getVisitor() {
        return this.renderContext;
    }

    @Override
    public boolean isRightToLeft() {
        return false;
    }

    /** Without a workbook there is no theme. */
    @Override
    public ThemeDocument getTheme() {
        return null;
    }

    @Override
    public final ImageSource getImageSource() {
        return BitmapSource2.getInstance();
    }

    @Override
    public final TextMeasurer getTextMeasurer() {
        return textMeasurer;
    }

    /**
     * Without a pattern, the value is rendered by Java string concatenation, so 3.0 becomes "3.0".
     * Otherwise the callback writes its text into result, which is then returned.
     */
    @Override
    public final String formatValue(String pattern, double value, boolean isDate) {
        String text;
        if (pattern == null) {
            text = "" + value;
            return text;
        }
        DateFormatCallback callback = DateFormatCallbacks.getInstance(OfficeApp2.defaultFormat, true);
        FormatResult result = new FormatResult();
        callback.onDateFormatted(value, 1000, 165, pattern, isDate, result);
        text = result.text;
        return text;
    }
}
