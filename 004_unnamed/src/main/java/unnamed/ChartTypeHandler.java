/*
 * Reads one chart group of the element type held in chartType and lays out its series frame.
 * setChartType must be called before any other method, since every switch keys on chartType.
 * createFrame picks the frame class for the type, and readContent hands parsing to a series reader
 * cached on the SeriesReaderFactory singleton. applyInBounds places the frame at its parent's
 * origin. beforeChildren fills a missing series fill or, for C2006_OFPIECHART, computes the four
 * labelAnchor points stored on the parent PieProperties.
 */
package unnamed;

public final class ChartTypeHandler extends BaseImporter
{
    /**
     * Null until setChartType is called; a Java switch on a null enum throws NullPointerException.
     */
    protected OfficeXmlElement chartType;

    public ChartTypeHandler() {
    }

    @Override
    public final Frame createFrame() {
        DataSeries newChild = null;
        // Types without a case here, C2006_PIE3DCHART among them, throw IllegalStateException.
        switch (this.chartType)
        {
            case C2006_BARCHART:
                newChild = new Gridlines();
                break;
            case C2006_BAR3DCHART:
                newChild = new FixedGridlines();
                break;
            case C2006_LINECHART:
            case C2006_LINE3DCHART:
                newChild = new AxisLine();
                break;
            case C2006_PIECHART:
                newChild = new PolarSeries();
                break;
            case C2006_OFPIECHART:
                newChild = new PieSeries();
                break;
            default:
                throw new IllegalStateException();
        }
        return newChild;
    }

    @Override
    public final void readContent(final LayoutContext state) {
        ShapeFormatterBase seriesReader = null;
        // Each reader is created on first use and kept on the factory singleton, so later groups
        // of the same kind reuse that one instance.
        final SeriesReaderFactory sriFactory = SeriesReaderFactory.getInstance();
        switch (this.chartType)
        {
            case C2006_BARCHART:
            case C2006_BAR3DCHART:
                if (sriFactory.lineReader == null)
                {
                    sriFactory.lineReader = new PictureFormatter();
                }
                seriesReader = sriFactory.lineReader;
                break;
            case C2006_LINECHART:
            case C2006_LINE3DCHART:
                if (sriFactory.barReader == null)
                {
                    sriFactory.barReader = new LineSeriesReader();
                }
                seriesReader = sriFactory.barReader;
                break;
            case C2006_PIECHART:
            case C2006_PIE3DCHART:
            case C2006_OFPIECHART:
                if (sriFactory.pieReader == null)
                {
                    sriFactory.pieReader = new PieSeriesReader();
                }
                seriesReader = sriFactory.pieReader;
                break;
            default:
                break;
        }
        seriesReader.parseContent(state);
    }

    public final void setChartType(final OfficeXmlElement type) {
        this.chartType = type;
    }

    @Override
    public final void applyInBounds(final LayoutContext state) {
        super.applyInBounds(state);
        final DataSeries series = (DataSeries)state.frame;
        final FloatRectangle rect = new FloatRectangle();
        series.getParent().copyGeometryTo(rect);
        rect.setLeftOnly(0.0f);
        rect.setTopOnly(0.0f);
        series.setBoundsFrom(rect);
    }

