package unnamed;

/**
 * What a data label shows (the chart record ATTACHEDLABEL): smooth the value, showLine the
 * percentage, showMarkers the category name, varyColors the bubble size, percentStacked the
 * category with the percentage, stacked the series name.
 */
public final class ChartTypeFlags {
    public boolean smooth;
    public boolean showLine;
    public boolean showMarkers;
    public boolean varyColors;
    public boolean percentStacked;
    public boolean stacked;
}
