package unnamed;

/**
 * How a chart looks beyond its own records: the workbook theme its colours and fonts refer to,
 * taken from the chart context when the chart is read.
 */
public final class ChartAppearance {
    public ThemeDocument theme;
}
