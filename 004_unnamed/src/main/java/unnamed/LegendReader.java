/*
 * Imports a chart legend into a SeriesCollection and places it on one side of the chart.
 * createChildElement builds the frame once per node and attaches it under the chart frame.
 * readContent reads the side; on a legend without children it then collects the sibling plot
 * area's series and formats a c:legendEntry for each, inserting one where the document has none.
 * afterChildren sizes the legend from the largest label dimensions and the series count, then
 * places it by the stored side. Building entries needs the plot area to already sit next to the
 * legend in the frame tree.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

/**
 * Reads c:legend into a SeriesCollection, builds its entries from the plot area's series, and
 * places it along one side of the chart.
 */
public class LegendReader extends BaseImporter
{
    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////

    private void writeLegendEntriesByData(LayoutContext context)
    {
        // Creates one entry per data point of the first collected series, and none when no series
        // was collected. useFirstSeries makes entries read their style from that
        // series' points.
        SeriesCollection legend = (SeriesCollection)context.frame;
        legend.useFirstSeries = true;

        if (legend.series.size() == 0)
            return;

        DataSeries data = (DataSeries)legend.series.get(0);

        // done holds one flag per point index; each flag turns true once that point's entry has
        // been formatted.
        HashMap<Integer, Boolean> done = new HashMap<Integer, Boolean>();
        for (int j = 0; j < data.getDataSize(); ++j)
        {
            done.put(j, false);
        }

        for (int j = 0; j < data.getDataSize(); ++j)
        {
            Boolean i = done.get(j);
            if (i == true)
                continue;

            // check if idx is correct
            boolean isIdxValid = false;
            // isIdxValid being true means an entry must be inserted. That happens when the reader
            // is not on c:legendEntry, or when that entry's c:idx differs from j. Example: with
            // entries only for points 0 and 2, j = 1 meets idx 2 and inserts an entry with idx 1.
            if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LEGENDENTRY)
            {
                isIdxValid = true;
            }
            else
            {
                // c:idx is read through a copy of the reader, so the main reader stays on the
                // c:legendEntry. The val must be an Integer.
                NodeIndex ds = new NodeIndex(context.reader);
                ds.moveNextNode();	// continue at c:idx

                Property idxVal = ds.getNode().getProperty(OoxmlPropertyTag.PR_C2006_IDX_VAL);
                int idx = (Integer)idxVal.getValue();
                if (j != idx)
                    isIdxValid = true;
            }

            if (isIdxValid == true)
            {
                // After c:legendEntry and c:idx are inserted at the current node, the node two
                // steps back gets val j. One more step back gives the node that becomes the
                // reader, which writeLegendEntry then formats.
                NodeIndex ds2 = new NodeIndex(context.reader.getNode());

                ds2.getContainer().appendElement(ds2, OfficeXmlElement.C2006_LEGENDENTRY);
                ds2.movePreviousNode();
                ds2.getContainer().appendElement(ds2, OfficeXmlElement.C2006_IDX);
                ds2.movePreviousNode().movePreviousNode();
                ds2.getNode().setProperty(OoxmlPropertyTag.PR_C2006_IDX_VAL, j);
                ds2.movePreviousNode();
                context.reader = ds2;
            }

            // On every pass the reader must be on a c:legendEntry here; otherwise writeLegendEntry
            // only asserts.
            this.writeLegendEntry(context);

            done.put(j, true);
        }
    }

    /**
     * Writes one entry per collected series. The check compares position j, but a new entry takes
     * the series' own idx. Example: a single series with idx 3 keeps an existing entry with idx 0,
     * or gets a new entry with val 3 if the reader is not on an entry.
     */
    private void writeLegendEntriesByEntries(LayoutContext context)
    {
        HashMap<Integer, Boolean> done = new HashMap<Integer, Boolean>();
        SeriesCollection legend = (SeriesCollection)context.frame;
        for (int j = 0; j < legend.series.size(); ++j)
        {
            done.put(j, false);
        }

        for (int j = 0; j < legend.series.size(); ++j)
        {
            Boolean i = done.get(j);
            if (i == true)
                continue;

            // check if idx is correct
            boolean isIdxValid = false;
            if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LEGENDENTRY)
            {
                isIdxValid = true;
            }
            else
            {
                NodeIndex ds = new NodeIndex(context.reader);
                ds.moveNextNode();	// continue at c:idx

                Property idxVal = ds.getNode().getProperty(OoxmlPropertyTag.PR_C2006_IDX_VAL);
                int idx = (Integer)idxVal.getValue();
                if (j != idx)
                    isIdxValid = true;
            }

            if (isIdxValid == true)
            {
                NodeIndex ds = new NodeIndex(context.reader.getNode());

                ds.getContainer().appendElement(ds, OfficeXmlElement.C2006_LEGENDENTRY);
                ds.movePreviousNode();
                ds.getContainer().appendElement(ds, OfficeXmlElement.C2006_IDX);
                ds.movePreviousNode().movePreviousNode();
                DataSeries point = (DataSeries)legend.series.get(j);
                ds.getNode().setProperty(OoxmlPropertyTag.PR_C2006_IDX_VAL, point.getProperties().idx);
                ds.movePreviousNode();
                context.reader = ds;
            }

            this.writeLegendEntry(context);

            done.put(j, true);
        }
    }

    /**
     * The plot area is the next sibling, or the previous one when there is no next sibling. Only
     * DataSeries children of SeriesGroup children that have data are appended, in tree order. The
     * list is not cleared first.
     */
    private static void collectLegendEntries(LayoutContext context)
    {
        SeriesCollection legend = (SeriesCollection)context.frame;
        // The next sibling, when present, must be a PlotArea2. If there is neither a next sibling
        // nor a PlotArea2 before the legend, area stays null.
        PlotArea2 area = (PlotArea2)legend.getNext();
        if (area == null)
        {
            if (legend.getPrevious() instanceof PlotArea2)
                area = (PlotArea2)legend.getPrevious();
        }

        Frame series = area.getChildren().getFirst();
        while (series != null)
        {
            if (series instanceof SeriesGroup)
            {
                Frame point = series.getChildren().getFirst();
                while (point != null)
                {
                    if (point instanceof DataSeries)
                    {
                        DataSeries dataPoint = (DataSeries)point;
                        // Series without data get no legend entry, so seriesCount-based layout
                        // counts only series that have data.
                        if (dataPoint.hasData() == true)
                            legend.series.add(dataPoint);
                    }
                    point = point.getNext();
                }
            }
            series = series.getNext();
        }
    }

    /**
     * Formats the c:legendEntry at the reader through formatChildNode. On any other node it
     * asserts and does nothing, so both entry writers rely on the reader sitting on an entry.
     */
    private void writeLegendEntry(LayoutContext context)
    {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LEGENDENTRY)
        {
            assert(false);
        }
        else
        {
            this.formatChildNode(context);
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////

    @Override
    public final Frame createFrame()
    {
        return new SeriesCollection();
    }

    /**
     * 创建图例节点
     */
    @Override
    public final LayoutContext createChildElement(PackageContext pkgContext, Node2 partRef)
    {
        // The frame is cached on the node, so only the first call builds and attaches it; later
        // calls reuse the cached one.
        assert(partRef != null) : "aNode can't be null.";

        if (partRef.getTreeCache() == null)
        {
            // Build the shape element tree
            Frame element = new SeriesCollection();
            partRef.setTreeCache(element);	// 根据dom树创建显示树
            element.setPartRef(partRef);

            // The chart frame is the cached frame of the node's enclosing start element. With no
            // such element, or no cached frame, the legend stays unattached.
            ElementNode parentStart = partRef.findParentStart();
            Frame chart = null;
            if (parentStart != null)
                chart = parentStart.getTreeCache();

            // 将图例添加到图表节点之下的位置
            if (chart != null)
            {
                // The legend goes right after a title when the chart's first child is a
                // LegendArea, or at the end when the plot area comes first. Any other first
                // child leaves the legend unattached and only logs.
                Frame plotArea = chart.getChildren().getFirst();

                if (plotArea instanceof LegendArea)
                    chart.getChildren().insertAfter(plotArea, element);	// append to tree
                else if (plotArea instanceof PlotArea2)
                    chart.getChildren().addLast(element);
                else
                    Log.e("LegendFmt", "the first layo is not title or plotarea, error");
            }
        }

        // The returned context always wraps the cached frame, whether it was built now or earlier.
        return LayoutContext.create(pkgContext, partRef.getTreeCache(), null);
    }

    /**
     * 创建节点结束，下面开始内容解析
     */
    @Override
    public final void readContent(LayoutContext context)
    {
        // 跳过 c:legend
        context.reader.moveNextNode();

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LEGENDPOS)
        {
            assert(false);
        }
        else
        {
            // c:legendPos's val is cast to OffsetSide and stored as the side afterChildren places
            // the legend on.
            Property pos = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_LEGENDPOS_VAL);
            SeriesCollection legend = (SeriesCollection)context.frame;
            legend.axis = (OffsetSide)pos.getValue();
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        SeriesCollection legend = (SeriesCollection)context.frame;
        // Entries are built only for a legend that has no children yet.
        if (legend.getChildren().getItemCount() <= 0)
        {
            // locate associated plot area
            PlotArea2 area = (PlotArea2)legend.getNext();
            if (area == null)
            {
                if (legend.getPrevious() instanceof PlotArea2)
                    area = (PlotArea2)legend.getPrevious();
            }

            collectLegendEntries(context);
            // A single-item plot area gets one entry per data point of its first series; any other
            // plot area gets one entry per series.
            if (area.isSingleItemArea() == true)
                writeLegendEntriesByData(context);
            else
                writeLegendEntriesByEntries(context);

        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LAYOUT)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_OVERLAY)
        {
            assert(false);
        }
        else
        {
            // Same overlay handling as for titles: the val, when present, sets autoFit and
            // setFixed alike.
            Property ddv = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_OVERLAY_VAL);
            if (!ddv.empty())
            {
                SeriesCollection shape = (SeriesCollection)context.frame;
                shape.autoFit = (Boolean)ddv.getValue();
                if (shape.autoFit == false)
                {
                    shape.setFixed(false);
                }
                else
                {
                    shape.setFixed(true);
                }
            }

            context.reader.toParent();
            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPPR)
        {
            assert(false);
        }
        else
        {
            SeriesCollection part = (SeriesCollection)context.frame;
            // c:spPr is handed to readProperties with no move here. The txPr check below depends
            // on where that call leaves the reader.
            ShapeProperties2.readProperties(context, part.getFrame());
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TXPR)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        // Moves past the legend element after its last child.
        context.reader.moveNextNode();	// 跳到图例后的下一个节点
    }

    @Override
    public final void applyInBounds(LayoutContext context)
    {
        // After the base step, the legend takes the context's measured bounds. A copy of its own
        // geometry then becomes the context's bounds.
        super.applyInBounds(context);	// 调用基类的布局方法

        SeriesCollection shape = (SeriesCollection)context.frame;
        FloatRectangle bounds = new FloatRectangle();	// default Bounds
        context.measuredBounds.copyTo(bounds);

        shape.setBoundsFrom(bounds);
        context.setInBounds(shape.copyGeometryTo(new FloatRectangle()));
    }

    /**
     * Size comes from label maxima times seriesCount, and position from the stored side. Example
     * for BOTTOM: label height 12, half width 8, 3 series and width 20 give a 60 x 20 box. In a
     * 400-wide area at left 0 with bottom 300, that box is placed at dx 170, dy 280. A side not
     * listed leaves a 0,0,0,0 box.
     */
    @Override
    public final void afterChildren(LayoutContext context)
    {
        FloatRectangle boundsLegend = new FloatRectangle();
        context.measuredBounds.copyTo(boundsLegend);

        float width = 0;
        float height = 0;
        float dx = 0;
        float dy = 0;

        SeriesCollection legend = (SeriesCollection)context.frame;
        switch (legend.axis)
        {
            case BOTTOM:
                width = (legend.maxLabelHeight + legend.maxHalfWidth) * legend.seriesCount;
                height = legend.maxLabelWidth;
                dx = (boundsLegend.getLeft() + ((boundsLegend.getWidth() - width) / 2));
                dy = (boundsLegend.getBottom() - height);
                break;
            // LEFT and RIGHT stack entries vertically: height is the label width times the count,
            // centred on the area's vertical middle.
            case LEFT:
                width = legend.maxLabelHeight + legend.maxHalfWidth;
                height = legend.maxLabelWidth * legend.seriesCount;
                dx = boundsLegend.getLeft();
                dy = boundsLegend.getTop() + (boundsLegend.getHeight() / 2) - (height / 2);
                break;
            case TOP:
                width = (legend.maxLabelHeight + legend.maxHalfWidth) * legend.seriesCount;
                height = legend.maxLabelWidth;
                dx = (boundsLegend.getLeft() + ((boundsLegend.getWidth() - width) / 2));
                dy = boundsLegend.getTop();
                break;
            case RIGHT:
                width = legend.maxLabelHeight + legend.maxHalfWidth;
                height = legend.maxLabelWidth * legend.seriesCount;
                dx = boundsLegend.getRight() - width;
                dy = boundsLegend.getTop() + (boundsLegend.getHeight() / 2) - (height / 2);
                break;
            // TOPRIGHT uses the vertical stack size but pins it to the top-right corner instead of
            // centring it.
            case TOPRIGHT:
                width = legend.maxLabelHeight + legend.maxHalfWidth;
                height = legend.maxLabelWidth * legend.seriesCount;
                dx = boundsLegend.getRight() - width;
                dy = boundsLegend.getTop();
                break;
        }

        FloatRectangle bounds = new FloatRectangle(dx, dy, width, height);
        legend.setBoundsFrom(bounds);
    }
}
