/*
 * Reads and lays out a value axis as a ValueAxis2 frame. readContent parses the shared axis fields
 * through Axis2.parse, then the value-specific elements in a fixed order. beforeChildren fills
 * missing major and minor units from the axis span. afterChildren sizes ticks and labels, sets the
 * crossing value via setCrossPosition and positions the first label. The crossed axis is looked up
 * on the PlotArea2 parent by its crossAx index.
 */
package unnamed;

public class ValueAxisHandler extends ChartAxisFormatter
{

    @Override
    public final Frame createFrame() {
        return new ValueAxis2();
    }

    @Override
    protected final void setCrossPosition(final ChartAxis family) {
        final Axis2 options = family.getOptions();
        final PlotArea2 plotArea = (PlotArea2)family.getParent();
        final ChartAxis crossingAxis = plotArea.findItemByIndex(options.crossAx);
        double crossingValue = 0.0;
        // An explicit crossesAt is used only when crosses is unset, and is stored 1 lower:
        // crossesAt 5 becomes 4.0. With neither set, the value stays 0.
        if (options.crosses == null)
        {
            if (options.crossesAt != null)
            {
                crossingValue = options.crossesAt.doubleValue() - 1.0;
            }
        }
        else
        {
            // AUTOZERO crosses at 0, and MAX and MIN at the crossed axis's maximum or minimum; any
            // other crosses value keeps 0.
            switch (options.crosses)
            {
                case AUTOZERO:
                {
                    crossingValue = 0.0;
                    break;
                }
                case MAX:
                {
                    crossingValue = crossingAxis.getMaximum();
                    break;
                }
                case MIN:
                {
                    crossingValue = crossingAxis.getMinimum();
                    break;
                }
            }
        }
        family.setCrossValue(crossingValue);
    }

