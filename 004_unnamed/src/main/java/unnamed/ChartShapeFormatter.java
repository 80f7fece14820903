/*
 * Reads a bar-chart body element into a BarChart frame and passes each nested child element to the
 * formatter registered for its node type. readContent walks the children in a fixed order: the
 * shared bar body, gap width, gap depth, shape, any number of axis ids, and then an extension
 * list.
 */
package unnamed;

public class ChartShapeFormatter
    extends BarChartParser
{
    @Override
    public final Frame createFrame()
    {
        return new BarChart();
    }

    @Override
    public final	void readContent(LayoutContext ctx)
    {
    	ctx.reader.moveNextNode();
    	
		parseBarChartBody(ctx);
		
		parseGapWidth(ctx);
		
		// gapDepth and shape are expected at fixed places. When one is absent, the assert fires
		// only with assertions enabled; otherwise the reader is not advanced and parsing
		// continues.
		if	(ctx.reader.getNode().getNodeType()	==	OfficeXmlElement.C2006_GAPDEPTH)
		{
		    ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}
		else
		{
			assert	false;
		}
		
		
		if	(ctx.reader.getNode().getNodeType()	==	OfficeXmlElement.C2006_SHAPE)
		{
		    ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}
		else
		{
			assert	false;
		}
				
		// The loop runs while the current node is an axis id, so readAxisId must move the reader
		// forward for the loop to end.
		while	(ctx.reader.getNode().getNodeType()	==	OfficeXmlElement.C2006_AXID)
		{
			readAxisId(ctx);
		}

        skipExtLst(ctx);

		ctx.reader.moveNextNode();
    	
    }
        
    
    @Override
    public final void formatChildNode(LayoutContext ctx)
    {
        Node2 n = ctx.reader.getNode();

        // Looks up the child formatter from the RenderManager singleton by node type and tags it
        // with the 3D bar chart type. It then reads the child in a nested context, after which the
        // parent reader steps past the child.
        ChartTypeHandler fmt = (ChartTypeHandler) RenderManager.getInstance().getFormatter(n.getNodeType());
        fmt.setChartType(OfficeXmlElement.C2006_BAR3DCHART);
        
        assert fmt != null : "fmt is null.";      
        if (fmt != null)
        {
            LayoutContext c = fmt.createChildElement(ctx.presentation, n);
            c.nested = true;
            fmt.readContent(c);
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }
    }


}
