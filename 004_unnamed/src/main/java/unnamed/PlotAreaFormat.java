/*
 * Reads a plotArea element into a PlotArea2 frame. readContent steps over layout, then loops first
 * over chart-type elements and then over axis elements. It passes the kinds it handles to
 * formatChildNode and steps over the rest. dTable is stepped over, and spPr is read into the
 * frame. offsetFromParent returns the context's outBounds copied into the given rectangle, and
 * resetState and layout only delegate to the base class.
 */
package unnamed;

public class PlotAreaFormat extends BaseImporter
{
    @Override
    public final Frame createFrame()
    {
        return new PlotArea2();
    }

    /**
     * Copies the scratch rectangle of the context into the passed rectangle.
     * 
     * @param dst the rectangle to fill
     * @param ctx the layout context
     * @return dst
     */
    @Override
    public final FloatRectangle offsetFromParent(FloatRectangle dst, LayoutContext ctx)
    {
        // dst is filled and also returned, so a caller can pass in a reused rectangle and use the
        // result directly.
        ctx.outBounds.copyTo(dst);
        return dst;
    }

    /**
     * Reads a plotArea element: layout, the charts, the axes, dTable and spPr.
     */
    @Override
    public final void readContent(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        // step forward to the next items...
        reader.moveNextNode();
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_LAYOUT) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }

        // read the chart elements
        while (reader.getNode().getNodeType().toString().contains("CHART")) {
            
            // The loop runs while the current node's type name contains CHART, so it depends on
            // the enum constant names. Within one pass, the sixteen checks run in a fixed order
            // and each looks at the current node once. Charts that appear in that order are
            // handled in a single pass, but a pieChart followed by a lineChart needs two passes,
            // because the lineChart check has already gone by.
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_AREACHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_AREA3DCHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_LINECHART) {
                assert false;
            }
            else {
                // Line, 3-D line, pie, 3-D pie, bar, 3-D bar and of-pie charts go to
                // formatChildNode. The other chart kinds are stepped over unread.
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_LINE3DCHART) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_STOCKCHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_RADARCHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SCATTERCHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_PIECHART) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_PIE3DCHART) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_DOUGHNUTCHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_BARCHART) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_BAR3DCHART) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_OFPIECHART) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SURFACECHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SURFACE3DCHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_BUBBLECHART) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
        }
        
        // read the axis elements
        while (reader.getNode().getNodeType() == OfficeXmlElement.C2006_CATAX ||
                reader.getNode().getNodeType() == OfficeXmlElement.C2006_VALAX ||
                reader.getNode().getNodeType() == OfficeXmlElement.C2006_DATEAX ||
                reader.getNode().getNodeType() == OfficeXmlElement.C2006_SERAX) {
                
            // Category, value and date axes are passed to formatChildNode, and series axes are
            // stepped over. As with charts, the fixed check order means axes that appear out of
            // this order take extra passes of the loop.
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_CATAX) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_VALAX) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_DATEAX) {
                assert false;
            }
            else {
                formatChildNode(ctx);
            }
            
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SERAX) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
        }
        
        // dTable is stepped over without reading its contents.
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_DTABLE) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }

        // The shape properties are read into the PlotArea2's inner frame, so ctx.frame must be a
        // PlotArea2.
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPPR) {
            assert false;
        }
        else {
            // the shape properties apply to the plot area frame
            ShapeProperties2.readProperties(ctx, ((PlotArea2)ctx.frame).getFrame());
        }

        // walk past these elements
        reader.moveNextNode();
    }

    @Override
    public final void resetState(LayoutContext ctx)
    {
        // This method is final and only delegates, so the base-class reset is what every plot area
        // uses.
        super.resetState(ctx);
    }

    @Override
    public final void layout(LayoutContext ctx)
    {
        // Layout is the base class's, unchanged, and final stops subclasses from replacing it.
        super.layout(ctx);
    }
}
