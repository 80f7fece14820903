/*
 * Gathers a point's marker, label and drawing settings in public fields that callers read and
 * write directly. Only the three scale fields get non-zero starting values.
 */
package unnamed;

public final class PointStyle extends ChartElement {
	public int markerSize;
	public int markerShape;

	public FontStyle border;
	public CellRef2 fill;
	public SeriesRecord source;
	public RectRecord stroke;

	public short labelIndex;
	public short groupIndex;
	public short seriesIndex;
	public short widthScale;
	public short heightScale;
	public short zScale;

	public boolean filled;
	public boolean outlined;
	public boolean dashed;
	public boolean rounded;
	public boolean shadowed;
	public boolean animated;
	public boolean selectable;
	public boolean draggable;
	public boolean visibleLabel;
	public boolean visibleMarker;
	public boolean visibleLine;

	public ListSeparator label;
	public boolean linked;
	public ScaleRecord font;
	public SeriesLabel labelSource;
	/** Its own layout, when the file gives one. */
	public LabelLayout layout;

	public int x;
	public int y;

	/**
	 * Width and height scales start at 2 and z scale at 1. All other fields keep Java defaults, so
	 * reference fields such as layout stay null until assigned.
	 */
	public PointStyle() {
		widthScale = 2;
		heightScale = 2;
		zScale = 1;
	}
}
