/*
 * Reads a date axis element into a ValueAxisView frame and lays it out. readContent walks the axis
 * element's children in a fixed order: it stores auto and lblOffset, and steps over the time-unit
 * and extLst elements. beforeChildren then fills in default major and minor units from the span,
 * and afterChildren measures tick marks and labels and places the axis against its crossing axis.
 * applyInBounds sizes the frame from its parent. All of these share state through the
 * ValueAxisView in ctx.frame and its Axis2 options, so ctx.frame must be a ValueAxisView.
 */
package unnamed;

public class DateAxisFormat extends ChartAxisFormatter
{

    @Override
    public final Frame createFrame()
    {
        return new ValueAxisView();
    }

    @Override
    public final void readContent(LayoutContext ctx)
    {
        // The reader is first moved onto the first child, and Axis2.parse then reads the elements
        // common to every axis kind. The checks below expect the reader to be left on the auto
        // element.
        ValueAxisView ax = (ValueAxisView)ctx.frame;
        Axis2 opts = ax.getOptions();
        final NodeIndex reader = ctx.reader;

        reader.moveNextNode();
        
        // from Axis_CT
        Axis2.parse(ctx, opts);

        // Each block checks for one expected element. On a mismatch the assert fires only when
        // assertions are enabled; otherwise the reader stays where it is, so the next check sees
        // the same node. On a match, toParent followed by moveNextNode leaves the reader on the
        // following element.
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_AUTO) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_AUTO_VAL);
            // An empty property leaves the view's existing auto setting untouched.
            if (!p.empty())
                ax.setAuto((Boolean) p.getValue());
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_LBLOFFSET) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_LBLOFFSET_VAL);
            // The lblOffset value is stored as the tick label precision, and the cast expects the
            // property to hold an Integer.
            if (!p.empty())
                ax.setTickLabelPrecision((Integer)p.getValue());
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_BASETIMEUNIT) {
            assert false;
        }
        else {
            // baseTimeUnit and the unit elements after it are matched and stepped over, and none
            // of their values reach the view.
            reader.toParent();
            reader.moveNextNode();
        }

        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_MAJORUNIT) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_MAJORTIMEUNIT) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_MINORUNIT) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_MINORTIMEUNIT) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        // step past the axis element
        reader.moveNextNode();
    }
    
    @Override
    public final void applyInBounds(LayoutContext ctx)
    {
        ValueAxisView ax = (ValueAxisView) ctx.frame;
        // take the parent's geometry and move it to the origin
        FloatRectangle bounds = new FloatRectangle();
        Frame f = ax.getParent();
        f.copyGeometryTo(bounds);

        // The axis takes the parent's size, but its left and top edges are set to 0, so the
        // parent's own offset is not copied into the axis bounds.
        bounds.setLeftOnly(0.0f);
        bounds.setTopOnly(0.0f);

        ax.setBoundsFrom(bounds);
    }

    @Override
    public final void beforeChildren(LayoutContext ctx)
    {
        super.beforeChildren(ctx);

        // Only units that are still null are filled, so values already set on the view are kept.
        // For a span of 10, the major unit becomes 10 and the minor unit 5.
        ValueAxisView ax = (ValueAxisView) ctx.frame;
        // default units derived from the axis span
        if (ax.getMajorUnit() == null)
            ax.setMajorUnit(ax.getSpan());
        if (ax.getMinorUnit() == null)
            ax.setMinorUnit(ax.getSpan()/2.0d);
    }

    @Override
    public final void afterChildren(LayoutContext ctx)
    {
        final ValueAxisView ax = (ValueAxisView)ctx.frame;
        final Axis2 opts = ax.getOptions();

        final EdgeSide axPos = opts.axPos;
        final boolean isAxisVisible = ax.isVisible2();
        float maxWidth = 0.0f;
        float height = 0.0f;

        // tick length is two thirds of the width of an "M"
        ax.tickLength = measureTextWidth(ctx, "M", 18) / 3.0f * 2.0f;

        // The tick length is set even for a hidden axis: with an "M" 12 units wide it comes to 8.
        // The rest runs only for a visible axis that has a scale, so a hidden or unscaled axis
        // keeps its earlier offsets and bounds.
        if (isAxisVisible) {
            final SeriesRef axisRef = ax.getScale();
            if (axisRef != null) {
                // measure the labels unless they are hidden
                if (opts.tickLblPos != LabelPosition2.NONE) {
                    // maxWidth is the widest wrapped label across all points, while height is
                    // measured from the first label only. With label widths 30 and 45 and a first
                    // label measuring 20, a left axis gets labelOffset 45 and a bottom axis gets
                    // 20. With labels hidden, both stay 0.
                    for (int i = 0, n = axisRef.points.size(); i < n; i++) {
                        final float w = measureWrappedText(ctx, axisRef.points.get(i), 18);
                        if (maxWidth < w)
                            maxWidth = w;
                    }
                    if (axisRef.points.size() > 0)
                        height = measureTextWidth(ctx, axisRef.points.get(0), 18);
                }
                // horizontal axes use the label height, others the widest label
                switch (ax.getOptions().axPos) {
                case TOP:case BOTTOM:
                    ax.labelOffset = height;
                    break;
                default:
                    ax.labelOffset = maxWidth;
                    break;
                }
                ax.labelHeight = height;
                // Bounds come from the context's inBounds before the crossing position is set. The
                // first child's height then becomes the label spacing, and for a bottom axis the
                // last child's right edge is set to the axis height less that child's height.
                // offsetByCrossing runs last.
                ax.setBoundsFrom(ctx.inBounds);
                setCrossPosition(ax);
                final Frame labels = ax.getChildren().getFirst();
                if (labels != null)
                    ax.labelSpacing = labels.getHeight();
                final Frame borders = ax.getChildren().getLast();
                if (borders != null) {
                    if (ax.getOptions().axPos == EdgeSide.BOTTOM)
                        borders.setRight(ax.getHeight() - borders.getHeight());
                }
                offsetByCrossing(ax);
            }
        }
    }
}
