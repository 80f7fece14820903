/*
 * Reads a pie-chart series element in order into its frame: shared properties, the explosion
 * value, data points, labels, categories, values and the extension list.
 */
package unnamed;

// 饼图系列节点解析类
public class PieSeriesReader extends ShapeFormatterBase
{
    @Override
    public final void parseContent(LayoutContext context)
    {
        // 跳过系列起始节点
        context.reader.moveNextNode();

        applyFormat(context);

        // c:explosion
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXPLOSION)
        {
            assert(false);
        }
        else
        {
            // A present explosion val becomes explodePercent, which requires the frame to be a
            // PolarSeries.
            Property exp = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_EXPLOSION_VAL);
            if (!exp.empty()) {
                PolarSeries ser = (PolarSeries)context.frame;
                ser.explodePercent = (Integer)exp.getValue();
            }
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        // c:dPt
        while (context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_DPT)
        {
            readDataPoint(context);
        }

        // c:dLbls
        readDataLabels(context);

        // c:cat
        readCategories(context);

        // c:val
        readValues(context);

        readExtList(context);

        // Moves past the series element itself.
        context.reader.moveNextNode();
    }
}
