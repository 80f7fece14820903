package unnamed;

/**
 * The chart that a chart sheet shows, kept with the sheet it was read for.
 */
public final class FormatState2 {
    public ChartShape format;
}