    @Override
    public final void beforeChildren(final LayoutContext state) {
        switch (this.chartType)
        {
            case C2006_BARCHART:
            case C2006_BAR3DCHART:
            case C2006_LINECHART:
            {
                final DataSeries series = (DataSeries)state.frame;
                // A series without its own fill gets one. It is Fill.WHITE when its line colour is
                // the same Color2 object held by Fill.WHITE. Otherwise it is the item style for
                // the series idx, taken from the frame three levels up, which must be an
                // ItemStyleHolder.
                if (series.getProperties().spPr.getFill() == null)
                {
                    final Color2 whiteColor = ((FillShape)Fill.WHITE).getColor();
                    if (series.getProperties().spPr.getLine().getColor() == whiteColor)
                    {
                        series.getProperties().spPr.setFill(Fill.WHITE);
                        break;
                    }
                    final ItemStyleHolder parent = (ItemStyleHolder)state.frame.getParent().getParent().getParent();
                    final Fill fill = parent.getItemStyle(series.getProperties().idx);
                    series.getProperties().spPr.setFill(fill);
                    break;
                }
                else {
                    break;
                }
            }
            case C2006_LINE3DCHART:
            {
                final DataSeries series = (DataSeries)state.frame;
                // For C2006_LINE3DCHART a missing fill always comes from the item style for idx,
                // with no white check.
                if (series.getProperties().spPr.getFill() == null)
                {
                    ((FillShape)Fill.WHITE).getColor();
                    final ItemStyleHolder parent = (ItemStyleHolder)state.frame.getParent().getParent().getParent();
                    final Fill fill = parent.getItemStyle(series.getProperties().idx);
                    series.getProperties().spPr.setFill(fill);
                    break;
                }
                else {
                    break;
                }
            }
            case C2006_OFPIECHART:
            {
                final PieSeries series2 = (PieSeries)state.frame;
                // The parent must be PieProperties; the anchors computed below are stored there,
                // not on the series.
                final PieProperties props = (PieProperties)state.frame.getParent();
                final FloatRectangle boundsOuter = props.getBounds();
                final FloatRectangle bounds = series2.layoutCentered(boundsOuter);
                final float diameter = series2.computeDiameter(boundsOuter);
                final float pieRadius = diameter / 2.0f;
                final float[] boundingAngles = series2.getAngleBounds();
                final float lastAngle = boundingAngles[0];
                final float boundsAngleRanage = boundingAngles[1];
                // With start angle s and range r from getAngleBounds, angleOffset = 360 − s − r/2
                // turns the range so it spans from −r/2 to +r/2 around 0°. For example, s=100 and
                // r=60 give an offset of 230, so the range covers 330° to 390°.
                props.angleOffset = 360.0f - lastAngle - boundsAngleRanage / 2.0f;
                // This reduces to r/2, the half-range: 30 in the example above.
                final float angle1 = 360.0f - (lastAngle + props.angleOffset);
                // A half-range of 90° or more puts anchors 1 and 3 at the top and bottom centre of
                // the pie's bounds.
                if (angle1 >= 90.0f)
                {
                    props.labelAnchor1 = new FloatPoint(bounds.getLeft() + pieRadius, bounds.getTop());
                    props.labelAnchor3 = new FloatPoint(bounds.getLeft() + pieRadius, bounds.getBottom());
                }
                else
                {
                    // Otherwise anchors 1 and 3 are the two points on the pie's circle at ±angle1
                    // from its rightmost point, with y flipped for screen coordinates. For
                    // example, radius 50 and angle1 30 give x = left + 50 + 43.3, and y = top + 50
                    // ∓ 25.
                    final double angleEx = angle1 * 3.141592653589793 / 180.0;
                    final float curNerveAnchorX1 = (float)(pieRadius * Math.cos(angleEx)) + bounds.getLeft() + pieRadius;
                    final float curNerveAnchorY1 = (float)(pieRadius * Math.sin(angleEx));
                    props.labelAnchor1 = new FloatPoint(curNerveAnchorX1, bounds.getTop() + pieRadius - curNerveAnchorY1);
                    props.labelAnchor3 = new FloatPoint(curNerveAnchorX1, bounds.getTop() + pieRadius + curNerveAnchorY1);
                }
                // Anchors 2 and 4 go on the smaller plot. For ChartType2.pie its bounds come from
                // layoutRight; for any other layoutMode they come from layoutLeft, and its left
                // edge is used.
                if (props.layoutMode == ChartType2.pie)
                {
                    if (angle1 >= 90.0f)
                    {
                        // The small plot's radius is half of percentOfInner applied to the main
                        // diameter. With the wide range, the anchors sit at its top and bottom,
                        // that far right of its left edge.
                        final float ovalSemiMajorAxis = series2.percentOfInner(pieRadius * 2.0f) / 2.0f;
                        final FloatRectangle smallBounds = series2.layoutRight(boundsOuter);
                        props.labelAnchor2 = new FloatPoint(ovalSemiMajorAxis + smallBounds.getLeft(), smallBounds.getTop());
                        props.labelAnchor4 = new FloatPoint(ovalSemiMajorAxis + smallBounds.getLeft(), smallBounds.getBottom());
                    }
                    else
                    {
                        final float ovalSemiMajorAxis = series2.percentOfInner(pieRadius * 2.0f) / 2.0f;
                        final FloatRectangle smallBounds = series2.layoutRight(boundsOuter);
                        final float pieCenterX = smallBounds.centerX();
                        final float pieCenterY = smallBounds.centerY();
                        // Let d be the distance from the small centre to labelAnchor1 and a the
                        // small radius. The offsets a²/d across and √(a² − (a²/d)²) up and down
                        // give the points where lines from a point at distance d touch the circle,
                        // measured toward the left. For example, a = 20 and d = 80 give 5 and
                        // about 19.36.
                        final float dis = (float)Math.sqrt((pieCenterX - props.labelAnchor1.getX()) * (pieCenterX - props.labelAnchor1.getX()) + (pieCenterY - props.labelAnchor1.getY()) * (pieCenterY - props.labelAnchor1.getY()));
                        final float anchor2XAdj = ovalSemiMajorAxis / dis * ovalSemiMajorAxis;
                        final float anchor2YAdj = (float)Math.sqrt(ovalSemiMajorAxis * ovalSemiMajorAxis - anchor2XAdj * anchor2XAdj);
                        props.labelAnchor2 = new FloatPoint(pieCenterX - anchor2XAdj, pieCenterY - anchor2YAdj);
                        props.labelAnchor4 = new FloatPoint(pieCenterX - anchor2XAdj, pieCenterY + anchor2YAdj);
                    }
                }
                else
                {
                    final FloatRectangle smallBounds2 = series2.layoutLeft(boundsOuter);
                    props.labelAnchor2 = new FloatPoint(smallBounds2.getLeft(), smallBounds2.getTop());
                    props.labelAnchor4 = new FloatPoint(smallBounds2.getLeft(), smallBounds2.getBottom());
                }
                break;
            }
        }
    }

    @Override
    public final void afterChildren(final LayoutContext state) {
    }
}
