/*
 * Reads a line-chart series element in order into its DataSeries frame. The shared series
 * properties come first, then marker, data points, labels, trendline, error bars, categories,
 * values, the smooth flag and the extension list. Each step uses the checks from
 * ShapeFormatterBase.
 */
package unnamed;

// 折线图系列节点解析类
public class LineSeriesReader extends ShapeFormatterBase
{
    @Override
    public final void parseContent(LayoutContext context)
    {
        // 跳过系列起始节点
        context.reader.moveNextNode();

        applyFormat(context);

        // c:marker
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MARKER)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        // c:dPt
        while (context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_DPT)
        {
            // Each call passes over one c:dPt, so the loop ends at the first element that is not a
            // data point.
            readDataPoint(context);
        }

        // c:dLbls
        readDataLabels(context);

        // c:trendline
        readTrendline(context);

        // c:errBars
        readErrorBars(context);

        // c:cat
        readCategories(context);

        // c:val
        readValues(context);

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_SMOOTH)
        {
            assert(false);
        }
        else
        {
            // c:smooth is passed over; its value is not read.
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        readExtList(context);

        // Moves past the series element itself.
        context.reader.moveNextNode();
    }
}
