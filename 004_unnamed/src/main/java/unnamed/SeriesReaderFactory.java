/*
 * Keeps line, bar and pie series reader fields in one lazily created shared instance.
 */
package unnamed;

/**
 * 图表系列解析对象管理类
 */
public final class SeriesReaderFactory
{
    ShapeFormatterBase lineReader;
    ShapeFormatterBase barReader;
    ShapeFormatterBase pieReader;

    private static SeriesReaderFactory instance = null;

    public static SeriesReaderFactory getInstance() {
        if (instance == null) instance = new SeriesReaderFactory();
        return instance;
    }
}
