package unnamed;

/**
 * The layout a data label or text keeps of its own (read from its layout record): how x, y,
 * width and height are given (0 automatic, 1 a factor of the default, 2 an edge of the chart),
 * the automatic layout type, and the position and size as fractions of the chart.
 */
public final class LabelLayout extends ChartElement {
    public short modeX;
    public short modeY;
    public short modeWidth;
    /** The mode of the height. */
    public short lineMode;
    /** The automatic layout type. */
    public short target;
    /** x, y, width and height. */
    private double[] position = new double[4];

    public final void setPosition(double[] position) {
        this.position = position;
    }
}
