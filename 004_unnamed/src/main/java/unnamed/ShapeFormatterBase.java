/*
 * Shared steps for series readers. Each one checks that the reader sits on one expected element,
 * then passes over it or hands it to a parser; otherwise it asserts and leaves the reader in
 * place. Subclasses call these steps in element order from parseContent, and each step relies on
 * the previous one having moved the reader on.
 */
package unnamed;

// 多个图表类型的共有一些方法,抽象放在一起
public abstract class ShapeFormatterBase
{
    protected static void applyFormat(LayoutContext context) {
        // The frame must be a DataSeries; its properties object is filled in place.
        SeriesProperties.parse(context, ((DataSeries)context.frame).getProperties());
    }

    protected static void readDataPoint(LayoutContext context) {


        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_DPT)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    protected static void readTrendline(LayoutContext context) {

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TRENDLINE)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    protected static void readErrorBars(LayoutContext context) {

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_ERRBARS)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    protected static void readCategories(LayoutContext context) {

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_CAT)
        {
            assert(false);
        }
        else
        {
            // Categories and values go to SeriesRef.parse with no move here, so that parser
            // decides where the next step starts.
            SeriesRef.parse(context, ((DataSeries)context.frame).getCategories());
        }
    }

    protected static void readValues(LayoutContext context) {

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_VAL)
        {
            assert(false);
        }
        else
        {
            SeriesRef.parse(context, ((DataSeries)context.frame).getValues());
        }
    }

    protected static void readExtList(LayoutContext context) {

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    protected static void readDataLabels(LayoutContext context) {

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_DLBLS)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    /**
     * Each series reader implements this to walk its own element's children.
     */
    public abstract void parseContent(LayoutContext context);	// 供派生类使用
}
