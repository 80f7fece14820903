/*
 * Collects three font descriptions from child elements and hands them to a FontSelection when the
 * element ends. onChild picks a nested handler by element id. Each nested handler, on its own
 * element, replaces one of the three shared fields with a fresh font built from the chart's inner
 * classes, then fills whichever of its three string attributes are present. onEnd copies all three
 * fields into the chart, so it only sees values the children have already written.
 */
package unnamed;

public final class ChartTextWriter extends NoOpElementHandler {
    /**
     * Shared with the nested handlers: AxisWriter writes itemA, SeriesWriter writes itemB and
     * TitleWriter writes itemC. A field whose child never appeared stays null and is passed on as
     * null in onEnd.
     */
    private FontSelection.SymbolFont itemA;
    private FontSelection.ComplexScriptFont itemB;
    private FontSelection.LatinFont itemC;
    private FontSelection chart;

    public ChartTextWriter(FontSelection chart) {
        this.chart = chart;
    }

    @Override
    public final void onEnd(int id) {
        this.chart.setSymbolFont(this.itemA);
        this.chart.setComplexScriptFont(this.itemB);
        this.chart.setLatinFont(this.itemC);
    }

    @Override
    public final ElementListener onChild(int id){
        NoOpElementHandler child;
        switch (id) {
            // Each matching id gets a new handler instance. Any other id yields null, so that
            // child is not handled here.
            case 0x40bd:
                child = new AxisWriter();
                break;
            case 0x40be:
                child = new SeriesWriter();
                break;
            case 0x40bf:
                child = new TitleWriter();
                break;
            default:
                child = null;
                break;
        }
        return child;
    }

    final class TitleWriter extends NoOpElementHandler {
        @Override
        public final void onElement(int id, XmlNode node) {
            // A new font replaces any earlier one, so if this element repeats, only the last one's
            // values reach the chart.
            ChartTextWriter.this.itemC = ChartTextWriter.this.chart.new LatinFont();
            XmlNode child = node.getChild(0x405f);
            if (child != null) {
                ChartTextWriter.this.itemC.typeface = child.toString();
            }
            child = node.getChild(0x4060);
            if (child != null) {
                ChartTextWriter.this.itemC.panose = child.toString();
            }
            child = node.getChild(0x4061);
            if (child != null){
                ChartTextWriter.this.itemC.pitchFamily = child.toString();
            }
        }
    }

    final class SeriesWriter extends NoOpElementHandler {
        @Override
        public final void onElement(int id, XmlNode node) {
            ChartTextWriter.this.itemB = ChartTextWriter.this.chart.new ComplexScriptFont();
            XmlNode child = node.getChild(0x405f);
            if (child != null) {
                ChartTextWriter.this.itemB.typeface = child.toString();
            }
            child = node.getChild(0x4060);
            if (child != null) {
                ChartTextWriter.this.itemB.panose = child.toString();
            }
            child = node.getChild(0x4061);
            if (child != null){
                ChartTextWriter.this.itemB.pitchFamily = child.toString();
            }
        }
    }

    final class AxisWriter extends NoOpElementHandler {
        @Override
        public final void onElement(int id, XmlNode node) {
            ChartTextWriter.this.itemA = ChartTextWriter.this.chart.new SymbolFont();
            // This handler reads its three attributes from different ids than the other two
            // handlers, in the order pitch family, typeface, panose.
            XmlNode child = node.getChild(0x4031);
            if (child != null) {
                ChartTextWriter.this.itemA.pitchFamily = child.toString();
            }
            child = node.getChild(0x4032);
            if (child != null) {
                ChartTextWriter.this.itemA.typeface = child.toString();
            }
            child = node.getChild(0x405e);
            if (child != null){
                ChartTextWriter.this.itemA.panose = child.toString();
            }
        }
    }
}