    @Override
    public final void readContent(final LayoutContext state) {
        final ValueAxis2 context = (ValueAxis2)state.frame;
        final Axis2 record = context.getOptions();
        // Steps to the first child node, where Axis2.parse begins.
        state.reader.moveNextNode();
        Axis2.parse(state, record);
        // The remaining elements are expected in this order. A missing one trips an assertion;
        // with assertions off, the reader stays put, so the next check sees the same node.
        if (state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_CROSSBETWEEN)
        {
            assert false;
        }
        else
        {
            final Property pCrossBetween = state.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_CROSSBETWEEN_VAL);
            if (!pCrossBetween.empty())
            {
                ((ValueAxis2)state.frame).setValueFormat((AxisCrossBetween)pCrossBetween.getValue());
            }
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        if (state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MAJORUNIT)
        {
            assert false;
        }
        else
        {
            final Property pMajorUnit = state.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_MAJORUNIT_VAL);
            if (!pMajorUnit.empty())
            {
                ((ValueAxis2)state.frame).setMajorUnit((Double)pMajorUnit.getValue());
            }
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        if (state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MINORUNIT)
        {
            assert false;
        }
        else
        {
            final Property pMinorUnit = state.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_MINORUNIT_VAL);
            if (!pMinorUnit.empty())
            {
                ((ValueAxis2)state.frame).setMinorUnit((Double)pMinorUnit.getValue());
            }
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        if (state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_DISPUNITS)
        {
            assert false;
        }
        else
        {
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        if (state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST)
        {
            assert false;
        }
        else
        {
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        state.reader.moveNextNode();
    }

    @Override
    public final void applyInBounds(final LayoutContext state) {
        // The axis takes its parent's geometry with left and top reset to 0.
        final ValueAxis2 vAxis = (ValueAxis2)state.frame;
        final FloatRectangle rect = new FloatRectangle();
        vAxis.getParent().copyGeometryTo(rect);
        rect.setLeftOnly(0.0f);
        rect.setTopOnly(0.0f);
        vAxis.setBoundsFrom(rect);
    }

    @Override
    public final void beforeChildren(final LayoutContext state) {
        super.beforeChildren(state);
        final ValueAxis2 axis = (ValueAxis2)state.frame;
        // Missing units are derived from the span; a span of 100 gives a major unit of 100 and a
        // minor unit of 20.
        if (axis.getMajorUnit() == null)
        {
            axis.setMajorUnit(axis.getSpan());
        }
        if (axis.getMinorUnit() == null)
        {
            axis.setMinorUnit(axis.getSpan() / 5.0);
        }
    }

    @Override
    public final void afterChildren(final LayoutContext state) {
        final ValueAxis2 vAxis = (ValueAxis2)state.frame;
        final EdgeSide axPos = vAxis.getOptions().axPos;
        // Bounds are reset to the incoming bounds in state before anything is measured.
        vAxis.setBoundsFrom(state.inBounds);
        // Tick length is two thirds of the width of "M" at size 18; a width of 12 gives 8.
        vAxis.tickLength = measureTextWidth(state, "M", 18) / 3.0f * 2.0f;
        float topLabelWidth = 0.0f;
        double labelValue = vAxis.getMinimum();
        // A span of 0 skips all label sizing and crossing work; stepping by 0 would also never
        // pass the maximum.
        if (vAxis.getSpan() != 0.0)
        {
            // label ends up holding the text of the first value past the maximum
            String label;
            // Values run from the minimum in steps of the span, and each value up to the maximum
            // has its wrapped width measured, keeping the widest. For example, min 0, max 100 and
            // span 25 measure five labels.
            while (true)
            {
                label = vAxis.formatLabel(labelValue);
                if (!(labelValue <= vAxis.getMaximum()))
                {
                    break;
                }
                final float labelWidth = measureWrappedText(state, label, 18);
                if (topLabelWidth < labelWidth)
                {
                    topLabelWidth = labelWidth;
                }
                labelValue += vAxis.getSpan();
            }
            // This is the single-line width of the past-maximum label, not of the widest one.
            final float leftLabelWidth = measureTextWidth(state, label, 18);
            // TOP and BOTTOM use that width for both offset and height; other positions use the
            // widest wrapped label as the offset.
            switch (vAxis.getOptions().axPos)
            {
                case TOP:
                case BOTTOM:
                {
                    vAxis.labelOffset = leftLabelWidth;
                    vAxis.labelHeight = leftLabelWidth;
                    break;
                }
                default:
                {
                    vAxis.labelOffset = topLabelWidth;
                    vAxis.labelHeight = leftLabelWidth;
                    break;
                }
            }
            setCrossPosition(vAxis);
            vAxis.setCrossValue(vAxis.getCrossValue());
            // labelSpacing takes the first child's width when there is a first child.
            final Frame firstLabel = vAxis.getChildren().getFirst();
            if (firstLabel != null)
            {
                vAxis.labelSpacing = firstLabel.getWidth();
            }
            final Frame label3 = vAxis.getChildren().getFirst();
            if (label3 != null)
            {
                if (vAxis.getOptions().axPos == EdgeSide.RIGHT)
                {
                    // On a RIGHT axis the first label is aligned to the axis's right edge; an axis
                    // width of 80 and a label width of 30 give left 50.
                    label3.setLeft(vAxis.getWidth() - label3.getWidth());
                }
                final ValueAxis2 valAxis = (ValueAxis2)vAxis;
                final double valueTop0 = vAxis.getMaximum() - vAxis.getMinimum();
                final float AxisHeight = valAxis.getPixelLength(valueTop0);
                // When the label is shorter than the pixel length of the full range, its right
                // edge is set from the position of the midpoint value, less half the label height
                // and the axis top. For example, position 250, height 20 and top 50 give 190.
                if (label3.getHeight() < AxisHeight)
                {
                    final FloatRectangle axisRectangle = new FloatRectangle();
                    vAxis.measureInto(axisRectangle);
                    final float top = axisRectangle.getTop();
                    label3.setRight(valAxis.valueToPosition(vAxis.getMinimum() + (vAxis.getMaximum() - vAxis.getMinimum()) / 2.0) - label3.getHeight() / 2.0f - top);
                }
            }
            // The axis is shifted by offsetByCrossing only after the crossing value has been set
            // above.
            this.offsetByCrossing(vAxis);
        }
    }
}
